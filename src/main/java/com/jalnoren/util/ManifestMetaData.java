/*
 * Reads the meta-data bundles declared in the app's manifest for the application, an activity, a
 * service or a receiver, and also lists the package's requested permissions. Each getter asks the
 * package manager with the matching flag, prints and swallows NameNotFoundException, and returns
 * null when no info object was obtained. getMetaData chooses one getter by a TYPE_ constant.
 * getStoredString reads a preference from App.get() and drops its first character.
 */
package com.jalnoren.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalnoren.app.App;

/**
 * 描述：AndroidManifest中meta-data数据获取
 */
public class ManifestMetaData {

    /**
     * Selectors for getMetaData; any other value makes it return null.
     */
    public static final int TYPE_APPLICATION = 0;
    public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_SERVICE = 2;
    public static final int TYPE_RECEIVER = 3;

    /**
     * 获得Application中的meta-data
     */
    public static Bundle getApplicationMetaData() {
        PackageManager manager;
        ApplicationInfo applicationInfo = null;
        try {
            manager = App.get().getPackageManager();
            // GET_META_DATA is required, because without it the returned info leaves metaData
            // unfilled.
            applicationInfo = manager.getApplicationInfo(App.get().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (applicationInfo == null) {
            return null;
        }
        // metaData can itself be null when the application element declares no meta-data entries,
        // so callers must handle null from either cause.
        return applicationInfo.metaData;
    }

    /**
     * 获得Activity中的meta-data
     */
    public static Bundle getActivityMetaData(Activity activity) {
        PackageManager manager;
        ActivityInfo activityInfo = null;
        try {
            manager = activity.getPackageManager();
            // The activity's own component name is used, so the bundle comes from that activity's
            // manifest entry and not from the application's.
            activityInfo = manager.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (activityInfo == null) {
            return null;
        }
        return activityInfo.metaData;
    }

    /**
     * 获得Service中的meta-data
     *
     * @param cls 你想要获取的Service的类
     */
    public static Bundle getServiceMetaData(Class<?> cls) {
        ServiceInfo serviceInfo = null;
        // The class must be declared as a service of this package; otherwise NameNotFoundException
        // is printed and null is returned.
        ComponentName componentName = new ComponentName(App.get(), cls);
        try {
            serviceInfo = App.get().getPackageManager().getServiceInfo(componentName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (serviceInfo == null) {
            return null;
        }
        return serviceInfo.metaData;
    }

    /**
     * 获得Receiver中的meta-data
     *
     * @param cls 你想要获取的Receiver的类
     */
    public static Bundle getReceiverMetaData(Class<?> cls) {
        ActivityInfo activityInfo = null;
        ComponentName componentName = new ComponentName(App.get(), cls);
        try {
            // Receiver entries are returned as ActivityInfo by the package manager, which is why
            // that type is reused here.
            activityInfo = App.get().getPackageManager().getReceiverInfo(componentName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (activityInfo == null) {
            return null;
        }
        return activityInfo.metaData;
    }

    /**
     * 获取不同类型组件中的meta-data中的信息
     */
    public static Bundle getMetaData(Activity activity, int type, Class<?> cls) {
        // activity is read only for TYPE_ACTIVITY and cls only for TYPE_SERVICE and TYPE_RECEIVER,
        // so the unused argument may be null.
        switch (type) {
            case TYPE_APPLICATION:
                return ManifestMetaData.getApplicationMetaData();
            case TYPE_ACTIVITY:
                return ManifestMetaData.getActivityMetaData(activity);
            case TYPE_SERVICE:
                return ManifestMetaData.getServiceMetaData(cls);
            case TYPE_RECEIVER:
                return ManifestMetaData.getReceiverMetaData(cls);
        }
        return null;
    }

    /**
     * 拿到存在本地里的信息，去掉首字符
     */
    public static String getStoredString(String key) {
        // A missing key yields the default empty string.
        String token = App.get().preferences.getString(key, "");
        // An empty key or empty value is returned unchanged; otherwise the first character is cut
        // off, e.g. a stored "xabc" gives "abc" and a stored "a" gives "".
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(token)) {
            return token;
        } else {
            return token.substring(1, token.length());
        }
    }

    /**
     * 获取该应用权限列表
     */
    public static String[] getRequestedPermissions() {
        PackageManager pm;
        PackageInfo packageInfo = null;
        try {
            pm = App.get().getPackageManager();
            // GET_PERMISSIONS fills requestedPermissions, which is null when the manifest requests
            // none.
            packageInfo = pm.getPackageInfo(App.get().getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.requestedPermissions;
    }
}
