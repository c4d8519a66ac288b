/*
 * Loads plugins once by reflection from the entries of the app's plugin config whose keys start
 * with "plugin_", and passes each lifecycle, scene and result event on to all of them. The map is
 * built by whichever dispatch or hasPlugin call comes first. Resume and pause share one state
 * field so that repeated calls in a row reach the plugins once.
 */
package com.jalnoren.ad;

import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.base.PluginBase;
import com.jalnoren.util.ReflectUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能:插件管理类
 */
public class PluginManager {

    private static class InstanceHolder {
        private static final PluginManager INSTANCE = new PluginManager();
    }

    private static final int STATE_RESUMED = 1;
    private static final int STATE_PAUSED = 2;

    /**
     * -1 means neither resumed nor paused yet, so the first resume or pause always dispatches.
     */
    private int state = -1;

    /**
     * Keyed by plugin type, which is the config value, not the config key.
     */
    private Map<String, PluginBase> plugins;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 所有的插件列表
     */
    public Map<String, PluginBase> getPlugins() {
        if (plugins == null) {
            plugins = new HashMap<>();
            for (String key : App.getInstance().pluginConfig.keySet()) {
                // Config keys without this prefix are ignored.
                if (key.startsWith("plugin_")) {
                    try {
                        String plugin_type = App.getInstance().pluginConfig.getString(key);
                        String className = buildPluginClassName(plugin_type);
                        PluginBase plugin = (PluginBase) ReflectUtil.newInstance(className);
                        // If two config entries name the same type, the one met later in iteration
                        // replaces the earlier.
                        plugins.put(plugin_type, plugin);
                    } catch (Exception e) {
                        // A plugin that fails to load is left out and loading goes on; hasPlugin
                        // then reports it missing.
                        e.printStackTrace();
                    }
                }
            }
        }
        return plugins;
    }

    private String buildPluginClassName(String type) {
        // e.g. type "Timer" gives "com.jalnoren.plugin.timer.PluginTimer".
        return "com.jalnoren.plugin." + type.toLowerCase() + ".Plugin" + type;
    }

    public void dispatchKeyChainInit() {
        // HashMap iteration has no fixed order, so plugins cannot count on being called in a
        // particular sequence.
        for (PluginBase plugin : getPlugins().values()) {
            plugin.onKeyChainInit();
        }
    }

    public void dispatchCreate() {
        for (PluginBase plugin : getPlugins().values()) {
            plugin.onCreate();
        }
    }

    public void dispatchStart() {
        for (PluginBase plugin : getPlugins().values()) {
            plugin.onStart();
        }
    }

    public void dispatchResume() {
        // A second resume with no pause in between reaches no plugin.
        if (state != STATE_RESUMED) {
            for (PluginBase plugin : getPlugins().values()) {
                plugin.onResume();
            }
            state = STATE_RESUMED;
        }
    }

    public void dispatchPause() {
        if (state != STATE_PAUSED) {
            for (PluginBase plugin : getPlugins().values()) {
                plugin.onPause();
            }
            state = STATE_PAUSED;
        }
    }

    public void dispatchStop() {
        // Stop, destroy and the other events have no such guard and reach every plugin on every
        // call.
        for (PluginBase plugin : getPlugins().values()) {
            plugin.onStop();
        }
    }

    public void dispatchDestroy() {
        for (PluginBase plugin : getPlugins().values()) {
            plugin.onDestroy();
        }
    }

    public void dispatchWelcomeScene() {
        for (PluginBase plugin : getPlugins().values()) {
            plugin.onWelcomeScene();
        }
    }

    public void dispatchGameplayScene() {
        for (PluginBase plugin : getPlugins().values()) {
            plugin.onGameplayScene();
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (PluginBase plugin : getPlugins().values()) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (PluginBase plugin : getPlugins().values()) {
            plugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void dispatchFinish() {
        for (PluginBase plugin : getPlugins().values()) {
            plugin.onFinish();
        }
    }

    public boolean hasPlugin(String type) {
        // Matches the type string exactly, case included.
        return getPlugins().containsKey(type);
    }

}
