/*
 * Runs the box flow end to end against StandInServer started as a proxy. openBox starts the
 * channel fetch, and the test pumps the main looper until BoxBridge reports ready. It then checks
 * the icons under CHANNEL_ICON_PATH, the JSON WebViewBridge hands the game, and the page opened
 * for a focus entry. Last, it checks that buildBoxDataJson still works when a cached app lacks
 * app_key. The server is stopped in finally, so a failed assertion does not leave it running.
 */
package com.jalnoren.plugin.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.os.Environment;

import com.jalnoren.app.App;
import com.jalnoren.app.AppConfig;
import com.jalnoren.platform.bridge.BoxBridge;
import com.jalnoren.platform.bridge.WebViewBridge;
import com.jalnoren.plugin.webview.bean.BoxDataBean;
import com.jalnoren.util.KeyChain;
import com.jalnoren.server.StandInServer;
import com.google.gson.Gson;
import com.ralbetec.jalnoren.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BoxChannelManagerTest {

    /** 任务28: 打开盒子拉取频道数据, 缓存图标, 给游戏解密后的盒子 JSON; 打开合作推荐网页 */
    @Test
    public void openBoxFetchesChannelDataCachesIconsAndBuildsBoxJson() throws Exception {
        // 用户已授予存储权限: 钥匙串(盒子缓存)与图标写在外部存储
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage must be granted before Main starts, because KeyChain and the icon folder both
        // live on external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandInServer server = StandInServer.startAsProxy();
        try {
            Robolectric.buildActivity(Main.class).setup();

            BoxBridge.openBox();
            // Polls up to 200 rounds of 50 ms, about 10 s. The looper is idled each round so
            // callbacks posted by the fetch can run.
            for (int i = 0; i < 200 && !BoxBridge.isBoxReady(); i++) {
                shadowMainLooper().idle();
                Thread.sleep(50);
            }

            assertTrue(BoxBridge.isBoxReady());
            for (String key : new String[]{"com.example.boxapp1", "com.example.boxapp2", "com.example.focus1"}) {
                // A missing file has length 0, so this fails both for an absent icon and for an
                // empty one.
                assertTrue(key, new File(AppConfig.AppPaths.CHANNEL_ICON_PATH, key + ".png").length() > 0);
            }
            BoxDataBean box = new Gson().fromJson(WebViewBridge.getBoxChannelData(), BoxDataBean.class);
            // The JSON is decoded with Gson into BoxDataBean, so its field names must match the
            // bean's.
            assertEquals(2, box.getApplist().size());
            assertEquals("market://details?id=com.example.boxapp1", box.getApplist().get(0).getUrl());

            // Index 0 picks the first focus entry. Idling runs the posted start, so the started
            // activity's data can be read.
            WebViewBridge.openWebNavigatorById(0);
            shadowMainLooper().idle();
            assertEquals("http://www.toyland.example/box/focus1.html",
                    shadowOf(App.get()).getNextStartedActivity().getDataString());

            // 缓存里有一个没有 app_key 的应用时照样组装盒子 JSON
            KeyChain.getInstance().setValueInFile("boxc.b", "BOX_CHANNEL_APP_DATA",
                    "[{\"app_name\":\"NoKey\"},{\"app_key\":\"com.example.boxapp1\"}]");
            // The cache now holds one app without app_key and one with it. The JSON must still
            // parse and list two apps.
            box = new Gson().fromJson(BoxChannelManager.getInstance().buildBoxDataJson(), BoxDataBean.class);
            assertEquals(2, box.getApplist().size());
        } finally {
            server.stop();
        }
    }
}
