/*
 * Reads the system's active network through ConnectivityManager and answers two questions: whether
 * it is connected, and whether it is a mobile-data connection. The class-level annotation silences
 * the deprecation warnings raised by the NetworkInfo calls.
 */
package com.jalnoren.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnoren.app.App;

/**
 * 网络状态
 */
@SuppressWarnings("deprecation")
public class NetworkChecker {

    /**
     * 当前有已连接的网络
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    /**
     * 当前连接的是移动数据网络(流量计费)
     */
    public static boolean isMobileNetwork() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo getActiveNetwork() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no default network. Both callers read that
        // as not connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
