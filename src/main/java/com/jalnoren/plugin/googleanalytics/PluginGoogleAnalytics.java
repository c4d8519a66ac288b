/*
 * Sends screen views and events to Google Analytics through a single Tracker. The tracker is
 * created lazily on first use, with an ID read from stored manifest metadata under "A8". Empty
 * screen names are ignored, and empty event actions get a fixed default. The two-argument
 * sendEvent forwards with a null label.
 */
package com.jalnoren.plugin.googleanalytics;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.Analytics;
import com.jalnoren.util.ManifestMetaData;
import com.jalnoren.util.Logger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Description : Google Analytics 的插件
 */
public class PluginGoogleAnalytics extends PluginBase implements Analytics {
	private Tracker tracker;

	@Override
	public void onCreate() {

	}

	private Tracker getTracker() {
		// The tracker is built only on the first call, and later calls reuse it.
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(App.getInstance()).newTracker(ManifestMetaData.getStoredString("A8"));
		}
		return tracker;
	}

	@Override
	public void setScreenName(String screenName) {
		if (TextUtils.isEmpty(screenName)) {
			return;
		}
		Logger.logTestError("setScreenName:" + screenName);
		// The screen name is set on the tracker before the screen-view hit is built, so the hit
		// carries it. The name also stays on the tracker for later hits.
		getTracker().setScreenName(screenName);
		getTracker().send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void sendEvent(String logCategory, String logDetail) {
		sendEvent(logCategory, logDetail, null);
	}

	@Override
	public void sendEvent(String logCategory, String logDetail, String logLabel) {
		if (TextUtils.isEmpty(logDetail)) {
			// A null or empty action is replaced with a fixed string so every event has an action.
			// Category and label are sent exactly as given.
			logDetail = "11111";
		}
		getTracker().send(new HitBuilders.EventBuilder().setCategory(logCategory).setAction(logDetail).setLabel(logLabel).build());
	}
}
