/*
 * Sends one local file to UpYun as a multipart form POST with a caller-supplied policy and
 * signature, and turns every failure into UpYunException. Both upload overloads first check that
 * the path names an existing regular file and choose the form's file name. They then share post,
 * which checks policy, signature and bucket, executes the request synchronously and reads the url
 * field from the JSON reply. The OkHttpClient is static and shared by all uploads.
 */
package com.cn.calralor.upyun.api;

import android.text.TextUtils;

import com.cn.calralor.upyun.api.utils.UpYunException;
import com.cn.calralor.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 又拍云表单上传（同步，需在后台线程调用）。文件和 policy、signature 一起以 multipart 表单 POST 到空间地址，
 * 成功时返回服务器给出的文件路径（url 字段，例如 /dogwhere/1490000000000.jpg）。
 */
public class Uploader {

    private static final String API_HOST = "http://v0.api.upyun.com/";

    /**
     * One static client so connections are pooled across uploads; exceeding any of the three
     * timeouts surfaces as IOException and so as an upload failure.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * 上传 filePath 指向的文件，表单里的文件名取本地文件名
     */
    public static String upload(String policy, String signature, String bucket, String filePath) throws UpYunException {
        // The form name is the local file name unchanged, e.g. /sdcard/a/IMG_1.jpg is sent as
        // IMG_1.jpg.
        File file = checkFile(filePath);
        return post(file.getName(), policy, signature, bucket, file);
    }

    /**
     * 上传 filePath 指向的文件，表单里的文件名为 fileName 加上本地文件的扩展名。
     *
     * @param dir 文件在空间中的目录，只用于日志
     */
    public static String upload(String fileName, String dir, String policy, String signature, String bucket,
                                String filePath) throws UpYunException {
        File file = checkFile(filePath);
        String name = file.getName();
        // Keeps the local extension: fileName avatar with IMG_1.jpg gives avatar.jpg, and an empty
        // fileName gives IMG_1.jpg. A name with no dot, or only a leading one such as .nomedia,
        // has no extension, so a given fileName replaces it entirely.
        int dot = name.lastIndexOf('.');
        String partName = (TextUtils.isEmpty(fileName) ? name.substring(0, dot > 0 ? dot : name.length()) : fileName)
                + (dot > 0 ? name.substring(dot) : "");
        LogUtils.d("Uploader", "upload " + filePath + " to " + bucket + ":" + dir + partName);
        return post(partName, policy, signature, bucket, file);
    }

    private static File checkFile(String filePath) throws UpYunException {
        // Local problems throw with code -1, keeping them apart from the HTTP status codes used
        // for server errors.
        if (TextUtils.isEmpty(filePath)) {
            throw new UpYunException(-1, "file path is empty");
        }
        File file = new File(filePath);
        // isFile is false for directories as well as for missing paths, so a folder path is
        // rejected here too.
        if (!file.isFile()) {
            throw new UpYunException(-1, "file not found: " + filePath);
        }
        return file;
    }

    private static String post(String partName, String policy, String signature, String bucket, File file)
            throws UpYunException {
        // Checked before the request is built, so nothing is sent when any of the three is empty.
        if (TextUtils.isEmpty(policy) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(bucket)) {
            throw new UpYunException(-1, "policy, signature and bucket are required");
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("policy", policy)
                .addFormDataPart("signature", signature)
                .addFormDataPart("file", partName,
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // bucket is appended directly to API_HOST, which already ends with a slash, so a bucket
        // starting with a slash would give a double slash.
        Request request = new Request.Builder().url(API_HOST + bucket).post(body).build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            // The body is read in full before the status check so an error reply can still be
            // searched for its message.
            String text = response.body() == null ? "" : response.body().string();
            // A non-2xx reply throws with the HTTP code and the JSON message, or the HTTP status
            // text when the body is not JSON or has no message.
            if (!response.isSuccessful()) {
                throw new UpYunException(response.code(), parseMessage(text, response.message()));
            }
            // A 2xx body that is not JSON throws JSONException, reported as a bad response; valid
            // JSON without url throws with the whole body in the message.
            String url = new JSONObject(text).optString("url");
            if (TextUtils.isEmpty(url)) {
                throw new UpYunException(response.code(), "no url in response: " + text);
            }
            return url;
        } catch (IOException e) {
            // Network errors and timeouts are wrapped with their cause.
            throw new UpYunException("upload failed", e);
        } catch (JSONException e) {
            throw new UpYunException("bad response", e);
        } finally {
            // Closing the response releases its connection back to the shared client however the
            // call ends.
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * 服务器的错误信息在 JSON 的 message 字段中，解析不了时用 HTTP 状态描述
     */
    private static String parseMessage(String text, String fallback) {
        try {
            // optString gives an empty string for a missing message, which falls back to the HTTP
            // status text as well.
            String message = new JSONObject(text).optString("message");
            return TextUtils.isEmpty(message) ? fallback : message;
        } catch (JSONException e) {
            return fallback;
        }
    }
}
