/*
 * Holds the names of static fields and reads their values at runtime, by reflection, from a
 * constants class that is named only as a string. Each key constant's value must exactly match a
 * field name in that class. Each getter passes the class name and key to
 * ReflectUtil.getStaticField and casts the result to the type the caller asks for. On any failure
 * (missing class or field, wrong type, null unboxed to a primitive) the getter prints the key and
 * the stack trace to stderr and returns a default: false, 0 or null. Callers must pick the getter
 * that matches the field's declared type, because a mismatch only ever shows up as that default.
 */
package com.jalnoren.config;

import com.jalnoren.util.ReflectUtil;

/**
 * 描述：Ｃ.java参数Key，通过反射读取 com.ralbetec.framework.constant.C 中的同名静态字段
 */
public class ConstantKeys {
    /**
     * Like every key below, this value is the exact static field name looked up in the constants
     * class, so renaming either side breaks the lookup without a compile error.
     */
    public final static String language = "LANGUAGE";
    public final static String country = "COUNTRY";
    public final static String keyUmeng = "KEY_UMENG";//是否使用umeng
    public final static String keyTalkingData = "KEY_TALKINGDATA";//是否使用TalkingData
    public final static String versionCode = "VERSION_CODE";//版本号
    public final static String versionName = "VERSION_NAME";//版本名称
    public final static String lunchFlag = "LUNCHGLAG";
    public final static String closeScreenRotate = "CLOSE_SCREEN_ROTATE";//是否关闭旋转角度
    public final static String frameWork = "FRAME_WORK";



    /******************************************** 环境相关 ********************************************/
    public final static String tv = "TV";// 是否是TV版本
    public final static String tvXiaomiAppId = "TV_XIAOMI_APPID";// 小米TV appid
    public final static String tvXiaomiAppKey = "TV_XIAOMI_APPKEY";// 小米TV appkey


    /******************************************** 渠道相关 ********************************************/
    public final static String w1Key = "W1";
    public final static String w2Key = "W2";
    public final static String w3Key = "W3";

    /******************************************** 游戏基本设定 ********************************************/
    public final static String gameName = "GAMENAME";// 游戏名
    public final static String baseWidth = "BASE_WIDTH";// 引擎定义宽度
    public final static String baseHeight = "BASE_HEIGHT";// 引擎定义高度
    public final static String gameViewWidth = "GAMEVIEW_WIDTH";// 游戏画面展示宽度
    public final static String gameViewHeight = "GAMEVIEW_HEIGHT";// 游戏画面展示高度

    public final static String fullScreen = "FULL_SCREEN";// 是否全屏显示
    public final static String gameIsOnPause = "GAME_IS_ON_PAUSE";
    public final static String screenPortrait = "SCREEN_PROTRAIT";
    public final static String sharePlatformsSet = "SHARE_PLATFORMS_SET";//分享选项平台集合

    public final static String userSettingTimeout = "USER_SETTING_TIMEOUT";
    public final static String settingTimeout = "SETTING_TIMEOUT";
    public final static String lenovoAdOpenId = "LENOVOAD_OPEN_ID";
    public final static String pubLanguageDefault = "PUB_LANGUAGE_DEFAULT";
    public final static String pubLanguages = "PUB_LANGUAGES";
    public final static String pubLanguageAssign = "PUB_LANGUAGE_ASSIGN";

    /******************************************** 插件相关设定 ********************************************/

    /* ---------------------- ---------------------- */
    public final static String enableTalkingData = "ENABLE_TALKINGDATA";// 是否开启talkingdata
    public final static String enableUmeng = "ENABLE_UMENG";// 是否开启umeng

    /* ---------------------- 百度移动广告 ---------------------- */
    public final static String baiduMobadAppId = "BAIDUMOBAD_APP_ID";
    public final static String baiduMobadAppSec = "BAIDUMOBAD_APP_SEC";
    public final static String baiduMobadAppSpaceId = "BAIDUMOBAD_APP_SPACE_ID";

    /* ---------------------- Umeng ---------------------- */
    public final static String umengAppKey = "UMENG_APPKEY";
    public final static String umengChannel = "UMENG_CHANNEL";
    public final static String umengMessageSecret = "UMENG_MESSAGE_SECRET";

    /* ---------------------- TD ---------------------- */
    public final static String tdChannelId = "TD_CHANNEL_ID";
    public final static String tdAppId = "TD_APP_ID";

    /* ---------------------- 360 ---------------------- */
    public final static String qh360Id = "QH_360_ID";

    /* ---------------------- Mango ---------------------- */
    public final static String mangoId = "MANGO_ID";


    /* ---------------------- Testin ---------------------- */
    public final static String testinId = "TESTIN_ID";

    /* ---------------------- ---------------------- */
    public final static String adviewId = "ADVIEW_ID";

    /* ---------------------- Google Analytics ---------------------- */
    public final static String trackingId = "TRACKING_ID";

    /* ---------------------- GoogleAdmob ---------------------- */
    public final static String admobAdUnitId = "ADMOB_ADUNITID";

    /* ---------------------- GoogleAdmob 视频广告 ---------------------- */
    public final static String admobAdUnitIdVideo = "ADMOB_ADUNITID_VIDEO";

    /* ---------------------- Google广告类型 ---------------------- */
    public final static String googleAdType = "GOOGLE_AD_TYPE";
    /* ---------------------- Umeng分享QQ ---------------------- */
    public final static String umQqAppId = "UM_QQ_APPID";
    public final static String umQqAppKey = "UM_QQ_APPKEY";

    /* ---------------------- Umeng分享微信 ---------------------- */
    public final static String umWxAppId = "UM_WX_APPID";
    public final static String umWxAppSecret = "UM_WX_APPSECRTE";

    /* ---------------------- 注册的引擎插件 ---------------------- */
    public final static String pluginNames = "PLUGIN_NAMES";

    /* ---------------------- ---------------------- */
    public final static String baiduAppxApiKey = "BAIDUAPPX_APIKEY";
    public final static String baiduAppxAdId = "BAIDUAPPX_ADID";

    /* ---------------------- ---------------------- */
    public final static String gdtAppId = "GDT_APPID";
    public final static String gdtBannerPosId = "GDT_BANNERPOSID";

    /* ---------------------- Loopme ---------------------- */
    public final static String loopmeAppKeyVideo = "LOOPME_APPKEY_VIDEO";

    /* ---------------------- InMobi ---------------------- */
    public final static String inmobiAccountId = "INMOBI_ACCOUNT_ID";
    public final static String inmobiPlacementId = "INMOBI_PLACEMENT_ID";
    /**
     * Because the class is resolved by name at runtime, it is not a compile-time dependency here.
     * If it is absent, every getter falls back to its default and logs the key.
     */
    private final static String constantClassName = "com.ralbetec.framework.constant.C";

    /**
     * The value is cast to Boolean and then unboxed. If the field holds null, unboxing throws
     * NullPointerException, which is caught, so the method returns false. A String field throws
     * ClassCastException and also yields false.
     */
    public static boolean getBoolean(String key) {
        // This starting value is what the method returns when the lookup or cast fails.
        boolean result = false;
        try {
            result = (Boolean) ReflectUtil.getStaticField(constantClassName, key);
        } catch (Exception e) {
            System.err.println("[C] " + key + " reflect fail!");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The boxed value must be a Long exactly. An int field comes back as an Integer, which cannot
     * be cast to Long, so a field declared as int 5 makes this method return 0.
     */
    public static long getLong(String key) {
        long result = 0;
        try {
            result = (Long) ReflectUtil.getStaticField(constantClassName, key);
        } catch (Exception e) {
            System.err.println("[C] " + key + " reflect fail!");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * This needs an Integer. A long or short field fails the cast and returns 0, the same result
     * as a real zero, so callers cannot tell the two apart.
     */
    public static int getInt(String key) {
        int result = 0;
        try {
            result = (Integer) ReflectUtil.getStaticField(constantClassName, key);
        } catch (Exception e) {
            System.err.println("[C] " + key + " reflect fail!");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null result means either that the field itself is null or that the lookup failed. Only the
     * stderr output shows which.
     */
    public static String getString(String key) {
        String result = null;
        try {
            result = (String) ReflectUtil.getStaticField(constantClassName, key);
        } catch (Exception e) {
            System.err.println("[C] " + key + " reflect fail!");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The field must be typed as String[]; an Object[] holding strings fails the cast and returns
     * null.
     */
    public static String[] getStringArray(String key) {
        String[] result = null;
        try {
            result = (String[]) ReflectUtil.getStaticField(constantClassName, key);
        } catch (Exception e) {
            System.err.println("[C] " + key + " reflect fail!");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The field must be typed as a String[][]; any other type makes the cast fail, and null is
     * returned.
     */
    public static String[][] getStringArray2D(String key) {
        String[][] result = null;
        try {
            result = (String[][]) ReflectUtil.getStaticField(constantClassName, key);
        } catch (Exception e) {
            System.err.println("[C] " + key + " reflect fail!");
            e.printStackTrace();
        }
        return result;
    }
}
