package com.ralbetec.jalnoren;

/**
 * 游戏主Activity
 */
public class Main extends PluginActivity {
}
