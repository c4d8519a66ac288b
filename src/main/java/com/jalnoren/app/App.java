/*
 * Application subclass whose onCreate publishes itself as a static instance and reads manifest
 * meta-data, copying its string entries to the "app_config" preferences. It then fills identity,
 * feature and screen fields and registers an activity tracker and a crash listener. Many public
 * fields are aliases set in one chained assignment, so they start equal but can drift if later
 * code writes only one of them. Every static getter returns null until onCreate has run.
 */
package com.jalnoren.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.jalnoren.platform.bridge.LogProxy;
import com.jalnoren.screen.AppInfo;
import com.jalnoren.screen.ScreenFit;
import com.jalnoren.screen.ScreenMetrics;
import com.jalnoren.util.DebugFlag;
import com.jalnoren.util.ManifestMetaData;
import com.jalnoren.util.PermissionUtil;
import com.ralbetec.jalnoren.CrashHandler;
import com.ralbetec.jalnoren.Main;

/**
 * 应用入口: 读取 manifest 配置、屏幕适配参数, 并跟踪当前 Activity
 */
public class App extends Application {

    /**
     * Set in onCreate; get, getInstance and getContext all return this same object.
     */
    private static App instance;

    public static Handler mainHandler;
    public static long mainThreadId;
    /** 钥匙串开关 */
    public static boolean keyChainEnabled = true;
    /** 数据存钥匙串还是 SharedPreferences, 两个名字是同一个开关 */
    public static boolean useKeyChain = true;
    public static boolean useLocalStore = true;

    /**
     * Built in initScreen; null before onCreate.
     */
    private static ScreenMetrics screenInfo;
    /**
     * Holders created at class load; their private fields are filled only by onCreate, which as
     * the outer class can reach them.
     */
    private static final Config config = new Config();
    private static final LogConfig logConfig = new LogConfig();

    public SharedPreferences preferences;
    public final Prefs prefs = new Prefs();
    public Bundle metaData;
    public Bundle pluginConfig;

    public String channel;
    public String channelId;
    public String appVersion;
    public String sourceId;
    public String appKey;
    public String packageName;
    public String packName;
    public String campaign;
    public String defaultSdkType;
    public String bannerDefault;
    public boolean debug;
    public boolean isDebug;
    /** 引擎是 Unity, 否则消息发往 cocos */
    public boolean unityEnabled = true;
    public boolean usePrimaryBasePath;

    public float screenScale;
    public float scale;
    public float textScale;
    public int screenWidth;
    public int screenHeight;
    public float screenRatio;
    public int layoutWidth;
    public int layoutHeight;
    public int layoutMarginX;
    public int layoutMarginY;
    public boolean isLandscape;
    public boolean isPortrait;
    public boolean verticalScreen;
    public boolean portraitMode;
    public boolean landscapeEnabled = true;

    public Activity activity;
    public Activity currentActivity;
    public Activity topActivity;
    public Activity mainActivity;
    /**
     * Holds only the resumed activity and is cleared on pause, unlike currentActivity, which keeps
     * the last one resumed.
     */
    private Activity foregroundActivity;

    public Context context;
    public Context appContext;
    public Context currentContext;
    public Application application;

    public int startedCount;
    public boolean permissionGranted;
    public String uninstallPackage;
    public boolean isFromWonderland;
    public boolean bannerVisible;
    public boolean pendingBannerRefresh;
    public boolean parentBannerEnabled;
    public boolean isTemporaryLocked;

    public static App get() {
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    public static App getContext() {
        return instance;
    }

    public static ScreenMetrics getScreenInfo() {
        return screenInfo;
    }

    public static Config getConfig() {
        return config;
    }

    public static LogConfig getLogConfig() {
        return logConfig;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that any App.getInstance() call made during the rest of onCreate gets
        // this object rather than null.
        instance = this;
        application = this;
        context = this;
        appContext = getApplicationContext();
        currentContext = this;
        mainHandler = new Handler(Looper.getMainLooper());
        // onCreate runs on the main thread, so this records the main thread's id.
        mainThreadId = Process.myTid();

        //manifest 配置
        metaData = ManifestMetaData.getApplicationMetaData();
        // An empty Bundle keeps the getString and getBoolean calls below working with their
        // defaults when the manifest has no meta-data.
        if (metaData == null) {
            metaData = new Bundle();
        }
        // Same Bundle object, not a copy.
        pluginConfig = metaData;
        preferences = getSharedPreferences("app_config", Context.MODE_PRIVATE);
        // Must follow the preferences assignment, because storeMetaData writes through it.
        storeMetaData();

        AppInfo appInfo = new AppInfo(this);
        channel = channelId = appInfo.getChannel();
        appVersion = appInfo.getVersionName();
        appKey = packageName = packName = appInfo.getPackageName();
        // Defaults apply when a key is missing, e.g. no SOURCE_ID gives "1".
        sourceId = metaData.getString("SOURCE_ID", "1");
        campaign = metaData.getString("UTM_CAMPAIGN", "");
        config.utmTerm = metaData.getString("UTM_TERM", "");
        logConfig.globalLogEnabled = metaData.getBoolean("GLOBAL_LOG", false);
        defaultSdkType = metaData.getString("DEFAULT_SDK_TYPE", "0");
        bannerDefault = metaData.getString("BANNER_DEFAULT", "0");
        // USE_KEYCHAIN defaults to true when absent; keyChainEnabled is left unchanged here.
        useKeyChain = useLocalStore = metaData.getBoolean("USE_KEYCHAIN", true);
        debug = isDebug = DebugFlag.isDebugFlagSet();
        // isLandscape is the negation of PORTRAIT_MODE and must be set before initScreen, which
        // swaps width and height according to it.
        portraitMode = isPortrait = verticalScreen = metaData.getBoolean("PORTRAIT_MODE", false);
        isLandscape = !portraitMode;
        initScreen();
        permissionGranted = PermissionUtil.hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The tracker keeps topActivity, currentActivity, foregroundActivity and currentContext in
        // step with the activity lifecycle.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        CrashHandler.registerCrashHandler(new CrashHandler.UncaughtExceptionListener() {
            @Override
            public void onUncaughtException(String message) {
                LogProxy.logInfo(message);
            }
        });
    }

    /**
     * 把 manifest 的字符串配置存入 preferences, 供 ManifestMetaData.getStoredString 读取
     */
    private void storeMetaData() {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : metaData.keySet()) {
            Object value = metaData.get(key);
            // Only String values are copied; booleans and numbers in the meta-data are skipped.
            if (value instanceof String) {
                editor.putString(key, (String) value);
            }
        }
        // apply writes to disk in the background, but a read through the same SharedPreferences
        // already sees the new values.
        editor.apply();
    }

    /**
     * 屏幕尺寸与适配参数; 横屏时宽为长边
     */
    private void initScreen() {
        screenInfo = new ScreenMetrics(this);
        screenScale = scale = screenInfo.getScale();
        // Text scale is twice the layout scale, e.g. 1.5 gives 3.0.
        textScale = 2 * scale;
        screenRatio = screenInfo.getScreenAspectRatio();
        // In landscape the reported sizes are swapped: metrics of 1080 wide by 1920 high give
        // screenWidth 1920 and screenHeight 1080. In portrait they pass through unchanged.
        screenWidth = isLandscape ? screenInfo.getScreenHeight() : screenInfo.getScreenWidth();
        screenHeight = isLandscape ? screenInfo.getScreenWidth() : screenInfo.getScreenHeight();
        ScreenFit screenFit = new ScreenFit(screenInfo, false, true);
        layoutWidth = screenFit.getViewWidth();
        layoutHeight = screenFit.getViewHeight();
        layoutMarginX = screenFit.getOffsetY();
        layoutMarginY = screenFit.getOffsetX();
    }

    /**
     * Points mainActivity, currentActivity and currentContext at the given activity;
     * foregroundActivity is not changed here.
     */
    public void registerActivity(Activity activity) {
        mainActivity = activity;
        currentActivity = activity;
        currentContext = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * @return 当前处于前台(已 resume)的 Activity, 没有时为 null
     */
    public Activity getForegroundActivity() {
        return foregroundActivity;
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            topActivity = a;
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
            // Each resume makes that activity the top, current and foreground one and the current
            // context.
            topActivity = currentActivity = foregroundActivity = a;
            currentContext = a;
        }

        @Override
        public void onActivityPaused(Activity a) {
            // Cleared only when the paused activity is still the foreground one, so pausing
            // another activity leaves the value in place.
            if (foregroundActivity == a) {
                foregroundActivity = null;
            }
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            //主界面销毁后允许 SplashAct 再次启动它
            if (a instanceof Main) {
                // currentActivity and topActivity are not cleared here.
                activity = null;
                mainActivity = null;
            }
        }
    }

    /**
     * 本地布尔开关
     */
    public class Prefs {
        /**
         * Reads the App's preferences, so it works only after onCreate; a missing key gives false.
         */
        public boolean getBoolean(String key) {
            return preferences.getBoolean(key, false);
        }
    }

    public static class Config {
        private String utmTerm;

        /**
         * Null before onCreate, afterwards the UTM_TERM value or "" when that key is absent.
         */
        public String getUtmTerm() {
            return utmTerm;
        }
    }

    public static class LogConfig {
        private boolean globalLogEnabled;

        /**
         * False before onCreate and when GLOBAL_LOG is absent.
         */
        public boolean isGlobalLogEnabled() {
            return globalLogEnabled;
        }
    }
}
