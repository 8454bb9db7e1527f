/*
 * Finds a resource id by type and name in the app's own package; getIdentifier gives 0 when
 * nothing matches.
 */
package com.obmenia.sdk.utils;

import android.app.Application;

import com.obmenia.BeSdk;

public class RUtils {
    public static int getResId(String type, String name) {
        Application app = BeSdk.getInstance().getApplication();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
