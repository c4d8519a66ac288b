/*
 * Contract for playing a remote movie from an offset, or a local video by name.
 */
package com.jalnoren.plugin.api;

public interface VideoViewApi {

    /**
     * 播放盒子视频(网址), 从第 startSecond 秒开始
     */
    void playBoxMovie(String movieUrl, int startSecond);

    /**
     * 播放本地视频
     */
    void playLocalVideo(String movieName);
}
