/*
 * Adds plugin dispatch and session tracking on top of FrameworkActivity. Each lifecycle callback
 * and screen or call hook forwards to PluginManager, mostly before calling the parent. onCreate
 * also flushes the event tracker and initialises the key, token and self-ad managers.
 * App.startedCount counts started activities across the app, so a session starts when the first
 * one starts and stops when the last one stops. onResume reloads the key chain and starts the
 * night rest timer, which onPause stops.
 */
package com.ralbetec.jalnoren;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.jalnoren.ad.PluginManager;
import com.jalnoren.analytics.EventTracker;
import com.jalnoren.app.App;
import com.jalnoren.analytics.SessionTracker;
import com.jalnoren.ad.SelfAdManager;
import com.jalnoren.ad.NightRestManager;
import com.jalnoren.ad.KeyTokenManager;
import com.jalnoren.ad.SdkKeyManager;
import com.jalnoren.util.ApkUtils;
import com.jalnoren.util.KeyChain;
import com.jalnoren.util.NativeBridge;

public class PluginActivity extends FrameworkActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the whole parent setup, so the activity is bound and the receivers are
        // registered before events flush and plugins see create.
        EventTracker.getInstance().flush();

        PluginManager.getInstance().dispatchCreate();
        initManagers();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Session生命周期开始
        App.getInstance().startedCount++;
        // With two activities, starts move the count 0→1→2 and only the first starts a session.
        if (App.getInstance().startedCount == 1) {
            SessionTracker.startSession();
        }

        PluginManager.getInstance().dispatchStart();
    }

    @Override
    protected void onResume() {
        // Keys are reloaded and plugins resumed before super.onResume, which then rebinds the
        // activity and resumes the banner.
        refreshKeyChain();

        dispatchPluginResume();

        NightRestManager.getInstance().startRestTimer();

        super.onResume();
    }

    @Override
    protected void onPause() {
        // The rest timer stops first, then plugins pause, then the parent may restore the screen
        // timeout.
        NightRestManager.getInstance().stopRestTimer();

        dispatchPluginPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Session生命周期停止
        App.getInstance().startedCount--;
        // Only the drop to zero, when no activity of the app is still started, ends the session.
        if (App.getInstance().startedCount == 0) {
            SessionTracker.stopSession();
        }

        dispatchPluginStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        dispatchPluginDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Plugins see every result before the parent and before the uninstall check.
        dispatchActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);

        // 卸载apk
        if (requestCode == 8402) {
            try {
                // Nothing is sent when uninstallPackage is empty. Otherwise 0 means the package is
                // still installed and 1 means it is gone. Any exception is swallowed, so a failed
                // check never reaches the caller.
                if (!TextUtils.isEmpty(App.getInstance().uninstallPackage)) {
                    if (ApkUtils.isPackageInstalled(App.getInstance().uninstallPackage)) {
                        NativeBridge.sendEventWithValue("UNINSTALL_CALLBACK", "UNINSTALL_OK", "0");
                    } else {
                        NativeBridge.sendEventWithValue("UNINSTALL_CALLBACK", "UNINSTALL_OK", "1");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void finish() {
        dispatchPluginFinish();
        super.finish();
    }

    @Override
    protected void onScreenOff() {
        // Plugins pause before the parent's screen-off handling; screen-on forwards to the parent
        // only.
        dispatchPluginPause();
        super.onScreenOff();
    }

    @Override
    protected void onScreenOn() {
        super.onScreenOn();
    }

    @Override
    protected void onUserPresent() {
        // Plugins resume before the parent's unlock handling, and call-idle follows the same
        // order.
        dispatchPluginResume();
        super.onUserPresent();
    }

    @Override
    protected void onCallIdle() {
        dispatchPluginResume();
        super.onCallIdle();
    }

    @Override
    protected void onCallOffhook() {
        super.onCallOffhook();
    }

    @Override
    protected void onCallRinging() {
        // Ringing pauses plugins as screen-off does; off-hook adds nothing here.
        dispatchPluginPause();
        super.onCallRinging();
    }

    /**
     * 初始化各管理器
     */
    private void initManagers() {
        // Runs once per onCreate, after plugins were told of create: keys load first, then the
        // token refresh, then the self-ad init.
        SdkKeyManager.getInstance().loadKeys();

        KeyTokenManager.getInstance().refresh();

        SelfAdManager.getInstance().init();
    }

    /**
     * 通知插件恢复
     */
    private void dispatchPluginResume() {
        PluginManager.getInstance().dispatchResume();
    }

    /**
     * 通知插件暂停
     */
    private void dispatchPluginPause() {
        PluginManager.getInstance().dispatchPause();
    }

    /**
     * 通知插件停止
     */
    private void dispatchPluginStop() {
        PluginManager.getInstance().dispatchStop();
    }

    /**
     * 通知插件销毁
     */
    private void dispatchPluginDestroy() {
        PluginManager.getInstance().dispatchDestroy();
    }

    /**
     * 调用插件Activity Result
     */
    private void dispatchActivityResult(int requestCode, int resultCode, Intent intent) {
        PluginManager.getInstance().dispatchActivityResult(requestCode, resultCode, intent);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Plugins get the permission result after the parent has reported request 8453.
        PluginManager.getInstance().dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 通知插件结束
     */
    private void dispatchPluginFinish() {
        PluginManager.getInstance().dispatchFinish();
    }

    /**
     * 刷新Key值
     */
    private void refreshKeyChain() {
        try {
            // A failed load is only printed, and onResume continues regardless.
            KeyChain.getInstance().load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
