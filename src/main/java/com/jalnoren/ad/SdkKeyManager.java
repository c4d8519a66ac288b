/*
 * Fetches share keys and ad SDK keys from the server. Share keys go into public fields on this
 * singleton, while SDK types and ids go into preferences under short key names. BannerManager
 * reads BANNER_SDK_TYPE from there. loadKeys starts both asynchronous requests, and each is
 * skipped while offline. From the SDK response only the first map is read, using its "1" list for
 * startup and its "17" list for banner, with startup applied first. The static helpers fall back
 * to manifest metadata when the stored or server value is empty.
 */
package com.jalnoren.ad;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.network.RetrofitProvider;
import com.jalnoren.bean.RequestSDKKeyBean;
import com.jalnoren.bean.RequestShareKeyBean;
import com.jalnoren.bean.SDKKeyInfoBean;
import com.jalnoren.bean.ShareKeyInfoBean;
import com.jalnoren.download.ResponseCallback;
import com.jalnoren.platform.bridge.UmengShareService;
import com.jalnoren.util.AdTimeUtils;
import com.jalnoren.util.ConnectionUtil;
import com.jalnoren.util.ManifestMetaData;
import com.jalnoren.util.PrefsUtil;
import com.jalnoren.util.UIUtil;
import com.jalnoren.util.UrlConfig;
import com.jalnoren.util.Logger;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description :SDKkey获取管理
 */
public class SdkKeyManager {

    /**
     * Holder idiom: the instance is created on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final SdkKeyManager instance = new SdkKeyManager();
    }

    public static SdkKeyManager getInstance() {
        return SdkKeyManager.InstanceHolder.instance;
    }

    /**
     * 从服务端拉取分享和广告sdk key。
     */
    public void loadKeys() {
        // The two requests are independent, and their callbacks may finish in either order.
        requestShareKeys();
        requestSdkKeys();
    }

    /**
     * 请求SDK的key。
     */
    private void requestSdkKeys() {
        if (ConnectionUtil.isOffline()) {
            return;
        }
        // The values are sent in this order: url, literal "2", channel, source id, app version,
        // language id and device manufacturer.
        String url = UrlConfig.getThirdConfigUrl();
        String channelId = App.getInstance().channelId;
        String appVersion = App.getInstance().appVersion;
        String sourceId = App.getInstance().sourceId + "";
        String language = UIUtil.getLanguageId() + "";
        String devInfo = UIUtil.getManufacturerNoSpaces();
        Call<RequestSDKKeyBean> call = RetrofitProvider.getMainService().getSdkKeys(
                url, "2", channelId, sourceId,
                appVersion, language, devInfo
        );
        call.enqueue(new ResponseCallback<RequestSDKKeyBean>() {
            @Override
            protected void onSuccess(Call<RequestSDKKeyBean> call, Response<RequestSDKKeyBean> response) {
                RequestSDKKeyBean bean = response.body();
                // Only status "1" is handled, and the whole response is logged as JSON under the
                // "appkeymanager" tag.
                if ("1".equals(bean.getStatus())) {
                    Gson gson = new Gson();
                    Logger.logErrorWithTag("appkeymanager", gson.toJson(bean, RequestSDKKeyBean.class));
                    List<Map<String, List<SDKKeyInfoBean>>> data = bean.getData();
                    // Only the first map is read. A missing "1" or "17" entry yields null, which
                    // the apply methods treat as nothing to do.
                    if (bean.getData() == null || data.isEmpty()) {
                        return;
                    }
                    // 开屏相关广告配置
                    applyStartupKeys(data.get(0).get("1"));
                    applyBannerKeys(data.get(0).get("17"));
                }
            }

            @Override
            protected void onError(String error) {
            }
        });
    }


    /**
     * 开屏相关广告配置
     */
    private void applyStartupKeys(List<SDKKeyInfoBean> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // Only the first entry counts. STARTUP_SDK_TYPE is saved for any type, but ids are saved
        // only for type "13".
        SDKKeyInfoBean sdkKeyInfoBean = data.get(0);
        String advertiserType = sdkKeyInfoBean.getAdvertiserType();
        PrefsUtil.putString("STARTUP_SDK_TYPE", advertiserType);
        // "A1" is also written by the "13" branch of applyBannerKeys, which runs afterwards. When
        // both lists carry type "13", the app id from applyBannerKeys is the one kept.
        if (TextUtils.equals("13", advertiserType)) {
            saveKey("A1", sdkKeyInfoBean.getAdAppId());
            saveKey("A3_1", sdkKeyInfoBean.getAdUnitId());
        }
    }

    /**
     * 应用SDK
     */
    private void applyBannerKeys(List<SDKKeyInfoBean> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        SDKKeyInfoBean sdkKeyInfoBean = data.get(0);
        String advertiserType = sdkKeyInfoBean.getAdvertiserType();
        // On domestic SDK builds type "2" is rewritten to "12" before saving. For example, a
        // server value of "2" with isDomesticSdk true is stored as "12", and BannerManager then
        // takes its "12" branch.
        if (AdTimeUtils.isDomesticSdk()
                && TextUtils.equals("2", advertiserType)) {
            advertiserType = "12";
        }
        PrefsUtil.putString("BANNER_SDK_TYPE", advertiserType);
        // Types "2" and "12" share keys A37/A36, "13" uses A1/A3_2 and "11" uses A4/A6. Any other
        // type saves only BANNER_SDK_TYPE.
        if (TextUtils.equals("2", advertiserType)
                || TextUtils.equals("12", advertiserType)) {
            saveKey("A37", sdkKeyInfoBean.getAdAppId());
            saveKey("A36", sdkKeyInfoBean.getAdUnitId());
        } else if (TextUtils.equals("13", advertiserType)) {
            saveKey("A1", sdkKeyInfoBean.getAdAppId());
            saveKey("A3_2", sdkKeyInfoBean.getAdUnitId());
        } else if (TextUtils.equals("11", advertiserType)) {
            saveKey("A4", sdkKeyInfoBean.getAdAppId());
            saveKey("A6", sdkKeyInfoBean.getAdUnitId());
        }
    }

    /**
     * These five fields stay null until a successful share-key response with at least one entry
     * fills them.
     */
    public String wxAppId;
    public String wxAppSecret;
    public String sinaAppId;
    public String sinaAppSecret;
    public String wxTemplateId;

    /**
     * 请求分享key
     */
    private void requestShareKeys() {
        if (ConnectionUtil.isOffline()) {
            return;
        }
        String url = UrlConfig.getShareSdkUrl();
        String channelId = App.getInstance().channelId;
        Call<RequestShareKeyBean> call = RetrofitProvider.getMainService().getShareKeys(
                url, "2", channelId
        );
        call.enqueue(new ResponseCallback<RequestShareKeyBean>() {
            @Override
            protected void onSuccess(Call<RequestShareKeyBean> call, Response<RequestShareKeyBean> response) {
                RequestShareKeyBean bean = response.body();
                // release is called whether or not the list had entries. A non-"1" status and a
                // network error also release it through onShareKeyFailed.
                if ("1".equals(bean.getStatus())) {
                    Logger.logError("获取分享key成功");
                    List<ShareKeyInfoBean> data = bean.getData();
                    if (data != null && data.size() > 0) {
                        ShareKeyInfoBean keyInfoBean = data.get(0);
                        saveShareKeys(keyInfoBean);
                    }
                    UmengShareService.release();
                } else {
                    onShareKeyFailed();
                }
            }

            @Override
            protected void onError(String error) {
                onShareKeyFailed();
            }
        });
    }

    /**
     * 获取分享key失败
     */
    private void onShareKeyFailed() {
        Logger.logError("获取分享key异常");
        //释放分享中心
        UmengShareService.release();
    }

    /**
     * 保存分享后需要用到的key
     */
    private void saveShareKeys(ShareKeyInfoBean keyInfoBean) {
        // All five fields are overwritten from the single entry, so empty server values replace
        // earlier ones.
        wxAppId = keyInfoBean.getWxAppId();
        wxAppSecret = keyInfoBean.getWxAppSecret();
        sinaAppId = keyInfoBean.getSinaAppId();
        sinaAppSecret = keyInfoBean.getSinaAppSecret();
        wxTemplateId = keyInfoBean.getWxTemplateId();
        Logger.logError("appkey mWxAppid = " + wxAppId);
        Logger.logError("appkey mSinaId = " + sinaAppId);
        Logger.logError("appkey mWxTemplateId = " + wxTemplateId);
    }

    /**
     * A null or empty server key falls back to the manifest value stored under defaultKeyName. A
     * non-empty server key is returned as is.
     */
    public static String getKeyOrDefault(String serverKey, String defaultKeyName) {
        if (TextUtils.isEmpty(serverKey)) {
            return ManifestMetaData.getStoredString(defaultKeyName);
        }
        return serverKey;
    }

    /**
     * Prefixes the key with "NATIVE_" and ignores an empty id, so an id stored earlier survives.
     */
    private void saveNativeKey(String key, String id) {
        String keyName = "NATIVE_" + key;
        if (TextUtils.isEmpty(id)) {
            return;
        }
        PrefsUtil.putString(keyName, id);
    }

    /**
     * An empty or null id is skipped, so an earlier stored id survives a response that lacks one.
     */
    private void saveKey(String key, String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        PrefsUtil.putString(key, id);
    }

    /**
     * Reads the preference named "NATIVE_" plus the name. If that is empty, it falls back to the
     * manifest entry under the unprefixed name. For example, "X" checks NATIVE_X first and then
     * the manifest entry X.
     */
    public static String getNativeKey(String keyName) {
        String key = PrefsUtil.getString("NATIVE_" + keyName, "");
        if (TextUtils.isEmpty(key)) {
            return ManifestMetaData.getStoredString(keyName);
        }
        return key;
    }
}
