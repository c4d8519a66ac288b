/*
 * Reads the app's own ad config from an asset JSON chosen by locale, parses it with Gson and hands
 * out the list for each ad type. init must run first; until then every getter returns null and
 * hasWelcomeAd returns false. The welcome list is filtered once and cached, and both that filter
 * and the introduction JSON rewrite image paths on the parsed beans themselves.
 */
package com.jalnoren.ad;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.bean.DefaultSelfAdBean;
import com.jalnoren.util.ApkUtils;
import com.jalnoren.util.AssetUtil;
import com.jalnoren.util.IoUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 自有广告管理（由配置文件 res/android_zh.json 与 res/android_en.json 决定）
 */
public class SelfAdManager {

    private static class InstanceHolder {
        private static final SelfAdManager INSTANCE = new SelfAdManager();
    }

    private String jsonContent;
    private DefaultSelfAdBean adConfig;
    /**
     * Filled by the first hasWelcomeAd call that finds welcome entries, and not rebuilt by later
     * init calls.
     */
    public List<DefaultDataBean> filteredWelcomeList;

    public static synchronized SelfAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init() {
        loadConfig();
    }

    private void loadConfig() {
        String file = ApkUtils.isEnglishLocale()
                ? "res/android_en.json"
                : "res/android_zh.json";
        jsonContent = IoUtil.readAssetText(file);
        adConfig = parseConfig();
    }

    /**
     * 欢迎页自有广告是否可用
     * 过滤掉图片不存在和与主应用 key 相同的条目
     *
     * @return true 表示有可用的欢迎页自有广告
     */
    public boolean hasWelcomeAd() {
        if (TextUtils.isEmpty(jsonContent) || adConfig == null) {
            return false;
        }
        List<DefaultDataBean> welcomeList = adConfig.getWelcomeRe();
        if (welcomeList == null || welcomeList.size() <= 0) {
            return false;
        }
        // Built only once; later calls only check its size.
        if (filteredWelcomeList == null) {
            filteredWelcomeList = new ArrayList<>();
            for (int i = 0; i < welcomeList.size(); i++) {
                DefaultDataBean bean = welcomeList.get(i);
                String imagePath = bean.getImage();
                // getImage must not return null here. Paths without the recommend folder prefix
                // get it added in front.
                if (!imagePath.startsWith("res/img/xx/g/recommend/")) {
                    imagePath = "res/img/xx/g/recommend/" + imagePath;
                }
                // An entry is kept only if its image asset exists and its app key differs from
                // this app's own key.
                if (AssetUtil.exists(App.getInstance(), imagePath)
                        && !App.getInstance().appKey.equals(bean.getAppKey())) {
                    // Rewrites the bean held by adConfig, so getWelcomeReList afterwards returns
                    // the prefixed path for kept entries.
                    bean.setImage(imagePath);
                    filteredWelcomeList.add(bean);
                }
            }
        }
        return filteredWelcomeList != null && filteredWelcomeList.size() > 0;
    }

    /**
     * 获取指定类型的广告列表
     *
     * @param ad_type 广告类型
     * @return 广告列表，不存在时返回 null
     */
    private List<DefaultDataBean> getAdList(int ad_type) {
        if (TextUtils.isEmpty(jsonContent) || adConfig == null) {
            return null;
        }
        return selectAdList(adConfig, ad_type);
    }

    private List<DefaultDataBean> selectAdList(DefaultSelfAdBean config, int adType) {
        // Type codes: 1 start-up, 2 shut-down, 4 welcome, 8 introduction, 19 wall; any other value
        // gives null.
        switch (adType) {
            case 1:
                return config.getStartUp();
            case 2:
                return config.getShutDown();
            case 4:
                return config.getWelcomeRe();
            case 8:
                return config.getIntroduction();
            case 19:
                return config.getWallad();
            default:
                return null;
        }
    }

    private DefaultSelfAdBean parseConfig() {
        Gson gson = new Gson();
        return gson.fromJson(jsonContent, DefaultSelfAdBean.class);
    }

    public List<DefaultDataBean> getStartUpList() {
        return getAdList(1);
    }

    public List<DefaultDataBean> getWelcomeReList() {
        return getAdList(4);
    }

    public List<DefaultDataBean> getShutDownList() {
        return getAdList(2);
    }

    public List<DefaultDataBean> getWallAdList() {
        return getAdList(19);
    }

    /**
     * 获取插屏广告数据（JSON 字符串）
     *
     * @return 插屏广告 JSON，空时返回 "[]"
     */
    public String getIntroductionAdJson() {
        List<DefaultDataBean> list = getAdList(8);
        List<ADMediaBean> mediaList = new ArrayList<>();
        if (list != null && list.size() != 0) {
            // Only the first introduction entry is used; the rest are ignored.
            DefaultDataBean bean = list.get(0);
            String imagePath = bean.getImage();
            // Only a non-empty path produces an entry, prefixed unless it already is; an empty
            // path leaves the list empty, so the result is "[]".
            if (!TextUtils.isEmpty(imagePath)) {
                if (!imagePath.startsWith("res/img/xx/g/recommend/")) {
                    imagePath = "res/img/xx/g/recommend/" + imagePath;
                }
                bean.setLocalImagePath(imagePath);
                ADMediaBean adMediaBean = new ADMediaBean();
                adMediaBean.setAppKey(bean.getAppKey());
                adMediaBean.setAppName(bean.getAppName());
                adMediaBean.setAppLink(bean.getOpenUrl());
                adMediaBean.setLocalImagePath(imagePath);
                adMediaBean.setAdType("default");
                mediaList.add(adMediaBean);
            }
        }
        // The result is always a JSON array, "[]" when there is no entry.
        return new Gson().toJson(mediaList);
    }

}
