/*
 * Serves the game's web and store requests. Page opens go through ConnectionUtil.openLink, while
 * praise, link ads and market opens go to StoreLauncher. Box channel data comes from
 * BoxChannelManager as JSON. The int overload of openWebNavigator reads the focus list cached in
 * the KeyChain box file, picks one entry by index and passes its url to the String overload.
 */
package com.jalnoren.plugin.webview;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.WebViewInterface;
import com.jalnoren.plugin.webview.bean.ChannelFocusBean;
import com.jalnoren.util.ConnectionUtil;
import com.jalnoren.util.KeyChain;
import com.jalnoren.util.StoreLauncher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * WebView 插件: 打开网页与链接、去好评、打开其他市场, 给游戏盒子频道数据
 */
public class PluginWebView extends PluginBase implements WebViewInterface {

    /**
     * 打开盒子合作推荐(已缓存的 focuslist)第 navigatorId 项的网页
     */
    @Override
    public void openWebNavigator(int navigatorId) {
        String focusData = KeyChain.getInstance().getValueInFile(KeyChain.BOX_FILE_NAME, "BOX_CHANNEL_FOCUS_DATA");
        // When nothing has been cached the stored value is null, and Gson then returns null, which
        // the check below treats as no entry.
        List<ChannelFocusBean> focusList = new Gson().fromJson(focusData, new TypeToken<List<ChannelFocusBean>>() {
        }.getType());
        // Any negative index, or an index equal to the list size (3 for a three-item list), does
        // nothing.
        if (focusList == null || navigatorId < 0 || navigatorId >= focusList.size()) {
            return;
        }
        openWebNavigator(focusList.get(navigatorId).getUrl());
    }

    /**
     * 用外部浏览器打开网页
     */
    @Override
    public void openWebNavigator(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ConnectionUtil.openLink(url, 0);
    }

    /**
     * 去渠道的应用商店好评, praiseId 为包名, 为空时是本应用
     */
    @Override
    public void giveMePraise(String praiseId) {
        // A null or empty praiseId falls back to this app's package name.
        StoreLauncher.openStoreForChannelWithGoogle(TextUtils.isEmpty(praiseId) ? App.get().packName : praiseId);
    }

    /**
     * 广告链接点击: 已安装则启动, 已下载则安装, 否则按渠道去商店或下载
     */
    @Override
    public void openLink(String linkUrl, String title, String description, String extra1, int extra2) {
        StoreLauncher.openLinkAd(linkUrl, title, description, extra1, extra2);
    }

    /**
     * 打开渠道的应用商店详情页(GooglePlay 带 UTM 来源)
     */
    @Override
    public void openOtherMarket(String marketUrl) {
        StoreLauncher.openStoreForChannel(marketUrl);
    }

    @Override
    public String getBoxChannelData() {
        return BoxChannelManager.getInstance().buildBoxDataJson();
    }
}
