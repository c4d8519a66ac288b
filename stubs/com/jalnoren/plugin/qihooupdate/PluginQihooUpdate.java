// Stand-in for the Qihoo 360 app update SDK plugin (service "QihooUpdate"): each request is recorded
// in calls; no update is found, so the listener is not called.
package com.jalnoren.plugin.qihooupdate;

import com.jalnoren.base.PluginBase;
import com.jalnoren.listeners.AppUpdateListener;
import com.jalnoren.plugin.api.UpdateChecker;

import java.util.ArrayList;
import java.util.List;

public class PluginQihooUpdate extends PluginBase implements UpdateChecker {

    public final List<String> calls = new ArrayList<>();

    @Override
    public void checkUpdate(String packName, int versionCode, AppUpdateListener listener) {
        calls.add("checkUpdate " + packName + " " + versionCode);
    }

    @Override
    public void setAutoUpdate(boolean auto) {
        calls.add("setAutoUpdate " + auto);
    }
}
