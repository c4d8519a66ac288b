/*
 * Static checks on packages and device state, built on PackageManager, Build and manifest
 * meta-data, plus install and uninstall entry points. All package lookups share getPackageInfo,
 * which turns an empty name or a missing package into null, so callers get false or -1 instead of
 * an exception. uninstallApk stores the package name on App before opening the system dialog, so
 * the name is still available when request 8402 returns.
 */
package com.jalnoren.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.download.ApkInstaller;

import java.util.Arrays;
import java.util.Locale;

/**
 * 安装包与设备判断
 */
public class ApkUtils {

    /**
     * 特殊设备: 型号在 manifest 的 SPECIAL_DEVICES (逗号分隔) 里, 这些设备不常亮而是延长熄屏时间
     */
    public static boolean isSpecialDevice() {
        String devices = App.getInstance().metaData.getString("SPECIAL_DEVICES", "");
        // Entries must match exactly, including case, and spaces after commas are not trimmed. So
        // "A, B" does not match a model named "B".
        return !TextUtils.isEmpty(Build.MODEL) && Arrays.asList(devices.split(",")).contains(Build.MODEL);
    }

    public static boolean isPackageInstalled(String packageName) {
        return getPackageInfo(packageName) != null;
    }

    /**
     * @return 版本号, 未安装时为 -1
     */
    public static int getVersionCode(String packageName) {
        PackageInfo info = getPackageInfo(packageName);
        return info == null ? -1 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return App.getInstance().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isEnglishLocale() {
        // Only the language part is compared, so both en_US and en_GB count as English.
        return "en".equals(Locale.getDefault().getLanguage());
    }

    /**
     * 内部渠道包不走服务器 token 流程
     */
    public static boolean isInternalApp() {
        return "internal".equals(App.getInstance().channel);
    }

    /**
     * 外部存储不可写(未挂载或无存储权限)时钥匙串不可用
     */
    public static boolean isBlocked() {
        // Either condition alone blocks, so a mounted card without the permission still returns
        // true.
        return !FileUtil.isSdCardMounted()
                || !PermissionUtil.hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 安装已下载到 apk 目录的包
     */
    public static boolean installApk(String packageName) {
        return ApkInstaller.getInstance().installByPackageName(packageName);
    }

    /**
     * 卸载应用, 结果在 PluginActivity.onActivityResult(8402) 里回给游戏
     */
    public static void uninstallApk(String packageName) {
        App.getInstance().uninstallPackage = packageName;
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        // 8402 is the request code the result handler matches on, so changing it here alone breaks
        // that link.
        App.getInstance().getCurrentActivity().startActivityForResult(intent, 8402);
    }
}
