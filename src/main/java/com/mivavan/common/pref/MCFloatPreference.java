/*
 * Stores one float under its key and commits each write synchronously. Passing null as the value
 * or as the default throws NullPointerException when it is unboxed.
 */
package com.mivavan.common.pref;

import android.content.Context;

public class MCFloatPreference extends MCBasePreference<Float> {
    public MCFloatPreference(Context context, int keyNameResourceId) {
        super(context, keyNameResourceId);
    }

    public MCFloatPreference(Context context, String keyName) {
        super(context, keyName);
    }

    @Override
    public void setValue(Float value) {
        getPrefEditor().putFloat(getKey(), value).commit();
    }

    @Override
    public Float getValue(Float defaultValue) {
        return getPreference().getFloat(getKey(), defaultValue);
    }
}
