/*
 * Makes game start wait for agreement to the user terms. Agreement is remembered in the shared
 * "buer_sdk" preferences, so the dialog keeps appearing until the user agrees once.
 */
package com.obmenia.sdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

//用户协议：首次弹窗，同意后记住；不同意则关闭游戏界面
public class ProtocolGuideline {
    private static final String KEY_AGREED = "protocol_agreed";

    /**
     * next runs at once if the user already agreed, or after they tap agree; on decline it never
     * runs and the activity finishes.
     */
    public static void showOnlyBySdk(final Activity activity, final Runnable next) {
        final SharedPreferences sp = activity.getSharedPreferences("buer_sdk", Context.MODE_PRIVATE);
        if (sp.getBoolean(KEY_AGREED, false)) {
            next.run();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("请阅读并同意《用户协议》和《隐私政策》")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sp.edit().putBoolean(KEY_AGREED, true).apply();
                        next.run();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
