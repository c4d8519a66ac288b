// Stand-in for the YouTube player SDK plugin (service "YouTube"): the player is never ready;
// each request is recorded in calls.
package com.jalnoren.plugin.youtube;

import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.LoginCallback;

import java.util.ArrayList;
import java.util.List;

public class PluginYouTube extends PluginBase implements LoginCallback {

    public final List<String> calls = new ArrayList<>();

    @Override
    public void onLogin(String resultJson) {
        calls.add("onLogin " + resultJson);
    }

    @Override
    public void onLogout() {
        calls.add("onLogout");
    }

    @Override
    public boolean isLoggedIn() {
        calls.add("isLoggedIn");
        return false;
    }
}
