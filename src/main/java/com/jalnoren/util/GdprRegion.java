/*
 * Decides whether the device counts as being in a GDPR region. It requires a network connection
 * and checks the default locale's country code against a fixed list of codes.
 */
package com.jalnoren.util;

import java.util.Locale;

/**
 * 是否为GDPR地区
 */
public class GdprRegion {
    /**
     * 欧盟及欧盟自由贸易区地区
     *
     * @return boolean
     */
    public static boolean isInEuCountry() {
        //获取国家代码
        String country = Locale.getDefault().getCountry();
        System.out.print("country:" + country);
        // The country comes from the default Locale, so it follows the device's language settings
        // and not the SIM or network.
        return isEuCountryCode(country);
    }

    /**
     * 判断国家码是否属于欧盟
     *
     * @param country country
     * @return boolean
     */
    public static boolean isEuCountryCode(String country) {
        // The match is exact and case-sensitive against uppercase two-letter codes. A null or
        // empty country returns false.
        return "US".equals(country)//美国
                || "ES".equals(country)//西班牙
                || "IT".equals(country)//意大利
                || "DE".equals(country)//德国
                || "FR".equals(country)//法国
                || "PL".equals(country)//波兰
                || "GB".equals(country)//英国
                || "RO".equals(country)//罗马尼亚
                || "PT".equals(country)//葡萄牙
                || "NL".equals(country)//荷兰
                || "SE".equals(country)//瑞典
                || "BE".equals(country)//比利时
                || "BG".equals(country)//保加利亚
                || "CZ".equals(country)//捷克
                || "AT".equals(country)//奥地利
                || "GR".equals(country)//希腊
                || "HU".equals(country)//匈牙利
                || "FI".equals(country)//芬兰
                || "LT".equals(country)//立陶宛
                || "IE".equals(country)//爱尔兰
                || "SK".equals(country)//斯洛伐克
                || "HR".equals(country)//克罗地亚
                || "DK".equals(country)//丹麦
                || "LV".equals(country)//拉脱维亚
                || "CY".equals(country)//塞浦路斯
                || "EE".equals(country)//爱沙尼亚
                || "SI".equals(country)//斯洛文尼亚
                || "MT".equals(country)//马耳他
                || "LU".equals(country)//卢森堡
                || "CH".equals(country)//瑞士
                || "NO".equals(country)//挪威
                || "IS".equals(country)//冰岛
                || "LI".equals(country)//列支敦士登公国
                ;
    }

    /**
     * 判断是否为GDPR地区
     *
     * @return GDPR地区
     */
    public static boolean isGdprRegion() {
        // The check short-circuits: with no network it returns false without reading the locale.
        return ConnectionUtil.isNetworkConnected() && isInEuCountry();
    }
}
