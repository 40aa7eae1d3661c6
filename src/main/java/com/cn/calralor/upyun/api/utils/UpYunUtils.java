/*
 * Builds the two form fields an UpYun form upload sends. makePolicy checks its inputs and returns
 * a Base64 JSON policy with an absolute expiry time. signature turns one string into a lowercase
 * hex MD5. The caller joins the policy from makePolicy with the secret and hashes the result, and
 * neither method keeps any state.
 */
package com.cn.calralor.upyun.api.utils;

import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 又拍云表单上传的 policy 和签名
 */
public class UpYunUtils {

    /**
     * 生成 policy：{"bucket":..., "save-key":..., "expiration":...} 的 Base64（不换行）。
     *
     * @param saveKey    文件在空间中的保存路径，例如 /dogwhere/1490000000000.jpg
     * @param expiration 请求的有效期（秒），policy 里的过期时间为现在加上它
     * @param bucket     空间名
     */
    public static String makePolicy(String saveKey, long expiration, String bucket) throws UpYunException {
        // Empty input fails here with code -1, before any JSON is built.
        if (TextUtils.isEmpty(saveKey)) {
            throw new UpYunException(-1, "save-key is empty");
        }
        if (TextUtils.isEmpty(bucket)) {
            throw new UpYunException(-1, "bucket is empty");
        }
        if (expiration <= 0) {
            throw new UpYunException(-1, "expiration is invalid");
        }
        try {
            JSONObject policy = new JSONObject();
            policy.put("bucket", bucket);
            policy.put("save-key", saveKey);
            // Expiry is absolute Unix seconds: at 1490000000 seconds now, an expiration of 600
            // puts 1490000600 in the policy.
            policy.put("expiration", System.currentTimeMillis() / 1000 + expiration);
            // NO_WRAP keeps the Base64 on one line, since the default flags insert line breaks.
            return Base64.encodeToString(policy.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (JSONException e) {
            throw new UpYunException("make policy failed", e);
        } catch (UnsupportedEncodingException e) {
            throw new UpYunException("make policy failed", e);
        }
    }

    /**
     * 表单签名：md5(policy + "&" + 表单 API 密钥)，32 位小写十六进制。调用者传入拼好的整串。
     */
    public static String signature(String source) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte yields two hex digits, high nibble first; masking with 0x0f after the
                // shift drops sign extension, so byte -1 becomes "ff".
                sb.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are required on every Java platform, so these checked exceptions are
            // rethrown unchecked.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
