/*
 * Keeps a per-city merchant filter file up to date and hands its parsed contents to a listener.
 * getMerchantFilterInfos asks the server for the city's update time. checkUpdate compares that
 * time with the one saved in shared preferences under a city-specific key. updateLocalFilterInfos
 * downloads the file again when needed, and resultLocalFilterFile reads and parses it on a pool
 * thread. One shared instance holds cityId and the listener; each getInstance call replaces both,
 * and the callbacks read cityId when they run.
 */
package com.cn.calralor.loader;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.MyApplication;
import com.cn.calralor.android.merchant.MerchantListActivity;
import com.cn.calralor.android.merchant.entity.MerchantFilterDats;
import com.cn.calralor.base.BaseSharedPreferences;
import com.cn.calralor.commonlib.manager.ThreadManager;
import com.cn.calralor.commonlib.net.http.FileDownloadCallback;
import com.cn.calralor.commonlib.net.http.HttpCallback;
import com.cn.calralor.commonlib.net.http.HttpManager;
import com.cn.calralor.entity.CheckMerchantFilterResult;
import com.cn.calralor.event.UpdateMerchantFilterSuccessEvent;
import com.cn.calralor.utils.FileCacheUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.UriUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class MerchantFilterUtil {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static MerchantFilterUtil instance;
    private BaseSharedPreferences spManager = MyApplication.getInstance().sharedPreferencesFactory;
    private String cityId;

    private MerchantFilterUtil(Context context, String cityId, OnResultListener onResultListener){
        this.onResultListener = onResultListener;
        this.cityId = cityId;
    }

    public static MerchantFilterUtil getInstance(Context context, String cityId){
        return getInstance(context, cityId, null);
    }

    public static MerchantFilterUtil getInstance(final Context context, String cityId, OnResultListener onResultListener){
        if (instance == null){
            instance = new MerchantFilterUtil(context, cityId, onResultListener);
        }
        // Both fields are overwritten even on an existing instance, so getInstance(context,
        // cityId) clears any listener set earlier.
        instance.cityId = cityId;
        instance.onResultListener = onResultListener;
        return instance;
    }

    /**
     * 从服务器获取商家筛选条件信息
     */
    public void getMerchantFilterInfos(){
        HttpManager.get()
                .url(UriUtil.merchantFilterUpdateInfo(this.cityId))
                .execute(new HttpCallback<CheckMerchantFilterResult>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse() {

                    }

                    @Override
                    public void onResultSuccess(CheckMerchantFilterResult result) {
                        // Only the first city status is used; an empty or null list falls back to
                        // the local file.
                        if (result.cityStatusList != null && result.cityStatusList.size() > 0){
                            checkUpdate(result.cityStatusList.get(0));
                        }else{
                            LogUtils.d("FileDownloadCallback", "商户筛选条件更新信息错误!");
                            resultLocalFilterFile();
                        }
                    }
                });
    }

    /**
     * 检查更新筛选条件
     */
    private void checkUpdate(CheckMerchantFilterResult.CityStatus cityStatus){
        // Example: a saved time of 100 and a server time of 120 start a download, while equal
        // times lead to the else branch. The key ends in cityId, so each city keeps its own time.
        if (cityStatus != null && cityStatus.updateTime != spManager.getLong("local_merchant_filter_info_time_" + cityId)){
            // 更新本地筛选条件
            updateLocalFilterInfos(cityStatus.downloadUrl, cityStatus.updateTime);
        }else{
            File file = new File(MerchantListActivity.getFilterFilePath(cityId));
            // Equal times with a missing file still start a download; a null status short-circuits
            // here and reads whatever local file exists.
            if (cityStatus != null && !file.exists()){
                updateLocalFilterInfos(cityStatus.downloadUrl, cityStatus.updateTime);
            }else{
                LogUtils.d("FileDownloadCallback", "商户筛选条件无需更新");
                resultLocalFilterFile();
            }
        }
    }

    /**
     * 更新本地筛选条件文件
     */
    private void updateLocalFilterInfos(String downloadUrl, final long updateTime){
        File file = new File(MerchantListActivity.getFilterFilePath(cityId));
        // The old file is deleted before the download starts, so no old copy remains while it runs
        // or after it fails.
        file.delete();
        HttpManager.download(downloadUrl, file, new FileDownloadCallback() {

            @Override
            public void onStart() {
                LogUtils.d("FileDownloadCallback", "onStart:" + cityId + " 更新商户筛选条件开始");
            }

            @Override
            public void onDone() {
                LogUtils.d("FileDownloadCallback", "onDone:" + cityId + " 更新商户筛选条件结束");
                // The time is saved only after a finished download; after a failure the old time
                // stays, so the next check downloads again.
                spManager.saveLong("local_merchant_filter_info_time_" + cityId, updateTime);
                // Subscribers are told of the new file before the listener gets the parsed data on
                // a pool thread.
                EventBus.getDefault().post(new UpdateMerchantFilterSuccessEvent());
                resultLocalFilterFile();
            }

            @Override
            public void onFailure() {
                // A failure only logs; the listener is not called.
                LogUtils.d("FileDownloadCallback", "city:" + cityId + " 商户筛选条件下载失败!");
            }
        });
    }

    public void resultLocalFilterFile(){
        // The listener is copied so that a later getInstance swapping it does not change who gets
        // this result; cityId, however, is read inside the Runnable when it runs.
        final OnResultListener listener = onResultListener;
        if (listener != null){
            ThreadManager.getShortPool().execute(new Runnable() {

                @Override
                public void run() {
                    String fileName = MerchantListActivity.getFilterFilePath(cityId);
                    String strFilter = FileCacheUtil.readFile(fileName);
                    MerchantFilterDats data = JSON.parseObject(strFilter, MerchantFilterDats.class);
                    listener.onResult(data);
                }
            });
        }
    }

    /**
     * Receives the parsed filter data from a ThreadManager short-pool thread, not from the thread
     * that asked for it.
     */
    private OnResultListener onResultListener;
    public interface OnResultListener{
        public void onResult(MerchantFilterDats data);
    }

}
