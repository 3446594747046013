/*
 * Stores app-wide on/off flags in one private SharedPreferences file. Each flag has a getter that
 * opens the file and reads a boolean key with a fixed default, and a setter that writes the same
 * key through SharedPreferencesCompat.apply. The flags cover rating prompts, first launch,
 * agreement acceptance, GPS, vibration, display units and an external marker. Calls may come in
 * any order, and a getter returns its default until the matching setter has run.
 */
package com.beltevo.clock.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class GlobalConfig {
    /**
     * Every accessor opens this one file, so renaming it makes all stored flags read back their
     * defaults.
     */
    private static final String PREFS_FILE = "ecy_global_config";

    public static boolean getIsFirstPraise(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                GlobalConfig.PREFS_FILE, Context.MODE_PRIVATE);
        // Reads false until setIsFirstPraise has stored a value.
        return settings.getBoolean("ecyIsFirstPraise", false);
    }

    public static void setIsFirstPraise(Context context, Boolean value) {
        SharedPreferences settings = context.getSharedPreferences(
                GlobalConfig.PREFS_FILE, Context.MODE_PRIVATE);

        // Boolean is unboxed for putBoolean, so passing null throws NullPointerException. This
        // applies to every setter that takes Boolean.
        SharedPreferencesCompat.apply(settings.edit().putBoolean("ecyIsFirstPraise",
                value));
    }

    public static boolean getIsPraise(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                GlobalConfig.PREFS_FILE, Context.MODE_PRIVATE);
        // Unlike ecyIsFirstPraise, this flag reads true when it was never written.
        return settings.getBoolean("ecyIsPraise", true);
    }

    public static void setIsPraise(Context context, Boolean value) {
        SharedPreferences settings = context.getSharedPreferences(
                GlobalConfig.PREFS_FILE, Context.MODE_PRIVATE);

        SharedPreferencesCompat.apply(settings.edit().putBoolean("ecyIsPraise",
                value));
    }

    public static boolean getFirstStart(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                GlobalConfig.PREFS_FILE, Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install counts as a first start until setFirstStart stores
        // false.
        return settings.getBoolean("first_start", true);
    }

    public static void setFirstStart(Context context, Boolean value) {
        SharedPreferences settings = context.getSharedPreferences(
                GlobalConfig.PREFS_FILE, Context.MODE_PRIVATE);

        SharedPreferencesCompat.apply(settings.edit().putBoolean("first_start", value));
    }

    public static boolean getFirstStartAgreement(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                GlobalConfig.PREFS_FILE, Context.MODE_PRIVATE);
        // Defaults to false, so the agreement counts as not accepted until it is set.
        return settings.getBoolean("first_start_agreement", false);
    }

    public static void setFirstStartAgreement(Context context, Boolean value) {
        SharedPreferences settings = context.getSharedPreferences(
                GlobalConfig.PREFS_FILE, Context.MODE_PRIVATE);

        SharedPreferencesCompat.apply(settings.edit().putBoolean("first_start_agreement", value));
    }
    public static boolean getGpsEnable(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                GlobalConfig.PREFS_FILE, Context.MODE_PRIVATE);
        // GPS and each vibration or unit flag below default to true when never written.
        return settings.getBoolean("gps_enable", true);
    }

    public static void setGpsEnable(Context context, Boolean value) {
        SharedPreferences settings = context.getSharedPreferences(
                GlobalConfig.PREFS_FILE, Context.MODE_PRIVATE);

        SharedPreferencesCompat.apply(settings.edit().putBoolean("gps_enable", value));
    }
    public static boolean getHorizontalVibration(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                GlobalConfig.PREFS_FILE, Context.MODE_PRIVATE);
        return settings.getBoolean("horizontal_vibration", true);
    }

    public static void setHorizontalVibration(Context context, Boolean value) {
        SharedPreferences settings = context.getSharedPreferences(
                GlobalConfig.PREFS_FILE, Context.MODE_PRIVATE);

        SharedPreferencesCompat.apply(settings.edit().putBoolean("horizontal_vibration", value));
    }

    public static boolean getLatitudeLongitudeUnit(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                GlobalConfig.PREFS_FILE, Context.MODE_PRIVATE);
        return settings.getBoolean("latitude_longitude_unit", true);
    }

    public static void setLatitudeLongitudeUnit(Context context, Boolean value) {
        SharedPreferences settings = context.getSharedPreferences(
                GlobalConfig.PREFS_FILE, Context.MODE_PRIVATE);

        SharedPreferencesCompat.apply(settings.edit().putBoolean("latitude_longitude_unit", value));
    }

    public static boolean getAltitudeUnit(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                GlobalConfig.PREFS_FILE, Context.MODE_PRIVATE);
        // The stored key is "altitude", not the method name. The getter and setter must keep the
        // same literal, or the setting falls back to its default.
        return settings.getBoolean("altitude", true);
    }

    public static void setAltitudeUnit(Context context, Boolean value) {
        SharedPreferences settings = context.getSharedPreferences(
                GlobalConfig.PREFS_FILE, Context.MODE_PRIVATE);

        SharedPreferencesCompat.apply(settings.edit().putBoolean("altitude", value));
    }

    public static boolean getSpeedUnit(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                GlobalConfig.PREFS_FILE, Context.MODE_PRIVATE);
        // The key "speed" must match the literal in setSpeedUnit.
        return settings.getBoolean("speed", true);
    }

    public static void setSpeedUnit(Context context, Boolean value) {
        SharedPreferences settings = context.getSharedPreferences(
                GlobalConfig.PREFS_FILE, Context.MODE_PRIVATE);

        SharedPreferencesCompat.apply(settings.edit().putBoolean("speed", value));
    }

    public static boolean getCompassUnit(Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                GlobalConfig.PREFS_FILE, Context.MODE_PRIVATE);
        // The key "compass" must match the literal in setCompassUnit.
        return settings.getBoolean("compass", true);
    }

    public static void setCompassUnit(Context context, Boolean value) {
        SharedPreferences settings = context.getSharedPreferences(
                GlobalConfig.PREFS_FILE, Context.MODE_PRIVATE);

        SharedPreferencesCompat.apply(settings.edit().putBoolean("compass", value));
    }

    public static void setExternal(Context context, boolean isExternal) {
        SharedPreferences settings = context.getSharedPreferences(
                GlobalConfig.PREFS_FILE, Context.MODE_PRIVATE);
        // Takes a primitive boolean, so null cannot reach putBoolean here.
        SharedPreferencesCompat.apply(settings.edit().putBoolean("IsExternal", isExternal));
    }

    public static boolean getExternal(Context context) {
        SharedPreferences settings = context
                .getSharedPreferences(
                        GlobalConfig.PREFS_FILE,
                        Context.MODE_PRIVATE);
        // The key "IsExternal" defaults to false, and setExternal writes it with the same
        // capitalisation.
        return settings.getBoolean("IsExternal", false);
    }
}
