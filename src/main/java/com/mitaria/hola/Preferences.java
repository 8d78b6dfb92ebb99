package com.mitaria.hola;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: the background switch read by the screens, and the voice of the advanced
 * dictionary.
 */
public class Preferences extends PreferenceActivity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

}
