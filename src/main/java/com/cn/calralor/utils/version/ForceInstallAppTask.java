/*
 * A variant of InstallAppTask whose progress dialog cannot be dismissed and which can close its
 * activity once the installer has been opened.
 */
package com.cn.calralor.utils.version;

import android.app.Activity;

/**
 * 强制更新：下载进度框不能取消，下载完成后打开安装界面。
 * finishAfterInstall 为 true 时随后关闭当前界面，旧版本不能继续使用。
 */
public class ForceInstallAppTask extends InstallAppTask {

    private final boolean finishAfterInstall;

    public ForceInstallAppTask(Activity activity, String appUrl, boolean finishAfterInstall) {
        super(activity, appUrl);
        this.finishAfterInstall = finishAfterInstall;
    }

    @Override
    protected boolean isCancelable() {
        return false;
    }

    @Override
    protected void onInstallStarted() {
        // Runs only after install succeeded; a failed download or a failed installer launch leaves
        // the activity open.
        if (finishAfterInstall) {
            activity.finish();
        }
    }
}
