/*
 * Wraps one SharedPreferences file, looked up from the application context on every call, behind a
 * single shared instance; each setter writes through apply, so later reads see the change at once
 * while the disk write happens in the background.
 */
package app.core.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The app's general settings store (SharedPreferences "app_settings").
 */
public class SpUtils {

    /**
     * Created eagerly when the class loads; it holds no state of its own.
     */
    private static final SpUtils INSTANCE = new SpUtils();

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return Utils.getApp().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences().getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }

    /**
     * Stores a Boolean, Integer, Long, Float or String under its own type; anything else as its
     * text.
     */
    public void put(String key, Object value) {
        // One editor collects the single value and is applied once at the end.
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, say a Double 1.5, is stored as the string "1.5", and null as "null",
            // so reading it back needs a string read.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
