/*
 * Loads per-city merchant filter settings from a cached JSON file, and starts a background
 * download when that file is absent. The single shared instance builds the file name from the city
 * id followed by MERCHANT_FILTER_PATH inside the download directory, so city "310" maps to
 * "310_merchant_filter.json". A lookup for a missing file returns null at once. The fetch result
 * reaches listeners only as an UpdateMerchantFilterSuccess event posted on the default EventBus.
 */
package com.cn.calralor.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.entity.MerchantFilterResult;
import com.cn.calralor.event.UpdateMerchantFilterSuccess;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.loader.CheckMerchantFilterTask;

import java.io.File;
import java.io.FileInputStream;

import org.greenrobot.eventbus.EventBus;

public class ConfigManager {

    public static String MERCHANT_FILTER_PATH = "_merchant_filter.json";

    private static ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance(){
        return instance;
    }

    private ConfigManager(){

    }

    /**
     * Synchronized on the shared instance. An empty or null city id does nothing, and the event is
     * posted only when the task reports true.
     */
    public synchronized void updateMerchantFilterCity(String cityId){
        if(!TextUtils.isEmpty(cityId)){
            LogUtils.e("开始获取商户筛选信息");
            CheckMerchantFilterTask task = new CheckMerchantFilterTask(new OnPostResultListener<Boolean>(){

                @Override
                public void onPostResult(Boolean isUpdateSuccess) {
                    if(isUpdateSuccess){
                        EventBus.getDefault().post(new UpdateMerchantFilterSuccess());
                    }

                }
            });
            task.execute(cityId);
        }
    }

    public boolean merchantFiltExit(String cityId){
        File file = new File(FileCacheUtil.getDownloadFilePath(), cityId + MERCHANT_FILTER_PATH);
        return file.exists();
    }

    public MerchantFilterResult getMerchantFilterInfo(String cityId){
        File file = new File(FileCacheUtil.getDownloadFilePath(), cityId + MERCHANT_FILTER_PATH);
        MerchantFilterResult result = null;
        if(file.exists()){
            result = readFile(file);
        }
        else{
            updateMerchantFilterCity(cityId);
        }
        return result;
    }

    private MerchantFilterResult readFile(File file) {
        try {
            FileInputStream is = new FileInputStream(file);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String result = new String(buffer, "UTF-8");
            // Text of ten characters or fewer is treated as no data and gives null. Any read or
            // parse exception also gives null.
            if (!TextUtils.isEmpty(result) && result.length() > 10){
                return JSON.parseObject(result, MerchantFilterResult.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
