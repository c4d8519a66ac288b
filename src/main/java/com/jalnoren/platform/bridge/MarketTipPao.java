/*
 * Singleton that asks the user before opening an app store. isShow requires a positive market type
 * and a foreground activity, and show builds a confirmation dialog on that activity whose
 * confirming button passes the router to StoreLauncher.
 */
package com.jalnoren.platform.bridge;

import android.app.Activity;
import android.content.DialogInterface;

import com.jalnoren.app.App;
import com.jalnoren.util.DialogHelper;
import com.jalnoren.util.StoreLauncher;
import com.jalnoren.util.UIUtil;

/**
 * 去应用商店下载前的提示框: 用户确认后才打开商店
 */
public class MarketTipPao {

    public static final MarketTipPao instance = new MarketTipPao();

    private MarketTipPao() {
    }

    /**
     * 提示可以出: 提示类型已知(见 AdTimeUtils.getMarketType), 且有前台界面承载提示框
     */
    public boolean isShow(int marketType) {
        return marketType > 0 && App.getInstance().getForegroundActivity() != null;
    }

    /**
     * 显示提示框; 确认后按渠道打开商店详情页
     *
     * @param router    商店地址
     * @param packageId 包名, 作提示框标题
     */
    public void show(final String router, String packageId, int marketType) {
        // The foreground activity is looked up again here because it may have gone since isShow
        // was called; with none, no dialog is shown.
        Activity activity = App.getInstance().getForegroundActivity();
        if (activity == null) {
            return;
        }
        // The message comes from a string resource looked up by name, and the button labels are
        // the platform's ok and cancel strings.
        DialogHelper.showDialog(activity, packageId, UIUtil.getStringByName("bb_ready_to_download"),
                activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel),
                new DialogHelper.DialogCallback() {
                    @Override
                    public void onPositive(DialogInterface dialogInterface, int i) {
                        StoreLauncher.openStoreForChannelWithGoogle(router);
                    }

                    @Override
                    public void onNeutral(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
    }
}
