/*
 * A process-wide singleton that forwards tracking calls to AnalyticsManager's shared instance.
 * setTracking opens or closes a tracking session under one fixed id, and trackEvent records an
 * event under one fixed category string, passing the caller's id and value through unchanged. The
 * class keeps no state of its own between these calls, so callers decide when a session starts and
 * ends and whether events fall inside one.
 */
package com.jalnoren.plugin.webview;

import com.jalnoren.aiolos.AnalyticsManager;

public class AiolosHelper {

    /**
     * Assigned lazily by getInstance on its first call and never reset afterwards.
     */
    private static AiolosHelper instance;
    /**
     * Private, so getInstance is the only way code outside the class can get an instance.
     */
    private AiolosHelper() {
    }

    public static AiolosHelper getInstance() {
        // The outer check skips the lock once the instance exists. The inner check under the class
        // lock stops two threads that both saw null from each building an object.
        if (null == instance) {
            synchronized (AiolosHelper.class) {
                if (null == instance) {
                    instance = new AiolosHelper();
                }
            }
        }
        return instance;
    }

    private static final String KEY_1 = "082C3A90-FFFF-C37C-9023-9029D261D766";
    private static final String KEY_2 = "380EACD5-D0B1-CA2C-0619-01F869EFD9C5";
    private static final String KEY_3 = "256FC7FD-D10C-3A5C-18AB-5775E6ED7AD5";
    private static final String KEY_4 = "8F537A11-4FF1-9A01-7627-0718C768A60B";
    private static final String KEY_5 = "507885C9-908A-E02A-6DFB-3B800850B781";
    private static final String KEY_6 = "E913DE2B-7846-CAB7-7701-B8EAD91236DF";
    private static final String KEY_7 = "EB0DC970-D6BC-2A2C-02C6-17B407F071D1";
    private static final String KEY_8 = "41800597-020F-633D-7328-93D078619D72";
    private static final String KEY_9 = "70DC964F-2FF5-BC39-7CB5-0F0233841086";
    private static final String KEY_10 = "732850AC-1392-1FC9-0356-00956EA6158E";
    private static final String KEY_11 = "2E9D58E5-30B9-2664-19F0-6E8548EF578B";
    public static final int CODE_0 = 0;
    private static final String KEY_12 = "343AFAE6-BA3D-60A7-38BF-F0147D7C173E";
    private static final String KEY_13 = "EAE3836E-5AB8-902A-18AB-91283EBDEDB4";
    private static final String KEY_14 = "336FBE79-E25F-AC3D-D631-93D1C8C1CFD3";
    private static final String KEY_15 = "4CEB61CF-E62B-5F35-6AAD-9A7F13F3C641";
    private static final String KEY_16 = "723B5B3F-8C08-EFA3-78EB-2C40CF881B3E";
    private static final String KEY_17 = "AC462332-EBE2-54E8-A906-4F074A856B01";
    public static final int CODE_2 = 2;
    private static final String KEY_18 = "ZMT004(180308方案A巴士车盒子)";
    public static final int CODE_1 = 1;
    private static final String KEY_19 = "6DAFC5FF-CD7E-99E8-EE11-6AB73750CF50";
    private static final String KEY_20 = "F40D035B-67A5-197B-08DD-E660A1A95265";
    private static final String KEY_21 = "2D70905E-41B6-8359-C09E-3CB4E916C76F";
    private static final String KEY_22 = "ZMT004(180308方案B新巴士车盒子)";
    private static final String KEY_23 = "A4F19CE5-C925-759D-CD5D-6D48329BA9B2";
    private static final String KEY_24 = "2B50A678-1CD3-1835-71BB-566467052060";
    private static final String KEY_25 = "54877B9B-76F0-B45F-CF55-B49EBAB97117";
    private static final String KEY_26 = "ZMT004(180308方案C新巴士车盒子)";
    private static final String KEY_27 = "ZMT004(180308方案B巴士车盒子)";
    private static final String KEY_28 = "79CBD78F-E1E1-068C-AE97-1D002E064190";
    private static final String KEY_29 = "D602560D-D2AB-ED36-8EE9-3F3F3B6C9312";
    private static final String KEY_30 = "0E8E078D-4433-8B48-2713-8B0100ED983D";
    private static final String KEY_31 = "A5CAEC6D-68D3-1194-E8C4-21378D7E8391";
    private static final String KEY_32 = "2C7C7782-6CAD-4CFA-526F-167672809D70";
    private static final String KEY_33 = "1A79BCD3-E8AA-CCE6-6EEB-ECD3F0C6BE4A";
    private static final String KEY_34 = "100F8DBB-1EAC-F26E-9C54-B5540743E0B3";
    private static final String KEY_35 = "211D14C0-A692-0BB5-EEBB-4759F0D746D5";
    private static final String KEY_36 = "E79CED78-7A65-AF44-C249-1921FD11B90B";
    private static final String KEY_37 = "ZMT004(180308方案C巴士车盒子)";
    private static final String KEY_38 = "F6DA7EF1-F7F9-A1D0-2D79-649EFD2E1FFF";
    private static final String KEY_39 = "998DF8EC-E50F-A0F7-695B-00E84494498A";
    private static final String KEY_40 = "52D027B4-DBE7-07D0-452A-D26DC53A99B8";
    private static final String KEY_41 = "9B196955-5202-76AB-6F25-4738060014F2";

    private int count = 0;

    /**
     * true calls startTrack and false calls endTrack with the same literal id, so a start and its
     * matching end refer to the same session; calling false without an earlier true still forwards
     * endTrack as is.
     */
    public void setTracking(boolean isTracking) {
        if (isTracking) {
            AnalyticsManager.getInstance().startTrack("c43e7ea0-e114-49e4-a157-b9f8a09bfb45");
        } else {
            AnalyticsManager.getInstance().endTrack("c43e7ea0-e114-49e4-a157-b9f8a09bfb45");
        }
    }

    /**
     * The category string is fixed; eventID and eventValue reach recordEvent exactly as given,
     * with no null or empty check here.
     */
    public void trackEvent(String eventID, String eventValue) {
        AnalyticsManager.getInstance().recordEvent("ZMT004", eventID, eventValue);
    }
}
