/*
 * Game-facing singleton facade for the SDK. initSDK first runs the protocol guideline step, then
 * registers a permission-result listener and requests permissions, and only when that request
 * reports back does it start ConnectSDK's own initialization. Login, logout, exit, role reporting
 * and payment are gated by checkInit, which refuses them until ConnectSDK.isInit is set. Lifecycle
 * callbacks are logged and forwarded to ConnectSDK without that gate. The static app ID and
 * channel getters read manifest metadata once and cache the string in the shared BaseInfo fields.
 */
package com.obmenia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.obmenia.AuthenticationCallback;
import com.obmenia.BeSdk;
import com.obmenia.OAIDObserver;
import com.obmenia.PayParams;
import com.obmenia.SDKCallBack;
import com.obmenia.SDKParams;
import com.obmenia.UserExtraData;
import com.obmenia.connect.ConnectSDK;
import com.obmenia.sdk.floatView.FloatView;
import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.permission.ProtocolGuideline;
import com.obmenia.sdk.utils.CommonUtils;
import com.obmenia.sdk.utils.ToastUtils;
import com.nbx.permission.NbxPermissionUtils;
import com.nbx.permission.NbxStyle;

/**
 * SDK顶层对外接口类
 */
public class BeApi {

    /**
     * Lazily created by getInstance on first call and then reused for every later call.
     */
    private static BeApi mInstance = null;

    /**
     * 当前屏幕的方向：竖屏
     */
    public static final int SCREEN_ORIENTATION_PORTRAIT = 0;

    /**
     * 当前屏幕的方向：横屏
     */
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;

    /**
     * 当前屏幕的方向：根据重力感应变化
     */
    public static final int SCREEN_ORIENTATION_AUTO = 2;

    private BeApi() {

    }

    public static BeApi getInstance() {
        if (mInstance == null) {
            mInstance = new BeApi();
        }
        return mInstance;
    }

    /**
     * SDK初始化
     *
     * @param activity
     * @param bundle
     * @param listener
     */
    public void initSDK(final Activity activity, final Bundle bundle, final SDKCallBack listener) {
        // Everything below runs inside the Runnable handed to ProtocolGuideline, so permission
        // handling and SDK init start only once that step invokes it.
        ProtocolGuideline.showOnlyBySdk(activity, new Runnable() {
            @Override
            public void run() {

                // The description dialog is used only when the SDK params carry a non-empty
                // BUER_PROTOCOL_GUIDELINE value; null params or an empty value keep the plain
                // NoDesc style.
                boolean showPermissionDesc = false;
                SDKParams sdkParams = BeSdk.getInstance().getSDKParams();
                if (sdkParams != null && !TextUtils.isEmpty(sdkParams.getString("BUER_PROTOCOL_GUIDELINE"))) {
                    showPermissionDesc = true;
                }
                // Routes permission results from NbxPermissionUtils into this class's
                // onRequestPermissionsResult, which passes them on to ConnectSDK, the same path
                // the game's own callback takes.
                NbxPermissionUtils.getInstance().addOnRequestPermissionsResultListener(new NbxPermissionUtils.OnRequestPermissionsResultListener() {
                    @Override
                    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                        BeApi.this.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                });

                // Permissions come from the buer_permission.json config; the boolean flag is read
                // from the BUER_REQUEST_PERMISSION manifest metadata and defaults to true when it
                // is not set.
                NbxPermissionUtils.getInstance().requestPermission(activity, "buer_permission.json",
                        CommonUtils.getBooleanFromMetaData(BeSdk.getInstance().getApplication(), "BUER_REQUEST_PERMISSION", true),
                        showPermissionDesc ? NbxStyle.SingleDialogDesc : NbxStyle.NoDesc, new NbxPermissionUtils.RequestPermissionCallback() {
                            @Override
                            public void onRequestPermissionCallback() {
                                // ConnectSDK initialization happens only here, after the
                                // permission request calls back, so ConnectSDK.isInit cannot be
                                // set before then and gated calls are refused until it is.
                                ConnectSDK.getInstance().initSDK(activity, bundle, listener);
                            }
                        });

            }
        });
    }

    /**
     * 登录
     *
     * @param activity
     */
    public void login(Activity activity) {
        // checkInit returns true when the call must be dropped: a null activity or an SDK that has
        // not finished initializing.
        if (checkInit(activity)) {
            return;
        }
        ConnectSDK.getInstance().sdkLogin(activity);
    }

    /**
     * 登出
     *
     * @param activity
     */
    public void logout(Activity activity) {
        if (checkInit(activity)) {
            return;
        }
        //sdk 登出代码
        ConnectSDK.getInstance().sdkLogout(activity);
    }

    /**
     * SDK退出接口
     *
     * @param activity
     */
    public void exit(Activity activity) {
        if (checkInit(activity)) {
            return;
        }
        ConnectSDK.getInstance().sdkExit(activity);
    }

    /**
     * SDK自身的账号中心
     *
     * @param activity
     */
    @Deprecated
    public void accountCenter(Activity activity) {
        //暂不提供此功能
    }

    /**
     * 角色数据上报
     *
     * @param activity
     * @param extraData
     */
    public void submitExtendData(Activity activity, UserExtraData extraData) {
        if (checkInit(activity)) {
            return;
        }
        // Role data is forwarded unchanged; any validation of extraData happens inside ConnectSDK.
        ConnectSDK.getInstance().reportBe(activity, extraData);
    }

    /**
     * 发起支付
     *
     * @param activity
     * @param params
     */
    public void pay(Activity activity, PayParams params) {
        if (checkInit(activity)) {
            return;
        }
        // Payment parameters are passed through as-is once initialization is confirmed.
        ConnectSDK.getInstance().sdkPay(activity, params);
    }


    @Deprecated
    public void bindPhone(Activity activity, Object obj) {
        //暂不提供此功能
    }

    /**
     * 实名认证
     *
     * @param listener
     */
    public void authentication(AuthenticationCallback listener) {
        // Unlike login or pay, this is not gated by checkInit and goes straight to ControlCenter.
        ControlCenter.getInstance().authentication(listener);
    }

    /**
     * 该接口用于设置游戏的屏幕方向
     *
     * @param screenOrientation
     */
    public void setScreenOrientation(int screenOrientation) {
        // Expected values are the SCREEN_ORIENTATION_* constants above (0 portrait, 1 landscape, 2
        // sensor); no range check is done here.
        ControlCenter.getInstance().setScreenOrientation(screenOrientation);
    }

    /**
     * 获取游戏的用户ID
     *
     * @return String
     */
    public String getUid() {
        // Reads the user ID held by ControlCenter; this method does not check initialization or
        // login state.
        return ControlCenter.getInstance().getUserID();
    }

    /**
     * 游戏侧的onStart生命周期
     *
     * @param activity
     */
    public void onStart(Activity activity) {
        Log.i("onStart");
        ConnectSDK.getInstance().onStart(activity);
    }

    /**
     * 游戏侧的onPause生命周期
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        Log.i("onPause");
        // The floating view is dismissed before ConnectSDK gets the pause, so it does not stay on
        // screen while the game is in the background.
        FloatView.getInstance().onDismiss();
        ConnectSDK.getInstance().onPause(activity);
    }

    /**
     * 游戏侧的onResume生命周期
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        Log.i("onResume");
        ConnectSDK.getInstance().onResume(activity);
    }

    /**
     * Launcher Activity的onNewIntent回调，已废弃
     *
     * @param intent
     */
    @Deprecated
    public void onLauncherNewIntent(Intent intent) {
    }

    /**
     * 游戏侧的onNewIntent生命周期
     *
     * @param intent
     */
    public void onNewIntent(Intent intent) {
        Log.i("onNewIntent");
        ConnectSDK.getInstance().onNewIntent(intent);
    }

    /**
     * 游戏侧的onStop生命周期
     *
     * @param activity
     */
    public void onStop(Activity activity) {
        Log.i("onStop");
        ConnectSDK.getInstance().onStop(activity);
    }

    /**
     * 游戏侧的onDestroy生命周期
     *
     * @param activity
     */
    public void onDestroy(Activity activity) {
        Log.i("onDestroy");
        ConnectSDK.getInstance().onDestroy(activity);
    }

    /**
     * 游戏侧的onRestart生命周期
     *
     * @param activity
     */
    public void onRestart(Activity activity) {
        Log.i("onRestart");
        ConnectSDK.getInstance().onRestart(activity);
    }

    /**
     * 游戏侧的onConfigurationChanged生命周期
     *
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("onConfigurationChanged");
        ConnectSDK.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * 游戏侧的onSaveInstanceState生命周期
     *
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState) {
        Log.i("onSaveInstanceState");
        ConnectSDK.getInstance().onSaveInstanceState(outState);
    }

    /**
     * 游戏侧onActivityResult生命周期
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("onActivityResult");
        ConnectSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 游戏侧onRequestPermissionsResult生命周期
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("onRequestPermissionsResult");
        // Reached both from the game's own activity callback and from the listener registered in
        // initSDK.
        ConnectSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 游戏侧onWindowFocusChanged生命周期
     *
     * @param hasFocus
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.i("onWindowFocusChanged");
        ConnectSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * 游戏侧的onCreate生命周期 可忽略
     *
     * @param activity
     */
    @Deprecated
    public void onLauncherCreate(Activity activity) {

    }

    /**
     * 游戏侧的onResume生命周期
     *
     * @param activity
     */
    @Deprecated
    public void onLauncherResume(Activity activity) {

    }


    /**
     * 游戏侧获取App_id
     *
     * @return
     */
    public static String getAppId() {
        // Metadata is read only while the cached value is empty; once set, every later call
        // returns the cached string.
        if (TextUtils.isEmpty(BaseInfo.gAppId)) {
            // Concatenating the int with an empty string turns it into its decimal text, e.g.
            // metadata 1001 becomes "1001".
            BaseInfo.gAppId = CommonUtils.getIntFromMetaData(BeSdk.getInstance().getApplication(), "BUER_GAME_ID") + "";
        }
        return BaseInfo.gAppId;
    }

    /**
     * 游戏侧获取渠道号，未配置时默认为1
     *
     * @return
     */
    public static String getChannel() {
        // Same caching rule as getAppId: the manifest is consulted only while gChannelId is empty.
        if (TextUtils.isEmpty(BaseInfo.gChannelId)) {
            int channelId = CommonUtils.getIntFromMetaData(BeSdk.getInstance().getApplication(), "BUER_CHANNELID");
            // A channel value of 0 is replaced by 1, so the cached string becomes "1"; any other
            // value, e.g. 25, is cached as "25".
            if (channelId == 0) {
                channelId = 1;
            }
            BaseInfo.gChannelId = String.valueOf(channelId);
        }
        return BaseInfo.gChannelId;
    }

    /**
     * 注册OAID观察者
     *
     * @param context
     * @param listener
     */
    public static void registerOAIDObserver(Context context, OAIDObserver listener) {
        // Static, so it can be called before getInstance or initSDK; the observer is handed
        // directly to ConnectSDK.
        ConnectSDK.registerOAIDObserver(context, listener);
    }

    public void startGameCenter() {
        ConnectSDK.getInstance().startGameCenter();
    }

    /**
     * 游戏调用 隐藏浮窗
     */
    public void hideFloatView() {
        // The desired visibility is recorded in the shared BaseInfo flag before the view itself is
        // hidden, so other code reading the flag sees the game's choice.
        BaseInfo.isShowFloatView = false;
        FloatView.getInstance().hideFloatView();
    }

    /**
     * 游戏调用 显示浮窗
     */
    public void showFloatView() {
        // Sets the shared flag to true and then shows the view, the reverse of hideFloatView.
        BaseInfo.isShowFloatView = true;
        FloatView.getInstance().showFloatView();
    }

    /**
     * 检测初始化，未就绪时返回true
     */
    private boolean checkInit(Activity activity) {
        // The null check comes first because the toast below needs a non-null activity; a null
        // activity is only logged.
        if (activity == null) {
            Log.e("activity is null");
            return true;
        }
        if (!ConnectSDK.isInit) {
            // The user gets a toast asking them to wait for initialization to finish, and the
            // calling method returns without doing anything.
            ToastUtils.toastShow(activity, "请等待初始化完成稍后再试");
            return true;
        }
        return false;
    }
}
