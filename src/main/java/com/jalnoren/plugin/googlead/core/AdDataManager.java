/*
 * Manages self-ad data per ad position. startUp reads the current domains and requests JSON info
 * for positions 1, 4 and 19, and each request posts encrypted credentials to the v4 API. The reply
 * is parsed and handed to that position's loader; on failure the loader falls back to local data.
 * Loaders are created lazily under a lock, and the domain prefixes stay empty until startUp runs.
 */
package com.jalnoren.plugin.googlead.core;

import com.jalnoren.ad.KeyTokenManager;
import com.jalnoren.app.App;
import com.jalnoren.download.ResponseCallback;
import com.jalnoren.plugin.googlead.api.GoogleAdServices;
import com.jalnoren.plugin.googlead.bean.JsonInfoBean;
import com.jalnoren.plugin.googlead.cache.AdCacheLoader;
import com.jalnoren.plugin.googlead.cache.LogoAdLoader;
import com.jalnoren.plugin.googlead.cache.StartupAdLoader;
import com.jalnoren.plugin.googlead.cache.WelcomeAdLoader;
import com.jalnoren.util.ApkUtils;
import com.jalnoren.util.Logger;
import com.jalnoren.util.UrlConfig;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description : 自有广告数据管理：按广告位请求 JsonInfo，交给该位置的缓存加载器
 * (1 开屏, 4 左下角互推, 19 Logo 墙)
 */
public class AdDataManager {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization makes this thread-safe.
     */
    private static class InstanceHolder {
        private static final AdDataManager INSTANCE = new AdDataManager();
    }

    /**
     * 图片下载地址前缀（资源域名）
     */
    public static String imageUrlPrefix = "";
    /**
     * Json zip 下载地址前缀（zip 域名）
     */
    public String jsonUrlPrefix = "";
    /**
     * 本地数据文件夹名，按语言区分
     */
    public String dataFolderName;

    /**
     * Keyed by position; only getLoader fills it, under its lock.
     */
    private final Map<Integer, AdCacheLoader> loaders = new HashMap<>();

    private AdDataManager() {
        // Fixed at construction, so a locale change while running does not switch between en and
        // zh.
        dataFolderName = ApkUtils.isEnglishLocale() ? "en" : "zh";
    }

    public static AdDataManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 广告位的 Json zip 名（也是解压出的 json 文件名）
     */
    public String getJsonZipName(int adPosition) {
        // Example: position 4 with an English locale gives "selfad_4_en".
        return "selfad_" + adPosition + "_" + dataFolderName;
    }

    /**
     * 广告位的加载器，首次使用时创建（加载器初始化会回调本类，不能在构造里创建）
     */
    public synchronized AdCacheLoader getLoader(int adPosition) {
        AdCacheLoader loader = loaders.get(adPosition);
        if (loader == null) {
            if (adPosition == 1) {
                loader = new StartupAdLoader();
            } else if (adPosition == 4) {
                loader = new WelcomeAdLoader();
            } else if (adPosition == 19) {
                loader = new LogoAdLoader();
            } else {
                // Unknown positions get null and nothing is stored for them.
                return null;
            }
            loaders.put(adPosition, loader);
        }
        return loader;
    }

    /**
     * 启动：取当前域名，逐个广告位请求数据
     */
    public void startUp() {
        jsonUrlPrefix = UrlConfig.getZipUrl();
        imageUrlPrefix = UrlConfig.getResourceUrl();
        requestJsonInfo(1);
        requestJsonInfo(4);
        requestJsonInfo(19);
    }

    /**
     * 请求广告位的 JsonInfo；请求失败时使用本地已有数据
     */
    public void requestJsonInfo(final int adPosition) {
        final AdCacheLoader loader = getLoader(adPosition);
        if (loader == null) {
            return;
        }
        // Example: position 19 in Chinese appends "api.php/v4/get_selfad_json/pos/19/lang/zh" to
        // the v4 API base.
        String url = UrlConfig.getApiUrlV4() + "api.php/v4/get_selfad_json/pos/" + adPosition + "/lang/" + dataFolderName;
        KeyTokenManager keyToken = KeyTokenManager.getInstance();
        GoogleAdServices.getSecondaryService()
                .postForm(url, keyToken.encrypt(App.getInstance().appKey), keyToken.getEnToken(), keyToken.getEncrypted())
                .enqueue(new ResponseCallback<String>() {
                    @Override
                    protected void onSuccess(Call<String> call, Response<String> response) {
                        // A body that is not valid JSON makes Gson throw, and a null body yields a
                        // null bean passed to the loader.
                        loader.updateJsonInfo(new Gson().fromJson(response.body(), JsonInfoBean.class));
                    }

                    @Override
                    protected void onError(String error) {
                        Logger.logError("selfad " + adPosition + " json info error: " + error);
                        // On any request error, the loader tries its already downloaded data
                        // instead.
                        loader.checkExistAndLoad();
                    }
                });
    }
}
