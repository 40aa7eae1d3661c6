/*
 * Sends GET and POST requests through OkGo and turns the string body into a BaseEntity subclass
 * for an HttpListener. Overloads fill in the tag and the parameters, then funnel into the two
 * Map-based methods. An empty URL is reported with onFailed and onFinish and makes no network
 * call. Otherwise a success goes to onSuccessBack, which parses the body and calls onSucceed or
 * onFailed, then onFinish. POST also moves query pairs of own-server URLs into the body and adds a
 * userId header. download saves a file and forwards progress and outcome to a DownListener.
 */
package com.cn.calralor.commonlib.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cn.calralor.MyApplication;
import com.cn.calralor.commonlib.callback.DownListener;
import com.cn.calralor.commonlib.callback.HttpListener;
import com.cn.calralor.entity.BaseEntity;
import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.UriUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class HttpManager {
    /**
     * Despite the generic name, this overload sends a POST, and the URL doubles as the request
     * tag.
     */
    public static <T extends BaseEntity> void request(String where, HttpListener<T> httpListener) {
        post(where, httpListener);
    }

    public static <T extends BaseEntity> void request(String where, HttpParams params, HttpListener<T> httpListener) {
        post(where, where, params, httpListener);
    }

    /**
     * Unlike the other request overloads, this one sends a GET.
     */
    public static <T extends BaseEntity> void request(Object tag, String where, HttpListener<T> httpListener) {
        get(tag, where, httpListener);
    }

    /**
     * Sends the GET with a null tag.
     */
    public static <T extends BaseEntity> void get(String where, HttpListener<T> httpListener) {
        get(null, where, httpListener);
    }

    public static <T extends BaseEntity> void get(Object tag, String where, HttpListener<T> httpListener) {
        get(tag, where, new HttpParams(), httpListener);
    }

    /**
     * Passes HttpParams' own urlParamsMap through rather than a copy; null params become an empty
     * map.
     */
    public static <T extends BaseEntity> void get(Object tag, String where, HttpParams httpParams, HttpListener<T> httpListener) {
        Map<String, String> params = null;
        if (httpParams != null) {
            params = httpParams.urlParamsMap;
        } else
            params = new HashMap<>();
        get(tag, where, params, httpListener);
    }

    /**
     * An empty URL fails at once with "url is null". Network errors pass OkGo's response message
     * to onFailed, followed by onFinish.
     */
    public static <T extends BaseEntity> void get(Object tag, String where, final Map<String, String> params, final HttpListener<T> httpListener) {
        if (TextUtils.isEmpty(where)) {
            if (httpListener != null) {
                httpListener.onFailed("url is null");
                httpListener.onFinish();
            }
            return;
        }
        ((GetRequest) ((GetRequest) OkGo.get(where).tag(tag)).params(params)).execute(new StringCallback() {
            // The listener's onStart runs before OkGo's own onStart handling.
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                if (httpListener != null) {
                    httpListener.onStart();
                }
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                onSuccessBack(response, httpListener);
            }

            @Override
            public void onError(Response<String> response) {
                if (httpListener != null) {
                    httpListener.onFailed(response.message());
                    httpListener.onFinish();
                }
            }
        });
    }

    /**
     * Uses the URL as the tag, so requests can later be found by their URL.
     */
    public static <T extends BaseEntity> void post(String where, HttpListener<T> httpListener) {
        post(where, where, httpListener);
    }

    public static <T extends BaseEntity> void post(Object tag, String where, HttpListener<T> httpListener) {
        post(tag, where, new HttpParams(), httpListener);
    }

    /**
     * Null params become an empty map; otherwise the HttpParams map itself is passed on, and the
     * POST path may add keys to it.
     */
    public static <T extends BaseEntity> void post(Object tag, String where, HttpParams httpParams, HttpListener<T> httpListener) {
        Map<String, String> params = null;
        if (httpParams != null) {
            params = httpParams.urlParamsMap;
        } else
            params = new HashMap<>();
        post(tag, where, params, httpListener);
    }

    /**
     * params must be non-null and is modified in place, so query pairs taken from the URL stay in
     * the caller's map.
     */
    public static <T extends BaseEntity> void post(Object tag, String where, final Map<String, String> params, final HttpListener<T> httpListener) {
        if (TextUtils.isEmpty(where)) {
            if (httpListener != null) {
                httpListener.onFailed("url is null");
                httpListener.onFinish();
            }
            return;
        }
        String url = where;
        String params1 = "";
        // move query parameters of our own server's urls into the post body
        if (where.startsWith(UriUtil.getUriBase()) && where.contains("?")) {
            // The split happens at the first "?". For example, base+"a/b?x=1&y=&f" posts to
            // base+"a/b" with x="1" and y="". The piece "f" has no "=" and is dropped.
            url = where.substring(0, where.indexOf("?"));
            params1 = where.substring(where.indexOf("?") + 1, where.length());
            if (!TextUtils.isEmpty(params1)) {
                String[] ps = params1.split("&");
                for (String p : ps) {
                    if (p.contains("=")) {
                        String key = p.substring(0, p.indexOf("="));
                        String v = p.substring(p.indexOf("=") + 1, p.length());
                        // Keys already in params win over the same key from the query string.
                        if (!params.containsKey(key)) {
                            params.put(key, v);
                        }
                    }
                }
            }
        }
        // Rebuilds the pairs from the whole map, in map iteration order, only for the log line.
        // For example, {x=1, id=5} gives "x=1&id=5" in some order; the trailing "&" is cut off.
        if (params.size() > 0) {
            params1 = "";
            for (String key : params.keySet()) {
                params1 += key + "=" + params.get(key) + "&";
            }
            params1 = params1.substring(0, params1.length() - 1);
        }
        LogUtils.e(TextUtils.isEmpty(params1) ? url : url + "?" + params1);
        // getUser must return a user here. An id of 0 or less sends an empty userId header instead
        // of leaving it out.
        int userId = MyApplication.getInstance().sharedPreferencesFactory.getUser().id;

        ((PostRequest) ((PostRequest) ((PostRequest) OkGo.post(url).tag(tag)).headers("userId", userId > 0 ? String.valueOf(userId) : "")).params(params)).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                if (httpListener != null) {
                    httpListener.onStart();
                }
                super.onStart(request);
            }

            @Override
            public void onSuccess(Response<String> response) {
                onSuccessBack(response, httpListener);
            }

            @Override
            public void onError(Response<String> response) {
                if (httpListener != null) {
                    httpListener.onFailed(response.message());
                    httpListener.onFinish();
                }
            }
        });
    }

    /**
     * Does nothing when the listener is null. An empty body fails with "server response null".
     * Otherwise the parse target is the first type argument of the listener's generic superclass
     * when that superclass is parameterized, and plain BaseEntity when it is not.
     */
    private static <T extends BaseEntity> void onSuccessBack(Response<String> response, HttpListener<T> httpListener) {
        if (httpListener != null) {
            String result = response.body();
            if (TextUtils.isEmpty(result)) {
                httpListener.onFailed("server response null");
                httpListener.onFinish();
                return;
            }
            //通过泛型
            Type genType = httpListener.getClass().getGenericSuperclass();
            if (genType != null && genType instanceof ParameterizedType) {
                // The type argument must be a plain class. For example, a listener extending
                // SomeAdapter<UserEntity> has the body parsed as UserEntity.
                Class clazz = (Class) ((ParameterizedType) genType).getActualTypeArguments()[0];
                try {
                    T t = (T) JSON.parseObject(response.body(), clazz);
                    // A parsed entity counts only if isSuccess holds; otherwise its message field
                    // becomes the failure text.
                    if (t != null && t.isSuccess()) {
                        httpListener.onSucceed(t);
                    } else if (t == null) {
                        httpListener.onFailed("服务器返回null!!!");
                    } else {
                        httpListener.onFailed(t.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    httpListener.onFailed(e.getMessage());
                } finally {
                    httpListener.onFinish();
                }
            } else {
                // The fallback parses into BaseEntity and passes it on through an unchecked cast
                // to T.
                BaseEntity baseRes;
                try {
                    baseRes = JSON.parseObject(response.body(), BaseEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    httpListener.onFailed(e.getMessage());
                    httpListener.onFinish();
                    return;
                }
                if (baseRes != null && baseRes.isSuccess()) {
                    // If the listener's onSucceed expects a subclass, receiving the plain
                    // BaseEntity throws ClassCastException inside the call. This catch turns that
                    // into onFailed.
                    try {
                        httpListener.onSucceed((T) baseRes);
                    } catch (Exception e) {
                        httpListener.onFailed(e.getMessage());
                    }
                } else if (baseRes == null) {
                    httpListener.onFailed("服务器返回null!!!");
                } else {
                    httpListener.onFailed(baseRes.message);
                }
                // Called once after either outcome in this branch.
                httpListener.onFinish();
            }
        }
    }

    /**
     * fileDir is the target file: its parent is the folder and its name is the file name. The URL
     * is the tag. downListener is used without a null check, and its onStart is not forwarded.
     */
    public static void download(String url, File fileDir, final DownListener downListener) {
        ((GetRequest) OkGo.get(url).tag(url)).execute(new FileCallback(fileDir.getParent(), fileDir.getName()) {

            @Override
            public void onSuccess(Response<File> response) {
                downListener.onSuccess(response.body());
            }

            @Override
            public void onFinish() {
                downListener.onFinish();
            }

            @Override
            public void onError(Response<File> response) {
                // Formats the error as, for example, "code: 404, msg: Not Found".
                downListener.onError("code: " + response.code() + ", msg: " + response.message());
            }

            @Override
            public void downloadProgress(Progress progress) {
                downListener.onProgress(progress);
            }
        });
    }

}
