/*
 * Stand-in for the XDroidMvp library's SharedPref cache (cn.droidlover.xdroidmvp), which no
 * registry serves: the one member the app calls, over the app's SharedPreferences.
 */
package cn.droidlover.xdroidmvp.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    private static SharedPref instance;
    private final SharedPreferences preferences;

    private SharedPref(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences("xdroid_shared_pref", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPref getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPref(context);
        }
        return instance;
    }

    public void putBoolean(String key, Boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
