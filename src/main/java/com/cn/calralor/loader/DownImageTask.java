/*
 * Downloads an image from the URL in the first execute argument to a local file and builds a
 * DownImageRes holding its path and name and whether it is new. Without a constructor path, the
 * file gets a time-based name in the download picture folder. Reporting is split between the
 * download callback and onPostExecute, so the listener is not called from the base post step.
 */
package com.cn.calralor.loader;

import android.text.TextUtils;

import com.cn.calralor.base.BaseAsyncTask;
import com.cn.calralor.entity.DownImageRes;
import com.cn.calralor.itf.base.OnPostResultListener;
import com.cn.calralor.utils.DateUtil;
import com.cn.calralor.utils.DogWhereUtil;
import com.cn.calralor.utils.FileCacheUtil;
import com.cn.calralor.utils.version.DownloadUtils;

import java.io.File;

public class DownImageTask extends BaseAsyncTask<DownImageRes> {

    private String filePath;

    public DownImageTask(String filePath, OnPostResultListener<DownImageRes> resultListener) {
        super(resultListener);
        this.filePath = filePath;
    }

    /**
     * Leaves filePath null, which selects the time-stamped name in doInBackground.
     */
    public DownImageTask(OnPostResultListener<DownImageRes> resultListener) {
        super(resultListener);
    }

    @Override
    protected DownImageRes doInBackground(String... param) {
        try {
            String fileName;
            String localImagePath;
            if (TextUtils.isEmpty(filePath)) {
                // The name is the current time in the pattern yyyyMMddHHmmss, so two downloads
                // started in the same second get the same path.
                fileName = DateUtil.format(System.currentTimeMillis(), "yyyyMMddHHmmss");
                localImagePath = FileCacheUtil.getDownloadPicPath() + fileName + ".jpg";
            } else {
                fileName = DogWhereUtil.getImageName(filePath);
                localImagePath = filePath;
            }
            final DownImageRes downImageRes = new DownImageRes();
            downImageRes.localImagePath = localImagePath;
            downImageRes.fileName = fileName;
            File file = new File(localImagePath);
            // Evaluated before the download, so it reflects only whether the file existed before
            // this run.
            downImageRes.isNewFile = file.exists() ? false : true;
            // a finished download is delivered from the download callback, a failure (null) from onPostExecute
            DownloadUtils.download(param[0], file, false, new DownloadUtils.DownloadListener() {

                @Override
                public void downloading(int progress) {
                }

                @Override
                public void downloaded() {
                    // downImageRes is final so this anonymous listener can capture it.
                    // resultListener may be null because neither constructor checks it.
                    if (resultListener != null) {
                        resultListener.onPostResult(downImageRes);
                    }
                }

                @Override
                public boolean isCanceled() {
                    // Answering false every time means the download is never stopped from here,
                    // even if the task itself is cancelled.
                    return false;
                }
            });

            return downImageRes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(DownImageRes result) {
        if (isCancelled()) {
        }
        // A null result comes only from the catch block, meaning that naming the file or starting
        // the download threw.
        if (result == null && resultListener != null) {
            resultListener.onPostResult(null);
        }
    }
}
