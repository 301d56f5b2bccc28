/*
 * Stores one int under its key and commits each write. If the key was earlier written as another
 * type, getInt throws ClassCastException; null arguments fail on unboxing.
 */
package com.mivavan.common.pref;

import android.content.Context;

public class MCIntegerPreference extends MCBasePreference<Integer> {
    public MCIntegerPreference(Context context, int keyNameResourceId) {
        super(context, keyNameResourceId);
    }

    public MCIntegerPreference(Context context, String keyName) {
        super(context, keyName);
    }

    @Override
    public void setValue(Integer value) {
        getPrefEditor().putInt(getKey(), value).commit();
    }

    @Override
    public Integer getValue(Integer defaultValue) {
        return getPreference().getInt(getKey(), defaultValue);
    }
}
