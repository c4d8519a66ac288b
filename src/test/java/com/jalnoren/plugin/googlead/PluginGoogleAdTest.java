/*
 * Starts SelfAdManager and GoogleAdBridge with StandInServer as a proxy and waits for ad images to
 * be unpacked under the v922bbzmt folder. It then checks the idents that getAdData returns for
 * position 4 before and after puzzle01's show count reaches its limit. A fresh server is started
 * before each test and stopped after it.
 */
package com.jalnoren.plugin.googlead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnoren.ad.SelfAdManager;
import com.jalnoren.app.AppConfig;
import com.jalnoren.platform.bridge.GoogleAdBridge;
import com.jalnoren.server.AppRun;
import com.jalnoren.server.StandInServer;
import com.jalnoren.util.PrefsUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 15: 自有广告 zip 与图片按广告位下载缓存，getAdData 用默认数据补足，展示次数到上限进黑名单。
 */
@RunWith(RobolectricTestRunner.class)
public class PluginGoogleAdTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startAsProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void selfAdsCachedToppedUpAndBlacklisted() throws Exception {
        PrefsUtil.putString("welcome_re_state", "1");
        SelfAdManager.getInstance().init();
        GoogleAdBridge.initAd();
        final String zmt = AppConfig.Paths.SD_ROOT + "/v922bbzmt/";
        // Polls until all three images exist, because downloading and unpacking run in the
        // background.
        AppRun.waitFor(() -> new File(zmt + "welcomere/puzzle01/welcome_puzzle.png").exists()
                && new File(zmt + "welcomere/draw01/welcome_draw.png").exists()
                && new File(zmt + "startup/puzzle01/startup_puzzle.png").exists());

        assertEquals("[puzzle01, draw01, zoo01, sea01]", idents(GoogleAdBridge.getAdData(4)));
        // Records a show for puzzle01 with "2" as the last argument; after this first write the ad
        // is still listed.
        GoogleAdBridge.writeShowTime("selfad_4_puzzle01", "1700000000", "2");
        assertEquals("[puzzle01, draw01, zoo01, sea01]", idents(GoogleAdBridge.getAdData(4)));
        GoogleAdBridge.writeShowTime("selfad_4_puzzle01", "1700000000", "2");
        // After the second write puzzle01 is blacklisted and left out, so only three idents
        // remain.
        assertEquals("[draw01, zoo01, sea01]", idents(GoogleAdBridge.getAdData(4)));
        // Position 1's data points at the startup folder image.
        assertTrue(GoogleAdBridge.getAdData(1).contains("startup_puzzle.png"));
    }

    /**
     * Turns a JSON array of ad objects into the list of their ident values, e.g. "[puzzle01,
     * draw01]".
     */
    private static String idents(String json) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(e.getAsJsonObject().get("ident").getAsString());
        }
        return list.toString();
    }
}
