/*
 * Uploads one file to UpYun with a caller-supplied policy, signature, bucket and file path,
 * returning the uploaded path, or null when the upload throws an UpYunException.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;

import com.cn.calralor.upyun.api.Uploader;
import com.cn.calralor.upyun.api.utils.UpYunException;

/**
 * 上传图片到又拍云
 */
public class UploadImgTask extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... paths) {
        // Stays null on failure, so callers distinguish failure by checking for null.
        String url = null;
        try {
            //paths数组内的参数为   policy, signature, BUCKET, imgPath
            url = Uploader.upload(paths[0], paths[1], paths[2], paths[3]);
        } catch (UpYunException e) {
            e.printStackTrace();
        }
        return url;
    }

}
