/*
 * Builds GET URLs and OkHttp form bodies from a base URL and a parameter map. Entries with null or
 * empty values are dropped. With encryption on, the assembled query string goes through
 * EncryptUtil.desEncrypt and is sent as the single parameter paramsdogwhere; otherwise the values
 * go out as plain query or form fields.
 */
package com.cn.calralor.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * url 参数拼接
 */
public class UrlParamsUtil {
    /**
     * 判断字符串是否含有中文
     *
     * @param str
     * @return
     */
    public static boolean isContainChinese(String str) {
        // Matches any character from U+4E00 to U+9FA5, the common CJK ideograph block; the pattern
        // is recompiled on each call.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 拿到查询字符串参数
     *
     * @param mapParams 参数映射
     * @return 查询字符串参数
     */
    private static String getBodyParams(Map<String, String> mapParams, boolean encode) {
        // Returns null for a null map and an empty string when every value is empty. With encode
        // on, each value, but not its key, is URL-encoded as UTF-8, and an entry that fails to
        // encode is dropped. Example: a="x y", b="" gives a=x+y.
        String s = null;
        if (mapParams != null) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : mapParams.entrySet()) {
                if (entry.getValue() != null && !TextUtils.isEmpty(entry.getValue())) {
                    String value = entry.getValue();
                    if (encode) {
                        try {
                            value = URLEncoder.encode(value, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            continue;
                        }
                    }
                    sb.append(entry.getKey()).append("=").append(value).append("&");
                }
            }
            s = sb.length() > 0 && sb.toString().endsWith("&") ? sb.substring(0, sb.length() - 1) : sb.toString();
        }
        return s;
    }

    public static String fullUrl(boolean isEncrypt, String srcUrl, Map<String, String> mapParams) {
        StringBuilder urlFull = new StringBuilder(srcUrl);
        // Values are URL-encoded only when not encrypting, because the encrypted query is encoded
        // as a whole afterwards.
        String params = getBodyParams(mapParams, !isEncrypt);
        if (!TextUtils.isEmpty(params)) {
            // Joins with '?' if the URL has no query yet, otherwise with '&' unless the URL
            // already ends in one.
            if (urlFull.indexOf("?", 0) < 0) {
                urlFull.append("?");
            } else if (!urlFull.toString().endsWith("&")) {
                urlFull.append("&");
            }
            urlFull.append(params);
        }
        LogUtils.e("加密前get " + urlFull);

        if (isEncrypt) {
            // With no parameters at all, encrypt=1 is added so there is always a query to encrypt.
            if(urlFull.indexOf("?")==-1){
                urlFull.append("?encrypt=1");
            }
            // Example: base/p?id=5 becomes base/p?paramsdogwhere= followed by the URL-encoded
            // ciphertext of id=5. If encoding throws, the plain URL is returned.
            String urlPath = urlFull.substring(0, urlFull.indexOf("?"));
            String urlParams = urlFull.substring(urlFull.indexOf("?") + 1, urlFull.length());
            try {
                String desPrams = EncryptUtil.desEncrypt(urlParams);
                desPrams = URLEncoder.encode(desPrams, "utf-8");
                urlFull = new StringBuilder(urlPath).append("?paramsdogwhere=").append(desPrams);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            LogUtils.d("加密后get Url= " + urlFull);
        }
        return urlFull.toString();
    }

    /**
     * srcUrl feeds only the log line and the encrypted payload. In plain mode each non-empty map
     * entry becomes its own form field, and any query already in srcUrl is not sent.
     */
    public static RequestBody getResuestBody(boolean isEncrypt, String srcUrl, Map<String, String> mapParams) {
        FormBody.Builder builder = new FormBody.Builder();
        StringBuilder urlFull = new StringBuilder(srcUrl);
        String params = getBodyParams(mapParams, false);
        if (!TextUtils.isEmpty(params)) {
            if (urlFull.indexOf("?", 0) < 0) {
                urlFull.append("?");
            } else if (!urlFull.toString().endsWith("&")) {
                urlFull.append("&");
            }
            urlFull.append(params);
        }
        LogUtils.e("加密前post " + urlFull);
        if (isEncrypt) {
            String urlPath, urlParams;
            // With no query, encrypt=1 is encrypted instead, as in fullUrl.
            if (urlFull.indexOf("?") == -1) {
                urlPath=urlFull.toString();
                urlParams="encrypt=1";
            } else {
                urlPath = urlFull.substring(0, urlFull.indexOf("?"));
                urlParams = urlFull.substring(urlFull.indexOf("?") + 1, urlFull.length());
            }
            try {
                 urlParams = EncryptUtil.desEncrypt(urlParams);
                 // The ciphertext is not URL-encoded here because FormBody encodes field values
                 // itself.
                 builder.add("paramsdogwhere", urlParams);
                LogUtils.e("加密后post "+urlPath+"?paramsdogwhere="+urlParams);
                return    builder.build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mapParams != null) {
            for (Map.Entry<String, String> entry : mapParams.entrySet()) {
                if (entry.getValue() != null && !TextUtils.isEmpty(entry.getValue()))
                    builder.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }





}
