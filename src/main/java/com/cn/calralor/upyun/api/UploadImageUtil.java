/*
 * Uploads local images or videos through UpYun form upload and reports the resulting URLs to a
 * listener as one list. Every overload feeds into upload(type, List, listener), which keeps
 * entries that are already http(s) URLs, builds a per-user server path for each local file and
 * starts one form upload per file. Each upload callback appends a URL, or an empty string on
 * failure, to the static resultImages list. onComplete fires when that list's size equals the
 * input size. resultImages and paramsMap are static, shared by every call and cleared at the start
 * of each.
 */
package com.cn.calralor.upyun.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cn.calralor.MyApplication;
import com.cn.calralor.utils.DateUtil;
import com.upyun.library.common.UploadEngine;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.utils.UpYunUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 上传图片
 *
 */
public final class UploadImageUtil {

    private static final String BUCKET = "dogwhere"; // bucket名
    private static final String OPERATOR = "YOUR_UPYUN_OPERATOR"; // 操作员
    private static final String OPERATOR_PSW = "YOUR_UPYUN_OPERATOR_PASSWORD"; // 操作员密码

    private static final Map<String, Object> paramsMap = new HashMap<String, Object>();
    private static final List<String> resultImages = new ArrayList<String>();

    public static final int UPLOAD_IMAGE = 1; //上传的为图片
    public static final int UPLOAD_VIDEO = 2; //上传的为视频

    /**
     * Wraps one path in a list and uploads it as an image.
     */
    public static void upload(String image, final UploadImageListener uploadImageListener) {

        List<String> imageList = new ArrayList<>();
        imageList.add(image);

        upload(imageList, uploadImageListener);
    }

    /**
     * Uploads one file with type UPLOAD_VIDEO. It goes under videos/ with .mp4 only if its path
     * ends in .mp4 or .mp45 (either case); otherwise it is stored as a .jpg under images/.
     */
    public static void uploadVideo(String video, final UploadImageListener uploadImageListener) {

        List<String> imageList = new ArrayList<>();
        imageList.add(video);

        upload(UPLOAD_VIDEO, imageList, uploadImageListener);
    }

    public static void upload(String[] images, final UploadImageListener uploadImageListener) {
        upload(UPLOAD_IMAGE, Arrays.asList(images), uploadImageListener);
    }

    public static void upload(List<String> images, final UploadImageListener uploadImageListener) {
        upload(UPLOAD_IMAGE, images, uploadImageListener);
    }

    /**
     * 上传文件
     * @param type 文件类型
     * @param images
     * @param uploadImageListener
     */
    public static void upload(final int type, String[] images, final UploadImageListener uploadImageListener) {
        upload(type, Arrays.asList(images), uploadImageListener);
    }

    /**
     * 上传文件
     * @param type 文件类型
     * @param images
     * @param uploadImageListener
     */
    public static void upload(final int type, List<String> images, final UploadImageListener uploadImageListener) {

        // A null list, an empty list or a single blank entry returns at once without calling the
        // listener.
        if (images == null || images.size() == 0 || (images.size() == 1 && TextUtils.isEmpty(images.get(0)))) {
            return;
        }

        // The stored user's id forms part of every server path, so each user's files go under
        // their own folder.
        int userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;
        resultImages.clear();
        for (int i = 0; i < images.size(); i++) {
            // Remote URLs are kept as they are. If every entry is remote, onComplete is called
            // synchronously here when the last one is added.
            if (images.get(i).startsWith("http://") || images.get(i).startsWith("https://")) {
                resultImages.add(images.get(i));
                if (resultImages.size() == images.size() && uploadImageListener != null) {
                    uploadImageListener.onComplete(resultImages);
                }
                continue;
            }
            final File file = new File(images.get(i));
            String path;

            if (type == UPLOAD_VIDEO && (images.get(i).endsWith(".mp4") || images.get(i).endsWith(".MP4")
                    || images.get(i).endsWith(".mp45") || images.get(i).endsWith(".MP45"))) {//视频文件
                // Example: user 42 and index 1 give /dogwhere/dwhm/42/videos/<14-digit
                // timestamp>_1.mp4. The index keeps files in one batch apart when they share the
                // same second.
                path = "/dogwhere/dwhm/" + userId + "/videos/" + DateUtil.format(System.currentTimeMillis(), "yyyyMMddHHmmss") + "_" + i + ".mp4";//服务器端文件保存路径
            } else {//图片文件
                path = "/dogwhere/dwhm/" + userId + "/images/" + DateUtil.format(System.currentTimeMillis(), "yyyyMMddHHmmss") + "_" + i + ".jpg";//服务器端文件保存路径
            }

            // Expiration is epoch seconds one hour from now, so 1000 seconds now gives 4600.
            long expiration = System.currentTimeMillis() / 1000 + 3600; // 设置请求过期时间，单位：秒

            // The one static map is cleared and refilled for each file, so at each formUpload call
            // it holds only this file's bucket, save-key and expiration.
            paramsMap.clear();
            paramsMap.put("bucket", BUCKET); // bucket名
            paramsMap.put("save-key", path);
            paramsMap.put("expiration", expiration);

            final UpCompleteListener completeListener = new UpCompleteListener() {

                @Override
                public void onComplete(boolean isSuccess, String result) {
                    if (uploadImageListener != null) {
                        // The result text is parsed as JSON. A code of 200 means success, and its
                        // url field is appended to the CDN host to form the public address.
                        JSONObject jsonObject = JSON.parseObject(result);

                        String imageUrl;
                        if (jsonObject.getIntValue("code") == 200) {
                            imageUrl = "http://cdn.example" + jsonObject.getString("url");
                            resultImages.add(imageUrl);
                            // Progress counts everything in the list so far, including remote URLs
                            // kept above. Example: one remote plus two local entries, after the
                            // first upload succeeds, gives onUpload(2, 3).
                            uploadImageListener.onUpload(resultImages.size(), images.size());
                        } else {
                            // A failed upload adds an empty string so the count still reaches
                            // images.size() and onComplete still fires. Entries land in completion
                            // order, not input order, and upload never calls onError.
                            resultImages.add("");
                        }

                        if (resultImages.size() == images.size()) {
                            uploadImageListener.onComplete(resultImages);
                        }
                    }

                }
            };

            // Sends the operator name and the MD5 of its password, not the password itself.
            UploadEngine.getInstance().formUpload(file, paramsMap, OPERATOR,
                    UpYunUtils.md5(OPERATOR_PSW), completeListener, null);
        }
    }

    /**
     * Batch callbacks: onUpload after each successful file and onComplete once every entry is
     * accounted for.
     */
    interface UploadListenerInf {
        void onComplete(List<String> imgUrlList);

        void onError(String errMsg, List<String> imgUrlList);

        void onUpload(int curIndex, int count);
    }

}
