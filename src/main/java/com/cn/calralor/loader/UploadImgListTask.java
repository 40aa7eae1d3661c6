/*
 * Uploads each non-empty local image path to UpYun under a key built from the current time in
 * milliseconds and returns the CDN URLs in input order. Empty paths are skipped without a
 * placeholder entry. An UpYunException clears the list, so that failure yields an empty result.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cn.calralor.base.ConstantUtil;
import com.cn.calralor.upyun.api.Uploader;
import com.cn.calralor.upyun.api.utils.UpYunException;
import com.cn.calralor.upyun.api.utils.UpYunUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 上传多张图片到自己服务器，为了动态改变路径，使用又拍云的上传api
 */
public class UploadImgListTask extends AsyncTask<String, Void, List<String>> {

    @Override
    protected List<String> doInBackground(String... imgPaths) {
        List<String> result = new ArrayList<String>();
        String SAVE_KEY;
        try {
            for (String imgPath : imgPaths) {
                if (TextUtils.isEmpty(imgPath)) {
                    continue;
                }
                // The key is separator, folder, epoch milliseconds and .jpg, e.g.
                // /dogwhere/<millis>.jpg where the separator is a slash.
                SAVE_KEY = File.separator + "dogwhere" + File.separator + new Date().getTime() + ".jpg";
                String BUCKET = "dogwhere";//在控制台的空间名。
                String policy = UpYunUtils.makePolicy(SAVE_KEY, ConstantUtil.EXPIRATION, BUCKET);
                String signature = UpYunUtils.signature(policy + "&YOUR_UPYUN_FORM_API_SECRET");//在控制台的空间的表单API的秘钥
                // The returned path is appended to the CDN host to form the URL added to the
                // result.
                String url = Uploader.upload(policy, signature, BUCKET, imgPath);
                result.add("http://upload-cdn.example" + url);
            }
        } catch (UpYunException e) {
            e.printStackTrace();
            // Already uploaded URLs are discarded, so callers see an empty list instead of a
            // partial one.
            result.clear();
        }
        return result;
    }

}
