/*
 * Lazily created singleton holding the SDK's process-wide state: the Application set by
 * BeApplication, the game's SDKCallBack, the logged-in user and a main-thread Handler. Other
 * classes read the user to decide whether someone is logged in, and pay results reach the game
 * callback through onPayResult.
 */
package com.obmenia;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.obmenia.sdk.model.LoginResult;
import com.obmenia.sdk.utils.CommonUtils;

public class BeSdk {
    private static BeSdk mInstance;
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    private Application mApplication;
    private SDKCallBack mCallBack;
    /**
     * Null means logged out; login sets it and logout clears it.
     */
    private LoginResult.User mUser;

    public static BeSdk getInstance() {
        if (mInstance == null) {
            mInstance = new BeSdk();
        }
        return mInstance;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void setApplication(Application application) {
        mApplication = application;
    }

    //应用未配置meta-data时返回null
    public SDKParams getSDKParams() {
        Bundle metaData = CommonUtils.getMetaData(mApplication);
        return metaData == null ? null : new SDKParams(metaData);
    }

    public SDKCallBack getCallBack() {
        return mCallBack;
    }

    public void setCallBack(SDKCallBack callBack) {
        mCallBack = callBack;
    }

    public LoginResult.User getUser() {
        return mUser;
    }

    public void setUser(LoginResult.User user) {
        mUser = user;
    }

    public Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

    /**
     * Forwards to the game callback, so setCallBack, done by ConnectSDK.initSDK, must have
     * happened first; mCallBack is used as is.
     */
    public void onPayResult(int code, String msg, PayParams params) {
        mCallBack.onPayResult(code, msg, params);
    }
}
