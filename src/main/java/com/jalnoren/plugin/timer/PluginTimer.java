/*
 * Counts seconds of play on the main handler. The tick runnable reposts itself every 1000 ms while
 * running and adds a second only when not paused. On every tick, paused or not, it checks night
 * rest and may call RestProxy.enterRestMode. startDownload and cancelDownload add and remove the
 * tick. clearCache and pauseDownload only flip the paused flag, and resumeDownload sets the count
 * back to zero.
 */
package com.jalnoren.plugin.timer;

import com.jalnoren.ad.NightRestManager;
import com.jalnoren.app.App;
import com.jalnoren.base.PluginBase;
import com.jalnoren.platform.bridge.RestProxy;
import com.jalnoren.plugin.api.Downloader;
import com.jalnoren.util.ApkUtils;

/**
 * 计时器插件: 每秒一跳, 累计游戏时长(暂停时不计);
 * 每跳检查夜间休息(英文环境不检查), 在休息时段且停在主页面或视频页时进入休息页。
 * NightRestManager 在界面恢复时启动、暂停时停止它。
 */
public class PluginTimer extends PluginBase implements Downloader {

    private boolean running;
    private boolean paused;
    private int elapsedSeconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!paused) {
                elapsedSeconds++;
            }
            NightRestManager rest = NightRestManager.getInstance();
            if (!ApkUtils.isEnglishLocale() && rest.isNightRestActive() && rest.isOnRestrictedActivity()) {
                RestProxy.enterRestMode();
            }
            // Reposting keeps the loop alive until cancelDownload removes the callback.
            App.mainHandler.postDelayed(this, 1000);
        }
    };

    /**
     * 开始计时, 已在计时则不变
     */
    @Override
    public void startDownload() {
        // The running guard stops a second call from posting a second tick chain, which would
        // count two seconds for every real second.
        if (running) {
            return;
        }
        running = true;
        App.mainHandler.postDelayed(tick, 1000);
    }

    /**
     * 恢复计时
     */
    @Override
    public void pauseDownload() {
        paused = false;
    }

    /**
     * 计时清零
     */
    @Override
    public void resumeDownload() {
        elapsedSeconds = 0;
    }

    /**
     * 停止计时, 已计的秒数保留
     */
    @Override
    public void cancelDownload() {
        running = false;
        App.mainHandler.removeCallbacks(tick);
    }

    /**
     * 已计的秒数
     */
    @Override
    public int getState() {
        return elapsedSeconds;
    }

    /**
     * 已计的秒数, 文字形式
     */
    @Override
    public String getPath() {
        return String.valueOf(elapsedSeconds);
    }

    /**
     * 暂停计时(仍检查夜间休息)
     */
    @Override
    public void clearCache() {
        paused = true;
    }
}
