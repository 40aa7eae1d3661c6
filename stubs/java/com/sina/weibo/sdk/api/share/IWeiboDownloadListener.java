// Stand-in for the Weibo SDK 3.x IWeiboDownloadListener: told when the user declines to download
// the Weibo app.
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {

    void onCancel();
}
