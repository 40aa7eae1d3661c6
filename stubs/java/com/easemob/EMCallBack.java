// Stand-in for the Easemob 2.x chat SDK's EMCallBack: the result callback of the stand-in 2.x chat
// client's login. It is called on a background thread.
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
