/*
 * Binds one typed value to a single key in the context's default SharedPreferences. Subclasses
 * supply the typed put and get. This base resolves the key, opens the store, and removes the entry
 * on clear.
 */
package com.mivavan.common.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class MCBasePreference<T> {
	private String mKeyName;
	private Context prefContext;

	public MCBasePreference(Context context, int keyNameResourceId) {
		prefContext = context;
		// The resource string is read only once, so the key stays fixed for the life of this
		// object.
		mKeyName = context.getString(keyNameResourceId);
	}

	protected MCBasePreference(Context context, String keyName) {
		prefContext = context;
		mKeyName = keyName;
	}

	protected SharedPreferences getPreference() {
		return PreferenceManager.getDefaultSharedPreferences(prefContext);
	}

	protected SharedPreferences.Editor getPrefEditor() {
		return getPreference().edit();
	}

	public abstract void setValue(T value);

	public abstract T getValue(T defaultValue);

	public String getKey() {
		return mKeyName;
	}

	/*
	 * This method will reset the preference to its default value
	 */
	public void clearValue(){
		getPrefEditor().remove(getKey()).commit();
	}
}
