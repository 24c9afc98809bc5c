/*
 * Every accessor fetches the private "app_store" SharedPreferences through ContextHolder.instance
 * and writes with apply, so a write returns before it reaches disk yet later reads see it at once.
 * put picks the typed setter from the value's runtime class.
 */
package lib.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import app.sdk.core.base.context.ContextHolder;

/**
 * The app's one SharedPreferences store. Objects are kept as Gson JSON (putEntry / getEntry).
 */
public class SpStore {
    private static final String NAME = "app_store";
    private static final Gson GSON = new Gson();

    private static SharedPreferences sp() {
        return ContextHolder.instance.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static int getCount(String key) {
        return getInt(key, 0);
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0L);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // Integer, Long, Boolean and Float keep their types; anything else, a Double included, is
        // stored as String.valueOf text. So put(k, 1.5) then getString(k) gives "1.5", while
        // getInt on that key throws ClassCastException, and a null value removes the key.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.apply();
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    /**
     * Drops every key, the privacy consent among them.
     */
    public static void clear() {
        sp().edit().clear().apply();
    }

    public static void putEntry(String key, Object entry) {
        putString(key, GSON.toJson(entry));
    }

    /**
     * A missing or empty entry gives null without calling Gson; otherwise Gson builds a new
     * object, and changes to it are not stored until putEntry runs again.
     */
    public static <T> T getEntry(String key, Class<T> type) {
        String json = getString(key, "");
        return json.isEmpty() ? null : GSON.fromJson(json, type);
    }
}
