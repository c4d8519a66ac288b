/*
 * Routes recording calls to a PlayerControl found under "Record", or under "RecordNew" when the
 * first lookup yields null. getRecorder repeats that choice on every call, so each method uses
 * whichever service is registered at that moment. With neither present, the checks return false,
 * the duration is 0 and the other methods do nothing. Each proxy reaches the PlayerControl method
 * named after its Javadoc arrow, for example resumeRecord calls pause().
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.PlayerControl;

/**
 * 录音功能桥接代理
 */
public class RecordProxy extends BaseBridge {

    /**
     * 获取录音机，优先 Record，否则 RecordNew
     */
    private static PlayerControl getRecorder() {
        PlayerControl service = getService("Record");
        if (service == null) {
            // Fallback lookup; if both are missing this returns null, which every caller checks
            // before use.
            service = getService("RecordNew");
        }
        return service;
    }

    /**
     * 检查录音状态 → {@code isPlaying()}
     */
    public static boolean isRecording() {
        PlayerControl service = getRecorder();
        // isRecording reports isPlaying() of the chosen service.
        return service != null && service.isPlaying();
    }

    /**
     * 绘制文字 → {@code setVolume()}
     */
    public static void drawText(String str, float tip, float f, float f2) {
        PlayerControl service = getRecorder();
        if (service == null) {
            return;
        }
        // str and the three floats go to setVolume in the same order.
        service.setVolume(str, tip, f, f2);
    }

    /**
     * 开始录制 → {@code prepare()}
     */
    public static void startRecord() {
        PlayerControl service = getRecorder();
        if (service == null) {
            return;
        }
        service.prepare();
    }

    /**
     * 停止/保存 → {@code load()}
     */
    public static void saveRecord(String path) {
        PlayerControl service = getRecorder();
        if (service == null) {
            return;
        }
        // The path is forwarded to load() unchecked.
        service.load(path);
    }

    /**
     * 暂停录制 → {@code release()}
     */
    public static void pauseRecord() {
        PlayerControl service = getRecorder();
        if (service == null) {
            return;
        }
        service.release();
    }

    /**
     * 获取录音时长 → {@code getDuration()}
     */
    public static float getDuration() {
        PlayerControl service = getRecorder();
        if (service == null) {
            // 0f both when no recorder exists and when its duration is zero.
            return 0f;
        }
        return service.getDuration();
    }

    /**
     * 取消/关闭 → {@code seekToStart()}
     */
    public static void stopRecord() {
        PlayerControl service = getRecorder();
        if (service == null) {
            return;
        }
        service.seekToStart();
    }

    /**
     * 检查暂停 → {@code isMuted()}
     */
    public static boolean isPaused() {
        PlayerControl service = getRecorder();
        // isPaused reports isMuted().
        return service != null && service.isMuted();
    }

    /**
     * 恢复录制 → {@code pause()}
     */
    public static void resumeRecord() {
        PlayerControl service = getRecorder();
        if (service == null) {
            return;
        }
        service.pause();
    }

    /**
     * 清除录音 → {@code resume()}
     */
    public static void clearRecord() {
        PlayerControl service = getRecorder();
        if (service == null) {
            return;
        }
        // clearRecord reaches resume().
        service.resume();
    }
}
