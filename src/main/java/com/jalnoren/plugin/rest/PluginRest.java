/*
 * Stores rest switches as "1" or "0" strings in KeyChain under the given name, and opens
 * RestActivity from the current top activity.
 */
package com.jalnoren.plugin.rest;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.FlagSetter;
import com.jalnoren.plugin.rest.activity.RestActivity;
import com.jalnoren.util.KeyChain;

/**
 * 休息插件: 进入休息页; 家长中心的休息开关
 */
public class PluginRest extends PluginBase implements FlagSetter {

    /**
     * 设置休息开关: action 为开关名(如夜间休息 "PC_NightRest"), 以 "1"/"0" 存入 KeyChain,
     * NightRestManager 经 PcKeyChainUtil 读取
     */
    @Override
    public void setFlag(String action, boolean flag) {
        KeyChain.getInstance().put(action, flag ? "1" : "0");
    }

    /**
     * 进入休息页
     */
    @Override
    public void clearFlags() {
        Activity top = App.getInstance().topActivity;
        // Started from the top activity, which must be non-null here, so no new-task flag is
        // needed.
        top.startActivity(new Intent(top, RestActivity.class));
    }
}
