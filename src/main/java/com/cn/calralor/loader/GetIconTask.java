/*
 * Keeps the eight home icons in step with the server: it fetches the icon list, downloads each
 * icon's normal and pressed image into the icon cache directory when the server's update time is
 * newer or local files are missing, and saves that time in shared preferences. The execute
 * arguments are ignored, and the result is true only when a download pass ran.
 */
package com.cn.calralor.loader;

import com.cn.calralor.MyApplication;
import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.base.BaseParams;
import com.cn.calralor.entity.GetIconResult;
import com.cn.calralor.entity.Icon;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.FileCacheUtil;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.UriUtil;
import com.cn.calralor.utils.version.DownloadUtils;

import java.io.File;

public class GetIconTask extends BaseAsyncTask<Boolean> {

    public GetIconTask(OnPostResultListener<Boolean> resultListener) {
        super(resultListener);
    }

    @Override
    protected Boolean doInBackground(String... url) {
        // The address and parameters come from UriUtil and BaseParams, not from url.
        GetIconResult iconResult = mDataUtil.getJsonResult(UriUtil.getIcons(), BaseParams.getInstance().getBaseParams(), GetIconResult.class);
        boolean response = false;
        if (iconResult != null && iconResult.isSuccess()) {
            // Any list size other than exactly 8 skips all work and returns false.
            if (iconResult.iconList.size() == 8) {
                int lastUpdateTime = MyApplication.getInstance().sharedPreferencesFactory.getUpdateIconTime();
                // Example: stored time 100 and server time 120 start a full download; an equal or
                // older server time falls through to the local file check.
                if (lastUpdateTime < iconResult.updateTime) {
                    //需要更新图片
                    int index = 0;
                    for (Icon icon : iconResult.iconList) {
                        index++;
                        try {
                            // index starts at 1, so the first icon writes normal1.jpg and
                            // press1.jpg; a failed download is swallowed and the loop continues.
                            DownloadUtils.download(icon.photoSrc, new File(FileCacheUtil.getIconsFileDir(), "normal" + index + ".jpg"), false, null);
                        }catch (Exception e){
                            //抛异常还是继续下载下一张
                        }
                        try{
                            DownloadUtils.download(icon.touchPhotoSrc, new File(FileCacheUtil.getIconsFileDir(), "press" + index + ".jpg"), false, null);
                        }catch (Exception e){
                            //抛异常还是继续下载下一张
                        }
                        LogUtils.e("下载icon图片","下载第"+index+"组");
                    }
                    // The time is saved even if some downloads failed, so missing files are
                    // refetched only through the file-count check below.
                    MyApplication.getInstance().sharedPreferencesFactory.setUpdateIconTime(iconResult.updateTime);
                    response = true;
                } else {
                    //检查本地是否有图片
                    File iconsFileDir = new File(FileCacheUtil.getIconsFileDir());
                    File[] files = iconsFileDir.listFiles();
                    // Eight icons make 16 files when complete, so a count of 15 triggers a full
                    // redownload, while a null listing, such as for a missing directory, skips it.
                    if(files != null && files.length<16){
                        LogUtils.e("加载icon","图片小于16张 加载新图片");
                        int index = 0;
                        for (Icon icon : iconResult.iconList) {
                            index++;
                            try {
                                DownloadUtils.download(icon.photoSrc, new File(FileCacheUtil.getIconsFileDir(), "normal" + index + ".jpg"), false, null);
                            }catch (Exception e){
                                //抛异常还是继续下载下一张
                            }
                            try{
                                DownloadUtils.download(icon.touchPhotoSrc, new File(FileCacheUtil.getIconsFileDir(), "press" + index + ".jpg"), false, null);
                            }catch (Exception e){
                                //抛异常还是继续下载下一张
                            }
                            LogUtils.e("下载icon图片","下载第"+index+"组");
                        }
                        MyApplication.getInstance().sharedPreferencesFactory.setUpdateIconTime(iconResult.updateTime);
                        response = true;
                    }
                }
            }
        }
        return response;
    }
}
