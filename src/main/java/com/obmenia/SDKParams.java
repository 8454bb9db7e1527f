/*
 * Wraps the application's manifest meta-data Bundle and reads entries as strings.
 */
package com.obmenia;

import android.os.Bundle;

public class SDKParams {
    private final Bundle mMetaData;

    public SDKParams(Bundle metaData) {
        mMetaData = metaData;
    }

    /**
     * Any value type becomes its String.valueOf form; a missing key gives null.
     */
    public String getString(String key) {
        Object value = mMetaData.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
