/*
 * Contract for an app settings store built on Android SharedPreferences. It exposes the raw
 * preferences and editor, typed getters and savers keyed by name (several with a default-value
 * overload), and save/get pairs for the user, city, location, both city lists, pets and the
 * history list. It also stores login state, a push client id and the push-message flag. Change
 * listeners registered through it observe these stored values.
 */
package com.cn.calralor.itf.base;

import android.content.SharedPreferences;

import com.cn.calralor.entity.City;
import com.cn.calralor.entity.CityListMode;
import com.cn.calralor.entity.MyLocation;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.entity.User;

import java.util.List;

/**
 * 缓存
 */
public interface ISharedPreferencesFactory {

    SharedPreferences getSharedPreferences();

    /**
     * Per the SharedPreferences.Editor contract, edits made through the returned editor take
     * effect only after commit or apply.
     */
    SharedPreferences.Editor getEditor();

    /**
     * The caller supplies the key, so each distinct key holds its own first-open flag.
     */
    boolean getIsFirstOpen(String SPKey);

    void setIsFirstOpen(String SPKey, boolean isFirstOpen);

    /**
     * A listener stays registered until it is passed to the matching unregister method.
     */
    void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener);

    /**
     * 保存历史记录list
     */
    void saveHistoryList(List<String> list);

    /**
     * 获取历史记录list
     */
    List<String> getHistoryList();

    /**
     * 保存用户信息
     */
    void saveUser(User user);


    void saveCity(City city);

    void saveMyLocation(MyLocation location);

    MyLocation getMyLocation();

    City getCity();

    /**
     * Two city lists are kept apart, the full list and a second one, each with its own save/get
     * pair.
     */
    void saveAllCityList(CityListMode list);
    CityListMode getAllCityList();
    void saveCityList(CityListMode list);
    CityListMode getCityList();

    boolean isReceivePushMeg();

    void setIsReceivePushMsg();

    void saveGeTuiPushCid(String cid);

    String getPushCid();

    float getLatitude();

    float getLongitude();

    /**
     * Login state is stored apart from the User saved by saveUser.
     */
    void saveLoginState(boolean isLogin);
    boolean isLogin();
    boolean getBoolean(String keyName);
    boolean getBoolean(String keyName, boolean defValue);
    void saveBoolean(String keyName,boolean value);

    String getString(String keyName);
    String getString(String keyName, String defValue);
    void saveString(String keyName, String value);

    int getInt(String keyName);
    int getInt(String keyName, int defValue);
    long getLong(String keyName);
    long getLong(String keyName, long defValue);
    void saveInt(String keyName, int value);
    void saveLong(String keyName, long value);

    /**
     * Returns a double even though saveFloat takes a float.
     */
    double getFloat(String keyName);
    double getFloat(String keyName, float defValue);
    void saveFloat(String keyName, float value);

    User getUser();


    void setLatitude(double value);

    void setLongitude(double value);

    void savePet(List<Pet> petList);

    List<Pet> getPet();

    String[] getDynamicCommonTags();
}
