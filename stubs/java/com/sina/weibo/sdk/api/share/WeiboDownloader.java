// Stand-in for the Weibo SDK 3.x WeiboDownloader: the dialog offering to download the Weibo app.
// The stand-in downloads nothing: "现在下载" only closes the dialog; "以后再说" and cancelling
// tell the listener.
package com.sina.weibo.sdk.api.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class WeiboDownloader {

    public static Dialog createDownloadConfirmDialog(Context context, final IWeiboDownloadListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("未安装微博客户端，是否现在去下载？")
                .setPositiveButton("现在下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
    }
}
