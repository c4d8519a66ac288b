/*
 * Follows an APK download from start to finish. An ad link opened through WebViewBridge enqueues a
 * DownloadManager request, and a completion broadcast sent by the test triggers the install
 * intent. Package added and removed broadcasts then update ApkInstaller's installed list. A second
 * click after uninstall must enqueue a new request, because the APK was deleted on install. The
 * nested shadow lets the request's public-directory destination resolve under Robolectric.
 */
package com.jalnoren.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;

import com.jalnoren.app.App;
import com.jalnoren.app.AppConfig;
import com.jalnoren.platform.bridge.WebViewBridge;
import com.ralbetec.jalnoren.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The shadow applies to every DownloadManager.Request built in this class's tests, in place of
 * Robolectric's default request shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ApkDownloaderTest.LegacyStorageRequest.class)
public class ApkDownloaderTest {

    /**
     * targetSdk 23 的应用用旧式外部存储, 系统直接建出公共目录(不限标准目录);
     * Robolectric 的 ShadowRequest 只按新规则, 这里补上旧规则
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The real Request instance, returned from the override so callers can keep chaining
         * setters.
         */
        @RealObject
        private DownloadManager.Request request;

        /**
         * Creates the public directory before setting the destination, so any dirType works and
         * not only the standard ones.
         */
        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = Environment.getExternalStoragePublicDirectory(dirType);
            dir.mkdirs();
            // Hands base directory and subPath to the base shadow, which records them as the
            // destination that getDestination reports later.
            setDestinationFromBase(dir, subPath);
            return request;
        }
    }

    /** 广告点击 → 系统下载(带通知) → 下载完成发安装 intent → 监听安装与卸载 */
    @Test
    public void adClickDownloadsApkThenInstallsAndWatchesPackages() throws Exception {
        // External storage must read as mounted, otherwise the public download directory is
        // unavailable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Setting up Main starts the app, so App.get() and the download receivers exist before the
        // link is opened.
        Robolectric.buildActivity(Main.class).setup();
        App app = App.get();
        String pkg = "com.example.game";

        WebViewBridge.openLink("http://localhost/game.apk", pkg, "Game", "1", 1);

        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Opening the link once should enqueue exactly one system download.
        assertEquals(1, dm.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(dm.getRequest(0));
        assertEquals("Game", request.getTitle().toString());
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.getNotificationVisibility());
        // The file is named after the package, for example com.example.game.apk.
        assertTrue(request.getDestination().toString().endsWith("org.example.kidsapp/apks/" + pkg + ".apk"));

        // 系统下载完成: 文件落在 apkDir, 广播带下载 id
        File apk = new File(AppConfig.AppPaths.apkDir, pkg + ".apk");
        // The shadowed DownloadManager fetches nothing, so the test writes the APK itself; three
        // bytes are enough to make the file exist.
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Id 0 is sent as the id of the download enqueued above.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // Broadcast receivers run on the main looper, so it is idled before their effects are
        // checked.
        shadowMainLooper().idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.parse("file://" + apk.getPath()), install.getData());

        // 安装完成: 记入已安装列表并删除 apk; 卸载后移出
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Installed in the shadow PackageManager first, so the added broadcast refers to a package
        // that exists.
        shadowOf(app.getPackageManager()).installPackage(info);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        shadowMainLooper().idle();
        assertTrue(ApkInstaller.getInstance().getInstalledPackages().contains(pkg));
        // Installing removes the APK from apkDir.
        assertFalse(apk.exists());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
        shadowMainLooper().idle();
        assertFalse(ApkInstaller.getInstance().getInstalledPackages().contains(pkg));

        // 卸载后再次点击: 系统记为下载完成, 但 apk 已在安装后删除 → 重新下载
        shadowOf(app.getPackageManager()).removePackage(pkg);
        // The first request now reads as successful, so the downloader has to notice that the file
        // is gone and enqueue the download again.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Thread.sleep(1000); // 两次有效点击至少相隔 1 s
        WebViewBridge.openLink("http://localhost/game.apk", pkg, "Game", "1", 1);
        // A second request shows that the missing APK caused a fresh download rather than an
        // install of the old file.
        assertEquals(2, dm.getRequestCount());
    }
}
