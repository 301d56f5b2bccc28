/*
 * Reads and writes one boolean under its key, committing each write synchronously. A null value or
 * a null default fails with NullPointerException when it is unboxed to boolean.
 */
package com.mivavan.common.pref;

import android.content.Context;

public class MCBooleanPreference extends MCBasePreference<Boolean> {
    public MCBooleanPreference(Context context, int keyNameResourceId) {
        super(context, keyNameResourceId);
    }

    public MCBooleanPreference(Context context, String keyName) {
        super(context, keyName);
    }

    @Override
    public void setValue(Boolean value) {
        getPrefEditor().putBoolean(getKey(), value).commit();
    }

    @Override
    public Boolean getValue(Boolean defaultValue) {
        return getPreference().getBoolean(getKey(), defaultValue);
    }
}
