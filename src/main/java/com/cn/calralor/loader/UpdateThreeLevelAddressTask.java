/*
 * Downloads the three-level address JSON file into the download cache directory and, only after a
 * download that does not throw, stores the given update time in shared preferences. The Boolean
 * outcome is returned from doInBackground; the listener is handed to BaseAsyncTask.
 */
package com.cn.calralor.loader;

import com.cn.calralor.MyApplication;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.FileCacheUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.utils.version.DownloadUtils;

import java.io.File;

/**
 * 下载最新的三级联动地址文件
 */
public class UpdateThreeLevelAddressTask extends BaseAsyncTask<Boolean> {

    public UpdateThreeLevelAddressTask(OnPostResultListener<Boolean> onPostResultListener) {
        super(onPostResultListener);
    }

    @Override
    protected Boolean doInBackground(String... updateTime) {
        // Only the first argument is used, as the update time to record.
        return downLoadFile(updateTime[0]);
    }

    private Boolean downLoadFile(String updateTime) {
        boolean result = true;
        File localFile = new File(FileCacheUtil.getDownloadFilePath(), "three_level_address.json");
        // Removes any earlier copy before downloading; a false return when no file exists is
        // ignored.
        localFile.delete();
        try {
            LogUtils.e("开始下载三级地址文件");
            DownloadUtils.download(UriUtil.downloadThreeLevelAddressUrl(), localFile, false, null);
            // Reached only when download did not throw, so the stored time never advances past a
            // download that threw.
            MyApplication.getInstance().sharedPreferencesFactory.setThreeLevelAddressUpdateTime(updateTime);
            LogUtils.e("下载完成");
        } catch (Exception e) {
            // Any exception, from the download or the preference write, makes the result false.
            result = false;
            e.printStackTrace();
        }
        return result;
    }
}
