package com.cn.calralor.android.chat.runtimepermissions;

import android.content.pm.PackageManager;

import com.cn.calralor.utils.LogUtils;
import com.cn.calralor.utils.ToastUtil;

/**
 * Receives the answers to the runtime permissions the chat screen asks for (camera, microphone,
 * storage for picture and voice messages) and tells the user when one was refused.
 */
public class PermissionsManager {

    private static PermissionsManager instance;

    private PermissionsManager() {
    }

    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    /**
     * Called from Activity.onRequestPermissionsResult with the two arrays it received. A
     * permission without a matching result counts as NOT_FOUND and is only logged.
     */
    public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
        if (permissions == null) {
            return;
        }
        boolean denied = false;
        for (int i = 0; i < permissions.length; i++) {
            Permissions state = getState(results, i);
            LogUtils.d("Chat", "permission " + permissions[i] + ": " + state);
            if (state == Permissions.DENIED) {
                denied = true;
            }
        }
        if (denied) {
            ToastUtil.toast("没有获得所需权限，部分聊天功能无法使用");
        }
    }

    private static Permissions getState(int[] results, int index) {
        if (results == null || index >= results.length) {
            return Permissions.NOT_FOUND;
        }
        return results[index] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED : Permissions.DENIED;
    }
}
