/*
 * Fixed string keys for features, ad providers and app modes, with ad network names in a nested
 * interface whose fields are implicitly public static final. Blank lines split the class constants
 * into those three groups. Most values repeat the constant name in PascalCase.
 */
package com.jalnoren.plugin;

public class AdEventNames {
    public static final String WEB_VIEW = "WebView";
    public static final String UMENG_SHARE = "UmengShare";
    public static final String CUSTOM_BANNER = "CustomBanner";

    public static final String SOUND = "Sound";
    public static final String VERIFY = "Verify";
    public static final String ALARM = "Alarm";
    public static final String RECORD = "Record";
    public static final String RECORD_NEW = "RecordNew";
    public static final String NOTIFICATION = "Notification";
    public static final String DOWNLOAD = "Download";
    public static final String HUAWEI_ACCOUNT = "HuaweiAccount";
    public static final String HUAWEI_PAY = "HuaweiPay";
    public static final String WECHAT_PAY = "WeChatPay";
    public static final String BAIDU_WALLET = "BaiduWallet";
    public static final String ALBUM = "Album";
    public static final String CAMERA = "Camera";
    public static final String TIMER = "Timer";
    public static final String QIHOO_UPDATE = "QihooUpdate";
    /**
     * This value is not the constant name in PascalCase; it holds an extra "For", so match on the
     * value, not the name.
     */
    public static final String BAIDU_UPDATE_3D = "BaiduUpdateFor3D";

    public static final String GOOGLE_AD = "GoogleAd";
    public static final String OPPO_AD = "OppoAd";
    public static final String JALNOREN_AD = "JalnorenAd";
    public static final String GDT = "Gdt";
    public static final String QIHOO_AD = "QihooAd";
    public static final String VIDEO_OL = "VideoOl";
    /**
     * Differs from VIDEO_OL only by the trailing 2, so the two stay distinct keys.
     */
    public static final String VIDEO_OL_2 = "VideoOl2";
    public static final String GDT_NATIVE = "GdtNative";
    public static final String SKYDEX = "Skydex";
    public static final String BAIDU_MOB_ADS = "BaiduMobAds";

    public static final String SHUTDOWN = "Shutdown";
    public static final String PARENT_CENTER = "ParentCenter";
    public static final String BOX = "Box";
    public static final String REST = "Rest";
    public static final String BEACON = "Beacon";

    /**
     * 广告网络名称
     */
    public interface AdNetworkNames {
        String MOBVISTA = "Mobvista";
        String UNITY_ADS = "UnityAds";
        String ADMOB = "Admob";
        String CHARTBOOST = "Chartboost";
        String APPLOVIN = "Applovin";
        String IRON_SOURCE = "IronSource";
        /**
         * The value is "Duappsad", with a lowercase "ad", unlike the constant name.
         */
        String DUAPPS_AD = "Duappsad";
        String VUNGLE = "Vungle";
    }
}
