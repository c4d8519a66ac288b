/*
 * Contract shared by the offline self-ad plugin and the online ad plugin. It covers ad data per ad
 * type as JSON strings, show counts per key, web ad views and the fallback exit dialog.
 */
package com.jalnoren.plugin.api;

/**
 * 自有/直客广告插件接口（GoogleAd 离线自有广告、JalnorenAd 在线广告）
 */
public interface JalnorenAdInterface {

    void startUp();

    String getADData(int adType);

    void addAdWebView(int placementId);

    void writeShowTime(String adKey, String updateTime, String showNum);

    String getShowTime(String adKey);

    void showDefaultShutDown();

    void openAdWebView(int placementId, String adId, String ip, String port);

    String getDefaultData(int adType);

    void requestParentCenterAd();

    void requestAdList(int adType);

    void handleLocalData(int adType);
}
