/*
 * Lazily created singleton that runs the server real-name check, holds the screen orientation used
 * by WebReActivity, and derives the user ID from BeSdk's logged-in user.
 */
package com.obmenia.sdk;

import com.obmenia.AuthenticationCallback;
import com.obmenia.BeSdk;
import com.obmenia.SDKCallBack;
import com.obmenia.sdk.model.AuthResult;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.utils.HttpUtils;

public class ControlCenter {
    private static ControlCenter mInstance;
    /**
     * Also used as an index into WebReActivity.ORIENTATIONS, so it must stay within that array's
     * three entries.
     */
    private int mScreenOrientation = BeApi.SCREEN_ORIENTATION_AUTO;

    public static ControlCenter getInstance() {
        if (mInstance == null) {
            mInstance = new ControlCenter();
        }
        return mInstance;
    }

    /**
     * Without a logged-in user it answers FAIL, false, 0 at once and sends no request; a server
     * error gives the same answer after a toast.
     */
    public void authentication(final AuthenticationCallback listener) {
        if (BeSdk.getInstance().getUser() == null) {
            listener.onAuthenticationResult(SDKCallBack.FAIL, false, 0);
            return;
        }
        HttpUtils.getInstance().postBASE_URL().addDo("auth")
                .addParams("uri", getUserID())
                .build().execute(new CallBackAdapter<AuthResult>(AuthResult.class) {
            @Override
            protected void onNext(AuthResult t) {
                // Only a verified value of exactly 1 counts as real-name; for example, 2 gives
                // false.
                listener.onAuthenticationResult(SDKCallBack.SUCCESS, t.getInfo().getVerified() == 1, t.getInfo().getAge());
            }

            @Override
            protected void onErrorAfterToast(int ret, String msg, String requestId) {
                listener.onAuthenticationResult(SDKCallBack.FAIL, false, 0);
            }
        });
    }

    public int getScreenOrientation() {
        return mScreenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        mScreenOrientation = screenOrientation;
    }

    /**
     * Returns "" rather than null when logged out, so request parameters built from it carry an
     * empty string.
     */
    public String getUserID() {
        return BeSdk.getInstance().getUser() == null ? "" : BeSdk.getInstance().getUser().getUserID();
    }
}
