/*
 * Starts the app against the server from StandInServer.startAsProxy and checks what the config
 * fetch leaves behind. Domains go to the store that App.useLocalStore selects and switches go to
 * preferences. The JalnorenAd plugin gets a startUp call, even when the answer's status is "0".
 */
package com.jalnoren.ad;

import com.jalnoren.app.App;
import com.jalnoren.plugin.jalnorenad.PluginJalnorenAd;
import com.jalnoren.server.AppRun;
import com.jalnoren.server.StandInServer;
import com.jalnoren.util.KeyChain;
import com.jalnoren.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Job 8: the remote config fetched at start stores domains and switches, then starts the ad
 * plugin; an answer whose status is not "1" leaves the stored switches as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    private StandInServer server;
    private PluginJalnorenAd adPlugin;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startAsProxy();
        AppRun.grantStorage();
        adPlugin = (PluginJalnorenAd) PluginManager.getInstance().getPlugins().get("JalnorenAd");
        // The plugin instance is shared across tests, so its call log is cleared to make the
        // startUp check reflect this run.
        adPlugin.calls.clear();
        // Blanking both URLs lets the wait below detect values written by this run, not values
        // left from an earlier one.
        KeyChain.getInstance().put("resource_url", "");
        KeyChain.getInstance().put("zip_url", "");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void configStoresDomainsAndSwitchesThenStartsAdPlugin() throws Exception {
        AppRun.startApp(server);
        // mv_state is waited for along with zip_url, so switch values are present before the
        // assertions read them.
        AppRun.waitFor(() -> adPlugin.calls.contains("startUp") && !"".equals(stored("zip_url"))
                && !"".equals(PrefsUtil.getString("mv_state", "")));

        assertEquals("http://res.toyland.example/", stored("resource_url"));
        assertEquals("http://zip.toyland.example/", stored("zip_url"));
        assertEquals("2", PrefsUtil.getString("download_state", ""));
        assertEquals("1", PrefsUtil.getString("ad_parent_banner_state", ""));
        assertEquals("1", PrefsUtil.getString("thirdad_network_state", ""));
        assertEquals("1", PrefsUtil.getString("youtube_state", ""));
        assertEquals("0", PrefsUtil.getString("mv_state", ""));
    }

    @Test
    public void answerNotStatusOneLeavesStoredSwitches() throws Exception {
        // Replaces the switch endpoint's answer on this test's server with a status other than
        // "1".
        server.answers.put("/api.php/v2/get_all_switch", "{\"status\":\"0\"}");
        // A known prior value, so "1" still being there after start shows the answer was ignored.
        PrefsUtil.putString("download_state", "1");

        AppRun.startApp(server);
        // startUp is still expected, so a rejected answer does not stop the ad plugin from
        // starting.
        AppRun.waitFor(() -> adPlugin.calls.contains("startUp"));

        assertEquals("1", PrefsUtil.getString("download_state", ""));
    }

    private static String stored(String key) {
        return App.useLocalStore ? KeyChain.getInstance().get(key) : PrefsUtil.getString(key, "");
    }
}
