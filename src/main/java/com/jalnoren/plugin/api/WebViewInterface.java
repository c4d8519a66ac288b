/*
 * The two openWebNavigator overloads take either a navigator id or a URL; getBoxChannelData
 * returns channel data as a string.
 */
package com.jalnoren.plugin.api;

/**
 * WebView 插件: 网页、链接、好评、其他市场与盒子频道数据
 */
public interface WebViewInterface {

    void openWebNavigator(int navigatorId);

    void openWebNavigator(String url);

    void giveMePraise(String praiseId);

    void openLink(String linkUrl, String title, String description, String extra1, int extra2);

    void openOtherMarket(String marketUrl);

    String getBoxChannelData();
}
