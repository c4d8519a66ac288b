/*
 * Hosts the app's full-screen activity and ties it to app-wide state held on App and to device
 * broadcasts. onCreate binds the activity on App, fixes orientation, audio stream and screen-on
 * behaviour, and schedules the storage permission step two seconds later. It then either sets the
 * root view or starts DRM, and registers the receivers; onDestroy and finish undo the
 * registration. Screen and phone broadcasts become the overridable hooks onScreenOn, onScreenOff,
 * onUserPresent, onCallIdle, onCallRinging and onCallOffhook. On devices flagged special, the
 * system screen-off timeout is raised on resume and restored from a saved preference on pause.
 */
package com.ralbetec.jalnoren;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.jalnoren.ad.BannerManager;
import com.jalnoren.analytics.EventTracker;
import com.jalnoren.app.App;
import com.jalnoren.platform.bridge.HuaweiDrmBridge;
import com.jalnoren.util.ApkUtils;
import com.jalnoren.util.Logger;
import com.jalnoren.util.PermissionUtil;
import com.jalnoren.util.PrefsUtil;
import com.jalnoren.util.UIUtil;
import com.jalnoren.download.ApkDownloader;
import com.jalnoren.download.ApkInstaller;

public class FrameworkActivity extends EngineActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Points App's activity and currentActivity at this instance. onResume repeats this so the
        // references follow whichever activity is in front.
        bindActivity();

        //注册当前Activity
        App.getInstance().registerActivity(this);

        //只支持横屏
        lockLandscape();

        //音乐调节声音
        setMusicVolumeControl();

        //特殊设备不保持屏幕常亮
        if (!ApkUtils.isSpecialDevice()) {
            // Special devices skip keep-screen-on and instead get a longer system timeout in
            // onResume.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Both branches run after a 2000 ms delay. Request code 8453 is the one
        // reportPermissionResult checks when the answer comes back.
        if (!App.getInstance().permissionGranted) {
            UIUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //获取权限
                    PermissionUtil.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 8453);
                }
            }, 2000);
        } else {
            UIUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //权限已获取
                    PermissionUtil.onPermissionReady();
                }
            }, 2000);
        }

        // When the stored IS_HUAWEI_DRM flag is true, this method does not call setRootView.
        // Otherwise the root view is set directly.
        if (App.getInstance().preferences.getBoolean("IS_HUAWEI_DRM", false)) {
            HuaweiDrmBridge.initDrm();
        } else {
            setRootView();
        }

        // Runs last, after the view path is chosen; unregisterReceivers in onDestroy and finish
        // reverses it.
        registerReceivers();
    }

    @Override
    public void init() {
        // The base initialisation runs first, then the system bars are hidden.
        super.init();

        //隐藏系统UI
        hideSystemUi();
    }

    /**
     * 绑定Activity
     */
    private void bindActivity() {
        App.getInstance().activity = this;
        App.getInstance().currentActivity = this;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Reapplied each time the window regains focus, so bars shown while focus was elsewhere
        // are hidden again.
        if (hasFocus) {
            hideSystemUi();
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bindActivity();
        hideSystemUi();

        //特殊设备延长熄屏时间
        if (ApkUtils.isSpecialDevice()) {
            // Paired with restoreScreenTimeout in onPause; both run only on special devices.
            extendScreenTimeout();
        }
        // The banner resumes last, after the activity is rebound and the UI is hidden.
        BannerManager.getInstance().resumeBanner();
    }

    /**
     * 设置不休眠
     */
    private void extendScreenTimeout() {
        //无权限
        if (!PermissionUtil.hasPermission(Manifest.permission.WRITE_SETTINGS)) {
            return;
        }

        // From API 23 (M), writing system settings also needs Settings.System.canWrite; below that
        // only the WRITE_SETTINGS check above guards the write. The user's current timeout is
        // saved under USER_TIMEOUT before it is replaced with 300000 ms, which is five minutes.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    final int nUserTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
                    PrefsUtil.putInt("USER_TIMEOUT", nUserTimeout);
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 300000);
                }
            } else {
                final int nUserTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
                PrefsUtil.putInt("USER_TIMEOUT", nUserTimeout);
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 300000);
            }
        } catch (Exception e) {
            // If getInt throws, for example SettingNotFoundException, neither the preference nor
            // the timeout is touched. The error is only printed.
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        //恢复休眠
        if (ApkUtils.isSpecialDevice()) {
            // Restores the timeout before super.onPause, mirroring extendScreenTimeout in
            // onResume.
            restoreScreenTimeout();
        }

        super.onPause();
    }

    /**
     * 恢复休眠
     */
    private void restoreScreenTimeout() {
        //无权限
        if (!PermissionUtil.hasPermission(Manifest.permission.WRITE_SETTINGS)) {
            return;
        }

        //获取用户设置亮屏时间
        final int nUserTimeout = PrefsUtil.getInt("USER_TIMEOUT", 300000);
        // Falls back to 300000 ms when nothing was saved under USER_TIMEOUT. From API 23 the write
        // is skipped unless canWrite allows it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, nUserTimeout);
            }
        } else {
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, nUserTimeout);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // When finish already ran, both receiver fields are null here and their unregistration is
        // skipped, but the downloader and installer calls run again.
        unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void finish() {
        unregisterReceivers();
        super.finish();
    }

    /**
     * 隐藏系统Ui
     */
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The LAYOUT_ flags let content draw under the bars, and HIDE_NAVIGATION and
            // FULLSCREEN hide them. IMMERSIVE_STICKY makes a swipe show them only briefly. Below
            // API 19 nothing is changed.
            int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        }
    }

    /**
     * 只支持横屏
     */
    private void lockLandscape() {
        // Landscape is forced only when portraitMode is false and landscapeEnabled is true;
        // otherwise the orientation is left as is.
        if (!App.getInstance().portraitMode) {
            if (App.getInstance().landscapeEnabled) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * 设置音乐音量
     */
    private void setMusicVolumeControl() {
        // The hardware volume keys then adjust the music stream while this activity is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission's result is read. An empty result array, as when the request
        // is cancelled, reports nothing.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //用户同意使用write
                reportPermissionResult(requestCode, "是");
            } else {
                //用户不同意
                reportPermissionResult(requestCode, "否");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[0]);
                    // A denial with no rationale to show means further prompts are blocked, so it
                    // is logged as forbidden.
                    if (!showRequestPermission) {
                        Logger.logErrorWithTag("Permission", permissions[0] + "权限被禁止");
                    }
                }
            }
        }
    }

    /**
     * 汇报权限用户选择
     */
    private void reportPermissionResult(int requestCode, String param) {
        // Only request 8453, the storage request made in onCreate, is tracked; the answer is
        // logged as the value 是 or 否.
        if (requestCode == 8453) {
            EventTracker.getInstance().logKeyValue("b90b858468b548539acc0079a9f7f269", param);
        }
    }

    /**
     * 注册屏幕灭屏
     */
    private void registerScreenReceivers() {
        // Each action gets its own filter and priority, but all three deliver to the same
        // screenReceiver.
        IntentFilter screenOn = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenOn.setPriority(0xFFF0);
        IntentFilter screenOff = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        screenOff.setPriority(0xFFF1);
        IntentFilter userPresent = new IntentFilter(Intent.ACTION_USER_PRESENT);
        userPresent.setPriority(0xFFF2);

        registerReceiver(screenReceiver, screenOn);
        registerReceiver(screenReceiver, screenOff);
        registerReceiver(screenReceiver, userPresent);
    }

    /**
     * 解绑屏幕灭屏receiver
     */
    private void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            // One unregisterReceiver call removes all three registrations. Clearing the field
            // makes a second call a no-op.
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    /**
     * 注册来电接听
     */
    private void registerPhoneReceiver() {
        // The null check skips registration once unregisterPhoneReceiver has cleared the field.
        if (phoneReceiver != null) {
            IntentFilter filter = new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            registerReceiver(phoneReceiver, filter);
        }
    }

    /**
     * 解绑来电接听receiver
     */
    private void unregisterPhoneReceiver() {
        if (phoneReceiver != null) {
            unregisterReceiver(phoneReceiver);
            phoneReceiver = null;
        }
    }

    /**
     * 注册广播
     */
    private void registerReceivers() {
        registerScreenReceivers();
        registerPhoneReceiver();

        // The downloader and installer are started and stopped together with the receivers, so
        // their lifetime follows this activity's.
        ApkDownloader.getInstance().start();
        ApkInstaller.getInstance().register();
    }

    /**
     * 解注册广播
     */
    private void unregisterReceivers() {
        unregisterScreenReceiver();
        unregisterPhoneReceiver();

        ApkDownloader.getInstance().stop();
        ApkInstaller.getInstance().unregister();
    }

    /**
     * 屏幕灭屏监听
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // 屏幕亮
                onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // 屏幕灭
                onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // Unlock triggers onUserPresent only while this window has focus; an unlock with
                // another window in front does nothing.
                if (hasWindowFocus()) {
                    // 用户解锁
                    onUserPresent();
                }
            }
        }
    };

    /**
     * 来电接听监听
     */
    private BroadcastReceiver phoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            doReceivePhone(context, intent);
        }

        public void doReceivePhone(Context context, Intent intent) {
            final String action = intent.getAction();
            if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The state is read from TelephonyManager when the broadcast arrives, not from the
                // intent. For example, ring, answer and hang up call onCallRinging, onCallOffhook,
                // then onCallIdle, and unknown states are ignored.
                final int state = tm.getCallState();
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        onCallIdle();
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        onCallRinging();
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        onCallOffhook();
                        break;
                    default:
                        break;

                }
            }
        }
    };
}
