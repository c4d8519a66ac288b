/*
 * Shows one full-screen VideoView over the current activity's content and removes it when the
 * video completes, fails or is tapped. play does all view work on the UI thread and first closes
 * any earlier view, so videoView holds at most one view at a time. close stops playback, detaches
 * the view and clears the field, and returns at once when nothing is showing.
 */
package com.jalnoren.plugin.videoview;

import android.app.Activity;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.jalnoren.app.App;
import com.jalnoren.app.AppConfig;
import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.VideoViewApi;

import java.io.File;

/**
 * 视频插件: 在游戏界面上全屏放一个 VideoView 播放, 播完、出错或点一下就关掉
 */
public class PluginVideoView extends PluginBase implements VideoViewApi {

    private VideoView videoView;

    /**
     * 播放盒子视频(网址), 从 startSecond 秒开始
     */
    @Override
    public void playBoxMovie(String movieUrl, int startSecond) {
        play(Uri.parse(movieUrl), startSecond);
    }

    /**
     * 播放本地视频: mp4 目录下的 movieName.mp4
     */
    @Override
    public void playLocalVideo(String movieName) {
        // For example, a movieName of "intro" resolves to intro.mp4 in AppPaths.mp4Dir.
        play(Uri.fromFile(new File(AppConfig.AppPaths.mp4Dir, movieName + ".mp4")), 0);
    }

    private void play(final Uri uri, final int startSecond) {
        final Activity activity = App.getInstance().activity;
        activity.runOnUiThread(() -> {
            close();
            videoView = new VideoView(activity);
            videoView.setVideoURI(uri);
            videoView.setOnCompletionListener(mp -> close());
            videoView.setOnErrorListener((mp, what, extra) -> {
                close();
                // Returning true marks the error as handled, so the completion listener is not
                // also called.
                return true;
            });
            videoView.setOnClickListener(v -> close());
            activity.addContentView(videoView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // startSecond is converted to milliseconds, so 90 becomes 90000.
            videoView.seekTo(startSecond * 1000);
            videoView.start();
        });
    }

    private void close() {
        if (videoView == null) {
            return;
        }
        videoView.stopPlayback();
        ((ViewGroup) videoView.getParent()).removeView(videoView);
        videoView = null;
    }
}
