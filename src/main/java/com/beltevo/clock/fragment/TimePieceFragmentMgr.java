package com.beltevo.clock.fragment;

import android.content.Context;

import com.beltevo.clock.bean.TimePieceSaveStateBean;
import com.google.gson.Gson;

/**
 * Stores the timer's state as JSON in the preferences.
 */
public class TimePieceFragmentMgr {
    private static final String PREFS_FILE = "timepiece_state";
    private static final String KEY_STATE = "state";

    /**
     * The saved state, or a fresh one when nothing is saved.
     */
    public static TimePieceSaveStateBean getTimepieceState(Context context) {
        String json = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getString(KEY_STATE, null);
        if (json == null) {
            return new TimePieceSaveStateBean();
        }
        return new Gson().fromJson(json, TimePieceSaveStateBean.class);
    }

    public static void saveTimepieceState(Context context, TimePieceSaveStateBean bean) {
        context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit()
                .putString(KEY_STATE, new Gson().toJson(bean)).apply();
    }
}
