/*
 * Caches a single startup ad image, choosing vertical or horizontal artwork from the app's
 * verticalScreen flag. Each bean is downloaded through downloadImage, with a tracking event on
 * start and on success, and is finished whichever way the download ends. convertToMediaList
 * returns a one-element list for the first bean that passes the display checks. The default-image
 * hooks apply the same orientation choice to fallback data.
 */
package com.jalnoren.plugin.googlead.cache;

import com.jalnoren.ad.SelfAdManager;
import com.jalnoren.analytics.EventTracker;
import com.jalnoren.app.App;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.DefaultDataBean;
import com.jalnoren.plugin.googlead.bean.ADDetailBean;
import com.jalnoren.util.ApkUtils;
import com.jalnoren.util.FileUtils;
import com.jalnoren.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 开屏广告缓存加载器。
 */
public class StartupAdLoader extends AdCacheLoader {

	/**
	 * logTag and dataSubDir are assigned before super.init is called.
	 */
	public StartupAdLoader() {
		logTag = "开屏";
		dataSubDir = "startup/";
		super.init(1);
	}

	@Override
	protected void downloadAd(final ADDetailBean bean) {
		loadStartupAd(bean);
	}

	/**
	 * 下载开屏广告。
	 *
	 * @param bean 广告数据。
	 */
	private void loadStartupAd(final ADDetailBean bean) {
		downloadImage(bean, null, new DownloadCallback() {
			@Override
			public void onStart(ADDetailBean adDetailBean) {
				EventTracker.getInstance().logEvent("F6488AC37A1D2D5675B398EF9C9E2921");
			}

			@Override
			public void onSuccess(ADDetailBean adDetailBean, DownloadInfo downloadInfo) {
				EventTracker.getInstance().logEvent("038E78A991AC3F4F0C0C5E8BCD313C3C");
				onAdFinished(adDetailBean);
			}

			@Override
			public void onFail(ADDetailBean adDetailBean, DownloadInfo downloadInfo) {
				// Finishing the bean on failure as well means a failed download still counts
				// toward the batch.
				onAdFinished(adDetailBean);
			}
		});
	}

	@Override
	protected List<ADMediaBean> convertToMediaList(List<ADDetailBean> dataList) {
		// The first bean that yields a list wins. An empty list, or one with no qualifying bean,
		// returns null.
		List<ADMediaBean> adMediaBeanList = null;
		for (ADDetailBean bean : dataList) {
			adMediaBeanList = buildMediaList(bean);
			if (adMediaBeanList != null) {
				break;
			}
		}
		return adMediaBeanList;
	}

	@Override
	public String getImageUrl(ADDetailBean bean) {
		// The URL follows the current orientation flag, so the cached image matches the screen
		// mode at download time.
		if (App.getInstance().verticalScreen) {
			return bean.getVerticalImage();
		} else {
			return bean.getImage();
		}
	}

	@Override
	public String getDefaultImageUrl(DefaultDataBean defaultDataBean) {
		if (App.getInstance().verticalScreen) {
			return defaultDataBean.getVerticalImage();
		} else {
			return defaultDataBean.getImage();
		}
	}

	/**
	 * 构建开屏广告列表。
	 *
	 * @param bean 广告数据。
	 * @return 开屏广告列表。
	 */
	private List<ADMediaBean> buildMediaList(ADDetailBean bean) {
		boolean isBlackList = isInBlackList(bean);
		List<ADMediaBean> dataList = new ArrayList<>();
		// Besides the time, install and blacklist checks, the image must already exist at the
		// bean's local path.
		if (bean != null
				&& isInValidTime(bean)
				&& !ApkUtils.isPackageInstalled(bean.getAppKey())
				&& !isBlackList
				&& FileUtils.exists(bean.getLocalImagePath())) {
			dataList.add(convertToMedia(bean));
			return dataList;
		}
		return null;
	}

	@Override
	public List<ADMediaBean> getExtraMedia() {
		// defaultAdList is replaced with the startup list on every call, before getDefaultAdList
		// reads it.
		defaultAdList = SelfAdManager.getInstance().getStartUpList();
		return getDefaultAdList();
	}

	@Override
	protected String getDefaultImage(DefaultDataBean defaultDataBean) {
		if (App.getInstance().verticalScreen) {
			return defaultDataBean.getVerticalImage();
		} else {
			return defaultDataBean.getImage();
		}
	}

	/**
	 * The file name is written to the same orientation field that getDefaultImage reads, which
	 * keeps the two methods paired.
	 */
	@Override
	protected void setDefaultImage(DefaultDataBean defaultDataBean, String fileName) {
		if (App.getInstance().verticalScreen) {
			defaultDataBean.setVerticalImage(fileName);
		} else {
			defaultDataBean.setImage(fileName);
		}
	}
}
