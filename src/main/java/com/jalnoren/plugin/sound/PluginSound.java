/*
 * Routes the game's sound calls to the SoundManager singleton. A looping sound is treated as music
 * and any other sound as an effect. Each kind keeps its own 0-100 volume, which is scaled to 0-1
 * when it is set on a player. The lifecycle callbacks pause, resume and release every player, and
 * onCreate must run first so the manager is initialised. A volume change stores the new value and
 * then updates every matching player in SoundManager.players, so both sounds already playing and
 * sounds started later get it.
 */
package com.jalnoren.plugin.sound;

import com.jalnoren.app.App;
import com.jalnoren.base.PluginBase;
import com.jalnoren.plugin.api.SettingsStore;
import com.jalnoren.util.AudioPlayer;
import com.jalnoren.util.SoundManager;

import java.util.Map;

/**
 * 声音插件: 游戏的音效与背景音乐, 经 SoundManager 播放。
 * 循环播放的声音算音乐, 其余算音效; 音量 0-100, 默认 100。
 */
public class PluginSound extends PluginBase implements SettingsStore {

    private static final String MUSIC = "music";

    /**
     * Kept in the 0-100 range and divided by 100 when set on a player, so 40 becomes 0.4f.
     */
    private int effectVolume = 100;
    private int musicVolume = 100;

    @Override
    public void onCreate() {
        SoundManager.getInstance().init(App.getInstance().activity);
    }

    /**
     * 界面暂停(切后台、熄屏、来电)时暂停声音, 恢复时继续
     */
    @Override
    public void onPause() {
        SoundManager.getInstance().pauseAll();
    }

    @Override
    public void onResume() {
        SoundManager.getInstance().resumeAll();
    }

    @Override
    public void onDestroy() {
        SoundManager.getInstance().releaseAll();
    }

    /**
     * 播放声音, 返回它的 key
     */
    @Override
    public int getInt(String path, boolean loop) {
        try {
            int key = SoundManager.getInstance().play(path, loop);
            // The new sound starts at the volume of its kind. For example, a sound played after
            // selectIndex(40) starts at 0.4 without waiting for applyVolume.
            SoundManager.getInstance().setVolume(key, (loop ? musicVolume : effectVolume) / 100f);
            return key;
        } catch (Exception e) {
            e.printStackTrace();
            // -1 marks a failed play; the exception is printed and not passed to the caller.
            return -1;
        }
    }

    /**
     * 获取音量: "music" 为音乐音量, 其余为音效音量
     */
    @Override
    public float getFloat(String kind) {
        // Returns the stored 0-100 value, not the 0-1 volume set on players.
        return MUSIC.equals(kind) ? musicVolume : effectVolume;
    }

    /**
     * 设置一个声音的音量(0-1)
     */
    @Override
    public void putFloat(int key, float volume) {
        SoundManager.getInstance().setVolume(key, volume);
    }

    @Override
    public boolean hasKey(int key) {
        return SoundManager.getInstance().isPlaying(key);
    }

    /**
     * 恢复全部声音
     */
    @Override
    public void commit() {
        SoundManager.getInstance().resumeAll();
    }

    /**
     * 停止一个声音
     */
    @Override
    public void removeKey(int key) {
        SoundManager.getInstance().stop(key);
    }

    /**
     * 设置音乐音量
     */
    @Override
    public void removeIndex(int volume) {
        musicVolume = volume;
        applyVolume(true, volume);
    }

    /**
     * 停止全部声音
     */
    @Override
    public void clearAll() {
        SoundManager.getInstance().stopAll();
    }

    /**
     * 设置音效音量
     */
    @Override
    public void selectIndex(int volume) {
        effectVolume = volume;
        applyVolume(false, volume);
    }

    /**
     * 暂停全部声音
     */
    @Override
    public void load() {
        SoundManager.getInstance().pauseAll();
    }

    /**
     * 把音量用到正在播放的同类声音上
     */
    private void applyVolume(boolean music, int volume) {
        for (Map.Entry<Integer, AudioPlayer> entry : SoundManager.players.entrySet()) {
            // Players are matched by their looping flag, the same rule getInt uses to choose
            // between musicVolume and effectVolume.
            if (entry.getValue().isLooping() == music) {
                SoundManager.getInstance().setVolume(entry.getKey(), volume / 100f);
            }
        }
    }
}
