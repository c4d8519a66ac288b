/*
 * Pulls remote configuration when the network is available and saves it as preference strings.
 * fetchConfig starts three independent asynchronous Retrofit requests: resource domains, the
 * media, direct and third-party ad switches, and the third-party feature switch. Their callbacks
 * have no order among them. Only the ad-switch request calls AdShowManager.showAd, on both success
 * and error, so when it succeeds ads start after the switch values are saved. Saved switches are
 * reported to EventTracker, except direct and third-party values while offline. Domains go to
 * KeyChain or to preferences, depending on App.useLocalStore.
 */
package com.jalnoren.ad;

import android.text.TextUtils;

import com.jalnoren.analytics.EventTracker;
import com.jalnoren.app.App;
import com.jalnoren.network.RetrofitProvider;
import com.jalnoren.bean.OpenTypeBean;
import com.jalnoren.bean.RequestSwitchBean;
import com.jalnoren.bean.ResourceUrlBean;
import com.jalnoren.bean.SwitchBean;
import com.jalnoren.download.ResponseCallback;
import com.jalnoren.platform.bridge.BoxBridge;
import com.jalnoren.platform.bridge.LogProxy;
import com.jalnoren.util.ConnectionUtil;
import com.jalnoren.util.KeyChain;
import com.jalnoren.util.Logger;
import com.jalnoren.util.NetworkChecker;
import com.jalnoren.util.PrefsUtil;
import com.jalnoren.util.UIUtil;
import com.jalnoren.util.UrlConfig;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description :远程配置管理类
 */
public class RemoteConfigManager {

    private static class InstanceHolder {
        private static final RemoteConfigManager instance = new RemoteConfigManager();
    }

    private RemoteConfigManager() {
    }

    /**
     * Not synchronized; the holder class provides thread-safe lazy creation.
     */
    public static RemoteConfigManager getInstance() {
        return RemoteConfigManager.InstanceHolder.instance;
    }

    /**
     * 获取服务端数据
     */
    public void fetchConfig() {
        // Without a network nothing is requested, so showAd is not triggered from this path
        // either.
        if (NetworkChecker.isNetworkAvailable()) {
            //资源地址域名配置
            fetchResourceUrl();
            //获取自媒体开关
            fetchOpenType();
            //获取第三方开关
            fetchSwitch();
        }
    }

    /**
     * 获取第三方开关配置信息
     */
    private void fetchSwitch() {
        // Query values sent are the device token, channel id, language id and source id, with the
        // numbers converted to strings.
        String url = UrlConfig.getPrimaryApiUrl() + "api.php/v4/get_switch";
        Call<RequestSwitchBean> call = RetrofitProvider.getMainService()
                .getSwitch(url, ConnectionUtil.getDeviceToken(), App.getInstance().channelId,
                        UIUtil.getLanguageId() + "", App.getInstance().sourceId + ""
                );
        call.enqueue(new ResponseCallback<RequestSwitchBean>() {
            @Override
            protected void onSuccess(Call<RequestSwitchBean> call, Response<RequestSwitchBean> response) {
                RequestSwitchBean bean = response.body();
                // Only status "1" is handled, and only the first SwitchBean is read. A null or
                // empty list leaves the previously stored values in place.
                if ("1".equals(bean.getStatus())) {
                    List<SwitchBean> data = bean.getData();
                    if (data == null || data.isEmpty()) {
                        return;
                    }
                    // This one entry supplies both the video switch and the MV switch. Each is
                    // stored as the raw server string.
                    SwitchBean switchBean = data.get(0);
                    //视频
                    PrefsUtil.putString("youtube_state", switchBean.getGameSceneYouTube());
                    LogProxy.logInfo("youtube开关:" + switchBean.getGameSceneYouTube());
                    //MV
                    PrefsUtil.putString("mv_state", switchBean.getMvStatus());
                    LogProxy.logInfo("MV开关:" + switchBean.getMvStatus());
                }
            }

            // A failed request keeps whatever switch values were saved before.
            @Override
            protected void onError(String error) {
            }
        });
    }

    /**
     * On status "1" both domains are taken from the same data object. refreshCache runs after
     * every attempt, whether it succeeded, failed or returned another status.
     */
    private void fetchResourceUrl() {
        String url = UrlConfig.getPrimaryApiUrl() + "api.php/v3/resource_url";
        Call<ResourceUrlBean> call = RetrofitProvider.getMainService().getResourceUrl(url);
        call.enqueue(new ResponseCallback<ResourceUrlBean>() {
            @Override
            protected void onSuccess(Call<ResourceUrlBean> call, Response<ResourceUrlBean> response) {
                ResourceUrlBean bean = response.body();
                // Any status other than "1" skips both saves but still falls through to
                // refreshCache.
                if ("1".equals(bean.getStatus())) {
                    saveResourceUrl(bean.getData());
                    saveZipUrl(bean.getData());
                }
                refreshCache();
            }

            @Override
            protected void onError(String error) {
                Logger.logError("资源配置域名请求异常");
                refreshCache();
            }
        });
    }

    private void fetchOpenType() {
        // Uses getBaseUrl, unlike the other two requests here, which use getPrimaryApiUrl.
        String url = UrlConfig.getBaseUrl() + "api.php/v2/get_all_switch";
        String appVersion = App.getInstance().appVersion;
        String channel = App.getInstance().channelId;
        String lanId = UIUtil.getLanguageId() + "";
        // Logs the request values in the same order they are sent, joined with "|", starting with
        // the literal "2".
        Logger.logTestError("requestOpenType data = 2|" + appVersion + "|" + channel + "|"
                + lanId + "|" + UIUtil.getManufacturerNoSpaces() + "|" + App.getInstance().sourceId);
        // The first query value is the literal "2", the same literal that SdkKeyManager sends as
        // its second argument.
        Call<OpenTypeBean> call = RetrofitProvider.getMainService().getOpenType(
                url, "2", App.getInstance().appVersion, App.getInstance().channelId,
                UIUtil.getLanguageId() + "", UIUtil.getManufacturerNoSpaces(),
                App.getInstance().sourceId + ""
        );
        call.enqueue(new ResponseCallback<OpenTypeBean>() {
            @Override
            public void onSuccess(Call<OpenTypeBean> call, Response<OpenTypeBean> response) {
                handleOpenType(response.body());
            }

            @Override
            public void onError(String error) {
                Logger.logTestError("自媒体开关请求异常");
                // Ads still start on failure, using whatever switch values were stored previously.
                AdShowManager.getInstance().showAd();
            }
        });
    }

    /**
     * 处理自媒体开关信息
     */
    private void handleOpenType(OpenTypeBean bean) {
        // The saves run in order: media, then direct, then third-party. An exception in one step
        // skips the steps after it, but showAd below still runs.
        try {
            if ("1".equals(bean.getStatus())) {
                OpenTypeBean.DataBean data = bean.getData();
                if (data != null) {
                    //自媒体开关配置存储
                    saveMediaState(data.getMedia());
                    //直客开关配置存储
                    saveAdState(data.getAd());
                    //第三方广告开关配置存储
                    saveThirdAdState(data.getThirdAd());
                }
            }
        } catch (Exception e) {
            Logger.logTestError("openstatus 数据异常");
            e.printStackTrace();
        }

        // Placed after the try block so it runs for every status and after any exception.
        AdShowManager.getInstance().showAd();
    }

    /**
     * 保存第三方广告开关配置信息
     */
    private void saveThirdAdState(OpenTypeBean.DataBean.ThirdAdBean data) {
        //游戏内banner
        PrefsUtil.putString("thirdad_banner_state", data.getBanner());
        // Every third-party value is saved first and then reported. Reporting is skipped offline,
        // but the value is still saved.
        logThirdAdState("thirdad_banner_state", data.getBanner());
        //开屏
        PrefsUtil.putString("thirdad_startup_state", data.getStartUp());
        logThirdAdState("thirdad_startup_state", data.getStartUp());
        //网络开关
        PrefsUtil.putString("thirdad_network_state", data.getNetWork());
        logThirdAdState("thirdad_network_state", data.getNetWork());
        LogProxy.logInfo("第三方和sdk广告:游戏内banner ＝ " + data.getBanner() + "|开屏 ＝ " + data.getStartUp()
                + "|网络开关 ＝ " + data.getNetWork());
    }

    /**
     * 保存直客开关配置信息
     */
    private void saveAdState(OpenTypeBean.DataBean.AdBean data) {
        //banner
        PrefsUtil.putString("ad_banner", data.getBanner());
        // Direct values follow the same save-then-report pattern and are also not reported while
        // offline.
        logAdState("ad_banner", data.getBanner());
        //开屏
        PrefsUtil.putString("ad_startup_state", data.getStartUp());
        logAdState("ad_startup_state", data.getStartUp());
        //插屏
        PrefsUtil.putString("ad_infix_state", data.getInfix());
        logAdState("ad_infix_state", data.getInfix());
        //家长中心banner
        PrefsUtil.putString("ad_parent_banner_state", data.getParentBanner());
        logAdState("ad_parent_banner_state", data.getParentBanner());
        //mv贴片广告
        PrefsUtil.putString("ad_paster_state", data.getPaster());
        logAdState("ad_paster_state", data.getPaster());
        //休息
        PrefsUtil.putString("ad_rest_state", data.getRest());
        logAdState("ad_rest_state", data.getRest());
        //解锁
        PrefsUtil.putString("ad_unlock_state", data.getUnlock());
        logAdState("ad_unlock_state", data.getUnlock());
        //定制广告
        PrefsUtil.putString("ad_custom_state", data.getCustom());
        logAdState("ad_custom_state", data.getCustom());
        LogProxy.logInfo("直客:开屏 ＝ " + data.getStartUp()
                + "|插屏 ＝ " + data.getInfix() + "|家长中心banner ＝ " + data.getParentBanner()
                + "|mv贴片 ＝ " + data.getPaster() + "|游戏内banner ＝ " + data.getBanner()
                + "|休息 ＝ " + data.getRest() + "|解锁 ＝ " + data.getUnlock()
                + "|定制广告 ＝ " + data.getCustom()
        );
    }

    /**
     * 保存自媒体开关配置信息
     */
    private void saveMediaState(OpenTypeBean.DataBean.MediaBean data) {
        PrefsUtil.putString("banner", data.getBanner());//banner
        // Media values are reported even offline, unlike direct and third-party values.
        logMediaState("banner", data.getBanner());

        PrefsUtil.putString("startup_state", data.getStartUp());//开屏
        logMediaState("startup_state", data.getStartUp());

        PrefsUtil.putString("shutdown_state", data.getShutDown());//退屏
        logMediaState("shutdown_state", data.getShutDown());

        PrefsUtil.putString("infix_state", data.getInfix());//插屏
        logMediaState("infix_state", data.getInfix());

        PrefsUtil.putString("welcome_re_state", data.getWelcomeRe());//欢迎页面左下角
        logMediaState("welcome_re_state", data.getWelcomeRe());

        PrefsUtil.putString("game_re_state", data.getGameRe());// 游戏内互推
        logMediaState("game_re_state", data.getGameRe());

        PrefsUtil.putString("push_state", data.getPush());// 推送
        logMediaState("push_state", data.getPush());

        PrefsUtil.putString("box_state", data.getBox());// 巴士车盒子
        logMediaState("box_state", data.getBox());

        PrefsUtil.putString("introduction_state", data.getIntroduction());// 博士帽
        logMediaState("introduction_state", data.getIntroduction());

        PrefsUtil.putString("natural_state", data.getNatural());// 原生广告
        logMediaState("natural_state", data.getNatural());

        PrefsUtil.putString("mv_re_state", data.getMvRe());// mv左侧推荐
        logMediaState("mv_re_state", data.getMvRe());

        // The preference key is "download_state" while the JSON field is donwloadType. Readers
        // depend on the key, so keep it unchanged if the getter is renamed.
        PrefsUtil.putString("download_state", data.getDownloadType());// apk下载类型
        logMediaState("download_state", data.getDownloadType());

        PrefsUtil.putString("pay4ad_state", data.getPay4Ad());// 付费去广告开关控制
        logMediaState("pay4ad_state", data.getPay4Ad());

        PrefsUtil.putString("ad_wall_state", data.getAdWallState());// 9logo显示
        logMediaState("ad_wall_state", data.getAdWallState());

        PrefsUtil.putString("box_style", data.getBoxStyle());// 巴士车盒子样式
        logMediaState("box_style", data.getBoxStyle());

        LogProxy.logInfo("自媒体:开屏 ＝ " + data.getStartUp()
                + "|退屏 ＝ " + data.getShutDown() + "|插屏 ＝ " + data.getInfix()
                + "|欢迎页面左下角 ＝ " + data.getWelcomeRe()
                + "|游戏内互推 ＝ " + data.getGameRe() + "|推送 ＝ " + data.getPush()
                + "|巴士车盒子 ＝ " + data.getBox() + "|巴士车盒子样式 ＝ " + data.getBoxStyle() + "|博士帽 ＝ "
                + data.getIntroduction() + "|原生广告 ＝ " + data.getNatural()
                + "|mv左侧推荐 ＝ " + data.getMvRe()
                + "|apk下载类型 ＝ " + data.getDownloadType()
                + "|付费去广告开关展示 ＝ " + data.getPay4Ad()
                + "|9logo ＝ " + data.getAdWallState()
                + "|游戏内banner ＝ " + data.getBanner()
        );

    }


    /**
     * 记录自媒体开关数据
     *
     * @param needShow 是否展示
     */
    private void logMediaState(String keyName, String needShow) {
        // The event value is the key and the value joined by an underscore. For example, key
        // "banner" with value "1" becomes "banner_1".
        logEvent("自媒体", keyName + "_" + needShow);
    }

    /**
     * 记录直客开关数据
     *
     * @param needShow 是否展示
     */
    private void logAdState(String keyName, String needShow) {
        //离线模式不打点
        if (ConnectionUtil.isOffline()) {
            return;
        }
        logEvent("直客", keyName + "_" + needShow);
    }

    /**
     * 记录第三方广告开关数据
     *
     * @param needShow 是否展示
     */
    private void logThirdAdState(String keyName, String needShow) {
        if (ConnectionUtil.isOffline()) {
            return;
        }
        logEvent("第三方广告", keyName + "_" + needShow);
    }

    /**
     * All three categories share one event id. The category label goes in the second field and
     * key_value in the third.
     */
    private void logEvent(String platformName, String value) {
        EventTracker.getInstance().logTriple("D56965EB25FC413890D66E3A2FFDC85D", platformName, value);
    }

    /**
     * 保存域名
     */
    private void saveResourceUrl(ResourceUrlBean.DataBean bean) {
        // A null data object skips saving, so the stored domain is kept.
        if (bean == null) {
            return;
        }
        saveDomainIfChanged(bean.getDomain(), "resource_url");
    }

    /**
     * 保存域名
     */
    private void saveZipUrl(ResourceUrlBean.DataBean bean) {
        if (bean == null) {
            return;
        }
        saveDomainIfChanged(bean.getDomainZip(), "zip_url");
    }

    /**
     * Reads the current value from the same store it would write to, and writes only when the new
     * value differs. TextUtils.equals counts two nulls as equal.
     */
    private void saveDomainIfChanged(String newUrl, String keyConfigUrl) {
        String localConfigUrl;
        // The flag picks a single store. The store it does not pick is neither read nor updated.
        if (App.useLocalStore) {
            localConfigUrl = KeyChain.getInstance().get(keyConfigUrl);
        } else {
            localConfigUrl = PrefsUtil.getString(keyConfigUrl, "");
        }
        Logger.logError("域名 === " + newUrl);
        Logger.logError("本地域名 === " + localConfigUrl);
        if (TextUtils.equals(newUrl, localConfigUrl)) {
            return;
        }
        if (App.useLocalStore) {
            KeyChain.getInstance().put(keyConfigUrl, newUrl);
        } else {
            PrefsUtil.putString(keyConfigUrl, newUrl);
        }
    }

    /**
     * 刷新本地缓存内容
     */
    private void refreshCache() {
        // Refreshing the cache here consists only of closing the box.
        BoxBridge.closeBox();
    }


    /**
     * 测试接口
     */
    public void testRequest(String param) {
        // Uses the alternate service, and the result is only logged.
        Call<String> call = RetrofitProvider.getAltService().requestTest(param);
        call.enqueue(new ResponseCallback<String>() {
            @Override
            protected void onSuccess(Call<String> call, Response<String> response) {
                Logger.logError("onSuccess");
            }

            @Override
            protected void onError(String message) {
                Logger.logError("onFail");
            }
        });
    }

}
