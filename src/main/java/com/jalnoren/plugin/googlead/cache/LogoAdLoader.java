/*
 * Caches logo-wall ad images in a folder under the app base directory and turns the cached ones
 * into media entries for display. Downloads take two routes. When the folder exists, each finished
 * bean is queued, and once the batch is processed the queue is either downloaded one image at a
 * time or, if every processed bean was queued, dropped in favour of a fresh logo zip. Without the
 * folder, the zip is fetched straight away and unpacked in place. The pending queue is shared by
 * downloadAd, checkLogoFiles and the download callbacks that drain it.
 */
package com.jalnoren.plugin.googlead.cache;

import android.text.TextUtils;

import com.jalnoren.ad.SelfAdManager;
import com.jalnoren.app.AppConfig;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.listeners.UnzipListener;
import com.jalnoren.platform.bridge.LogProxy;
import com.jalnoren.plugin.googlead.bean.ADDetailBean;
import com.jalnoren.util.AdTimeUtils;
import com.jalnoren.util.ApkUtils;
import com.jalnoren.util.FileUtils;
import com.jalnoren.util.Logger;
import com.jalnoren.util.StringUtil;
import com.jalnoren.util.UrlConfig;
import com.jalnoren.util.ZipUtils;
import com.jalnoren.download.DownloadInfo;
import com.jalnoren.download.FileDownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : Logo 墙广告缓存加载器。
 */
public class LogoAdLoader extends AdCacheLoader {
	/**
	 * Absolute folder path ending in "/", so logo file names can be appended directly.
	 */
	private String mCacheDir;
	/**
	 * Beans whose logo still needs a single-image download, taken from the front in insertion
	 * order.
	 */
	private List<ADDetailBean> mPendingLogos;

	/**
	 * logTag and dataSubDir are set before super.init, and mCacheDir is built from dataSubDir, so
	 * it must come after it. minAdCount is set after init, so convertToMediaList stops at 9.
	 */
	public LogoAdLoader() {
		logTag = "9Logo";
		dataSubDir = "wallad/";
		mCacheDir = AppConfig.AppPaths.baseDir + "/" + dataSubDir;
		mPendingLogos = new ArrayList<>();
		super.init(19);
		minAdCount = 9;
	}

	@Override
	protected boolean isLocalFileExists(ADDetailBean bean) {
		// A bean counts as ready when a file exists at its local image path.
		return FileUtils.exists(bean.getLocalImagePath());
	}

	@Override
	protected void onLocalAdReady(ADDetailBean bean) {
		// A locally ready bean still goes through checkLogoFiles, so the last bean of a batch can
		// start the pending downloads.
		checkLogoFiles(bean);
	}

	@Override
	protected void downloadAd(final ADDetailBean bean) {
		// With the folder present, the bean is queued for a single-image download; otherwise the
		// whole logo zip is fetched instead. Either way the bean is finished at once.
		if (FileUtils.dirExists(dataSubDir)) {
			Logger.logErrorWithTag(logTag, "有logo文件夹");
			mPendingLogos.add(bean);
			checkLogoFiles(bean);
			onAdFinished(bean);
		} else {
			Logger.logErrorWithTag(logTag, "无logo文件夹");
			downloadLogoZip(bean.getLogoZip());
			onAdFinished(bean);
		}
	}

	@Override
	protected List<ADMediaBean> convertToMediaList(List<ADDetailBean> dataList) {
		// Returns null, never an empty list, when logo display is off or no bean qualifies.
		if (!AdTimeUtils.isLogoEnabled()) {
			return null;
		}
		List<ADMediaBean> adMediaBeanList = new ArrayList<>();
		if (dataList != null && dataList.size() > 0) {
			for (ADDetailBean bean : dataList) {
				boolean isBlackList = isInBlackList(bean);
				// The && chain short-circuits, so checkAndAddVisited runs only for beans that
				// passed every other check.
				if (isInValidTime(bean) && !ApkUtils.isPackageInstalled(bean.getAppKey()) && hasLocalPng(bean) && !isBlackList && !checkAndAddVisited(bean.getAppKey())) {
					LogProxy.logInfo(logTag + "dataList.add(bean) ＝ " + bean.getLocalImagePath());
					adMediaBeanList.add(convertToMedia(bean));
					// Stops at minAdCount; e.g. 15 qualifying logos yield the first 9 in list
					// order.
					if (adMediaBeanList.size() >= minAdCount) {
						break;
					}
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
	protected void fillLocalPaths(ADDetailBean bean) {
		// The local path is the cache folder plus the logo name; for example, a name "a.png" gives
		// baseDir + "/wallad/a.png".
		String path = mCacheDir + bean.getLogoName();
		Logger.logErrorWithTag(logTag, "saveLogoData path = " + path);
		bean.setLocalImagePath(mCacheDir + bean.getLogoName());
	}

	/**
	 * 检查Logo文件是否存在，不存在则重新下载。
	 *
	 * @param bean Logo数据。
	 */
	private void checkLogoFiles(ADDetailBean bean) {
		// Acts only once every ad is processed: if the queue size equals adIndex the queue is
		// dropped and the zip fetched again, otherwise queued logos download one by one.
		if (isAllProcessed()) {
			// For example, with adIndex 5 and 5 queued beans, the queue is cleared and the zip is
			// fetched again. With 3 queued, those 3 are downloaded one after another.
			if (adIndex != mPendingLogos.size()) {
				downloadNextLogo();
			} else {
				Logger.logErrorWithTag(logTag, "文件都不一样，重新下载");
				mPendingLogos.clear();
				downloadLogoZip(bean.getLogoZip());
			}
		}
	}

	/**
	 * 下载队列中的下一个Logo。
	 */
	private void downloadNextLogo() {
		// Each finished download, success or failure, calls downloadNextLogo again, so the queue
		// drains one download at a time and stops when empty.
		if (mPendingLogos.size() != 0) {
			ADDetailBean bean = mPendingLogos.get(0);
			mPendingLogos.remove(0);
			downloadLogoImage(bean);
		}
	}

	/**
	 * 下载Logo图片。
	 *
	 * @param logoBean Logo数据。
	 */
	private void downloadLogoImage(final ADDetailBean logoBean) {
		// The URL is the resource base plus the bean's image path. The file is saved in mCacheDir
		// under the logo name with its png suffix stripped.
		final String url = UrlConfig.getResourceUrl() + logoBean.getImage();
		Logger.logErrorWithTag(logTag, "downloadLogo url = " + url);
		final String fileName = StringUtil.stripPngSuffix(logoBean.getLogoName());
		Logger.logErrorWithTag(logTag, "fileName = " + fileName);
		// The download starts on a new thread, so the caller returns at once. The callback then
		// starts the next queued download.
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileDownloadManager.getInstance().startThreadDownload(FileDownloadManager.getInstance().createInfo(url, null, fileName, mCacheDir),
						new FileDownloadManager.DownloadCallback() {
							@Override
							public void onUpdate(DownloadInfo downloadInfo) {
								// 5：下载完成，4：下载失败
								if (downloadInfo.state == FileDownloadManager.STATE_COMPLETED) {
									Logger.logErrorWithTag(logTag, "下载logo成功 = " + logoBean.getLogoName());
									downloadNextLogo();
								} else if (downloadInfo.state == FileDownloadManager.STATE_FAILED) {
									Logger.logErrorWithTag(logTag, "下载logo失败 url = " + logoBean.getImage());
									downloadNextLogo();
								}
							}
						});
			}
		}).start();
	}

	/**
	 * 下载Logo包。
	 */
	private void downloadLogoZip(final String zipUrl) {
		// A null or empty zip path does nothing, leaving the existing logos as they are.
		if (TextUtils.isEmpty(zipUrl)) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String url = UrlConfig.getResourceUrl() + zipUrl;
				final String dir = AppConfig.AppPaths.baseDir + "/" + dataSubDir;
				String zipPath = dir + "logozip.zip";

				// Any earlier logozip.zip is deleted before the new download writes to the same
				// name.
				if (FileUtils.exists(zipPath)) {
					Logger.logErrorWithTag(logTag, "zippath = " + zipPath);
					FileUtils.deleteFile(zipPath);
				}
				FileDownloadManager.getInstance().startThreadDownload(FileDownloadManager.getInstance().createInfo(url, null, "logozip", dir),
						new FileDownloadManager.DownloadCallback() {
							@Override
							public void onUpdate(DownloadInfo downloadInfo) {
								if (downloadInfo.state == FileDownloadManager.STATE_COMPLETED) {
									Logger.logErrorWithTag(logTag, "logo库下载成功");
									// Unzipping runs inside the completion callback. Both success
									// and failure only log, and nothing is retried.
									unzipLogo(dir, "logozip", new UnzipListener() {
										@Override
										public void success() {
											Logger.logErrorWithTag(logTag, "解压成功");
										}

										@Override
										public void fail() {
											Logger.logErrorWithTag(logTag, "解压失败");
										}
									});
								} else if (downloadInfo.state == FileDownloadManager.STATE_FAILED) {
									Logger.logErrorWithTag(logTag, "下载失败");
								}
							}
						});
			}
		}).start();
	}

	/**
	 * 解压Logo包，成功后删除压缩包。
	 */
	private void unzipLogo(String dirPath, String fileName, UnzipListener listener) {
		Logger.logErrorWithTag(logTag, "upZip 解压 path = " + dirPath);
		try {
			ZipUtils.unzip(dirPath + "/" + fileName + ".zip", dirPath);
			// The archive is removed only after unzip returns without an exception. A failed unzip
			// leaves it in place until the next zip fetch deletes it.
			if (FileUtils.deleteFile(dirPath + fileName + ".zip")) {
				Logger.logError("zip 删除");
			}
			listener.success();
		} catch (Exception e) {
			listener.fail();
			e.printStackTrace();
		}
	}

	@Override
	public List<ADMediaBean> getExtraMedia() {
		// Returns null when logo display is off. Otherwise defaultAdList is replaced with the wall
		// list before getDefaultAdList reads it.
		if (!AdTimeUtils.isLogoEnabled()) {
			return null;
		}
		defaultAdList = SelfAdManager.getInstance().getWallAdList();
		return getDefaultAdList();
	}
}
