/*
 * Base for request callbacks. The constructor resolves the generic model type D through
 * ClassTypeReflect, and HttpTask parses response bodies into that type. HttpTask calls onStart
 * first, then onProgress, then the result methods, and onResponse() last.
 */
package com.cn.calralor.commonlib.net.http;

import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class BaseHttpCallback<D> {
    /** 服务器失败 */
    public static final int SERVER_ERROR = 1003;
    /** 结果解析异常。 */
    public static final int JSON_PARSE_ERROR = 1004;
    /** 未知错误。 */
    public static final int UN_KNOW_ERROR = 1005;

    protected Type type;

    public BaseHttpCallback(){
        type = ClassTypeReflect.getModelClazz(this.getClass());
    }

    public abstract void onSuccess(final D model);

    public abstract void onFailure(int errorCode, String msg);

    public abstract void onStart();

    public abstract void onResponse();

    public  void onResponse(Response httpResponse){}

    public void onProgress(int curProgress, long speed, boolean done){}
}
