// Stand-in for the Hyphenate (Easemob 3.x) chat SDK's EMCallBack: the result callback of the
// stand-in chat client's asynchronous calls (login, logout). It is called on a background thread.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
