/*
 * Collects the app's identity once, at construction. The channel comes from App metadata, the
 * package name has any ".huawei" suffix stripped, and the version name and code come from
 * PackageManager. The first-launch flag starts from ReleaseFlag and can later be changed with
 * setFirstLaunch.
 */
package com.jalnoren.screen;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalnoren.app.App;
import com.jalnoren.util.ReleaseFlag;

public class AppInfo {

    private boolean firstLaunch = ReleaseFlag.isReleaseFlagSet();
    /** Umeng channel name */
    private String channel;
    /** Version name */
    private String versionName;
    /** Version code */
    private int versionCode;
    /** Package name */
    private String packageName;

    public AppInfo(Context context) {
        channel = App.get().metaData.getString("UMENG_CHANNEL");
        //处理华为包名
        packageName = stripHuaweiSuffix(context);
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, versionName stays null and versionCode stays 0.
            e.printStackTrace();
        }
    }

    public String getChannel() {
        return channel;
    }

    /**
     * US: 获取版本号
     */
    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * US: 获取包名
     */
    public String getPackageName() {
        return packageName;
    }

    private String stripHuaweiSuffix(Context context) {
        String packageName = context.getPackageName();
        if (packageName.endsWith(".huawei")) {
            // The name is cut at the first ".huawei", so "com.jalnoren.huawei" becomes
            // "com.jalnoren". A name that also contains ".huawei" earlier in it is cut at that
            // earlier point.
            return packageName.substring(0, packageName.indexOf(".huawei"));
        }
        return packageName;
    }

    public boolean getFirstLaunch() {
        return firstLaunch;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }
}
