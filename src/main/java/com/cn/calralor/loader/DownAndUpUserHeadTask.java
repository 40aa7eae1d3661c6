/*
 * Downloads an image from the URL in the first execute argument to a local file. It returns a
 * DownImageRes that records the file's path and name and whether the file existed before the run.
 * The target is either the path given to the constructor or a .jpg in the download picture folder,
 * named from the URL.
 */
package com.cn.calralor.loader;

import android.text.TextUtils;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.DownImageRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.DogWhereUtil;
import com.cn.calralor.utils.FileCacheUtil;
import com.cn.calralor.utils.version.DownloadUtils;

import java.io.File;

public class DownAndUpUserHeadTask extends BaseAsyncTask<DownImageRes> {

    private String filePath;

    public DownAndUpUserHeadTask(String filePath, OnPostResultListener<DownImageRes> resultListener) {
        super(resultListener);
        this.filePath = filePath;
    }

    /**
     * Without a path, filePath stays null, so doInBackground takes the branch that names the file
     * from the URL.
     */
    public DownAndUpUserHeadTask(OnPostResultListener<DownImageRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected DownImageRes doInBackground(String... param) {
        try {
            String fileName;
            String localImagePath;
            // TextUtils.isEmpty is true for both null and "". For example, with a download folder
            // "/pics/" and an image name "abc", the target becomes "/pics/abc.jpg".
            if (TextUtils.isEmpty(filePath)) {
                fileName = DogWhereUtil.getImageName(param[0]);
                localImagePath = FileCacheUtil.getDownloadPicPath() + fileName + ".jpg";
            } else {
                fileName = DogWhereUtil.getImageName(filePath);
                localImagePath = filePath;
            }
            final DownImageRes downImageRes = new DownImageRes();
            downImageRes.localImagePath = localImagePath;
            downImageRes.fileName = fileName;
            File file = new File(localImagePath);
            // Checked before downloading, so isNewFile is true only when nothing was at the target
            // path yet.
            downImageRes.isNewFile = file.exists() ? false : true;
            // A null listener means no progress or completion callback; the result is returned
            // once this call returns.
            DownloadUtils.download(param[0], file, false, null);

            return downImageRes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
