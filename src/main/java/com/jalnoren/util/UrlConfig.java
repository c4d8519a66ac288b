/*
 * Builds server endpoint strings, choosing a test or production host from App.isDebug on every
 * call, so a change to that flag takes effect at once. Most API paths are appended to getBaseUrl
 * and payment paths to the private getPayBaseUrl. The resource and zip hosts can be overridden by
 * a value read from KeyChain or PrefsUtil, depending on App.useKeyChain, with built-in defaults
 * when that value is empty. Each base ends with a slash, so paths are appended without a
 * separator.
 */
package com.jalnoren.util;

import android.text.TextUtils;

import com.jalnoren.app.App;

public class UrlConfig {

    public static String getBaseUrl() {
        // Every versioned, fallback and primary getter returns this same value, so they all
        // resolve to one host.
        if (App.getInstance().isDebug) {
            return "http://beta.api.toyland-test.example/";// test
        }
        return "http://app-zh.toyland.example/";
    }

    /**
     * 服务器API数据地址
     */
    public static String getApiUrl() {
        return getBaseUrl();
    }

    /**
     * 服务器API数据地址 V2
     */
    public static String getApiUrlV2() {
        return getBaseUrl();
    }

    /**
     * 服务器API数据地址 V3
     */
    public static String getApiUrlV3() {
        return getBaseUrl();
    }

    /**
     * 数据收集地址
     */
    public static String getDataCollectUrl() {
        if (App.getInstance().isDebug) {
            return "http://testdc.toyland-test.example/";// test
        }
        return "http://dc.toyland.example/";
    }

    /**
     * 服务器API数据地址 V4
     */
    public static String getApiUrlV4() {
        return getBaseUrl();
    }

    /**
     * 握手信息（渠道、码值）API地址
     */
    public static String getShakeHandUrl() {
        // The V2 base already ends with "/", so the path is appended directly; the token and
        // public-key getters below do the same.
        return getApiUrlV2() + "api.php/v2/shakeHand";
    }

    /**
     * 获取方舟token api
     */
    public static String getTokenUrl() {
        return getApiUrlV2() + "api.php/v2/getToken";
    }

    /**
     * 获取服务端公钥 api
     */
    public static String getPubKeyUrl() {
        return getApiUrlV2() + "api.php/v2/getPubKey";
    }

    /**
     * api网址
     */
    public static String getFallbackApiUrl() {
        return getBaseUrl();
    }

    public static String getPrimaryApiUrl() {
        return getBaseUrl();
    }

    /**
     * 资源基础地址
     */
    public static String getResourceUrl() {
        // Debug builds always use the test host and ignore any stored override. Release builds use
        // a stored value first.
        if (App.getInstance().isDebug) {
            return "http://beta-pic.toyland-test.example/";
        }

        // 根据开关从钥匙串或SharePrefs里面拿，没有就用代码默认的
        String globalResourceUrl = App.useKeyChain
                ? KeyChain.getInstance().get("resource_url")
                : PrefsUtil.getString("resource_url", "");

        // TextUtils.isEmpty treats both null and "" as missing, so either falls back to the
        // built-in host.
        return !TextUtils.isEmpty(globalResourceUrl)
                ? globalResourceUrl
                : "http://pic.toyland.example/";
    }

    /**
     * APP助手后台zip地址
     */
    public static String getZipUrl() {
        // 根据开关从钥匙串或SharePrefs里面拿，没有就用代码默认的
        String globalZipUrl = App.useKeyChain
                ? KeyChain.getInstance().get("zip_url")
                : PrefsUtil.getString("zip_url", "");

        // Unlike getResourceUrl, a stored override applies in debug builds too. isDebug only
        // chooses the default when nothing is stored.
        if (TextUtils.isEmpty(globalZipUrl)) {
            globalZipUrl = App.getInstance().isDebug
                    ? "http://beta.admin.toyland-test.example/"
                    : "http://cache-api.toyland.example/";
        }
        return globalZipUrl;
    }

    /**
     * 地址库
     */
    public static String getCenterUrl() {
        if (App.getInstance().isDebug) {
            return "http://center.toyland-test.example/";// test
        }
        return "http://center.toyland.example/";
    }

    /**
     * 宝盒的地址
     */
    public static String getWebBoxUrl() {
        if (App.getInstance().isDebug) {
            return "http://webbox.toyland-test.example/index.html";// test
        }
        return "https://www.toyland.example/box/index.shtml";
    }

    /**
     * 宝盒的地址 fbox
     */
    public static String getFboxUrl() {
        if (App.getInstance().isDebug) {
            return "http://test-fbox.toyland-test.example/";// test
        }
        return "http://fbox.toyland.example/";
    }

    /**
     * 国际版视频数据
     */
    public static String getInternationalVideoListUrl() {
        if (App.getInstance().isDebug) {
            // In debug this uses its own host with the full path, not getBaseUrl's test host;
            // release builds go through getBaseUrl.
            return "http://temp-api.toyland-test.example/api.php/v4/get_internation_video_list";
        }
        return UrlConfig.getBaseUrl() + "api.php/v4/get_internation_video_list";

    }

    /**
     * 从服务器获取json配置
     */
    public static String getTestMediaUrl(String level) {
        // Not switched by isDebug: level is inserted as given between a fixed prefix and ".json",
        // so level "3" ends in "/3.json".
        return "http://10.1.13.237/media/temp/testL/" + level + ".json";
    }

    /**
     * APP视频广告推荐数据
     */
    public static String getAppUrlApi() {
        if (App.getInstance().isDebug) {
            // Like getInternationalVideoListUrl, debug uses a separate host rather than
            // getBaseUrl's test host.
            return "http://temp-api.toyland-test.example/api.php/v4/get_app_url";

        }
        return UrlConfig.getBaseUrl() + "api.php/v4/get_app_url";
    }

    /**
     * shareSDK参数api
     */
    public static String getShareSdkUrl() {
        // Has no debug switch of its own, but follows getBaseUrl, so debug builds still reach the
        // test base.
        return UrlConfig.getBaseUrl() + "api.php/v4/get_share_sdk";
    }

    /**
     * 第三方配置api
     */
    public static String getThirdConfigUrl() {
        return UrlConfig.getBaseUrl() + "api.php/v4/get_third_config";

    }

    /**
     * 迅锐广告位
     */
    public static String getAdsUrl() {
        if (App.getInstance().isDebug) {
            // Both hosts end in "r?", so callers append the query string directly.
            return "http://testads.vamaker.com/r?";
        }
        return "http://x.vamaker.com/r?";
    }

    /*支付相关的开始*/
    /**
     * 获取支付网络请求地址
     */
    private static String getPayBaseUrl() {
        // Private base for the payment endpoints and for getActivityInfoUrl; debug selects the
        // test payment host.
        if (App.getInstance().isDebug) {
            return "http://beta.pay.toyland-test.example/";
        }
        return "http://pay.toyland.example/";
    }

    /**
     * 1、设备信息验证接口
     */
    public static String getDeviceCheckUrl() {
        return getPayBaseUrl() + "V1/Ck/ckdevice/flag/1";
    }

    /**
     * 2、重新获取支付状态接口
     */
    public static String getCheckPayStatusUrl() {
        return getPayBaseUrl() + "V1/Ck/checkPayStatus/flag/1";
    }

    /**
     * 3、获取支付订单号
     */
    public static String getOrderGenUrl() {
        return getPayBaseUrl() + "V1/Order/order_gen/flag/1";
    }

    /**
     * 4、获取微信正常订单信息接口
     */
    public static String getWxpayOrderUrl() {
        return getPayBaseUrl() + "V2/Order/getWxpayOrder/flag/1";
    }

    /**
     * 5、获取百度云正常订单信息接口
     */
    public static String getBaidupayOrderUrl() {
        return getPayBaseUrl() + "V2/Order/getBaidupayOrder/flag/1";
    }

    /**
     * 6、获取商品列表接口
     */
    public static String getGoodsListUrl() {
        return getPayBaseUrl() + "V2/Goods/getList";
    }

    /**
     * 7、规则页面
     */
    public static String getRuleUrl() {
        return getPayBaseUrl() + "Web/Index/rule";
    }

    /**
     * 8、用户使用协议
     */
    public static String getProtocolUrl() {
        return getPayBaseUrl() + "Web/Index/protocol";
    }
    /*支付相关的结束*/

    /**
     * 版本更新信息获取
     */
    public static String getUpdateVersionUrl() {
        return getBaseUrl() + "api.php/v4/get_update_version";
    }

    /**
     * 获取活动信息的接口
     */
    public static String getActivityInfoUrl() {
        // Built on the payment base rather than getBaseUrl, so it follows the payment host in both
        // modes.
        return getPayBaseUrl() + "V2/Activity/getInfo/flag/1";
    }

    /**
     * 获取APP的视频广告列表接口
     */
    public static String getAppVideoListUrl(String appKey) {
        // appKey is inserted into the path as given, and the language segment is always zh,
        // whatever getLanguageCode returns.
        return getBaseUrl() + "api.php?s=/Apps2d/get_app_video_list/app_key/" + appKey + "/lang/zh";
    }

    /**
     * 获取全局配置的接口
     */
    public static String getGlobalConfigUrl() {
        return getBaseUrl() + "api.php/v4/get_global_config";
    }

    /* 扫码付款的接口 start */
    /**
     * 获取网关请求地址
     */
    public static String getPaymentGatewayUrl() {
        // Fixed HTTPS endpoint, returned the same way in debug and release builds.
        return "https://pay.echase.cn/gateway/api";
    }
    /* 扫码付款的接口 end */
}
