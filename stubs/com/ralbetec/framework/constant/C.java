// Stand-in for the game's constants class C (generated with the game build), which
// config/ConstantKeys reads by reflection: a few fields of each type that its getters read.
package com.ralbetec.framework.constant;

public class C {
    public static String LANGUAGE = "zh";
    public static String COUNTRY = "CN";
    public static int VERSION_CODE = 1;
    public static String VERSION_NAME = "1.0";
    public static boolean TV = false;
    public static boolean FULL_SCREEN = true;
    public static int BASE_WIDTH = 1920;
    public static int BASE_HEIGHT = 1080;
    public static long SETTING_TIMEOUT = 300000L;
    public static String[] PUB_LANGUAGES = {"zh", "en"};
}
