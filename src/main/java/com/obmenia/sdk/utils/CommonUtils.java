/*
 * Static helpers over PackageManager for reading the app's manifest meta-data and checking whether
 * a package is installed.
 */
package com.obmenia.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class CommonUtils {
    /**
     * Returns null if the package lookup fails or the app declares no meta-data.
     */
    public static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean getBooleanFromMetaData(Context context, String key, boolean defValue) {
        Bundle metaData = getMetaData(context);
        return metaData == null ? defValue : metaData.getBoolean(key, defValue);
    }

    public static int getIntFromMetaData(Context context, String key) {
        Bundle metaData = getMetaData(context);
        // Returns 0 both when meta-data is absent and when the key is missing, so a stored 0
        // cannot be told apart from an unset key.
        return metaData == null ? 0 : metaData.getInt(key);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A NameNotFoundException from the lookup means false.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
