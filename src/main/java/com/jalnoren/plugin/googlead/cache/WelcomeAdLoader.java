/*
 * Caches bottom-left cross-promotion ads, downloading each image with tracking events and
 * finishing the bean on success or failure. While welcome ads are enabled, convertToMediaList
 * selects beans that pass the time, install, local-image, blacklist and not-yet-visited checks.
 * getExtraMedia supplies the welcome fallback list under the same switch.
 */
package com.jalnoren.plugin.googlead.cache;

import com.jalnoren.ad.SelfAdManager;
import com.jalnoren.analytics.EventTracker;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.plugin.googlead.bean.ADDetailBean;
import com.jalnoren.util.AdTimeUtils;
import com.jalnoren.util.ApkUtils;
import com.jalnoren.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 左下角互推广告缓存加载器。
 */
public class WelcomeAdLoader extends AdCacheLoader {

	/**
	 * minAdCount is set after init(4), so at most 4 ads are returned.
	 */
	public WelcomeAdLoader() {
		logTag = "左下角互推";
		dataSubDir = "welcomere/";
		super.init(4);
		minAdCount = 4;
	}

	@Override
	protected void downloadAd(final ADDetailBean bean) {
		// The bean is finished in both onSuccess and onFail. onStart only logs an event.
		downloadImage(bean, null, new DownloadCallback() {
			@Override
			public void onStart(ADDetailBean adDetailBean) {
				EventTracker.getInstance().logEvent("71273BC52ED8A521D15A9D8697D7102C");
			}

			@Override
			public void onSuccess(ADDetailBean adDetailBean, DownloadInfo downloadInfo) {
				EventTracker.getInstance().logEvent("B8978887FC993D44CD3FB78CE2F901EF");
				onAdFinished(adDetailBean);
			}

			@Override
			public void onFail(ADDetailBean adDetailBean, DownloadInfo downloadInfo) {
				onAdFinished(adDetailBean);
			}
		});
	}

	@Override
	public List<ADMediaBean> convertToMediaList(List<ADDetailBean> dataList) {
		if (AdTimeUtils.isWelcomeEnabled()) {
			return selectDisplayableAds(dataList);
		} else {
			return null;
		}
	}

	/**
	 * 筛选可展示的广告，最多 minAdCount 个。
	 *
	 * @param dataList 广告数据。
	 * @return 过滤后的广告列表，为空时返回 null。
	 */
	private List<ADMediaBean> selectDisplayableAds(List<ADDetailBean> dataList) {
		// Beans are taken in list order, and checkAndAddVisited is reached only when every earlier
		// check passes. For example, 6 qualifying beans yield the first 4. If none qualify, the
		// result is null.
		List<ADMediaBean> adMediaBeanList = new ArrayList<>();
		for (ADDetailBean bean : dataList) {
			boolean isBlackList = isInBlackList(bean);
			if (isInValidTime(bean) && !ApkUtils.isPackageInstalled(bean.getAppKey()) && hasLocalPng(bean) && !isBlackList && !checkAndAddVisited(bean.getAppKey())) {
				adMediaBeanList.add(convertToMedia(bean));
				if (adMediaBeanList.size() >= minAdCount) {
					break;
				}
			}
		}
		if (adMediaBeanList.size() > 0) {
			return adMediaBeanList;
		} else {
			return null;
		}
	}

	@Override
	public List<ADMediaBean> getExtraMedia() {
		if (!AdTimeUtils.isWelcomeEnabled()) {
			return null;
		}
		// defaultAdList is overwritten on each call before getDefaultAdList reads it.
		defaultAdList = SelfAdManager.getInstance().getWelcomeReList();
		return getDefaultAdList();
	}
}
