/*
 * Base for SDK dialogs. Each subclass names a layout resource by string, which is resolved through
 * RUtils and inflated, and then initView wires up the views. onInflateFinishReport lets a subclass
 * send an analytics event later on the UI thread through view.post.
 */
package com.obmenia.sdk.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmenia.logreport.LogReportUtils;
import com.obmenia.sdk.utils.RUtils;

import org.json.JSONObject;

public abstract class BaseDialogFragment extends DialogFragment {
    protected Context mContext;

    public abstract String getLayoutId();

    public abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is set here, so it is null until the view is created.
        mContext = getActivity();
        View view = inflater.inflate(RUtils.getResId("layout", getLayoutId()), container, false);
        initView(view);
        return view;
    }

    protected void onInflateFinishReport(View view, final boolean report, final JSONObject extra, final String event) {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (report) {
                    LogReportUtils.getDefault().onReportRightNow(event, extra);
                }
            }
        });
    }
}
