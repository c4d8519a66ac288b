/*
 * Static helpers that read the App singleton for resources, screen metrics, locale and device
 * data. Unit conversions and string lookups all go through getResources(). runOnMainThread runs a
 * task inline when the caller is on the thread whose id App.mainThreadId holds, and otherwise
 * posts it to App.mainHandler; the activity launchers and the temporary lock use the same handler.
 * The locale is first reduced to a short code, and that code then drives a numeric id, a display
 * name and a group label. Device identifiers are gated on the GDPR region, the device-id switch
 * and the phone-state permission. getNetworkType sorts the active connection into the NETWORK_CODE
 * constants, which getNetworkTypeCode then condenses.
 */
package com.jalnoren.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.support.annotation.RequiresPermission;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.R;
import com.jalnoren.app.App;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Desc: ui相关工具类
 *
 */
public class UIUtil {
    /**
     * Content URI of the preferred APN row; getNetworkType reads its "user" column to tell the ct*
     * APNs apart. The field is public and not final, so other code can reassign it.
     */
    public static Uri PREFERRED_APN_URI = Uri
            .parse("content://telephony/carriers/preferapn");
    /**
     * No network
     */
    public static final int NETWORK_CODE_0 = 0;
    /**
     * Wi-Fi
     */
    public static final int NETWORK_CODE_4 = 4;
    /**
     * Fast ctwap
     */
    public static final int NETWORK_CODE_5 = 5;
    /**
     * Fast ctnet
     */
    public static final int NETWORK_CODE_6 = 6;
    /**
     * ctwap
     */
    public static final int NETWORK_CODE_7 = 7;
    /**
     * ctnet
     */
    public static final int NETWORK_CODE_8 = 8;
    /**
     * Fast cmwap
     */
    public static final int NETWORK_CODE_9 = 9;
    /**
     * Fast cmnet
     */
    public static final int NETWORK_CODE_10 = 10;
    /**
     * cmwap
     */
    public static final int NETWORK_CODE_11 = 11;
    /**
     * cmnet
     */
    public static final int NETWORK_CODE_12 = 12;
    /**
     * Fast uniwap / 3gwap
     */
    public static final int NETWORK_CODE_13 = 13;
    /**
     * Fast uninet / 3gnet
     */
    public static final int NETWORK_CODE_14 = 14;
    /**
     * uniwap / 3gwap
     */
    public static final int NETWORK_CODE_15 = 15;
    /**
     * uninet / 3gnet
     */
    public static final int NETWORK_CODE_16 = 16;
    /**
     * Unknown type
     */
    public static final int NETWORK_CODE_17 = 17;

    /**
     * APN names that getNetworkType matches. The ct* pair is matched by prefix against the
     * preferred APN's user column. The others are matched exactly against the lowercased extra
     * info of the active network.
     */
    public static final String CTWAP_APN = "ctwap";
    public static final String CTNET_APN = "ctnet";

    public static final String CMWAP_APN = "cmwap";
    public static final String CMNET_APN = "cmnet";

    public static final String UNIWAP_APN = "uniwap";
    public static final String UNINET_APN = "uninet";

    public static final String WAP3G_APN = "3gwap";
    public static final String NET3G_APN = "3gnet";

    /**
     * 获取资源
     */
    public static Resources getResources() {
        // Every resource helper below resolves through the application object, so each uses the
        // app's configuration rather than an Activity's and depends on App.getInstance() already
        // being set.
        return App.getInstance().getResources();
    }

    /**
     * 获取图片资源
     */
    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(App.getInstance(), resId);
    }

    /**
     * 获取所配置语言对应的资源
     */
    public static String getStringByName(String name) {
        // Looks the name up at runtime as a string resource of this package. An unknown name
        // yields id 0, which getString rejects with Resources.NotFoundException.
        return App.getInstance().getString(getResources().getIdentifier(
                name, "string", App.getInstance().getPackageName()));
    }

    /**
     * 返回所配置语言对应的资源
     */
    public static String getString(int resId) {
        return App.getInstance().getString(resId);
    }

    /**
     * 返回格式化所配置语言对应的资源
     */
    public static String getFormattedString(int resId, Object... args) {
        // String.format without a Locale uses the default locale, so numbers in the arguments are
        // formatted the device's way.
        return String.format(getResources().getString(resId), args);
    }

    public static int getResourceId(String resourceType, String resourceName) {
        // The arguments are in the opposite order to getIdentifier: type first, then name. For
        // example, getResourceId("string", name) returns that string's id, or 0 when no such
        // resource exists.
        return getResources().getIdentifier(resourceName, resourceType, App.getInstance().getPackageName());
    }

    /**
     * 获取颜色资源
     */
    public static int getColor(int resId) {
        return ContextCompat.getColor(App.getInstance(), resId);
    }

    /**
     * 将dp值转换为px值，保证尺寸大小不变
     */
    public static int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds half up for positive values. For example, 10 dp at
        // density 1.5 gives 15.5, which becomes 15; at density 2.625 it gives 26.75, which becomes
        // 26.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 根据屏幕分辨率对尺寸进行缩放
     */
    public static int scaleByRatio(int px) {
        // Multiplies by App.screenScale and truncates rather than rounds, so 0.75 × 101 = 75.75
        // gives 75.
        return (int) (App.getInstance().screenScale * px);
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     */
    public static int pxToDp(int px) {
        // Inverse of dpToPx with the same half-up rounding: 45 px at density 3 gives 15 + 0.5,
        // which becomes 15.
        return (int) (px / getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     */
    public static int spToPx(float sp) {
        // scaledDensity includes the user's font-size setting, so the result changes with that
        // setting and not only with screen density.
        return (int) (sp * getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 给Textview设置图片
     */
    public static void setTopDrawable(Context context, int id, TextView textView) {
        // The caller's context is used only to load the drawable; its theme can affect
        // theme-dependent drawables.
        Drawable drawable = ContextCompat.getDrawable(context, id);
        //这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Only the top slot gets the drawable. The start, end and bottom slots are passed null, so
        // any drawables already there are removed.
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * 在主线程执行Runnable
     */
    public static void runOnUiThread(Runnable runnable) {
        // Alias of runOnMainThread; unlike Activity.runOnUiThread, it needs no Activity.
        runOnMainThread(runnable);
    }

    /**
     * 在AppContext的主线程执行Runnable
     */
    public static void runOnMainThread(Runnable runnable) {
        // Compares kernel thread ids. On the main thread the task runs synchronously before this
        // method returns; on any other thread it is queued and runs later, in order with other
        // posts to App.mainHandler.
        if (Process.myTid() == App.mainThreadId) {
            runnable.run();
        } else {
            App.mainHandler.post(runnable);
        }
    }

    /**
     * 延迟执行
     */
    public static void postDelayed(Runnable runnable, int delay) {
        // Always posts, even when called from the main thread; the delay is in milliseconds.
        App.mainHandler.postDelayed(runnable, delay);
    }

    /**
     * 启动界面（带有动画）
     */
    public static void startActivityWithAnim(final Intent intent) {
        // Both calls must run on the main thread and in this order, because
        // overridePendingTransition only applies to the transition started by the startActivity
        // just before it.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                App.getInstance().getCurrentActivity().startActivity(intent);
                App.getInstance().getCurrentActivity().overridePendingTransition(R.anim.fade_in, R.anim.slide_null);
            }
        });
    }

    /**
     * 启动从某一个界面跳转到另一个新界面，并且希望有结果返回（带有动画）
     */
    public static void startActivityForResultWithAnim(final Intent intent,
                                                      final int requestCode) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // requestCode is delivered to onActivityResult of whatever Activity is current
                // when this runs, which need not be the calling code's Activity.
                App.getInstance().getCurrentActivity().startActivityForResult(intent, requestCode);
                App.getInstance().getCurrentActivity().overridePendingTransition(R.anim.fade_in, R.anim.slide_null);
            }
        });

    }

    /**
     * Maps the default locale's language to a short code. Java reports Indonesian as the legacy
     * "in", which is mapped to "id". Any unlisted language falls back to "en"; German is among
     * these, so a German locale gives "en" here, although getLanguageTag gives "de".
     */
    public static String getLanguageCode() {
        String defaultLang = Locale.getDefault().getLanguage();
        String defaultCountry = Locale.getDefault().getCountry();
        String langCode;
        switch (defaultLang) {
            case "zh":
                // Every country other than CN, including an empty country, is treated as
                // traditional Chinese. So zh-TW gives "zht", while zh-CN gives "zh".
                if (!"CN".equalsIgnoreCase(defaultCountry)) {
                    langCode = "zht";
                } else {
                    langCode = "zh";
                }
                break;
            case "ja":
                langCode = "ja";
                break;
            case "fr":
                langCode = "fr";
                break;
            case "ru":
                langCode = "ru";
                break;
            case "ko":
                langCode = "ko";
                break;
            case "ar":
                langCode = "ar";
                break;
            case "pt":
                langCode = "pt";
                break;
            case "es":
                langCode = "es";
                break;
            case "vi":
                langCode = "vi";
                break;
            case "hi":
                langCode = "hi";
                break;
            case "in":
                langCode = "id";
                break;
            case "th":
                langCode = "th";
                break;
            default:
                langCode = "en";
                break;
        }
        return langCode;
    }

    /**
     * Same mapping as getLanguageCode, except that German has its own "de" entry here.
     */
    public static String getLanguageTag() {
        String language = Locale.getDefault().getLanguage();
        String langTag;
        switch (language) {
            case "zh":
                // Only country CN gives "zh"; the comparison ignores case.
                langTag = "CN".equalsIgnoreCase(Locale.getDefault().getCountry()) ? "zh" : "zht";
                break;
            case "de":
                langTag = "de";
                break;
            case "ja":
                langTag = "ja";
                break;
            case "fr":
                langTag = "fr";
                break;
            case "ru":
                langTag = "ru";
                break;
            case "ko":
                langTag = "ko";
                break;
            case "ar":
                langTag = "ar";
                break;
            case "pt":
                langTag = "pt";
                break;
            case "es":
                langTag = "es";
                break;
            case "vi":
                langTag = "vi";
                break;
            case "hi":
                langTag = "hi";
                break;
            case "in":
                langTag = "id";
                break;
            case "th":
                langTag = "th";
                break;
            default:
                langTag = "en";
                break;
        }
        return langTag;
    }

    public static String getLanguageTagUpper() {
        // Upper-cases the tag from getLanguageTag, so "zht" becomes "ZHT" and the fallback becomes
        // "EN".
        String tag = getLanguageTag();
        return tag.toUpperCase();
    }

    public static int getLanguageId() {
        // Numeric id for the code from getLanguageCode, defaulting to 3 for "en" and anything
        // unmatched. For example, zh-TW gives "zht" and so 2, and Thai gives 15.
        String languageCode = getLanguageCode();
        int languageId = 3;
        if ("zh".equals(languageCode)) {
            languageId = 1;
        } else if ("zht".equals(languageCode)) {
            languageId = 2;
        } else if ("de".equals(languageCode)) {
            languageId = 4;
        } else if ("ja".equals(languageCode)) {
            languageId = 5;
        } else if ("fr".equals(languageCode)) {
            languageId = 6;
        } else if ("ru".equals(languageCode)) {
            languageId = 7;
        } else if ("ko".equals(languageCode)) {
            languageId = 8;
        } else if ("ar".equals(languageCode)) {
            languageId = 9;
        } else if ("pt".equals(languageCode)) {
            languageId = 10;
        } else if ("es".equals(languageCode)) {
            languageId = 11;
        } else if ("vi".equals(languageCode)) {
            languageId = 12;
        } else if ("hi".equals(languageCode)) {
            languageId = 13;
        } else if ("id".equals(languageCode)) {
            languageId = 14;
        } else if ("th".equals(languageCode)) {
            languageId = 15;
        }
        return languageId;
    }

    public static String getLanguageName() {
        // Chinese-language display label for the current code, defaulting to the English label
        // when no branch matches.
        String langCode = getLanguageCode();
        String langName = "英语";
        if ("zh".equals(langCode)) {
            langName = "简体";
        } else if ("zht".equals(langCode)) {
            langName = "繁体";
        } else if ("de".equals(langCode)) {
            langName = "德语";
        } else if ("ja".equals(langCode)) {
            langName = "日语";
        } else if ("fr".equals(langCode)) {
            langName = "法语";
        } else if ("ru".equals(langCode)) {
            langName = "俄语";
        } else if ("ko".equals(langCode)) {
            langName = "韩语";
        } else if ("ar".equals(langCode)) {
            langName = "阿拉伯语";
        } else if ("pt".equals(langCode)) {
            langName = "葡萄牙语";
        } else if ("es".equals(langCode)) {
            langName = "西班牙语";
        } else if ("vi".equals(langCode)) {
            langName = "越南语";
        } else if ("hi".equals(langCode)) {
            langName = "印度语";
        } else if ("id".equals(langCode)) {
            langName = "印尼语";
        } else if ("th".equals(langCode)) {
            langName = "泰语";
        }
        return langName;
    }

    public static String getLanguageGroupNames() {
        // Sorts the language id into four labels. Ids ≤ 1 or ≥ 15 share the first label, and 2–6,
        // 7–10 and 11–14 each get one of the others. English (3) lands in 2–6, and Thai (15) joins
        // simplified Chinese (1). The branches cover every int, so the empty initial value is
        // never returned.
        int languageId = getLanguageId();
        String names = "";
        if (languageId >= 15 || languageId <= 1) {
            names = "泰语_简体";
        } else if (languageId <= 6) {
            names = "繁体_英语_日语_法语";
        } else if (languageId <= 10) {
            names = "俄语_韩语_阿语_葡语";
        } else if (languageId <= 14) {
            names = "西语_越南语_印度语_印尼语";
        }
        return names;
    }

    /**
     * 判断是否为平板
     */
    public static boolean isTablet() {
        // Masks the size bits of screenLayout: LARGE and XLARGE count as tablet, NORMAL and SMALL
        // do not. The result follows the screen's size class, not its orientation.
        return (App.getInstance().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Free space on primary external storage in whole MiB, truncated. For example, 2,000,000
     * available blocks of 4096 bytes make 8,192,000,000 bytes, which gives 7812. The product is
     * computed in long before dividing, so it cannot overflow int. Any exception yields 0.
     */
    public static int getExternalAvailableMb() {
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            return (int) (availableBlocks * blockSize / 1024 / 1024);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getModelNoSpaces() {
        // Build.MODEL with spaces removed, e.g. "Model X 2" becomes "ModelX2".
        return Build.MODEL.replace(" ", "");
    }

    public static String getManufacturerNoSpaces() {
        return Build.MANUFACTURER.replace(" ", "");
    }

    /**
     * Returns "" in a GDPR region, without READ_PHONE_STATE, or when any exception is thrown.
     * Otherwise it returns the IMEI if getImei gives a non-empty value, and else the Android ID,
     * which may be null.
     */
    public static String getDeviceId() {
        if (GdprRegion.isGdprRegion()) {
            return "";
        }
        try {
            PackageManager pm = App.getInstance().getPackageManager();
            // This checks the permission through PackageManager against the app's own package.
            // Because the method returns early when it fails, the Android ID fallback is not
            // reached without this permission either.
            boolean hasPermission = PackageManager.PERMISSION_GRANTED == pm
                    .checkPermission(Manifest.permission.READ_PHONE_STATE,
                            App.getInstance().getPackageName());
            if (!hasPermission) {
                return "";
            }

            String imei = getImei();
            String androidId = getAndroidId();

            if (imei != null && !"".equals(imei)) {
                return imei;
            } else {
                return androidId;
            }

        } catch (Exception e) {
            Log.e("UIUtil", e.toString());
        }

        return "";
    }

    public static String getImei() {
        // Gives "" when ConnectionUtil reports device ids disabled, when the permission is
        // missing, or on tablets. Large-screen devices therefore never yield an IMEI here, even
        // when they have telephony.
        if (ConnectionUtil.isDeviceIdDisabled()) {
            return "";
        }
        if (!PermissionUtil.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        if (!isTablet()) {
            TelephonyManager tm = (TelephonyManager) App.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // TelephonyManager.getDeviceId can return null, and recent Android versions throw
            // SecurityException for ordinary apps. getDeviceId and getDeviceIdModulo catch that
            // exception.
            return tm.getDeviceId();
        } else {
            return "";
        }
    }

    public static String getAndroidId() {
        // When device ids are disabled, this returns a fixed two-character literal rather than
        // null. That length is why getDeviceIdModulo falls back to the IMEI in this case.
        // Otherwise it returns Settings.Secure.ANDROID_ID, which can be null.
        if (ConnectionUtil.isDeviceIdDisabled()) {
            return "a1";
        } else {
            String androidId = Settings.Secure.getString(App.getInstance().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            return androidId;
        }
    }

    /**
     * Returns "" in a GDPR region. The annotation only informs lint; the method does not check the
     * permission itself.
     */
    @RequiresPermission(Manifest.permission.ACCESS_WIFI_STATE)
    public static String getMacAddress() {
        if (GdprRegion.isGdprRegion()) {
            return "";
        }
        // The Wi-Fi service is fetched from the application context because an Activity-context
        // WifiManager can keep that Activity alive on older Android versions.
        WifiManager localWifiManager = (WifiManager) App.getInstance().getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        return localWifiManager.getConnectionInfo().getMacAddress();
    }

    /**
     * 获取操作系统版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取品牌（厂商）
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 使用sim卡返回运营商编号, 空字符串代表未知运营商
     */
    public static String getMobileOperatorCode(Context context) {
        // Reads the subscriber id and maps known prefixes to a code; "46002" is reported as
        // "46000". Returns "" without the permission, when the subscriber id is null, or when the
        // prefix is not listed.
        if (!PermissionUtil.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        TelephonyManager telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getSubscriberId();
        String code = "";
        if (operator != null) {
            if (operator.startsWith("46000") || operator.startsWith("46002")) {
                code = "46000";
            } else if (operator.startsWith("46001")) {
                code = "46001";
            } else if (operator.startsWith("46003")) {
                code = "46003";
            } else if (operator.startsWith("46020")) {
                code = "46020";
            }
        }
        return code;
    }

    /**
     * 获取UUID
     */
    public static String getUuid() {
        // Generated once and stored under the key "UUID" through PrefsUtil, so later calls return
        // the stored value. A stored empty string counts as missing and is replaced.
        String id = PrefsUtil.getString(
                "UUID", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PrefsUtil.putString("UUID", id);
        }
        return id;
    }

    /**
     * 获取网络类型的Code
     */
    public static String getNetworkTypeCode(Context context) {
        // Condenses getNetworkType: Wi-Fi gives "2", the slow APN codes (7, 8, 11, 12, 15, 16)
        // give "4" and the fast ones (5, 6, 9, 10, 13, 14) give "5". No network gives "0", and 17
        // or anything else gives "6". For example, LTE on an APN named "cmnet" gives 10 and so
        // "5".
        int networkTypeId = getNetworkType(context);
        String networkType = "6";
        if (networkTypeId == NETWORK_CODE_4) {
            networkType = "2";
        } else if (networkTypeId == NETWORK_CODE_7
                || networkTypeId == NETWORK_CODE_8
                || networkTypeId == NETWORK_CODE_11
                || networkTypeId == NETWORK_CODE_12
                || networkTypeId == NETWORK_CODE_15
                || networkTypeId == NETWORK_CODE_16) {
            networkType = "4";
        } else if (networkTypeId == NETWORK_CODE_5
                || networkTypeId == NETWORK_CODE_6
                || networkTypeId == NETWORK_CODE_9
                || networkTypeId == NETWORK_CODE_10
                || networkTypeId == NETWORK_CODE_13
                || networkTypeId == NETWORK_CODE_14) {
            networkType = "5";
        } else if (networkTypeId == NETWORK_CODE_0) {
            networkType = "0";
        }
        return networkType;
    }

    /**
     * 获取当前的网络类型
     */
    public static int getNetworkType(Context context) {
        // Checks in this order: no active or available network gives 0, and Wi-Fi gives 4. For
        // mobile data, the speed from isMobileNetworkFast is combined with the APN, read first
        // from the preferred-APN user column and then from the extra info. Other transports,
        // unrecognised APNs and any exception all end at 17.
        try {
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = conn.getActiveNetworkInfo();
            // 没有网络
            if (info == null || !info.isAvailable()) {
                return NETWORK_CODE_0;
            }
            // 无线网络（WIFI）
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_CODE_4;
            }
            // 移动网络
            if (type == ConnectivityManager.TYPE_MOBILE) {
                boolean isFast = isMobileNetworkFast(context);

                ContentResolver resolver = context.getContentResolver();
                Cursor cursor = null;
                try {
                    cursor = resolver.query(PREFERRED_APN_URI, null, null, null, null);
                } catch (SecurityException e) {
                    // 新系统读首选 APN 需要系统权限, 读不到时只看下面的 extra info
                }
                // The finally block closes the cursor whether or not a ct* branch returns, so both
                // paths release it.
                if (cursor != null) {
                    try {
                        // Only the first row is read. An empty cursor gives null, and the method
                        // moves on to the extra-info check.
                        String user = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("user")) : null;

                        if (!TextUtils.isEmpty(user)) {
                            if (user.startsWith(CTWAP_APN)) {
                                return isFast ? NETWORK_CODE_5 : NETWORK_CODE_7;
                            } else if (user.startsWith(CTNET_APN)) {
                                return isFast ? NETWORK_CODE_6 : NETWORK_CODE_8;
                            }
                        }
                    } finally {
                        cursor.close();
                    }
                }

                String extraNetInfo = info.getExtraInfo();
                if (extraNetInfo != null) {
                    // Lowercasing lets "CMNET" match, but each case compares the whole string. So,
                    // unlike the ct* prefix test, a name with any suffix matches nothing and ends
                    // at 17. 3gnet and uninet share codes, as do 3gwap and uniwap.
                    switch (extraNetInfo.toLowerCase()) {
                        case CMWAP_APN:
                            return isFast ? NETWORK_CODE_9 : NETWORK_CODE_11;
                        case CMNET_APN:
                            return isFast ? NETWORK_CODE_10 : NETWORK_CODE_12;
                        case NET3G_APN:
                        case UNINET_APN:
                            return isFast ? NETWORK_CODE_14 : NETWORK_CODE_16;
                        case WAP3G_APN:
                        case UNIWAP_APN:
                            return isFast ? NETWORK_CODE_13 : NETWORK_CODE_15;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NETWORK_CODE_17;
    }

    /**
     * 获取当前网络是否快速网络
     */
    private static boolean isMobileNetworkFast(Context context) {
        // Radio technology decides speed: 1xRTT, CDMA, GPRS, EDGE and iDEN are slow, and the
        // listed 3G and LTE types are fast. Any other type, including NETWORK_TYPE_UNKNOWN and
        // types added later to TelephonyManager, counts as slow.
        TelephonyManager telManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int type = telManager.getNetworkType();

        switch (type) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_LTE:
                return true;
        }
        return false;
    }


    /**
     * @param context
     * @return 屏幕宽度
     */
    public static float getScreenWidthDp(Context context) {
        // Width in dp is pixels divided by density, so 1080 px at density 3 gives 360.0. The
        // context must be an Activity, otherwise the cast throws ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        return dm.widthPixels / dm.density;
    }

    /**
     * @return 屏幕英寸尺寸
     */
    public static double getScreenInchSize(Activity activity) throws Exception {
        // Computes the diagonal from the physical size on each axis. With 1080 × 1920 px at 403
        // dpi, the sides are about 2.68 and 4.76 inches and the diagonal about 5.47, which the
        // fixed 0.2 turns into about 5.67. Dividing by the float dpi values keeps the fractions.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int realWidth = dm.widthPixels, realHeight = dm.heightPixels;
        double x = Math.pow(realWidth / dm.xdpi, 2);
        double y = Math.pow(realHeight / dm.ydpi, 2);
        double inch = Math.sqrt(x + y);
        Logger.logTestError("inch:" + inch);
        return inch + 0.2;
    }

    public static void setBackgroundResource(View target, int id) {
        // Decodes the resource through BitmapUtil.loadRawBitmap and wraps it in a new
        // BitmapDrawable on every call.
        setBackgroundCompat(target, loadBackgroundDrawable(id));
    }

    public static void setBackgroundByName(View target, String drawableName) {
        // Same as setBackgroundResource, except that the bitmap comes from
        // BitmapUtil.loadBitmapScaled, looked up by name.
        setBackgroundCompat(target, loadBackgroundDrawableByName(drawableName));
    }

    private static Drawable loadBackgroundDrawable(final int resId) {
        final Bitmap bitmap = BitmapUtil.loadRawBitmap(App.getInstance(), resId);
        return new BitmapDrawable(getResources(), bitmap);
    }

    private static Drawable loadBackgroundDrawableByName(final String drawableName) {
        final Bitmap bitmap = BitmapUtil.loadBitmapScaled(drawableName);
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * 从assets中加载Drawableh
     */
    public static Drawable loadDrawableFromPath(final String assetFilePath) {
        // Wrapping the bitmap with the app's Resources gives the drawable the display's density,
        // so it is sized for this screen.
        final Bitmap bitmap = BitmapUtil.loadAssetBitmap(assetFilePath);
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * 设置背景（支持区分系统版本）
     */
    public static void setBackgroundCompat(View target, Drawable drawable) {
        // View.setBackground exists only from API 16; older versions fall back to
        // setBackgroundDrawable, which is deprecated but behaves the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            target.setBackground(drawable);
        else
            target.setBackgroundDrawable(drawable);
    }

    public static void setBackgroundBitmap(View target, Bitmap bitmap) {
        // Each branch builds its own BitmapDrawable with the app's Resources, so the bitmap is
        // drawn at the display's density.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            target.setBackground(new BitmapDrawable(getResources(), bitmap));
        else
            target.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
    }

    public static int getLongerSide() {
        // Relies on App.isLandscape agreeing with screenWidth and screenHeight: in landscape the
        // width is taken as the longer side, otherwise the height.
        return App.getInstance().isLandscape ? App.getInstance().screenWidth : App.getInstance().screenHeight;
    }

    public static int getShorterSide() {
        return App.getInstance().isLandscape ? App.getInstance().screenHeight : App.getInstance().screenWidth;
    }

    public static double getAspectRatio() {
        // In landscape the 1.0 factor forces floating division, so 1920/1080 gives about 1.78
        // rather than the integer 1. In portrait, App.screenRatio is returned as it is stored.
        return App.getInstance().isLandscape ? 1.0 * App.getInstance().screenWidth / App.getInstance().screenHeight
                : App.getInstance().screenRatio;
    }

    /**
     * 生成一个设备ID的模
     */
    public static int getDeviceIdModulo(int modulo) {
        // Takes the last four characters of the Android ID, replaces each with its hex char code,
        // and parses the digits as decimal. For example, an ID ending in "ab12" gives "61623132",
        // and 61623132 % 10 = 2. Any failure falls back to the IMEI parsed as a long, and then to
        // 0. A modulo of 0 throws ArithmeticException inside both tries and also yields 0.
        int deviceIdModulo = 0;
        try {
            String androidId = UIUtil.getAndroidId();
            String lastNums = androidId.substring(androidId.length() - 4, androidId.length());
            String hex2 = toHexString(lastNums);
            deviceIdModulo = Integer.parseInt(hex2) % modulo;
        } catch (Exception e1) {
            try {
                String imei = UIUtil.getImei();
                deviceIdModulo = (int) (Long.parseLong(imei) % modulo);
            } catch (Exception e2) {
                deviceIdModulo = 0;
            }
        }
        return deviceIdModulo;
    }

    public static String toHexString(String text) {
        // Appends each char's code in hex without padding, so codes below 0x10 give a single
        // digit: "ab" gives "6162", while a newline gives "a".
        String hex = "";
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            hex += Integer.toHexString(c);
        }
        return hex;
    }

    public static boolean isPortrait() {
        // Reads the app's configuration, so both ORIENTATION_LANDSCAPE and ORIENTATION_UNDEFINED
        // give false.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static String getTopActivityName() {
        ActivityManager am = (ActivityManager) App.getInstance().appContext.
                getSystemService(Context.ACTIVITY_SERVICE);

        // getRunningTasks(1) returns the most recent task first; since Android 5 it is limited to
        // the caller's own tasks. An empty list makes get(0) throw IndexOutOfBoundsException.
        List<RunningTaskInfo> rti = am.getRunningTasks(1);
        String clsName = rti.get(0).topActivity.getClassName();
        // Keeps only the simple class name, e.g. "a.b.MainActivity" gives "MainActivity".
        int lastIndex = clsName.lastIndexOf(".");
        return clsName.substring(lastIndex + 1);
    }

    /**
     * 设置一定时间临时锁
     */
    public static void setTemporaryLock(final int time) {
        // Sets App.isTemporaryLocked at once and clears it time milliseconds later on the main
        // handler. Each call schedules its own reset, so with overlapping calls the earliest timer
        // to fire clears the flag.
        App.getInstance().isTemporaryLocked = true;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                App.getInstance().isTemporaryLocked = false;
            }
        }, time);
    }

    public static float getScaleRatio(int width, int height, int winWidth, int winHeight) {
        // Returns the smaller of the two axis scales, i.e. the factor that fits width × height
        // inside winWidth × winHeight without changing the aspect ratio. For example, 1000 × 500
        // into 800 × 600 gives min(0.8, 1.2) = 0.8. A zero width or height makes that axis
        // Infinity, so the other axis decides.
        float widthScale = winWidth * 1.0f / width;
        float heightScale = winHeight * 1.0f / height;
        return widthScale < heightScale ? widthScale : heightScale;
    }
}
