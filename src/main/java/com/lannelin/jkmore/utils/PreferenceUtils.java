package com.lannelin.jkmore.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * App settings kept in one SharedPreferences file, "base_config" (EditpasswordActivity reads the
 * saved PASSWORD from it directly). Objects (the login info under "LOGININFO")
 * are stored as JSON text written by gson and read back into the class asked for.
 * BaseApplication calls init(Context) before any screen asks for the instance.
 */
public class PreferenceUtils {

    private static Context sContext;
    private static PreferenceUtils instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("base_config", Context.MODE_PRIVATE);
    }

    /**
     * Keeps the application context. The instance is made again from it on the next getInstance.
     */
    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
        instance = null;
    }

    public static synchronized PreferenceUtils getInstance() {
        if (instance == null) {
            instance = new PreferenceUtils(sContext);
        }
        return instance;
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public <T> T getSettingObject(String key, Class<T> cls) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, cls);
    }

    public void setSettingObject(String key, Object value) {
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    public String getSettingStr(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void setSettingString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getSettingBool(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void setSettingBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
