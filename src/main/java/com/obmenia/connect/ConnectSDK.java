/*
 * Game-facing entry point, a lazily created singleton that the game calls for init, login, logout,
 * exit, role reports, payment and lifecycle events. It keeps the current Activity for UI opened
 * later, such as the game center and float view, and it stores the game callback in BeSdk. Server
 * requests go through HttpUtils, with CallBackAdapter handling the replies. Payment runs as an
 * order request followed by PayDialog, and unconfirmed orders are rechecked at init through
 * BeWorker.
 */
package com.obmenia.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;

import com.google.gson.Gson;
import com.obmenia.BeSdk;
import com.obmenia.OAIDObserver;
import com.obmenia.PayParams;
import com.obmenia.SDKCallBack;
import com.obmenia.UserExtraData;
import com.obmenia.sdk.BeApi;
import com.obmenia.sdk.ControlCenter;
import com.obmenia.sdk.activity.WebReActivity;
import com.obmenia.sdk.dialog.PayDialog;
import com.obmenia.sdk.floatView.FloatView;
import com.obmenia.sdk.model.LoginResult;
import com.obmenia.sdk.model.PayOrderResult;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.utils.HttpUtils;
import com.obmenia.sdk.utils.ToastUtils;

public class ConnectSDK {
    public static boolean isInit = false;
    private static ConnectSDK mInstance;
    /**
     * Holds the latest Activity passed to initSDK or a lifecycle method. It is cleared only when
     * that same Activity is destroyed, and startGameCenter and FloatView read it.
     */
    private Activity mActivity;
    /**
     * Params of the latest sdkPay call that passed the login check, kept for later pay steps
     * through getPayParams.
     */
    private PayParams mPayParams;
    private final BeWorker mBeWorker = new BeWorker();

    public static ConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new ConnectSDK();
        }
        return mInstance;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public PayParams getPayParams() {
        return mPayParams;
    }

    public BeWorker getBeWorker() {
        return mBeWorker;
    }

    /**
     * Must be called before login or pay, because it stores the callback that every later result
     * uses.
     */
    public void initSDK(Activity activity, Bundle bundle, SDKCallBack listener) {
        mActivity = activity;
        BeSdk.getInstance().setCallBack(listener);
        BeApi.getAppId();
        BeApi.getChannel();
        isInit = true;
        //上次未确认支付结果的订单，重新查询
        String order = getBeWorker().getLocalOrder();
        if (order != null) {
            // The stored JSON is parsed only to get the order ID, whose hashCode becomes the
            // message what, and the query runs with no delay.
            getBeWorker().checkOrderResult(new Gson().fromJson(order, PayParams.class).getOrderID().hashCode(), order, 0);
        }
        listener.onInitResult(SDKCallBack.SUCCESS, "初始化成功");
    }

    public void sdkLogin(Activity activity) {
        // Logs in by device ID alone, with a progress dialog. On success the returned user becomes
        // BeSdk's user before the game is told, so getUser is already set when onLoginResult runs,
        // and the float view is shown afterwards.
        HttpUtils.getInstance().postBASE_URL().addDo("login")
                .addParams("dev", getDeviceId(activity))
                .isShowprogressDia(activity, true)
                .build().execute(new CallBackAdapter<LoginResult>(LoginResult.class) {
            @Override
            protected void onNext(LoginResult t) {
                BeSdk.getInstance().setUser(t.getInfo());
                BeSdk.getInstance().getCallBack().onLoginResult(SDKCallBack.SUCCESS, "登录成功");
                FloatView.getInstance().showFloatView();
            }

            @Override
            protected void onErrorAfterToast(int ret, String msg, String requestId) {
                // CallBackAdapter has already shown msg as a toast.
                BeSdk.getInstance().getCallBack().onLoginResult(SDKCallBack.FAIL, msg);
            }
        });
    }

    /**
     * Logs out locally only: it clears the user, removes the float view and reports success
     * without any server request.
     */
    public void sdkLogout(Activity activity) {
        BeSdk.getInstance().setUser(null);
        FloatView.getInstance().onDismiss();
        BeSdk.getInstance().getCallBack().onLogoutResult(SDKCallBack.SUCCESS, "已退出登录");
    }

    public void sdkExit(Activity activity) {
        // The game gets onExitResult only when the user confirms; cancelling just closes the
        // dialog with no callback.
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BeSdk.getInstance().getCallBack().onExitResult(SDKCallBack.SUCCESS, "退出游戏");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public void reportBe(Activity activity, UserExtraData extraData) {
        // No callback is passed, so nothing here reacts to the reply; uri is empty when no one is
        // logged in.
        HttpUtils.getInstance().postBASE_URL().addDo("report")
                .addParams("uri", ControlCenter.getInstance().getUserID())
                .addParams("role", new Gson().toJson(extraData))
                .build().execute(null);
    }

    public void sdkPay(final Activity activity, final PayParams params) {
        // Pay requires a logged-in user; otherwise only a toast is shown and the game gets no pay
        // callback.
        if (BeSdk.getInstance().getUser() == null) {
            ToastUtils.toastShow(activity, "请先登录");
            return;
        }
        mPayParams = params;
        // oiM carries the price cast to int, dropping any fraction: 6.99 is sent as 6.
        HttpUtils.getInstance().postBASE_URL().addDo("order")
                .addParams("oi", params.getOrderID())
                .addParams("oiM", (int) params.getPrice())
                .addParams("uri", ControlCenter.getInstance().getUserID())
                .isShowprogressDia(activity, true)
                .build().execute(new CallBackAdapter<PayOrderResult>(PayOrderResult.class) {
            @Override
            protected void onNext(PayOrderResult t) {
                // On success the pay dialog opens with the platform and discount from the reply;
                // this callback reports no pay result itself.
                PayDialog.payDiaShow(activity, t.getInfo().getPlatform(), t.getInfo().getDiscount());
            }

            @Override
            protected void onErrorAfterToast(int ret, String msg, String requestId) {
                // A failed order request is reported to the game as FAIL with the server message.
                BeSdk.getInstance().onPayResult(SDKCallBack.FAIL, msg, params);
            }
        });
    }

    //无OAID服务时以ANDROID_ID代替
    public static void registerOAIDObserver(Context context, OAIDObserver listener) {
        listener.onOAID(getDeviceId(context));
    }

    private static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void startGameCenter() {
        // Needs mActivity set by initSDK or a lifecycle call; the URL carries the user ID, which
        // is empty when logged out.
        Intent intent = new Intent(mActivity, WebReActivity.class);
        intent.putExtra("pay_url", HttpUtils.getServerUrl() + "/center?uri=" + ControlCenter.getInstance().getUserID());
        mActivity.startActivity(intent);
    }

    public void onStart(Activity activity) {
        mActivity = activity;
    }

    public void onPause(Activity activity) {
        mActivity = activity;
    }

    public void onResume(Activity activity) {
        mActivity = activity;
        // Resuming retries the float view, which adds itself only once and only when a user is
        // logged in and showing is allowed.
        FloatView.getInstance().showFloatView();
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStop(Activity activity) {
        mActivity = activity;
    }

    public void onDestroy(Activity activity) {
        // Clears the reference only if the destroyed Activity is the current one, so destroying an
        // older Activity leaves a newer one in place.
        if (mActivity == activity) {
            mActivity = null;
        }
    }

    public void onRestart(Activity activity) {
        mActivity = activity;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
