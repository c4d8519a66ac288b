/*
 * Serves the box channel feature through the generic list contract. refreshList fetches channel
 * data, and clearList reads the cached app list JSON from KeyChain and downloads missing icons.
 * getFirst builds the JSON handed to the game, and getItems copies the installer's installed
 * package names.
 */
package com.jalnoren.plugin.box;

import android.text.TextUtils;

import com.jalnoren.base.PluginBase;
import com.jalnoren.download.ApkInstaller;
import com.jalnoren.plugin.api.ListProvider;
import com.jalnoren.plugin.webview.BoxChannelManager;
import com.jalnoren.plugin.webview.bean.ChannelAppBean;
import com.jalnoren.util.KeyChain;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 盒子插件(BoxBridge): 打开时拉取频道数据, 关闭时补齐缓存图标, 给游戏盒子数据
 */
public class PluginBox extends PluginBase implements ListProvider {

    /**
     * getBoxChannels: 盒子推荐的应用, 即安装器记录的已安装包名
     */
    @Override
    public List<String> getItems() {
        // A new list, so callers can change it without touching the installer's collection.
        return new ArrayList<>(ApkInstaller.getInstance().getInstalledPackages());
    }

    /**
     * openBox: 从服务器拉取盒子频道数据并缓存图标
     */
    @Override
    public void refreshList() {
        BoxChannelManager.getInstance().fetchChannelData();
    }

    /**
     * closeBox: 按缓存的应用列表补下缺失的图标, 供下次打开
     */
    @Override
    public void clearList() {
        String appData = KeyChain.getInstance().getValueInFile(KeyChain.BOX_FILE_NAME, "BOX_CHANNEL_APP_DATA");
        // Gson returns null for a null or empty string, so with no cached data appList is null
        // when passed on.
        List<ChannelAppBean> appList = new Gson().fromJson(appData, new TypeToken<List<ChannelAppBean>>() {
        }.getType());
        BoxChannelManager.getInstance().downloadCachedAppIcons(appList, 0);
    }

    /**
     * isBoxReady: 已有缓存的盒子数据
     */
    @Override
    public boolean isEmpty() {
        return !TextUtils.isEmpty(getFirst());
    }

    /**
     * getBoxData: 交给游戏的盒子 JSON
     */
    @Override
    public String getFirst() {
        return BoxChannelManager.getInstance().buildBoxDataJson();
    }
}
