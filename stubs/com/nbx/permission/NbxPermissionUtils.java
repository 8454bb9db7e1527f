/*
 * Stand-in for the NBX permission library, which no registry here serves. It reads the permission
 * list from an asset, asks the system for what is not granted through a headless fragment, hands
 * the results to its listeners and then calls back.
 */
package com.nbx.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class NbxPermissionUtils {
    private static NbxPermissionUtils mInstance;
    private final List<OnRequestPermissionsResultListener> mListeners = new ArrayList<>();

    public interface OnRequestPermissionsResultListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public interface RequestPermissionCallback {
        void onRequestPermissionCallback();
    }

    public static NbxPermissionUtils getInstance() {
        if (mInstance == null) {
            mInstance = new NbxPermissionUtils();
        }
        return mInstance;
    }

    public void addOnRequestPermissionsResultListener(OnRequestPermissionsResultListener listener) {
        mListeners.add(listener);
    }

    //asset: [{"permission":"android.permission.X","desc":"用途"}]
    public void requestPermission(Activity activity, String assetName, boolean request, NbxStyle style,
                                  RequestPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        StringBuilder desc = new StringBuilder();
        try (InputStream in = activity.getAssets().open(assetName)) {
            JSONArray list = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                if (activity.checkSelfPermission(item.getString("permission")) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(item.getString("permission"));
                    desc.append(item.getString("desc")).append('\n');
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad permission asset " + assetName, e);
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        final FragmentTransaction ask = activity.getFragmentManager().beginTransaction().add(fragment, "nbx_permission");
        if (!request || missing.isEmpty()) {
            callback.onRequestPermissionCallback();
        } else if (style == NbxStyle.NoDesc) {
            ask.commitAllowingStateLoss();
        } else {
            new AlertDialog.Builder(activity).setMessage(desc).setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ask.commitAllowingStateLoss();
                        }
                    }).show();
        }
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        RequestPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            for (OnRequestPermissionsResultListener listener : getInstance().mListeners) {
                listener.onRequestPermissionsResult(requestCode, perms, grantResults);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callback.onRequestPermissionCallback();
        }
    }
}
