/*
 * Keeps MAC-to-user-id pairs in a private SharedPreferences file, with the MAC as key and the user
 * id as value. Every method opens the file named by macPrefsName, so changing that field sends
 * later calls to another file.
 */
package com.jalnoren.util.device;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * MacAdress持久化存储
 */

public class MacAddressStore {

    /**
     * Public and non-final, so any code can change which preferences file all methods use.
     */
    public static String macPrefsName = "jalnoren_macaddress";

    private static SharedPreferences getPrefs(Context context) {

        return getPrefsNamed(context, macPrefsName);
    }

    private static SharedPreferences getPrefsNamed(Context context, String preName) {

        // MODE_PRIVATE limits the file to this app's user id.
        return context.getSharedPreferences(preName, Context.MODE_PRIVATE);
    }

    public static boolean containsMac(Context context, String mac) {

        return getPrefs(context).contains(mac);
    }

    public static void removeMac(Context context, String mac) {

        getPrefs(context)
                .edit()
                .remove(mac)
                .commit();
    }

    public static void saveMac(Context context, String mac, String userid) {

        // commit writes synchronously on the calling thread, and its success result is not used.
        getPrefs(context)
                .edit()
                .putString(mac, userid)
                .commit();
    }

    public static String loadMac(Context context, String mac, String defaultUserid) {

        // Returns defaultUserid when the MAC has never been saved or has been removed.
        return getPrefs(context).getString(mac, defaultUserid);
    }

}
