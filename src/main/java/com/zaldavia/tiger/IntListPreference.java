package com.zaldavia.tiger;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list setting stored as an int, for values that the wallpaper reads with getInt.
 */
public class IntListPreference extends ListPreference {
	public IntListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean persistString(String value) {
		return persistInt(Integer.parseInt(value));
	}

	@Override
	protected String getPersistedString(String defaultValue) {
		return getSharedPreferences().contains(getKey()) ? String.valueOf(getPersistedInt(0)) : defaultValue;
	}
}
