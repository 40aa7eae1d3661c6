// Stand-in for the Umeng push SDK's IUmengCallback: the result of PushAgent.enable / disable.
package com.umeng.message;

public interface IUmengCallback {

    void onSuccess();

    void onFailure(String s, String s1);
}
