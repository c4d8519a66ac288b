/*
 * Keeps a local cache of box channel data and turns it into JSON for a web view. fetchChannelData
 * requests channel data asynchronously, then downloadAppIcons and downloadFocusIcons each walk
 * their list one item at a time. Each step decrypts the item's link with the server key, sets its
 * logo path and URL, and downloads a missing icon. A walk saves its list to the KeyChain box file
 * only after it reaches the end. buildBoxDataJson later reads both saved lists and moves up to two
 * installed apps reported by BoxBridge to the front and fourth slots of the app list.
 */
package com.jalnoren.plugin.webview;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.app.AppConfig;
import com.jalnoren.platform.bridge.BoxBridge;
import com.jalnoren.download.DownloadInfo;
import com.jalnoren.download.FileDownloadManager;
import com.jalnoren.util.ConnectionUtil;
import com.jalnoren.util.CryptoUtil;
import com.jalnoren.util.KeyChain;
import com.jalnoren.util.Logger;
import com.jalnoren.plugin.webview.api.ChannelApiService;
import com.jalnoren.plugin.webview.bean.BaseRespBean;
import com.jalnoren.plugin.webview.bean.BoxDataBean;
import com.jalnoren.plugin.webview.bean.ChannelAppBean;
import com.jalnoren.plugin.webview.bean.ChannelBean;
import com.jalnoren.plugin.webview.bean.ChannelFocusBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 盒子频道数据管理器
 */
public class BoxChannelManager {
    private static BoxChannelManager instance;

    private BoxChannelManager() {
    }

    public static BoxChannelManager getInstance() {
        if (instance == null) {
            synchronized (BoxChannelManager.class) {
                if (instance == null) {
                    instance = new BoxChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * 组装盒子频道数据
     */
    public String buildBoxDataJson() {
        BoxDataBean boxDataBean = new BoxDataBean();
        List<ChannelFocusBean> localFocusList;
        List<ChannelAppBean> localAppList;
        String localFocusDatas = KeyChain.getInstance().getValueInFile(KeyChain.BOX_FILE_NAME, "BOX_CHANNEL_FOCUS_DATA");
        String localAppDatas = KeyChain.getInstance().getValueInFile(KeyChain.BOX_FILE_NAME, "BOX_CHANNEL_APP_DATA");
        // Both cached lists must be present. Before the first complete fetch, or if only one walk
        // has finished, the caller gets "" rather than partial JSON.
        if (TextUtils.isEmpty(localFocusDatas) || TextUtils.isEmpty(localAppDatas)) {
            return "";
        }
        localFocusList = new Gson().fromJson(localFocusDatas, new TypeToken<List<ChannelFocusBean>>() {
        }.getType());
        boxDataBean.setFocuslist(localFocusList);
        localAppList = new Gson().fromJson(localAppDatas, new TypeToken<List<ChannelAppBean>>() {
        }.getType());
        // With no cached apps, the JSON carries only the focus list and applist stays unset.
        if (localAppList == null || localAppList.isEmpty()) {
            return new Gson().toJson(boxDataBean);
        }
        List<String> enjoyDatas = BoxBridge.getBoxChannels();
        Logger.logError("enjoyDatas:" + new Gson().toJson(enjoyDatas));
        // A null package list from the bridge counts as empty, so the merge below is skipped and
        // the cached order is kept.
        if (enjoyDatas == null) {
            enjoyDatas = new ArrayList<>();
        }
        // Drops the host app's own entry. The break right after remove ends the for-each before it
        // advances over the changed list, which would otherwise throw
        // ConcurrentModificationException. Only the first match is removed.
        for (ChannelAppBean bean : localAppList) {
            if (TextUtils.equals(bean.getApp_key(), App.get().packName)) {
                localAppList.remove(bean);
                break;
            }
        }
        if (!enjoyDatas.isEmpty()) {
            List<ChannelAppBean> finalChannelAppList = new ArrayList<>();
            ChannelAppBean app1 = null;
            ChannelAppBean app2 = null;
            // Scans the bridge's packages in order to pick up to two candidates, app1 and app2.
            // Empty names, the host package and packages that are not installed are skipped.
            for (String enjoyApp : enjoyDatas) {
                if (!TextUtils.isEmpty(enjoyApp) && !enjoyApp.equals(App.get().packName) && ConnectionUtil.isAppInstalled(enjoyApp)) {
                    boolean needAdd = true;
                    // A package already in the cached list reuses that cached bean as the
                    // candidate, and no new bean is built for it.
                    for (int i = 0; i < localAppList.size(); i++) {
                        if (enjoyApp.equals(localAppList.get(i).getApp_key())) {
                            if (app1 == null) {
                                app1 = localAppList.get(i);
                            } else if (app2 == null) {
                                app2 = localAppList.get(i);
                            }
                            if (needAdd) {
                                needAdd = false;
                            }
                        }
                    }
                    // A package missing from the cache gets a bean built from its installed label
                    // and ICON_PATH. It is skipped if getAppLabel returned "" or if
                    // ICON_PATH/<package>.png is absent. replace removes every occurrence of the
                    // fixed suffix, not only the trailing one.
                    if (needAdd) {
                        ChannelAppBean bean = new ChannelAppBean();
                        bean.setApp_key(enjoyApp);
                        bean.setApp_name(getAppLabel(enjoyApp));
                        bean.setLogoPath(AppConfig.AppPaths.ICON_PATH);
                        if (TextUtils.isEmpty(bean.getApp_name())) {
                            continue;
                        }
                        if (bean.getApp_name().endsWith("-宝宝巴士")) {
                            bean.setApp_name(bean.getApp_name().replace("-宝宝巴士", ""));
                        }
                        if (!new File(bean.getLogoPath() + "/" + enjoyApp + ".png").exists()) {
                            continue;
                        }
                        if (app1 == null) {
                            Logger.logError("enjoyDatas app1 " + new Gson().toJson(bean));
                            app1 = bean;
                        } else if (app2 == null) {
                            Logger.logError("enjoyDatas app2 " + new Gson().toJson(bean));
                            app2 = bean;
                        }
                    }
                    // Scanning stops once both slots are filled; any later bridge packages are
                    // ignored.
                    if (app1 != null && app2 != null) {
                        break;
                    }
                }
            }
            // 第一个应用放在首位，第二个应用放在第四位
            for (int i = 0; i < localAppList.size(); i++) {
                boolean hasContainApp1 = false;
                if (app1 != null) {
                    // The size check places app1 exactly once, on the first pass.
                    if (finalChannelAppList.size() == 0) {
                        finalChannelAppList.add(app1);
                    }
                    // The flag, set for app1 or app2 below, stops the candidate's cached copy from
                    // appearing twice.
                    hasContainApp1 = TextUtils.equals(localAppList.get(i).getApp_key(), app1.getApp_key());
                }
                if (app2 != null) {
                    // app2 goes in when the list holds three entries, making it fourth. With
                    // cached [A], app1 X and app2 Y, the list is only [X,A] and Y is dropped.
                    if (finalChannelAppList.size() == 3) {
                        finalChannelAppList.add(app2);
                    }
                    if (!hasContainApp1) {
                        hasContainApp1 = TextUtils.equals(localAppList.get(i).getApp_key(), app2.getApp_key());
                    }
                }
                if (!hasContainApp1) {
                    finalChannelAppList.add(localAppList.get(i));
                }
            }
            boxDataBean.setApplist(finalChannelAppList);
        } else {
            // Without bridge data, the cached list minus the host app is used in stored order.
            boxDataBean.setApplist(localAppList);
        }
        return new Gson().toJson(boxDataBean);
    }

    /**
     * 网络请求获取盒子频道数据
     */
    public void fetchChannelData() {
        ChannelApiService channelApiService = ChannelApiService.getInstance();
        Call<BaseRespBean<ChannelBean>> channelDataCall = channelApiService.getChannelData();
        channelDataCall.enqueue(new Callback<BaseRespBean<ChannelBean>>() {
            @Override
            public void onResponse(Call<BaseRespBean<ChannelBean>> call, Response<BaseRespBean<ChannelBean>> response) {
                // A null body or data layer, such as an error response, throws a
                // NullPointerException here. The catch swallows it and the cache stays unchanged.
                try {
                    BaseRespBean<ChannelBean> baseRespBean = response.body();
                    // The two walks run independently and each saves only its own key, so one
                    // cached list can be refreshed while the other stays stale.
                    downloadAppIcons(baseRespBean.getData().getSecret_key(), baseRespBean.getData().getResource_url(), baseRespBean.getData().getData().getApplist(), 0);
                    downloadFocusIcons(baseRespBean.getData().getSecret_key(), baseRespBean.getData().getResource_url(), baseRespBean.getData().getData().getFocuslist(), 0);
                    Logger.logError("webview onResponse " + new Gson().toJson(baseRespBean.getData().getData()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespBean<ChannelBean>> call, Throwable t) {
                // Failure only logs, so the previous cache stays in use.
                Logger.logError("webview  onFailure");
            }
        });
    }

    /**
     * 下载频道合作icon
     */
    private void downloadFocusIcons(final String secretKey, final String resourceUrl, final List<ChannelFocusBean> focusList, final int pos) {
        // Each step handles index pos and continues at pos + 1, either directly or from the
        // download callback, so at most one icon downloads at a time. A skipped item recurses
        // straight away, so a long run of skips nests calls that deep.
        if (focusList == null) return;
        if (pos >= focusList.size()) {
            // The saved JSON includes the decrypted url and the logo fields set on each item; an
            // empty list writes nothing.
            if (!focusList.isEmpty()) {
                KeyChain.getInstance().setValueInFile(KeyChain.BOX_FILE_NAME, "BOX_CHANNEL_FOCUS_DATA", new Gson().toJson(focusList));
            }
            return;
        }
        String iconUrl = resourceUrl + focusList.get(pos).getApp_logo();
        Logger.logDebugWithTag("downloadChannelFocusIcon", "url = " + iconUrl);
        final String fileName = focusList.get(pos).getApp_key();
        // getProcessedUrl returns null when decryption throws, so such an item is stored with a
        // null url.
        focusList.get(pos).setUrl(getProcessedUrl(focusList.get(pos).getUrl(), secretKey));
        focusList.get(pos).setLogoPath(AppConfig.AppPaths.CHANNEL_ICON_PATH);
        focusList.get(pos).setLogoUrl(iconUrl);
        // A null key, or one like "../x" that resolves outside the icon folder, gets no icon, but
        // the item stays in the saved list.
        if (!isInsideFolder(AppConfig.AppPaths.CHANNEL_ICON_PATH, fileName)) {
            Logger.logDebugWithTag("downloadChannelFocusIcon", "图标名称无效 " + fileName);
            downloadFocusIcons(secretKey, resourceUrl, focusList, pos + 1);
            return;
        }
        File file = new File(focusList.get(pos).getLogoPath() + "/" + fileName + ".png");
        // An existing file is never downloaded again, even if the server's icon has changed.
        if (file.exists()) {
            Logger.logDebugWithTag("downloadChannelFocusIcon", "图标已存在" + file.getPath());
            downloadFocusIcons(secretKey, resourceUrl, focusList, pos + 1);
            return;
        }
        // The walk continues only on STATE_COMPLETED. On STATE_FAILED it stops, later items are
        // not processed, and the list is not saved.
        FileDownloadManager.getInstance().startThreadDownload(FileDownloadManager.getInstance().createInfo(iconUrl, null, fileName, AppConfig.AppPaths.CHANNEL_ICON_PATH), new FileDownloadManager.DownloadCallback() {
            @Override
            public void onUpdate(DownloadInfo downloadInfo) {
                // 5 下载成功，4 下载失败
                if (downloadInfo.state == FileDownloadManager.STATE_COMPLETED) {
                    Logger.logDebugWithTag("downloadChannelFocusIcon", "下载成功 iconBean = " + focusList.get(pos).getApp_key());
                    downloadFocusIcons(secretKey, resourceUrl, focusList, pos + 1);
                } else if (downloadInfo.state == FileDownloadManager.STATE_FAILED) {
                    Logger.logDebugWithTag("downloadChannelFocusIcon", "下载失败 iconBean = " + focusList.get(pos).getApp_key());
                }
            }
        });
    }

    /**
     * 下载频道应用icon
     */
    private void downloadAppIcons(final String secretKey, final String resourceUrl, final List<ChannelAppBean> appList, final int pos) {
        // Same walk as downloadFocusIcons for the app list, ending in a save under
        // BOX_CHANNEL_APP_DATA.
        if (appList == null) return;
        if (pos >= appList.size()) {
            if (!appList.isEmpty()) {
                KeyChain.getInstance().setValueInFile(KeyChain.BOX_FILE_NAME, "BOX_CHANNEL_APP_DATA", new Gson().toJson(appList));
            }
            return;
        }
        String iconUrl = resourceUrl + appList.get(pos).getApp_logo();
        Logger.logDebugWithTag("downloadChannelAppIcon", "url = " + iconUrl);
        final String fileName = appList.get(pos).getApp_key();
        appList.get(pos).setUrl(getProcessedUrl(appList.get(pos).getUrl(), secretKey));
        appList.get(pos).setLogoPath(AppConfig.AppPaths.CHANNEL_ICON_PATH);
        appList.get(pos).setLogoUrl(iconUrl);
        if (!isInsideFolder(AppConfig.AppPaths.CHANNEL_ICON_PATH, fileName)) {
            Logger.logDebugWithTag("downloadChannelAppIcon", "图标名称无效 " + fileName);
            downloadAppIcons(secretKey, resourceUrl, appList, pos + 1);
            return;
        }
        File file = new File(appList.get(pos).getLogoPath() + "/" + fileName + ".png");
        if (file.exists()) {
            Logger.logDebugWithTag("downloadChannelFocusIcon", "图标已存在" + file.getPath());
            downloadAppIcons(secretKey, resourceUrl, appList, pos + 1);
            return;
        }
        FileDownloadManager.getInstance().startThreadDownload(FileDownloadManager.getInstance().createInfo(iconUrl, null, fileName, AppConfig.AppPaths.CHANNEL_ICON_PATH), new FileDownloadManager.DownloadCallback() {
            @Override
            public void onUpdate(DownloadInfo downloadInfo) {
                if (downloadInfo.state == FileDownloadManager.STATE_COMPLETED) {
                    Logger.logDebugWithTag("downloadChannelAppIcon", "下载成功 iconBean = " + appList.get(pos).getApp_key());
                    downloadAppIcons(secretKey, resourceUrl, appList, pos + 1);
                } else if (downloadInfo.state == FileDownloadManager.STATE_FAILED) {
                    Logger.logDebugWithTag("downloadChannelAppIcon", "下载失败 iconBean = " + appList.get(pos).getApp_key());
                }
            }
        });
    }

    /**
     * 下载频道应用icon
     */
    public void downloadCachedAppIcons(final List<ChannelAppBean> appList, final int pos) {
        // Retries icon downloads for beans that already carry logoUrl and logoPath, for example
        // beans read back from the cache. It uses each bean's own logoPath, does not decrypt urls
        // again, and rewrites the app cache once the end is reached.
        if (appList == null) return;
        if (pos >= appList.size()) {
            if (!appList.isEmpty()) {
                KeyChain.getInstance().setValueInFile(KeyChain.BOX_FILE_NAME, "BOX_CHANNEL_APP_DATA", new Gson().toJson(appList));
            }
            return;
        }
        ChannelAppBean appBean = appList.get(pos);
        Logger.logDebugWithTag("downloadChannelAppIcon", "url = " + appBean.getLogoUrl());
        final String fileName = appBean.getApp_key();
        if (!isInsideFolder(appBean.getLogoPath(), fileName)) {
            Logger.logDebugWithTag("downloadChannelAppIcon", "图标名称无效 " + fileName);
            downloadCachedAppIcons(appList, pos + 1);
            return;
        }
        File file = new File(appList.get(pos).getLogoPath() + "/" + fileName + ".png");
        if (file.exists()) {
            Logger.logDebugWithTag("downloadChannelFocusIcon", "图标已存在" + file.getPath());
            downloadCachedAppIcons(appList, pos + 1);
            return;
        }
        // As in the other walks, a failed download ends the chain and no save happens.
        FileDownloadManager.getInstance().startThreadDownload(FileDownloadManager.getInstance().createInfo(appBean.getLogoUrl(), null, fileName, appBean.getLogoPath()), new FileDownloadManager.DownloadCallback() {
            @Override
            public void onUpdate(DownloadInfo downloadInfo) {
                if (downloadInfo.state == FileDownloadManager.STATE_COMPLETED) {
                    Logger.logDebugWithTag("downloadChannelAppIcon", "下载成功 iconBean = " + appList.get(pos).getApp_key());
                    downloadCachedAppIcons(appList, pos + 1);
                } else if (downloadInfo.state == FileDownloadManager.STATE_FAILED) {
                    Logger.logDebugWithTag("downloadChannelAppIcon", "下载失败 iconBean = " + appList.get(pos).getApp_key());
                }
            }
        });
    }

    private static boolean isInsideFolder(String folder, String fileName) {
        if (fileName == null) {
            return false;
        }
        try {
            // Canonical paths resolve "..", so a folder /data/icons with the name "../x" gives
            // /data/x.png, which fails the prefix test. A null folder falls back to "", meaning
            // the current directory. An I/O error counts as outside.
            File base = new File(folder == null ? "" : folder).getCanonicalFile();
            File target = new File(base, fileName + ".png").getCanonicalFile();
            // Appending the separator keeps a sibling such as /data/icons2 from matching the base
            // /data/icons.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    // 使用服务端下发的密钥解密链接
    public String getProcessedUrl(String oldUrl, String key) {
        try {
            // keySuffix is static shared state, so it must be set right before decrypting, and
            // later CryptoUtil calls see this key too.
            CryptoUtil.keySuffix = key;
            return CryptoUtil.decryptDes3(oldUrl);
        } catch (Exception e) {
        }
        // Any decryption failure is swallowed and ends here with null.
        return null;
    }

    public String getAppLabel(String packageName) {
        try {
            PackageManager pm = App.get().application.getPackageManager();
            // A package that is not installed throws NameNotFoundException, which is caught and
            // returned as "", so buildBoxDataJson skips that app.
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return info.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
