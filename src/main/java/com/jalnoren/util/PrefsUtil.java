/*
 * Thin static wrappers over the SharedPreferences held by App. The preferences are fetched on
 * every call, so the wrappers follow whatever instance App currently holds.
 */
package com.jalnoren.util;

import android.content.SharedPreferences;

import com.jalnoren.app.App;

/**
 * 本地 SharedPreferences 读写, 与 manifest 配置同存于 App.preferences
 */
public class PrefsUtil {

    private static SharedPreferences prefs() {
        return App.get().preferences;
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background. A following get sees
        // the value, but a crash right after may lose the write.
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
