/*
 * Sound control over the "Sound" service typed as SettingsStore: each method looks it up again,
 * forwards to a store-style method, and returns 0, 0f, false or nothing when it is missing.
 * playSound yields an int from getInt(path, loop), while stopSound, setVolume and isPlaying each
 * take an int key. No sound state is held in this class.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.SettingsStore;

/**
 * 声音管理桥接代理
 */
public class SoundProxy extends BaseBridge {

    /**
     * 播放声音 → {@code getInt()}
     */
    public static int playSound(String path, boolean loop) {
        SettingsStore service = getService("Sound");
        if (service == null) {
            // 0 when there is no service; the range of getInt's result is not checked here.
            return 0;
        }
        return service.getInt(path, loop);
    }

    /**
     * 获取音量 → {@code getFloat()}
     */
    public static float getVolume(String kind) {
        SettingsStore service = getService("Sound");
        if (service == null) {
            return 0f;
        }
        // kind is forwarded to getFloat unchanged.
        return service.getFloat(kind);
    }

    /**
     * 停止声音 → {@code removeKey()}
     */
    public static void stopSound(int key) {
        SettingsStore service = getService("Sound");
        if (service == null) {
            return;
        }
        service.removeKey(key);
    }

    /**
     * 设置音量 → {@code selectIndex()}
     */
    public static void setEffectVolume(int volume) {
        SettingsStore service = getService("Sound");
        if (service == null) {
            return;
        }
        // setEffectVolume reaches selectIndex, while setMusicVolume below reaches removeIndex;
        // both pass volume with no range check.
        service.selectIndex(volume);
    }

    /**
     * 设置音量 → {@code removeIndex()}
     */
    public static void setMusicVolume(int volume) {
        SettingsStore service = getService("Sound");
        if (service == null) {
            return;
        }
        service.removeIndex(volume);
    }

    /**
     * 停止全部声音 → {@code clearAll()}
     */
    public static void stopAllSounds() {
        SettingsStore service = getService("Sound");
        if (service == null) {
            return;
        }
        service.clearAll();
    }

    /**
     * 暂停全部声音 → {@code load()}
     */
    public static void pauseAll() {
        SettingsStore service = getService("Sound");
        if (service == null) {
            return;
        }
        // pauseAll calls load() and resumeAll calls commit(); whether they pair up is left to the
        // service.
        service.load();
    }

    /**
     * 恢复全部声音 → {@code commit()}
     */
    public static void resumeAll() {
        SettingsStore service = getService("Sound");
        if (service == null) {
            return;
        }
        service.commit();
    }

    /**
     * 设置音量 → {@code putFloat()}
     */
    public static void setVolume(int key, float volume) {
        SettingsStore service = getService("Sound");
        if (service == null) {
            return;
        }
        service.putFloat(key, volume);
    }

    /**
     * 检查播放 → {@code hasKey()}
     */
    public static boolean isPlaying(int key) {
        SettingsStore service = getService("Sound");
        // False when there is no service, the same answer as a key that hasKey does not find.
        return service != null && service.hasKey(key);
    }
}
