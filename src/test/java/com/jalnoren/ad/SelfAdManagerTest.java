/*
 * Switches the default locale, reruns SelfAdManager.init and checks that
 * GoogleAdBridge.getDefaultData returns the house-ad text for that language.
 */
package com.jalnoren.ad;

import static org.junit.Assert.assertTrue;

import com.jalnoren.platform.bridge.GoogleAdBridge;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * Job 10: 自有广告默认数据按语言从 assets 读取，经 GoogleAd 插件交给游戏。
 */
@RunWith(RobolectricTestRunner.class)
public class SelfAdManagerTest {
    /**
     * Captured when JUnit creates the test instance, before the locale is changed.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void houseAdsByLanguage() {
        Locale.setDefault(Locale.ENGLISH);
        SelfAdManager.getInstance().init();
        String intro = GoogleAdBridge.getDefaultData(8);
        assertTrue(intro, intro.contains("Baby ABC") && intro.contains("res/img/xx/g/recommend/intro_abc.png"));
        String welcome = GoogleAdBridge.getDefaultData(4);
        assertTrue(welcome, welcome.contains("res/img/xx/g/recommend/welcome_zoo.png")
                && welcome.contains("res/img/xx/g/recommend/welcome_sea.png"));

        Locale.setDefault(Locale.CHINESE);
        // init is called again after the switch, so the data is reloaded for the new language
        // instead of kept from the English run.
        SelfAdManager.getInstance().init();
        assertTrue(GoogleAdBridge.getDefaultData(8).contains("宝宝学字母"));
    }
}
