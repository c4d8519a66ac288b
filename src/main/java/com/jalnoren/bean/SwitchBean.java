/*
 * Two getter-only switches kept as strings; either is null when missing.
 */
package com.jalnoren.bean;

/**
 * 第三方开关（视频与 MV）
 */
public class SwitchBean {
    private String gameSceneYouTube;
    private String mvStatus;

    public String getGameSceneYouTube() {
        return gameSceneYouTube;
    }

    public String getMvStatus() {
        return mvStatus;
    }
}
