// Stand-in for the Umeng share SDK plugin (service "UmengShare"): no share client is present, so
// no platform is supported; each request is recorded in calls.
package com.jalnoren.plugin.umengshare;

import com.jalnoren.base.PluginBase;
import com.jalnoren.listeners.ShareListener;
import com.jalnoren.plugin.api.ShareController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PluginUmengShare extends PluginBase implements ShareController {

    public final List<String> calls = new ArrayList<>();

    @Override
    public void shareText(int channel, String title, String content, String url, String eventKey) {
        calls.add("shareText " + channel + " " + title + " " + content + " " + url + " " + eventKey);
    }

    @Override
    public void shareImage(String imagePath, String title, String content, String url, int channel, ShareListener listener) {
        calls.add("shareImage " + imagePath + " " + title + " " + content + " " + url + " " + channel);
    }

    @Override
    public void shareImages(int[] channels, String title, String content, String url, String eventKey, ShareListener listener) {
        calls.add("shareImages " + Arrays.toString(channels) + " " + title + " " + content + " " + url + " " + eventKey);
    }

    @Override
    public void dismissShare() {
        calls.add("dismissShare");
    }

    @Override
    public boolean isSupported(int channel) {
        calls.add("isSupported " + channel);
        return false;
    }
}
