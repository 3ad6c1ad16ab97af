/*
 * Stand-in for the Bmob Android SDK's settings store (cn.bmob.v3.util.SettingsStore): the SDK's
 * own SharedPreferences ("api" base URL, "sessionToken", the current user, the device uuid).
 */
package cn.bmob.v3.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {

    private final SharedPreferences preferences;

    public SettingsStore(Context context) {
        preferences = context.getSharedPreferences("bmob_sdk", Context.MODE_PRIVATE);
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
