/*
 * Stores one string under its key with a synchronous commit. Unlike the numeric subclasses, this
 * class accepts null, and putString with null removes the key just as clearValue does.
 */
package com.mivavan.common.pref;

import android.content.Context;

public class MCStringPreference extends MCBasePreference<String> {
    public MCStringPreference(Context context, int keyNameResourceId) {
        super(context, keyNameResourceId);
    }

    public MCStringPreference(Context context, String keyName) {
        super(context, keyName);
    }

    public void setValue(String value) {
        getPrefEditor().putString(getKey(), value).commit();
    }

    public String getValue(String defaultValue) {
        return getPreference().getString(getKey(), defaultValue);
    }
}
