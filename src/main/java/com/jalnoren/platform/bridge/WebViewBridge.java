/*
 * Forwards navigation, link, rating and market requests to the web view plugin and reads box
 * channel data from it. Each call is a no-op, or returns "", when the plugin is missing.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.WebViewInterface;

public class WebViewBridge extends BaseBridge {


    public static void openWebNavigatorById(int navigatorId) {
        WebViewInterface webView = getService("WebView");
        if (webView == null) return;

        // Calls the int overload of openWebNavigator; openWebNavigator below uses the String
        // overload with a URL.
        webView.openWebNavigator(navigatorId);
    }

    public static void openWebNavigator(String url) {
        WebViewInterface webView = getService("WebView");
        if (webView == null) return;

        webView.openWebNavigator(url);
    }

    public static void givePraise(String praiseId) {
        WebViewInterface webView = getService("WebView");
        if (webView == null) return;

        webView.giveMePraise(praiseId);
    }


    public static void openLink(String linkUrl, String title, String description, String extra1, int extra2) {
        WebViewInterface webView = getService("WebView");
        if (webView == null) return;

        // All five arguments pass through unchanged and in the same order.
        webView.openLink(linkUrl, title, description, extra1, extra2);
    }

    public static void openOtherMarket(String marketUrl) {
        WebViewInterface webView = getService("WebView");
        if (webView == null) return;

        webView.openOtherMarket(marketUrl);
    }

    public static String getBoxChannelData() {
        WebViewInterface webView = getService("WebView");
        // An empty string stands for no data when the plugin is absent.
        if (webView == null) return "";

        return webView.getBoxChannelData();
    }


}
