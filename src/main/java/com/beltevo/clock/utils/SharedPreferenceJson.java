package com.beltevo.clock.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Keeps the clock list as JSON in the preferences.
 */
public class SharedPreferenceJson {
    private static final String PREFS_FILE = "clock_json";
    private static final String KEY_CLOCKS = "clock_list";

    /**
     * The stored list read as the given type, or null when nothing is stored.
     */
    public static List parseJsonArray(Context context, Type type) {
        String json = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
                .getString(KEY_CLOCKS, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, type);
    }

    public static void saveJsonArray(Context context, List<?> list) {
        context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit()
                .putString(KEY_CLOCKS, new Gson().toJson(list)).apply();
    }
}
