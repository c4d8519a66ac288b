/*
 * Collects device identifiers and build details and gives the app small device helpers.
 * getWlanMacAddress reads hardware addresses from the network interfaces, while getWifiMacAddress
 * asks WifiManager and returns an empty string on every failure path. getDeviceInfoString joins
 * the Wi-Fi MAC, the app version name and many android.os.Build fields into one pipe-separated
 * string. Several methods reach system services through the App singleton, so App must be
 * initialized before they run.
 */
package com.jalnoren.util.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;

import com.jalnoren.aiolos.AiolosHelper;
import com.jalnoren.app.App;
import com.jalnoren.util.ConnectionUtil;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Description : 设备信息
 */
public class DeviceInfo {

    /**
     * got device id from Aiolos
     */
    public static String getDeviceId(Context context) {

        // Delegates to AiolosHelper's singleton and returns its result unchanged.
        return AiolosHelper.getInstance().getDeviceId(context);
    }

    /**
     * wlan0才是wifi的mac地址
     */
    public static String getWlanMacAddress() throws SocketException {
        String macSerial = null;
        // Every interface with a hardware address is formatted, but only the one named wlan0 is
        // kept.
        Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
        while (interfaces.hasMoreElements()) {
            NetworkInterface netInterface = interfaces.nextElement();
            byte[] bytes = netInterface.getHardwareAddress();
            // Interfaces without a hardware address, such as loopback, are skipped.
            if (bytes == null || bytes.length == 0) continue;

            StringBuilder str = new StringBuilder();
            for (byte b : bytes) {
                // Each byte becomes two uppercase hex digits and a colon, negative bytes included,
                // so bytes {0x0A, (byte) 0xFF} give "0A:FF:", and the trailing colon is removed
                // next.
                str.append(String.format("%02X:", b));
            }
            if (str.length() > 0) str.deleteCharAt(str.length() - 1);
            String mac = str.toString();
            if (netInterface.getName().equals("wlan0")) {
                macSerial = mac;
            }
        }
        // Returns null when no interface named wlan0 has a hardware address.
        return macSerial;
    }

    public static String getDeviceInfoString() {

        // The first six fields are written without labels, in this order: Wi-Fi MAC, version name,
        // model, the literal "android", OS release and brand.
        String userid = getWifiMacAddress();
        String version = getAppVersionName();
        String appname = Build.MODEL;
        String type = "android";
        String osversion = Build.VERSION.RELEASE;
        String MANUFACTURER = Build.BRAND;

        StringBuilder systemError = new StringBuilder();
        systemError.append(userid);
        systemError.append("|");
        systemError.append(version);
        systemError.append("|");
        systemError.append(appname);
        systemError.append("|");
        systemError.append(type);
        systemError.append("|");
        systemError.append(osversion);
        systemError.append("|");
        systemError.append(MANUFACTURER);
        systemError.append("|");

        // From here each Build field is written as "NAME value|"; a null field appears as the text
        // "null", and PRODUCT, BRAND, MODEL and MANUFACTURER repeat values already given above.
        systemError.append("PRODUCT ");
        systemError.append(Build.PRODUCT);
        systemError.append("|");

        systemError.append("BOARD ");
        systemError.append(Build.BOARD);
        systemError.append("|");

        systemError.append("BOOTLOADER ");
        systemError.append(Build.BOOTLOADER);
        systemError.append("|");

        systemError.append("BRAND ");
        systemError.append(Build.BRAND);
        systemError.append("|");

        systemError.append("CPU_ABI ");
        systemError.append(Build.CPU_ABI);
        systemError.append("|");

        systemError.append("CPU_ABI2 ");
        systemError.append(Build.CPU_ABI2);
        systemError.append("|");

        systemError.append("DEVICE ");
        systemError.append(Build.DEVICE);
        systemError.append("|");

        systemError.append("DISPLAY ");
        systemError.append(Build.DISPLAY);
        systemError.append("|");

        systemError.append("FINGERPRINT ");
        systemError.append(Build.FINGERPRINT);
        systemError.append("|");

        systemError.append("HARDWARE ");
        systemError.append(Build.HARDWARE);
        systemError.append("|");

        systemError.append("HOST ");
        systemError.append(Build.HOST);
        systemError.append("|");

        systemError.append("ID ");
        systemError.append(Build.ID);
        systemError.append("|");

        systemError.append("MANUFACTURER ");
        systemError.append(Build.MANUFACTURER);
        systemError.append("|");

        systemError.append("MODEL ");
        systemError.append(Build.MODEL);
        systemError.append("|");

        systemError.append("PRODUCT ");
        systemError.append(Build.PRODUCT);
        systemError.append("|");

        systemError.append("RADIO ");
        systemError.append(Build.RADIO);
        systemError.append("|");

        systemError.append("SERIAL ");
        systemError.append(Build.SERIAL);
        systemError.append("|");

        systemError.append("TAGS ");
        systemError.append(Build.TAGS);
        systemError.append("|");

        systemError.append("TIME ");
        systemError.append(Build.TIME);
        systemError.append("|");

        systemError.append("TYPE ");
        systemError.append(Build.TYPE);
        systemError.append("|");

        systemError.append("USER ");
        systemError.append(Build.USER);
        systemError.append("|");

        // Every field, including the last one, ends with "|", so the string always ends with a
        // pipe.
        return systemError.toString();
    }

    /**
     * got wlan mac address
     */
    public static String getWifiMacAddress() {
        // The blocking check in ConnectionUtil comes first, so a blocked device never reaches
        // WifiManager.
        if (ConnectionUtil.isMacAddressBlocked()) {
            return "";
        }
        WifiManager wm = (WifiManager) App.get().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return "";
        }
        WifiInfo wi = wm.getConnectionInfo();
        if (wi == null) {
            return "";
        }
        // A null MAC is returned as an empty string, so callers never get null from this method.
        return wi.getMacAddress() == null ? "" : wi.getMacAddress();
    }


    /**
     * 得到程序的版本号
     */
    public static String getAppVersionName() {
        try {
            return App.get().getPackageManager().getPackageInfo(App.get().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 震动
     */
    public static void vibrate() {
        Vibrator vibrator = (Vibrator) App.get().currentContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 40 milliseconds through App's current context.
        vibrator.vibrate(40);
    }
}
