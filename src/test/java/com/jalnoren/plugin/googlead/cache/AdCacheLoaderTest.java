/*
 * Tests the self-ad cache loaders without network access. Each test writes a position's json where
 * the unpacked zip would be and records the folder time in preferences. It then calls
 * checkExistAndLoad and reads the idents saved under G_selfad_<position>. The cases cover the
 * start and end time window, blacklist rotation and removal, deletion of stale ad folders, an
 * empty result, repeated logo loads, and broken or empty json.
 */
package com.jalnoren.plugin.googlead.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnoren.app.AppConfig;
import com.jalnoren.platform.bridge.GoogleAdBridge;
import com.jalnoren.plugin.googlead.core.AdDataManager;
import com.jalnoren.util.PrefsUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * 自有广告缓存规则：时间窗、黑名单，以及修好的几处问题。
 */
@RunWith(RobolectricTestRunner.class)
public class AdCacheLoaderTest {
    /**
     * Start and end times in seconds; an ad running from NOW to FAR counts as inside the window.
     */
    private static final String NOW = "1500000000";
    private static final String FAR = "4102444800";

    @Before
    public void setUp() {
        // 图片下载地址无效，下载立即失败，不连网络
        AdDataManager.imageUrlPrefix = "";
    }

    @Test
    public void timeWindowPicksPrimaryThenStartedAds() throws Exception {
        // A and C run from NOW to FAR and come first. B has started but ends at 1600000000, and it
        // is appended after them. D starts at 4000000000, has not started, and is left out.
        load(new WelcomeAdLoader(), 4, "welcomere/", ad("A", NOW, FAR, "1"), ad("B", NOW, "1600000000", "1"),
                ad("C", NOW, FAR, "1"), ad("D", "4000000000", FAR, "1"));
        assertEquals("[A, C, B]", cached(4));
    }

    @Test
    public void blacklistDropsAdsAndRotatesWhenAllBlacklisted() throws Exception {
        WelcomeAdLoader counter = new WelcomeAdLoader();
        // Records a show for A, which blacklists it, so the load below drops A.
        counter.updateShowCount("selfad_4_A", "1", "1");
        load(new WelcomeAdLoader(), 4, "welcomere/", ad("A", NOW, FAR, "1"), ad("B", NOW, FAR, "1"));
        assertEquals("[B]", cached(4));

        // With B blacklisted too, every ad would be excluded, so the loader clears the blacklist
        // and keeps both.
        counter.updateShowCount("selfad_4_B", "1", "1");
        load(new WelcomeAdLoader(), 4, "welcomere/", ad("A", NOW, FAR, "1"), ad("B", NOW, FAR, "1"));
        assertEquals("[A, B]", cached(4));
        // g_bl_4 holds position 4's blacklist, and rotation leaves it empty.
        assertEquals("", PrefsUtil.getString("g_bl_4", ""));

        // 广告更新（updateTime 变了）后移出黑名单
        counter.updateShowCount("selfad_4_A", "0", "1");
        load(new WelcomeAdLoader(), 4, "welcomere/", ad("A", NOW, FAR, "1"), ad("B", NOW, FAR, "1"));
        assertEquals("[A, B]", cached(4));
    }

    @Test
    public void staleCachedAdFolderIsDeleted() throws Exception {
        String base = AppConfig.Paths.SD_ROOT + "/v922bbzmt/welcomere/";
        new File(base + "A").mkdirs();
        new File(base + "X").mkdirs();
        // The previous cache lists A and X with their folders, while the new load carries only A.
        PrefsUtil.putString("G_selfad_4", "[{\"adType\":\"selfad\",\"ident\":\"A\",\"updateTime\":\"1\",\"folderPath\":\""
                + base + "A\"},{\"adType\":\"selfad\",\"ident\":\"X\",\"updateTime\":\"1\",\"folderPath\":\"" + base + "X\"}]");
        load(new WelcomeAdLoader(), 4, "welcomere/", ad("A", NOW, FAR, "1"));
        // X's folder is deleted because X left the list, and A's folder is kept.
        assertFalse(new File(base + "X").exists());
        assertTrue(new File(base + "A").exists());
    }

    @Test
    public void noCacheAndNoDefaultsGivesEmptyList() {
        // With nothing cached for position 4 and no default data, getAdData returns an empty JSON
        // array, not an empty string.
        assertEquals("[]", GoogleAdBridge.getAdData(4));
    }

    @Test
    public void logoLoadFinishesWithoutLogoFolder() throws Exception {
        // The same loader is reused, so the state it holds after the first load must let the
        // second one run.
        LogoAdLoader loader = new LogoAdLoader();
        load(loader, 19, "wallad/", ad("L1", NOW, FAR, "1"));
        load(loader, 19, "wallad/", ad("L2", NOW, FAR, "1"));
        // The second load replaces the first, leaving only L2, with no logo folder in place.
        assertEquals("[L2]", cached(19));
    }

    @Test
    public void brokenOrEmptyJsonEndsTheLoad() throws Exception {
        // 读了一半的 json 不会让加载器一直停在加载中
        WelcomeAdLoader loader = new WelcomeAdLoader();
        // The json stops after the first ad, so parsing fails.
        loadJson(loader, 4, "welcomere/", "{\"common\":[" + ad("A", NOW, FAR, "1"));
        // The same loader loads again and succeeds, which shows the failed load did not leave it
        // stuck.
        load(loader, 4, "welcomere/", ad("A", NOW, FAR, "1"));
        assertEquals("[A]", cached(4));

        // 没有广告列表而存有黑名单时照样加载完：此位置没有广告
        new WelcomeAdLoader().updateShowCount("selfad_4_A", "1", "1");
        loadJson(new WelcomeAdLoader(), 4, "welcomere/", "{}");
        assertEquals("[]", cached(4));
    }

    /**
     * Builds one ad object whose appKey is "app.<ident>" and whose image is "<ident>.png", e.g.
     * ad("A", ...) gives image A.png.
     */
    private static String ad(String ident, String start, String end, String updateTime) {
        return "{\"adType\":\"selfad\",\"ident\":\"" + ident + "\",\"appKey\":\"app." + ident + "\",\"updateTime\":\""
                + updateTime + "\",\"startTime\":\"" + start + "\",\"endTime\":\"" + end + "\",\"image\":\"" + ident + ".png\"}";
    }

    /**
     * 写入广告位的 json（如同 zip 已解压）并记下文件夹时间，然后加载
     */
    private static void load(AdCacheLoader loader, int position, String subDir, String... ads) throws Exception {
        // Wraps the ads in a "common" array, the layout the loaders read.
        loadJson(loader, position, subDir, "{\"common\":[" + String.join(",", ads) + "]}");
    }

    private static void loadJson(AdCacheLoader loader, int position, String subDir, String json) throws Exception {
        AdDataManager manager = AdDataManager.getInstance();
        // The json goes under <SD_ROOT>/v922bbdata/<subDir><dataFolderName>/.
        File folder = new File(AppConfig.Paths.SD_ROOT + "/v922bbdata/" + subDir + manager.dataFolderName + "/");
        folder.mkdirs();
        // One name serves as the json file's base name and as the preference key.
        String name = manager.getJsonZipName(position);
        Files.write(new File(folder, name + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Stores the folder's modification time in seconds followed by "|1", e.g. "1500000000|1".
        PrefsUtil.putString(name, folder.lastModified() / 1000 + "|1");
        // The assertions read the cache right after this returns, so the result must already be
        // stored by then.
        loader.checkExistAndLoad();
    }

    private static String cached(int position) {
        List<String> list = new ArrayList<>();
        // Falls back to "[]" when nothing is stored for the position, giving an empty list.
        for (JsonElement e : JsonParser.parseString(PrefsUtil.getString("G_selfad_" + position, "[]")).getAsJsonArray()) {
            list.add(e.getAsJsonObject().get("ident").getAsString());
        }
        return list.toString();
    }
}
