/*
 * Singleton that places a banner ad view from a registered provider onto the current activity and
 * sends the banner's analytics events. Providers are registered by ad key, and selectProvider
 * fixes one of them as the active source and takes its banner key; most reports here are tagged
 * with that key or return early without it. showBanner and removeBanner build, reuse and tear down
 * a horizontal container added to the activity's content, which can hold a close button that opens
 * the pay view. recordShowStart and reportDuration share a start time in seconds to report how
 * long a banner was watched.
 */
package com.jalnoren.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.R;
import com.jalnoren.analytics.EventTracker;
import com.jalnoren.app.App;
import com.jalnoren.platform.bridge.PayProxy;
import com.jalnoren.util.AdTimeUtils;
import com.jalnoren.util.Logger;
import com.jalnoren.util.PrefsUtil;
import com.jalnoren.util.SafeInt;
import com.jalnoren.util.TimeUtil;
import com.jalnoren.util.UIUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 横幅广告管理
 */
public class BannerAdManager {

    /**
     * 横幅广告数据提供者接口
     */
    public interface BannerProvider {
        /**
         * 获取横幅广告视图
         *
         * @return View
         */
        View getBannerView();

        /**
         * 获取广告唯一标识
         *
         * @return 广告唯一标识
         */
        String getBannerKey();
    }

    /**
     * Richer provider: only when the selected provider also implements this interface does the
     * manager call these callbacks; a plain BannerProvider gets none of them.
     */
    public interface BannerListener extends BannerProvider {
        /**
         * 广告显示成功
         */
        void onBannerShown();

        /**
         * 广告隐藏成功
         */
        void onBannerHidden();

        /**
         * 广告显示失败
         */
        void onBannerFailed();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and exactly once, the first time getInstance
     * reads it.
     */
    private static class InstanceHolder {
        private static final BannerAdManager INSTANCE = new BannerAdManager();
    }

    /**
     * Active source, set by selectProvider only while it is still null, so the first selection
     * sticks; the shown, failed and hidden callbacks go to it.
     */
    private BannerProvider bannerProvider;
    /**
     * Set from the provider's getBannerKey or directly through setBannerKey; most report methods
     * log nothing while it is empty.
     */
    private String bannerKey;
    /**
     * Zero means no watch time is being measured; reportDuration sets it back to zero after it
     * sends a report.
     */
    private long sessionStartTime;// 开始计时的时间戳（单位：秒）
    /**
     * The last count stored; each increment continues from the stored value, which
     * reportBannerParam clears.
     */
    private int showCount;
    /**
     * Created on the first attachBannerView and set to null by removeBanner, so the next show
     * builds a fresh container.
     */
    private LinearLayout bannerContainer;
    private View bannerView;
    /**
     * Created once and reused by every later container; it starts hidden and only showCloseButton
     * makes it visible.
     */
    private TextView closeButton;

    /**
     * Registered providers by ad key; registering the same key again replaces the earlier
     * provider.
     */
    private Map<String, BannerProvider> providers = new HashMap<>();

    private BannerAdManager() {
    }

    public static BannerAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 记录看广告时长
     */
    public void reportDuration() {
        // Nothing is sent when no start was recorded or the last one was already reported.
        if (sessionStartTime <= 0) {
            return;
        }
        long nowSeconds = System.currentTimeMillis() / 1000;
        // Example: a start at 1000 s and now at 1065 s gives 65 s, which TimeUtil formats. A zero
        // or negative difference sends nothing and keeps the start time.
        long durationSeconds = nowSeconds - sessionStartTime;
        if (durationSeconds > 0) {
            String durationStr = TimeUtil.formatDuration(durationSeconds);
            if (!TextUtils.isEmpty(durationStr)) {
                EventTracker.getInstance().logTriple("8C10839FFCB5D8C86FD861E09730D30B", bannerKey, durationStr);
                // Reset only after a report is sent, so one recordShowStart yields at most one
                // duration event.
                sessionStartTime = 0L;
            }
        }
    }

    /**
     * SDK 自己监听，通知用户加载成功
     */
    public void notifyListenerLoad() {
        // The instanceof test already rules out null; providers that are not BannerListener get no
        // callback.
        if (bannerProvider != null && bannerProvider instanceof BannerListener) {
            BannerListener bannerListener = (BannerListener) bannerProvider;
            bannerListener.onBannerShown();
        }
    }

    /**
     * SDK 上报：记录请求时间
     */
    public void recordShowStart() {
        // The key is logged before the timer restarts; an earlier start that was never reported is
        // overwritten.
        EventTracker.getInstance().logKeyValue("33DE1D87070B9E0140AF214CC504B8B8", bannerKey);
        // 设置开始时间
        sessionStartTime = System.currentTimeMillis() / 1000;
    }

    public void registerProvider(String adKey, BannerProvider provider) {
        providers.put(adKey, provider);
    }

    /**
     * 选择 banner 源
     *
     * @param adKey 广告 key
     */
    public void selectProvider(String adKey) {
        // Does nothing once a provider is chosen, so later calls with another key keep the first
        // source.
        if (bannerProvider == null && providers != null && providers.size() > 0) {
            for (Map.Entry<String, BannerProvider> entry : providers.entrySet()) {
                // adKey must not be null, or equals throws when the map has entries. The key kept
                // for reports comes from the provider's getBannerKey, not from adKey.
                if (adKey.equals(entry.getKey())) {
                    bannerProvider = entry.getValue();
                    bannerKey = bannerProvider.getBannerKey();
                }
            }
        }
    }

    /**
     * 设置 banner 广告 key
     *
     * @param value
     */
    public void setBannerKey(String value) {
        this.bannerKey = value;
    }

    public void onReleased() {

    }

    /**
     * 展示 banner
     *
     * @param bannerLocation banner 的位置
     */
    public void showBanner(int bannerLocation) {
        // Without a selected provider nothing is shown and no failure callback fires.
        if (bannerProvider != null) {
            UIUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // getBannerView is called on the main thread, and attachBannerView then posts
                    // again to the activity's UI thread.
                    attachBannerView(bannerProvider.getBannerView(), bannerLocation);
                }
            });
        }
    }

    /**
     * 创建 banner 广告容器，并展示 banner
     *
     * @param bannerView     banner 广告视图
     * @param bannerLocation banner 的位置
     */
    private void attachBannerView(final View bannerView, final int bannerLocation) {
        // 获取 Activity
        final Activity activity = App.getInstance().getCurrentActivity();
        // The activity is the one current when attachBannerView is called; the container is added
        // to that activity.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stored even when null, so removeBanner's check sees the latest value.
                BannerAdManager.this.bannerView = bannerView;

                if (BannerAdManager.this.bannerView != null) {
                    // When the container already exists it is only made visible again; the view
                    // passed in is stored in the field but not added to the container.
                    if (bannerContainer == null) {
                        bannerContainer = new LinearLayout(activity);
                        bannerContainer.setOrientation(LinearLayout.HORIZONTAL);
                        LinearLayout.LayoutParams bannerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        bannerContainer.setLayoutParams(bannerLp);
                        // The banner view gets a fixed 320 by 50 dp slot, converted to pixels.
                        LinearLayout.LayoutParams bannerViewLp = new LinearLayout.LayoutParams(UIUtil.dpToPx(320), UIUtil.dpToPx(50));
                        bannerContainer.addView(BannerAdManager.this.bannerView, bannerViewLp);
                        // The close button is added only when BannerManager allows it, and it is
                        // added hidden.
                        if (BannerManager.getInstance().isBannerAllowed()) {
                            bannerContainer.addView(createCloseButton(activity));
                        }
                        bannerContainer.bringToFront();

                        // 添加布局
                        activity.addContentView(bannerContainer, AdTimeUtils.getBannerLayoutParams(bannerLocation));
                    } else {
                        bannerContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    // 没有 banner 视图时通知监听者展示失败
                    if ("3".equals(BannerManager.getInstance().getBannerSdkType())) {
                        if (bannerProvider != null && bannerProvider instanceof BannerListener) {
                            BannerListener bannerListener = (BannerListener) bannerProvider;
                            bannerListener.onBannerFailed();
                        }
                    }
                }
            }
        });
    }

    /**
     * 创建关闭按钮
     *
     * @param activity
     * @return
     */
    private TextView createCloseButton(Activity activity) {
        // Built once; every later container receives this same TextView instance.
        if (closeButton == null) {
            closeButton = new TextView(activity);
            closeButton.setVisibility(View.GONE);

            int width = UIUtil.dpToPx(50);
            // Square 50 dp by default.
            int height = width;

            Logger.logTestError("isTablet = " + UIUtil.isTablet());

            // 设置关闭按钮背景
            UIUtil.setBackgroundResource(closeButton, R.mipmap.ic_close_ad);
            int marginLeft = UIUtil.dpToPx(4);
            // Orientation and tablet state are read only when the button is first built; later
            // changes keep the first image and size.
            if (App.getInstance().isPortrait && !UIUtil.isTablet()) {
                // 竖屏且非平板时使用竖版关闭按钮
                UIUtil.setBackgroundResource(closeButton, R.mipmap.ic_close_ad_v);
                // Portrait phones narrow the button to 50/60 of 50 dp with the height unchanged,
                // multiplying before the integer division; if 50 dp is 150 px, width is 50 * 150 /
                // 60 = 125 px. The left margin is also dropped.
                width = 50 * UIUtil.dpToPx(50) / 60;
                marginLeft = 0;
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.setMargins(marginLeft, 0, 0, 0);
            closeButton.setLayoutParams(lp);

            // Clicking opens the pay view; it does not remove the banner.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 启动付费
                    PayProxy.showPayView();
                }
            });
        }
        return closeButton;
    }

    /**
     * 展示关闭按钮
     */
    public void showCloseButton() {
        // Does nothing until createCloseButton has run; the exposure event is logged on every
        // call, even if the button is already visible.
        if (closeButton != null) {
            EventTracker.getInstance().logKeyValue("637A2D2C65347CC1C042479171C272AB", "关闭广告按钮曝光");
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏关闭按钮
     */
    public void hideCloseButton() {
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * 移除 banner 广告容器
     */
    public void removeBanner() {
        // 获取 Activity
        Activity activity = App.getInstance().getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Tear-down needs both a stored view and a container; afterwards the container is
                // null so the next show builds a new one, while bannerView keeps its value.
                if (bannerView != null && bannerContainer != null) {
                    bannerContainer.setVisibility(View.GONE);

                    bannerContainer.removeAllViews();
                    bannerContainer.destroyDrawingCache();
                    bannerContainer = null;
                } else {
                    // The hidden callback fires only when there was nothing to remove, and only
                    // for SDK type "3" with a BannerListener provider.
                    if ("3".equals(BannerManager.getInstance().getBannerSdkType())) {
                        if (bannerProvider != null && bannerProvider instanceof BannerListener) {
                            BannerListener bannerListener = (BannerListener) bannerProvider;
                            bannerListener.onBannerHidden();
                        }
                    }
                }
            }
        });
    }

    /**
     * SDK 上报：banner 曝光
     */
    public void reportBannerShow() {
        // Unlike most reports here, this one logs even without a banner key.
        EventTracker.getInstance().logKeyValue("637A2D2C65347CC1C042479171C272AB", "banner广告曝光");
    }

    /**
     * SDK 上报：保存 banner 的 key 并记录全局参数
     */
    public void saveBannerKey() {
        if (TextUtils.isEmpty(bannerKey)) {
            return;// key 为空时不上报
        }

        // 保存 banner 的 key
        String lastBannerKey = PrefsUtil.getString("SDK_BANNER_STR", "");
        // The preference is written only when the stored key differs, but the event is logged on
        // every call with a non-empty key.
        if (TextUtils.isEmpty(lastBannerKey) || !lastBannerKey.equals(bannerKey)) {
            PrefsUtil.putString("SDK_BANNER_STR", bannerKey);
        }

        EventTracker.getInstance().logKeyValueWithFlag("BAF5DC3512EEC5E31230E09EAD0D6EDC", bannerKey, true);
    }

    /**
     * SDK 上报：记录当前 key 与参数
     *
     * @param jsonStr 参数
     */
    public void reportBannerPair(String jsonStr) {
        if (TextUtils.isEmpty(bannerKey)) {
            return;// 说明 key 为 null
        }

        EventTracker.getInstance().logTripleWithFlag("9B07EEC1A9D78734F633DEE5675C8081", bannerKey, jsonStr, true);
    }

    /**
     * SDK 上报：广告展示完毕，累计展示次数
     */
    public void incrementShowTime() {
        if (TextUtils.isEmpty(bannerKey)) {
            return;
        }

        // 请求次数累积
        showCount = SafeInt.parseIntSafe(PrefsUtil.getString("SDK_BANNER_SHOW_TIME", "0")) + 1;
        // Example: a stored "4" gives showCount 5, and "5" is written back; the count is kept as a
        // string under the same key it is read from.
        PrefsUtil.putString("SDK_BANNER_SHOW_TIME", showCount + "");

        EventTracker.getInstance().logKeyValueWithFlag("1374BD8FA92B13386F73D39DF83D4E50", bannerKey, true);
    }

    /**
     * SDK 上报：自定义事件
     *
     * @param eventName 事件名
     */
    public void reportBannerEvent(String eventName) {
        if (TextUtils.isEmpty(bannerKey) || TextUtils.isEmpty(eventName)) {
            return;// 说明 key 为 null
        }

        // Both the banner key and the event name must be non-empty.
        EventTracker.getInstance().logTripleWithFlag("AF37C250D090E528FA2EAA6E83265FDD", bannerKey, eventName, true);
    }

    /**
     * SDK 上报：广告点击
     */
    public void reportBannerClick() {
        if (TextUtils.isEmpty(bannerKey)) {
            return;// 说明 key 为 null
        }

        // The click is tagged with the banner key and the current timestamp from TimeUtil.
        EventTracker.getInstance().logTripleWithFlag("D74734E4275C126B3F1B7FD14BF7E07A", bannerKey, TimeUtil.nowTimestamp(), true);
    }

    /**
     * SDK 上报：自定义事件，并清除展示次数
     *
     * @param eventName  事件名
     * @param paramsJson 参数
     */
    public void reportBannerParam(String eventName, String paramsJson) {
        if (TextUtils.isEmpty(bannerKey)) {
            return;// 说明 key 为 null
        }

        // Reports eventName rather than the banner key, but still needs a key to be set. The next
        // increment starts again from the cleared count.
        EventTracker.getInstance().logTripleWithFlag("5405830B6B3E23685E1277F7C88A8396", eventName, paramsJson, true);

        // 清除显示次数
        PrefsUtil.remove("SDK_BANNER_SHOW_TIME");
    }

    /**
     * SDK 上报：退出事件
     */
    public void reportBannerClose() {
        if (TextUtils.isEmpty(bannerKey)) {
            return;// 说明 key 为 null
        }

        EventTracker.getInstance().logKeyValueWithFlag("B444D804DA3DB954DE0A3051287311D2", bannerKey, true);
    }
}
