/*
 * The field names are the JSON keys, so renaming a field changes what Gson reads and writes.
 */
package com.jalnoren.plugin.webview.bean;

import java.util.List;

/**
 * 盒子数据: 合作推荐(focuslist)与应用列表(applist), 也是交给游戏的 JSON
 */
public class BoxDataBean {
    /**
     * Null until it is set or parsed, so callers must handle a missing list.
     */
    private List<ChannelFocusBean> focuslist;
    private List<ChannelAppBean> applist;

    public List<ChannelFocusBean> getFocuslist() {
        return focuslist;
    }

    public void setFocuslist(List<ChannelFocusBean> focuslist) {
        this.focuslist = focuslist;
    }

    public List<ChannelAppBean> getApplist() {
        return applist;
    }

    public void setApplist(List<ChannelAppBean> applist) {
        this.applist = applist;
    }
}
