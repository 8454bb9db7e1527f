/*
 * Thin wrappers over android.util.Log that tag every message "BeSdk".
 */
package com.obmenia.sdk.log;

public class Log {
    private static final String TAG = "BeSdk";

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
