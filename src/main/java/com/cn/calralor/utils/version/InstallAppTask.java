/*
 * Downloads an APK with DownloadUtils on a background thread while a horizontal ProgressDialog
 * shows percentages, then hands the file to the system installer. The UI thread sets
 * canceledByUser from the dialog, and the download loop polls it along with isCancelled(),
 * stopping between buffers. A canceled task ends in onCancelled and a completed one in
 * onPostExecute; both dismiss the dialog. Subclasses change cancelability and what follows a
 * started install through two hooks.
 */
package com.cn.calralor.utils.version;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.cn.calralor.utils.FileCacheUtil;
import com.cn.calralor.utils.ToastUtil;

import java.io.File;

/**
 * 下载新版本安装包，下载中显示进度（可取消），下载完成后打开系统安装界面
 */
public class InstallAppTask extends AsyncTask<Void, Integer, File> {

    protected final Activity activity;
    protected final String appUrl;
    protected ProgressDialog progressDialog;
    /**
     * Written on the UI thread by the dialog callbacks and read on the worker thread, hence
     * volatile.
     */
    private volatile boolean canceledByUser;

    public InstallAppTask(Activity activity, String appUrl) {
        this.activity = activity;
        this.appUrl = appUrl;
    }

    /**
     * 用户能否取消下载
     */
    protected boolean isCancelable() {
        return true;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("正在下载新版本");
        progressDialog.setMax(100);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(isCancelable());
        if (isCancelable()) {
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    canceledByUser = true;
                    // cancel(false) does not interrupt the worker; the listener's isCanceled check
                    // ends the loop at the next buffer.
                    cancel(false);
                }
            });
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    canceledByUser = true;
                    cancel(false);
                }
            });
        }
        progressDialog.show();
    }

    @Override
    protected File doInBackground(Void... params) {
        if (appUrl == null || appUrl.length() == 0) {
            return null;
        }
        File apk = new File(FileCacheUtil.getDownloadFilePath(), getApkName(appUrl));
        try {
            // An array so that the anonymous listener can set it. It stays false when the download
            // was canceled, because DownloadUtils then returns without calling downloaded().
            final boolean[] finished = {false};
            // append is false, so any earlier partial file is overwritten, and a failed download
            // deletes what it wrote.
            DownloadUtils.download(appUrl, apk, false, new DownloadUtils.DownloadListener() {
                @Override
                public void downloading(int progress) {
                    publishProgress(progress);
                }

                @Override
                public void downloaded() {
                    finished[0] = true;
                }

                @Override
                public boolean isCanceled() {
                    return canceledByUser || isCancelled();
                }
            });
            return finished[0] ? apk : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Progress -1 means the size is unknown, so the bar is left where it is.
        if (progressDialog != null && values.length > 0 && values[0] >= 0) {
            progressDialog.setProgress(values[0]);
        }
    }

    @Override
    protected void onCancelled(File file) {
        // After cancel(), AsyncTask calls this instead of onPostExecute, so no failure toast or
        // install follows.
        dismissDialog();
    }

    @Override
    protected void onPostExecute(File apk) {
        dismissDialog();
        if (apk == null) {
            ToastUtil.toast("新版本下载失败，请稍后重试");
            return;
        }
        if (install(activity, apk)) {
            onInstallStarted();
        }
    }

    /**
     * 打开安装界面之后调用
     */
    protected void onInstallStarted() {
    }

    private void dismissDialog() {
        // Dismissal is skipped while the activity is finishing.
        if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 取地址最后一段作文件名，不是 .apk 结尾时补上
     */
    static String getApkName(String url) {
        // Example: ".../files/App-2.1?v=3" becomes "App-2.1.apk", ".../update.APK" stays as it is,
        // and a URL ending in "/" gets the default name plus ".apk".
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.length() == 0) {
            name = "dogwhere";
        }
        return name.toLowerCase().endsWith(".apk") ? name : name + ".apk";
    }

    /**
     * 打开系统安装界面。7.0 起通过 FileProvider 授权安装程序读取文件。打不开时提示并返回 false
     */
    static boolean install(Activity activity, File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".fileprovider". If it cannot be
                // resolved, the call throws, and the catch below turns that into a toast and
                // false.
                uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.toast("无法打开安装程序");
            return false;
        }
    }
}
