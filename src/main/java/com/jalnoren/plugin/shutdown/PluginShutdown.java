/*
 * Shows a localized two-button exit dialog on the main activity through DialogHelper. The positive
 * button finishes that activity, and the other button does nothing, so the game keeps running.
 */
package com.jalnoren.plugin.shutdown;

import android.app.Activity;
import android.content.DialogInterface;

import com.jalnoren.app.App;
import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.ShutdownControl;
import com.jalnoren.util.ApkUtils;
import com.jalnoren.util.DialogHelper;

/**
 * 退出插件: 退出游戏对话框, 确定则关闭主界面, 取消则继续游戏
 */
public class PluginShutdown extends PluginBase implements ShutdownControl {

    @Override
    public void showExitGameDialog() {
        // Captured as final, so the callback finishes the same activity that showed the dialog
        // even if App's field changes later.
        final Activity activity = App.getInstance().activity;
        boolean en = ApkUtils.isEnglishLocale();
        DialogHelper.showDialog(activity, en ? "Exit" : "退出游戏", en ? "Exit the game?" : "确定要退出游戏吗?",
                en ? "Exit" : "退出", en ? "Cancel" : "取消", new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive(DialogInterface dialogInterface, int i) {
                        activity.finish();
                    }

                    @Override
                    public void onNeutral(DialogInterface dialogInterface, int i) {
                    }
                });
    }
}
