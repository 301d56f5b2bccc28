/*
 * Stores one long under its key with a synchronous commit per write. A key holding another type
 * makes getLong throw ClassCastException, and null arguments fail on unboxing.
 */
package com.mivavan.common.pref;

import android.content.Context;

public class MCLongPreference extends MCBasePreference<Long> {
    public MCLongPreference(Context context, int keyNameResourceId) {
        super(context, keyNameResourceId);
    }

    public MCLongPreference(Context context, String keyName) {
        super(context, keyName);
    }

    @Override
    public void setValue(Long value) {
        getPrefEditor().putLong(getKey(), value).commit();
    }

    @Override
    public Long getValue(Long defaultValue) {
        return getPreference().getLong(getKey(), defaultValue);
    }
}
