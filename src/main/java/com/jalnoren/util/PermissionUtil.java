/*
 * Checks and requests a single runtime permission through the current activity. When the
 * permission is already held, it skips the request and marks the app ready by setting
 * App.permissionGranted.
 */
package com.jalnoren.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.jalnoren.app.App;

/**
 * 运行时权限
 */
public class PermissionUtil {

    /**
     * 在当前 Activity 上申请权限, 结果回到它的 onRequestPermissionsResult; 已有权限时直接就绪
     */
    public static void requestPermission(String permission, int requestCode) {
        if (hasPermission(permission)) {
            onPermissionReady();
            return;
        }
        Activity activity = App.getInstance().getCurrentActivity();
        // The request is sent only from API 23 on and only when App reports a current activity.
        // Otherwise nothing is requested and nothing is marked ready.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(new String[]{permission}, requestCode);
        }
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(App.getInstance(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 存储权限已就绪
     */
    public static void onPermissionReady() {
        App.getInstance().permissionGranted = true;
        Logger.logError("存储权限已就绪");
    }
}
