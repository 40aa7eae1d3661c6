/*
 * Checks whether one city's cached merchant filter file is out of date and downloads a new copy
 * when it is, returning true only after a download finishes. doInBackground fetches the city's
 * status, compares its updateTime with the time saved in shared preferences, and hands off to
 * downLoadFile. The saved time is written only after the download returns without throwing, so a
 * failed download keeps the older time and the next run tries again.
 */
package com.cn.calralor.loader;

import com.cn.calralor.MyApplication;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.CheckMerchantFilterResult;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.ConfigManager;
import com.cn.calralor.utils.FileCacheUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.utils.version.DownloadUtils;

import java.io.File;

/**
 * 检查商家列表筛选接口的时时更新时间
 *
 */
public class CheckMerchantFilterTask extends BaseAsyncTask<Boolean> {

    public CheckMerchantFilterTask(OnPostResultListener<Boolean> resultListener) {
        super(resultListener);
    }

    @Override
    protected Boolean doInBackground(String... cityids) {
        CheckMerchantFilterResult result = mDataUtil.getJsonResult(UriUtil.getCheckMerchantFilter(cityids[0]), params, CheckMerchantFilterResult.class);
        LogUtils.e("获取更新信息成功");

        // Only the first status entry is read; a null or failed reply, or an empty list, ends in
        // false.
        if (result != null && result.isSuccess() && result.cityStatusList != null && !result.cityStatusList.isEmpty() && result.cityStatusList.get(0) != null) {
            CheckMerchantFilterResult.CityStatus cityStatus = result.cityStatusList.get(0);
            //缓存的时间
            long currUpdateTime = MyApplication.getInstance().sharedPreferencesFactory.getMerchantFilterUpdaterTime(cityids[0]);
            // Example: saved 100 and server 150 downloads; saved 150 skips unless the filter file
            // is reported missing.
            if (!ConfigManager.getInstance().merchantFiltExit(cityids[0]) || currUpdateTime < cityStatus.updateTime) {
                LogUtils.e("需要更新,开始更新");
                return downLoadFile(cityids[0], cityStatus);
            } else {
                LogUtils.e("无需更新");
            }
        }
        return false;
    }

    private Boolean downLoadFile(String cityid, CheckMerchantFilterResult.CityStatus cityStatus) {
        File file = new File(FileCacheUtil.getDownloadFilePath(), cityid + ConfigManager.MERCHANT_FILTER_PATH);
        file.delete();
        try {
            DownloadUtils.download(cityStatus.downloadUrl, file, false, null);
            MyApplication.getInstance().sharedPreferencesFactory.saveMerchantFilterUpdaterTime(cityid, cityStatus.updateTime);
            LogUtils.e("下载完成");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
