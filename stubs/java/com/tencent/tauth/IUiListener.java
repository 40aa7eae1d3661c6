// Stand-in for the Tencent QQ open SDK's IUiListener: the result of a QQ sign-in. As in the SDK
// version the app was written for, there is no onWarning.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
