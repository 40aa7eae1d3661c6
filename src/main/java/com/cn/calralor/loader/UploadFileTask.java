/*
 * Uploads local files to UpYun one at a time, building a per-user save key from the file type,
 * user id, a timestamp and the argument index, and returns the resulting URLs in input order.
 * Paths that already start with http are passed through unchanged, while empty paths and "default"
 * are skipped. A progress string is published after each handled path and forwarded to the
 * optional listener. An UpYunException clears the list, so that failure yields an empty list
 * rather than a partial one.
 */
package com.cn.calralor.loader;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.cn.calralor.MyApplication;
import com.cn.calralor.base.ConstantUtil;
import com.cn.calralor.itf.call.OnCallString;
import com.cn.calralor.upyun.api.Uploader;
import com.cn.calralor.upyun.api.utils.UpYunException;
import com.cn.calralor.upyun.api.utils.UpYunUtils;
import com.cn.calralor.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传文件到自己服务器，为了动态改变路径，使用又拍云的上传api
 */
public class UploadFileTask extends AsyncTask<String, String, List<String>> {
    /**
     * IMAGE 图片
     */
    public static final int IMAGE = 0;
    /**
     * HEAD_IMAGE 头像
     */
    public static final int HEAD_IMAGE = 1;
    /**
     * VIDEO 视频
     */
    public static final int VIDEO = 2;

    private OnCallString onUploadListener;

    /**
     * Selects the key folder and extension; IMAGE unless a constructor sets another value.
     */
    private int fileType = IMAGE;

    /**
     * Any int is accepted; values other than VIDEO and HEAD_IMAGE follow the plain image branch.
     */
    public UploadFileTask(int type) {
        this.fileType = type;
    }

    public UploadFileTask() {
        this.fileType = IMAGE;
    }

    /**
     * Set before execute so that every progress update reaches the listener.
     */
    public void setOnUploadListener(OnCallString onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    @Override
    protected List<String> doInBackground(String... imgPaths) {
        List<String> result = new ArrayList<>();
        String SAVE_KEY;
        try {
            for (int i = 0; i < imgPaths.length; i++) {
                String imgPath = imgPaths[i];
                // Skipped entries publish no progress, because continue jumps past
                // publishProgress.
                if (TextUtils.isEmpty(imgPath) || imgPath.equals("default")) {
                    continue;
                }
                if (imgPath.startsWith("http")) {
                    result.add(imgPath);
                } else {
                    StringBuilder uploadKey = new StringBuilder("/dogwhere/");
                    // The video branch needs both the VIDEO type and one of the listed extensions;
                    // a VIDEO task given another file falls through to the image branch and is
                    // stored under image/ as .jpg.
                    if (fileType == VIDEO && (imgPath.endsWith(".mp4") || imgPath.endsWith(".MP4")|| imgPath.endsWith(".mp45") || imgPath.endsWith(".MP45"))) {
                        uploadKey.append("video/");
                        uploadKey.append("userId").append(MyApplication.getInstance().sharedPreferencesFactory.getUser().id).append("/");
                        // For user id 7 and index 2 the key is
                        // /dogwhere/video/userId7/<yyyyMMddHHmmss>2.MP4; the index keeps keys
                        // distinct when several files share the same second.
                        SAVE_KEY = uploadKey.toString() + DateUtil.format(System.currentTimeMillis(), "yyyyMMddHHmmss") + i + ".MP4";
                    } else {
                        if (fileType == HEAD_IMAGE) {
                            uploadKey.append("headimage/");
                        } else {
                            uploadKey.append("image/");
                        }
                        // Image keys add a slash after userId, e.g.
                        // /dogwhere/headimage/userId/7/<yyyyMMddHHmmss>0.jpg for a head image at
                        // index 0.
                        uploadKey.append("userId/").append(MyApplication.getInstance().sharedPreferencesFactory.getUser().id).append("/");
                        SAVE_KEY = uploadKey.toString() + DateUtil.format(System.currentTimeMillis(), "yyyyMMddHHmmss") + i + ".jpg";
                    }
                    String BUCKET = "dogwhere";//在又拍云申请的服务名(空间名)
                    String policy = UpYunUtils.makePolicy(SAVE_KEY, ConstantUtil.EXPIRATION, BUCKET);
                    String signature = UpYunUtils.signature(policy + "&YOUR_UPYUN_FORM_API_SECRET");//在又拍云申请的空间的表单API的秘钥
                    // The path returned by the upload is appended to the CDN host to form the
                    // public URL.
                    String url = Uploader.upload(System.currentTimeMillis() + "", uploadKey.toString(), policy, signature, BUCKET, imgPath);
                    result.add("http://upload-cdn.example" + url);
                }
                // The total counts all arguments, skipped ones included, so with three paths the
                // second report reads 已完成2/3.
                publishProgress("已完成" + (i + 1) + "/" + imgPaths.length);
            }
        } catch (UpYunException e) {
            e.printStackTrace();
            // Drops URLs already collected, so this failure returns an empty list.
            result.clear();
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Runs on the UI thread; progress is discarded when no listener was set.
        if (onUploadListener != null) {
            onUploadListener.onReceiverString(values);
        }
    }

}
