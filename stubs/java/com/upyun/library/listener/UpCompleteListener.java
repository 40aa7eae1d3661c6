/*
 * Stand-in for the UpYun Android SDK's UpCompleteListener: the end of an upload, with the
 * server's JSON answer (or an error text in JSON form).
 */
package com.upyun.library.listener;

public interface UpCompleteListener {
    void onComplete(boolean isSuccess, String result);
}
