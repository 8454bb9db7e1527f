/*
 * True when less than millis passed since the last call by any caller; every call resets the
 * stored time.
 */
package com.obmenia.sdk.utils;

import android.os.SystemClock;

public class IsFastClickUtils {
    private static long lastClickTime;

    public static boolean isFastClick(long millis) {
        long time = SystemClock.elapsedRealtime();
        boolean fast = time - lastClickTime < millis;
        lastClickTime = time;
        return fast;
    }
}
