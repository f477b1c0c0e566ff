/*
 * Wraps one static SharedPreferences instance. initPrefs must run before any getter or putter;
 * until then preferences is null and every call throws NullPointerException. Writes use apply, so
 * they return before the value reaches disk.
 */
package com.dradetro.myfriendsforever.helper;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Static access to the app's default SharedPreferences, set up once by the Application.
 */
public class Prefs {
    private static SharedPreferences preferences;

    public static void initPrefs(Context context) {
        // The application context is taken so the static field never holds the caller's Activity.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Removes every key at once, not only the ones written through putString or putInt.
     */
    public static void clear() {
        preferences.edit().clear().apply();
    }
}
