/*
 * Wraps the box plugin's list provider so callers can refresh, read the first entry, test
 * emptiness, clear or fetch all items. Each call looks the plugin up again and falls back to an
 * empty string, false or a new empty list when it is missing.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.ListProvider;

import java.util.ArrayList;
import java.util.List;

public class BoxBridge extends BaseBridge {


    public static void openBox() {
        ListProvider boxController = getService("Box");

        if (boxController == null) return;

        boxController.refreshList();
    }

    /**
     * Without the plugin this returns "" rather than null, so that case needs no null check.
     */
    public static String getBoxData() {
        ListProvider boxController = getService("Box");

        if (boxController == null) return "";

        return boxController.getFirst();
    }


    public static boolean isBoxReady() {
        ListProvider boxController = getService("Box");

        if (boxController == null) {
            return false;
        } else {
            return boxController.isEmpty();
        }
    }

    public static void closeBox() {
        ListProvider boxController = getService("Box");

        if (boxController == null) return;

        boxController.clearList();
    }


    public static List<String> getBoxChannels() {
        ListProvider boxController = getService("Box");

        // A fresh ArrayList is built each time, so a caller may modify the fallback without
        // affecting later calls.
        if (boxController == null) return new ArrayList<>();

        return boxController.getItems();
    }


}
