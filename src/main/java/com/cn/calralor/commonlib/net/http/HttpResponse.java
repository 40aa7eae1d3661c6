package com.cn.calralor.commonlib.net.http;

import okhttp3.Headers;
import okhttp3.Response;

/**
 * What HttpTask read from one HTTP exchange. responseNull is true when no response arrived at
 * all (for example the connection failed); then the other fields keep their defaults.
 */
public class HttpResponse {

    private boolean responseNull;
    private int code;
    private String message;
    private boolean success;
    private String response;
    private Headers headers;
    private Response httpResponse;

    public boolean isResponseNull() {
        return responseNull;
    }

    public void setResponseNull(boolean responseNull) {
        this.responseNull = responseNull;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * True for HTTP status codes 200-299.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * The response body as text ("" when it could not be read).
     */
    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public Headers getHeaders() {
        return headers;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public Response getHttpResponse() {
        return httpResponse;
    }

    public void setHttpResponse(Response httpResponse) {
        this.httpResponse = httpResponse;
    }
}
