/*
 * Contract for a key-value store on Android SharedPreferences, kept in the file named by
 * FILE_NAME. It pairs a save and a get for each primitive type and String; the get without a
 * default leaves the fallback to the implementation. It also registers change listeners and
 * removes one key or all keys. The float getters return double, so callers receive the stored
 * float widened.
 */
package com.cn.calralor.commonlib.manager;

import android.content.SharedPreferences;

public interface ISharedPreferencesManager {

    /**
     * Interface fields are implicitly public static final; implementations open the preferences
     * file under this name.
     */
    static final String FILE_NAME = "dw_sharedpreferences";

    void saveInt(String key, int value);

    int getInt(String key, int defValue);

    int getInt(String key);

    void saveLong(String key, long value);

    long getLong(String key, long defValue);

    long getLong(String key);

    void saveBoolean(String key, boolean value);

    boolean getBoolean(String key, boolean defValue);

    boolean getBoolean(String key);

    void saveString(String key, String value);

    String getString(String key);

    String getString(String key, String defValue);

    void saveFloat(String key, float value);

    double getFloat(String key);

    double getFloat(String key, float defValue);

    void registerOnSPChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener);

    void unregisterOnSPChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener);

    void clear(final String key);

    void clearAll();
}
