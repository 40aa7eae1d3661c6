/*
 * Keeps app settings and cached objects in the private SharedPreferences file "config", writing
 * through one Editor made in the constructor. Objects and lists are turned into JSON strings with
 * fastjson and parsed back on read, while plain values go through typed save and get pairs keyed
 * by the constants below. Every write ends with commit(), so it is written synchronously before
 * the method returns. Some keys are built by appending a suffix such as a version code, city id or
 * guide name to a prefix constant, which gives each suffix its own independent value.
 */
package com.cn.calralor.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.entity.BloodListModel;
import com.cn.calralor.entity.City;
import com.cn.calralor.entity.CityListMode;
import com.cn.calralor.entity.GMerchantScreeningCondition;
import com.cn.calralor.entity.MyLocation;
import com.cn.calralor.entity.Pet;
import com.cn.calralor.entity.User;
import com.cn.calralor.itf.base.ISharedPreferencesFactory;

import java.util.ArrayList;
import java.util.List;

public class BaseSharedPreferences implements ISharedPreferencesFactory {
    private SharedPreferences sp;
    /**
     * One Editor is shared by all writes; each save method commits what it put, and saveMyLocation
     * commits three puts together.
     */
    private SharedPreferences.Editor editor;

    public static final String IS_RECEIVE_PUSH_MSG = "is_receive_push_msg";
    /**
     * Used as a prefix, e.g. version code "12" gives the key "is_first12".
     */
    public static final String IS_FIRST = "is_first";
    public static final String SHOW_HOME_GUIDE = "show_home_guide";
    public static final String SAVE_CITY = "pref_save_city";
    public static final String SAVE_CITY_LIST = "pref_save_city_list";
    public static final String SAVE_USER = "pref_save_user";
    public static final String SAVE_PET = "pref_save_pet";
    public static final String SAVE_LOGIN_STATE = "pref_save_login_state";
    public static final String SAVE_PUSH_CID = "pref_save_push_cid";
    public static final String SAVE_SEARCH_HISTORY = "pref_save_search_history";
    public static final String SAVE_SHOPPING_SEARCH_HISTORY = "save_shopping_search_history";

    public static final String TRAVEL_PARTY_SEARCH_HISTORY = "travel_party_search_history";
    public static final String SET_LONGITEUDE = "longitude";
    public static final String SET_LATITUDE = "latitude";
    public static final String SAVE_MY_LOCATION = "pref_save_my_location";
    public static final String SAVE_ALL_CITY_LIST = "pref_save_all_city_list";
    public static final String LOGIN_TYPE = "login_type";
    public static final String COMMON_TAGS_DYNAMIC = "common_tags_dynamic";
    public static final String SAVE_BLOOD_LIST = "pref_save_blood_list";
    public static final String BLOOD_LIST_TIME = "blood_list_time";
    public static final String UPDATE_ICON_TIME = "update_icon_time";
    public static final String THREE_LEVEL_ADDRESS_TIME = "three_level_address_time";
    /**
     * The trailing underscore separates the prefix from the appended city id, e.g.
     * "merchant_filter_time_" plus "5".
     */
    public static final String MERCHANT_FILTER_TIME = "merchant_filter_time_";
    public static final String LAST_NOTIFY_ID = "last_notify_id";
    public static final String G_MERCHANT_SCREENING_CONDITION = "g_merchant_screening_condition";
    /**
     * Prefix joined with a guide name to build one boolean key per guide.
     */
    public static final String GUIDE = "guide_";
    public static final String NOTICE_VOICE_OPEN = "notice_voice_open";
    public static final String NOTICE_VIBRATE_OPEN = "notice_vibrate_open";
    public static final String REVIEW_VOICE_OPEN = "review_voice_open";
    public static final String REVIEW_VIBRATE_OPEN = "review_vibrate_open";

    public BaseSharedPreferences(Context context) {
        // Every instance built with any Context reads and writes the same "config" file.
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return sp;
    }

    @Override
    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        sp.registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        sp.unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener);
    }

    /**
     * Never returns null: when nothing is saved or parsing yields null, an empty City is returned.
     */
    @Override
    public City getCity() {
        String cityStr = sp.getString(SAVE_CITY, null);
        City city = JSON.parseObject(cityStr, City.class);
        if (city == null) {
            city = new City();
        }
        return city;
    }

    @Override
    public void saveCity(City city) {
        String cityStr = JSON.toJSONString(city);
        editor.putString(SAVE_CITY, cityStr);
        editor.commit();
    }

    /**
     * Returns null when no city list has been saved.
     */
    @Override
    public CityListMode getCityList() {
        String json = sp.getString(SAVE_CITY_LIST, null);
        return JSON.parseObject(json, CityListMode.class);
    }

    @Override
    public void saveCityList(CityListMode result) {
        String json = JSON.toJSONString(result);
        editor.putString(SAVE_CITY_LIST, json);
        editor.commit();
    }

    /**
     * The login flag follows the user: saving a null user also stores false for the login state.
     */
    @Override
    public void saveUser(User user) {
        String userStr = JSON.toJSONString(user);
        editor.putString(SAVE_USER, userStr);
        editor.commit();

        saveLoginState(user != null);
    }

    /**
     * Like getCity, falls back to an empty User, so callers can read fields without a null check.
     */
    @Override
    public User getUser() {
        String userStr = sp.getString(SAVE_USER, null);
        User suer = JSON.parseObject(userStr, User.class);
        if (suer == null) {
            suer = new User();
        }
        return suer;
    }

    @Override
    public void savePet(List<Pet> petList) {
        String petsStr = JSON.toJSONString(petList);
        editor.putString(SAVE_PET, petsStr);
        editor.commit();
    }

    /**
     * Returns null when no pet list has been saved.
     */
    @Override
    public List<Pet> getPet() {
        String petsStr = sp.getString(SAVE_PET, null);
        return JSON.parseArray(petsStr, Pet.class);
    }

    @Override
    public void saveLoginState(boolean loginState) {
        this.editor.putBoolean(SAVE_LOGIN_STATE, loginState);
        this.editor.commit();
    }

    @Override
    public boolean isLogin() {
        return this.sp.getBoolean(SAVE_LOGIN_STATE, false);
    }

    /**
     * Incomplete when the name or head picture is empty or sex equals -1; relies on getUser never
     * returning null.
     */
    public boolean isInfoCompleted() {
        User user = getUser();
        return !(TextUtils.isEmpty(user.name) || TextUtils.isEmpty(user.headPic) || user.sex == -1);
    }

    @Override
    public void saveGeTuiPushCid(String cid) {
        editor.putString(SAVE_PUSH_CID, cid);
        editor.commit();
    }

    @Override
    public String getPushCid() {
        // Returns an empty string, not null, before any cid is saved.
        return sp.getString(SAVE_PUSH_CID, "");
    }

    @Override
    public void saveHistoryList(List<String> historyList) {
        editor.putString(SAVE_SEARCH_HISTORY, JSON.toJSONString(historyList));
        editor.commit();
    }

    @Override
    public List<String> getHistoryList() {
        String json = sp.getString(SAVE_SEARCH_HISTORY, null);
        return JSON.parseArray(json, String.class);
    }

    @Override
    public void setLongitude(double longitude) {
        // The double is narrowed to float, so only float precision is kept.
        editor.putFloat(SET_LONGITEUDE, (float) longitude);
        editor.commit();
    }

    @Override
    public void setLatitude(double latitude) {
        editor.putFloat(SET_LATITUDE, (float) latitude);
        editor.commit();
    }

    @Override
    public float getLongitude() {
        // Reads 1 when no longitude has been stored yet.
        return sp.getFloat(SET_LONGITEUDE, 1);
    }

    @Override
    public float getLatitude() {
        return sp.getFloat(SET_LATITUDE, 1);
    }

    /**
     * Writes the JSON copy and both coordinate floats in one commit, so getMyLocation and
     * getLatitude or getLongitude agree. myLocation must not be null, because its fields are read
     * directly.
     */
    @Override
    public void saveMyLocation(MyLocation myLocation) {
        editor.putString(SAVE_MY_LOCATION, JSON.toJSONString(myLocation));
        editor.putFloat(SET_LATITUDE, (float) myLocation.latitude);
        editor.putFloat(SET_LONGITEUDE, (float) myLocation.longitude);
        editor.commit();
    }

    @Override
    public MyLocation getMyLocation() {
        String json = sp.getString(SAVE_MY_LOCATION, null);
        return JSON.parseObject(json, MyLocation.class);
    }

    @Override
    public void saveAllCityList(CityListMode result) {
        editor.putString(SAVE_ALL_CITY_LIST, JSON.toJSONString(result));
        editor.commit();
    }

    @Override
    public CityListMode getAllCityList() {
        String json = sp.getString(SAVE_ALL_CITY_LIST, null);
        return JSON.parseObject(json, CityListMode.class);
    }

    @Override
    public void setIsFirstOpen(String versionCode, boolean isFirst) {
        editor.putBoolean(IS_FIRST + versionCode, isFirst);
        editor.commit();
    }

    /**
     * Reads true for a version code never saved, so every new version starts as a first open.
     */
    @Override
    public boolean getIsFirstOpen(String versionCode) {
        return sp.getBoolean(IS_FIRST + versionCode, true);
    }

    /**
     * Flips the stored flag. Since it defaults to true, the first call stores false and the second
     * stores true again.
     */
    @Override
    public void setIsReceivePushMsg() {
        editor.putBoolean(IS_RECEIVE_PUSH_MSG, !isReceivePushMeg());
        editor.commit();
    }

    @Override
    public boolean isReceivePushMeg() {
        return sp.getBoolean(IS_RECEIVE_PUSH_MSG, true);
    }

    @Override
    public void saveBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    @Override
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    @Override
    public void saveString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    public String getString(String key) {
        return sp.getString(key, null);
    }

    @Override
    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    @Override
    public void saveInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * -1 is the default when the key is absent; the long and float getters below use the same -1.
     */
    @Override
    public int getInt(String key) {
        return sp.getInt(key, -1);
    }

    @Override
    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    @Override
    public void saveLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    @Override
    public long getLong(String key) {
        return sp.getLong(key, -1);
    }

    @Override
    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    @Override
    public void saveFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    /**
     * The stored float is widened to double on return.
     */
    @Override
    public double getFloat(String key) {
        return sp.getFloat(key, -1);
    }

    @Override
    public double getFloat(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    /**
     * Merges new tags ahead of the stored ones without repeating stored tags: stored ["a","b"]
     * plus new ["c","a"] gives ["c","a","b"]. A null or empty input writes nothing. Stored data
     * that fails to parse is dropped, and only the new tags are saved.
     */
    public void saveDynamicCommonTags(List<String> result) {
        if (result != null && result.size() > 0) {
            List<String> list = new ArrayList<>();
            list.addAll(result);
            String oldStr = sp.getString(COMMON_TAGS_DYNAMIC, null);
            try {
                if(!TextUtils.isEmpty(oldStr)) {
                    for (String tag : JSON.parseArray(oldStr, String.class)) {
                        if (!list.contains(tag)) {
                            list.add(tag);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Seven tags are cut to the first five, while exactly six are kept as they are.
            if (list.size() > 6) {
                // 超过6个时只保留前5个
                list = list.subList(0, 5);
            }
            editor.putString(COMMON_TAGS_DYNAMIC, JSON.toJSONString(list));
            editor.commit();
        }
    }

    @Override
    public String[] getDynamicCommonTags() {
        String json = sp.getString(COMMON_TAGS_DYNAMIC, null);
        List<String> list = JSON.parseArray(json, String.class);
        // Returns null when no tags are saved; otherwise an array in the stored order, newest
        // first.
        return list != null ? list.toArray(new String[list.size()]) : null;
    }

    public void setTravelPartySearchHistory(List<String> historyList) {
        editor.putString(TRAVEL_PARTY_SEARCH_HISTORY, JSON.toJSONString(historyList));
        editor.commit();
    }

    public List<String> getTravelPartySearchHistory() {
        String json = sp.getString(TRAVEL_PARTY_SEARCH_HISTORY, null);
        return JSON.parseArray(json, String.class);
    }

    /**
     * getCity already replaces null with an empty City, so this returns the same value.
     */
    public City curCityInfo() {
        City city = getCity();
        if(city == null) {
            city = new City();
        }
        return city;
    }

    public void saveShoppingHistory(List<String> historyList) {
        editor.putString(SAVE_SHOPPING_SEARCH_HISTORY, JSON.toJSONString(historyList));
        editor.commit();
    }

    /**
     * Returns null before any shopping search history is saved.
     */
    public List<String> getShoppingHistory(){
        String json = sp.getString(SAVE_SHOPPING_SEARCH_HISTORY, null);
        return JSON.parseArray(json, String.class);
    }

    /**
     * One flag per guide version, so a new version string reads false until it is saved.
     */
    public void saveHomeGuideStatus(String guideVersion, boolean hasShow) {
        editor.putBoolean(SHOW_HOME_GUIDE + guideVersion, hasShow);
        editor.commit();
    }

    public boolean hasShowHomeGuide(String guideVersion) {
        return sp.getBoolean(SHOW_HOME_GUIDE + guideVersion, false);
    }
    /**
     * Same as getCity: the saved current city, or an empty City when none is saved.
     */
    public City GetCity() {
        return getCity();
    }

    public void saveBloodListModel(BloodListModel model) {
        editor.putString(SAVE_BLOOD_LIST, JSON.toJSONString(model));
        editor.commit();
    }

    /**
     * Returns null when no dog breed list has been saved.
     */
    public BloodListModel getBloodListModel() {
        String json = sp.getString(SAVE_BLOOD_LIST, null);
        return JSON.parseObject(json, BloodListModel.class);
    }

    /**
     * The server time of the saved breed list; 0 when none is saved.
     */
    public void saveBloodListTime(long time) {
        editor.putLong(BLOOD_LIST_TIME, time);
        editor.commit();
    }

    public long getBloodListTime() {
        return sp.getLong(BLOOD_LIST_TIME, 0);
    }

    public void setUpdateIconTime(long updateTime) {
        editor.putLong(UPDATE_ICON_TIME, updateTime);
        editor.commit();
    }

    /**
     * The callers keep this time in an int (the server sends it in seconds); 0 when the icons
     * were never downloaded.
     */
    public int getUpdateIconTime() {
        return (int) sp.getLong(UPDATE_ICON_TIME, 0);
    }

    /**
     * Kept as a string, unlike the other update times, which are stored as longs.
     */
    public void setThreeLevelAddressUpdateTime(String updateTime) {
        editor.putString(THREE_LEVEL_ADDRESS_TIME, updateTime);
        editor.commit();
    }

    /**
     * Kept per city id; 0 when no filter file was downloaded for that city.
     */
    public void saveMerchantFilterUpdaterTime(String cityId, long updateTime) {
        editor.putLong(MERCHANT_FILTER_TIME + cityId, updateTime);
        editor.commit();
    }

    public long getMerchantFilterUpdaterTime(String cityId) {
        return sp.getLong(MERCHANT_FILTER_TIME + cityId, 0);
    }

    /**
     * The id of the last posted push notification; 0 before the first one.
     */
    public void setLastNotifyId(int notifyId) {
        editor.putInt(LAST_NOTIFY_ID, notifyId);
        editor.commit();
    }

    public int getLastNotifyId() {
        return sp.getInt(LAST_NOTIFY_ID, 0);
    }

    /**
     * Whether the guide bubble with this name was already shown; false until setGuide saves it.
     */
    public boolean isGuide(String guideName) {
        return sp.getBoolean(GUIDE + guideName, false);
    }

    /**
     * Writes the flag that isGuide reads for the same guide name.
     */
    public void setGuide(String guideName, boolean hasShown) {
        editor.putBoolean(GUIDE + guideName, hasShown);
        editor.commit();
    }

    /**
     * The four notification settings keep the server's int values as they were last saved (the
     * settings screen shows 0 as selected); each reads 0 until saved.
     */
    public void setNoticeVoiceOpen(int open) {
        editor.putInt(NOTICE_VOICE_OPEN, open);
        editor.commit();
    }

    public int getNoticeVoiceOpen() {
        return sp.getInt(NOTICE_VOICE_OPEN, 0);
    }

    public void setNoticeVinrateOpen(int open) {
        editor.putInt(NOTICE_VIBRATE_OPEN, open);
        editor.commit();
    }

    public int getNoticeVinrateOpen() {
        return sp.getInt(NOTICE_VIBRATE_OPEN, 0);
    }

    public void setReviewVoiceOpen(int open) {
        editor.putInt(REVIEW_VOICE_OPEN, open);
        editor.commit();
    }

    public int getReviewVoiceOpen() {
        return sp.getInt(REVIEW_VOICE_OPEN, 0);
    }

    public void setReviewVinrateOpen(int open) {
        editor.putInt(REVIEW_VIBRATE_OPEN, open);
        editor.commit();
    }

    public int getReviewVinrateOpen() {
        return sp.getInt(REVIEW_VIBRATE_OPEN, 0);
    }

    /**
     * The group-buy merchant list's filter conditions as last loaded from the server.
     */
    public void setGMerchantListScreeningCondition(GMerchantScreeningCondition condition) {
        // Stored as JSON under G_MERCHANT_SCREENING_CONDITION and committed at once.
        editor.putString(G_MERCHANT_SCREENING_CONDITION, JSON.toJSONString(condition));
        editor.commit();
    }
}
