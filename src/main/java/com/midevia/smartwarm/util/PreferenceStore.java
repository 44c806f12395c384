/*
 * Process-wide wrapper around the SharedPreferences file named after the app package, where every
 * write is committed at once.
 */
package com.midevia.smartwarm.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	private static PreferenceStore instance;

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private PreferenceStore(Context context) {
		prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		editor = prefs.edit();
		editor.commit();
	}

	/**
	 * Built lazily on first use; later calls ignore their Context and return the instance bound to
	 * the first one.
	 */
	public static PreferenceStore getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceStore(context);
		}
		return instance;
	}

	/**
	 * Removes every key; commit writes synchronously, and its success flag is not checked here.
	 */
	public void clear() {
		editor.clear();
		editor.commit();
	}

	/**
	 * Each put commits right away, so the value is on disk when the method returns.
	 */
	public void putInt(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}

	public void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}
}
