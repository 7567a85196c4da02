/*
 * Wraps one private SharedPreferences file behind a single shared instance created on first use,
 * with typed getters and setters. Setters commit synchronously before returning. Getters return an
 * empty string or 0 when a key is absent.
 */
package com.cynono.cypruscalendar;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private static AppPreferences mInstance = null;

    private SharedPreferences mPref = null;

    public static AppPreferences getInstance(Context context) {
        // The first caller's Context opens the file; later calls reuse that instance and ignore
        // the Context they pass.
        if (mInstance == null) mInstance = new AppPreferences(context);
        return mInstance;
    }

    private AppPreferences(Context context) {
        mPref = context.getSharedPreferences("indonesia_calendar", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        mPref.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return mPref.getString(key, "");
    }

    public void putInt(String key, int value) {
        mPref.edit().putInt(key, value).commit();
    }

    public int getInt(String key) {
        return mPref.getInt(key, 0);
    }

    public void putLong(String key, long value) {
        mPref.edit().putLong(key, value).commit();
    }

    public long getLong(String key) {
        return mPref.getLong(key, 0);
    }

}
