/*
 * Plays sound effects with one AudioPlayer per play call. Each player is kept in the static
 * players map under an increasing integer key, and callers use that key to pause, resume, stop,
 * set volume or query the sound. init must run first, because it sets the activity used to open
 * assets and creates the map; before that, play only logs an error and returns 0.
 * ResourcePathUtil.getSourceType decides whether a path is opened directly or as an asset. The
 * group methods walk the whole map. getSoundDuration resets and prepares a separate shared
 * MediaPlayer to read a length without touching any playing sound.
 */
package com.jalnoren.util;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Sound Effect Manager
 */
public class SoundManager {
    /**
     * Set by init and used only to open asset sounds.
     */
    private static Activity activity;
    /**
     * Holds every sound started by play that has not been stopped or released, or failed during
     * setup; it stays null until init.
     */
    public static HashMap<Integer, AudioPlayer> players;
    /**
     * The next key handed out by play. It is static and is not reset by init, releaseAll or
     * stopAll.
     */
    private static int nextKey;

    private SoundManager() {
    }

    /**
     * Holder idiom: the single instance is created when getInstance first touches this class.
     */
    private static class ManagerHolder {
        private final static SoundManager instance = new SoundManager();
    }

    public synchronized static SoundManager getInstance() {
        return ManagerHolder.instance;
    }

    /*
     * Shared MediaPlayer used to read sound durations
     */
    private static class MediaPlayerHolder {
        /**
         * Created on the first getMediaPlayer or getSoundDuration call and reused by every later
         * duration query.
         */
        private static MediaPlayer player = new MediaPlayer();
    }

    public synchronized static MediaPlayer getMediaPlayer() {
        return MediaPlayerHolder.player;
    }

    /**
     * Each call replaces the map with a new empty one, while nextKey keeps its value.
     */
    public void init(Activity activity) {
        players = new HashMap<Integer, AudioPlayer>();
        SoundManager.activity = activity;
    }

    public void resumeAll() {
        if (players != null && players.size() > 0) {
            Iterator<Map.Entry<Integer, AudioPlayer>> iter = players.entrySet().iterator();
            System.out.println("--bb-- onResume playerHashMap.size:" + players.size());
            while (iter.hasNext()) {
                Map.Entry<Integer, AudioPlayer> entry = iter.next();
                AudioPlayer player = entry.getValue();
                // Only players not flagged as paused are started, so a sound paused through
                // pause(key) stays paused across a pauseAll and resumeAll pair.
                if (player != null && !player.isPaused()) {
                    player.start();
                }
            }
        }
    }

    public void pauseAll() {
        if (players != null && players.size() > 0) {
            Iterator<Map.Entry<Integer, AudioPlayer>> iter = players.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, AudioPlayer> entry = iter.next();
                AudioPlayer mplayer = entry.getValue();
                // Unlike pause(key), this does not set the paused flag, which is what lets
                // resumeAll start these same players again.
                if (mplayer != null && !mplayer.isPaused()) {
                    mplayer.pause();
                }
            }
        }
    }

    public void releaseAll() {
        if (players != null && players.size() > 0) {
            Iterator<Map.Entry<Integer, AudioPlayer>> iter = players.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, AudioPlayer> entry = iter.next();
                Integer key = entry.getKey();
                AudioPlayer player = entry.getValue();
                if (player != null) {
                    player.stop();
                    player.release();
                    // Removing through the iterator avoids ConcurrentModificationException during
                    // the walk.
                    iter.remove();
                }
            }
            // Also drops any entries whose value was null, which the loop skipped.
            players.clear();
        }
    }

    public int play(String path, boolean loop) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {

        AudioPlayer player = null;
        try {
            // Keys count up from 0 and are never reused, so a stop frees no live sound's key. It
            // stays 0 when the map is null.
            int key = 0;
            if (players != null) {
                key = nextKey++;
            }

            player = new AudioPlayer();
            player.setKey(key);
            player.setPath(path);
            player.setOnPreparedListener(new PreparedListener());
            player.setOnCompletionListener(new CompletionListener(key));
            // The player is stored before its data source is set; the catch below removes and
            // releases it when a later step throws.
            players.put(key, player);

            // getSourceType returns only these three constants, so one case always sets a data
            // source before prepare.
            switch (ResourcePathUtil.getSourceType(path)) {
                case ResourcePathUtil.TYPE_FILE:
                    player.setDataSource(path);
                    break;
                case ResourcePathUtil.TYPE_PRIVATE:
                    player.setDataSource(path);
                    break;
                case ResourcePathUtil.TYPE_ASSET:
                    // Every "assets/" is removed, as in getSoundDuration.
                    AssetFileDescriptor fileDescriptor = activity.getAssets().openFd(StringUtils.replace(path, "assets/", ""));
                    try {
                        player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    } finally {
                        // setDataSource does not take ownership of the descriptor, so it is closed
                        // once that call returns or throws.
                        fileDescriptor.close();
                    }
                    break;
            }

            // prepare runs synchronously, so the source is loaded before looping is set and start
            // is called.
            player.prepare();
            player.setLooping(loop);
            player.start();
        } catch (Exception e) {
            // Usually IllegalStateException, IllegalArgumentException,
            // IOException
            System.out.println("===================");
            System.out.println("长声音播放异常！");
            System.out.println("===================");
            e.printStackTrace();
            // The map can be null here when play is called before init, in which case put itself
            // threw NullPointerException. release then frees the player that was never used.
            if (players != null) {
                players.remove(player.getKey());
            }
            player.release();
        }
        // The key is returned even when setup threw and the exception was only logged; it no
        // longer resolves to a player then.
        return player.getKey();
    }

    /**
     * 获取音频时长
     */
    public float getSoundDuration(String path) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException {
        // Resetting puts the shared player back in its idle state, so a new data source can be set
        // after the previous query.
        MediaPlayerHolder.player.reset();

        switch (ResourcePathUtil.getSourceType(path)) {
            case ResourcePathUtil.TYPE_FILE:
                MediaPlayerHolder.player.setDataSource(path);
                break;
            case ResourcePathUtil.TYPE_PRIVATE:
                MediaPlayerHolder.player.setDataSource(path);
                break;
            case ResourcePathUtil.TYPE_ASSET:
                // For example, "assets/sfx/hit.ogg" is opened as "sfx/hit.ogg", and a path without
                // the prefix is used unchanged.
                AssetFileDescriptor fileDescriptor = activity.getAssets().openFd(StringUtils.replace(path, "assets/", ""));
                try {
                    MediaPlayerHolder.player.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                } finally {
                    fileDescriptor.close();
                }
                break;
        }

        MediaPlayerHolder.player.prepare();
        // getDuration returns milliseconds as an int, widened here to float, so a 1.5 second clip
        // gives 1500.0.
        return MediaPlayerHolder.player.getDuration();
    }

    /**
     * Clearing the flag lets resumeAll and pauseAll treat this sound as active again.
     */
    public void resume(int key) {
        if (players != null && players.size() > 0) {
            Integer id = Integer.valueOf(key);
            AudioPlayer player = players.get(id);
            if (player != null) {
                player.start();
                player.setPaused(false);
            }
        }
    }

    /**
     * Setting the flag makes resumeAll leave this sound paused and pauseAll skip it.
     */
    public void pause(int key) {
        if (players != null && players.size() > 0) {
            Integer id = Integer.valueOf(key);
            AudioPlayer player = players.get(id);
            if (player != null) {
                player.pause();
                player.setPaused(true);
            }
        }
    }

    /**
     * After this, the key no longer resolves, so later calls with it do nothing.
     */
    public void stop(int key) {
        if (players != null && players.size() > 0) {
            Integer id = Integer.valueOf(key);
            AudioPlayer player = players.get(id);
            if (player != null) {
                player.stop();
                player.release();
                players.remove(id);
                System.out.println("--bb-- stopSound key:" + key + ", hashmap.size:" + players.size());
            }
        }
    }

    /**
     * Restart all players and clear their paused state.
     */

    public void restartAll() {
        if (players != null && players.size() > 0) {
            Iterator<Map.Entry<Integer, AudioPlayer>> iter = players.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, AudioPlayer> entry = iter.next();
                int key = entry.getKey();
                Integer id = Integer.valueOf(key);
                AudioPlayer player = players.get(id);
                if (player != null) {
                    // Unlike resumeAll, this starts every player regardless of its flag and then
                    // clears the flag.
                    player.start();
                    player.setPaused(false);
                }
            }
        }
    }

    /**
     * Pause all players and mark them as paused.
     */

    public void pauseAllLooping() {
        if (players != null && players.size() > 0) {
            Iterator<Map.Entry<Integer, AudioPlayer>> iter = players.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, AudioPlayer> entry = iter.next();
                int key = entry.getKey();
                Integer id = Integer.valueOf(key);
                AudioPlayer player = players.get(id);
                if (player != null) {
                    // Unlike pauseAll, this sets the paused flag, so a later resumeAll will not
                    // restart these players.
                    player.pause();
                    player.setPaused(true);
                }
            }
        }
    }

    /**
     * Stop and release all players.
     */
    public void stopAll() {
        if (players != null && players.size() > 0) {
            Iterator<Map.Entry<Integer, AudioPlayer>> iter = players.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, AudioPlayer> entry = iter.next();
                int key = entry.getKey();
                Integer id = Integer.valueOf(key);
                AudioPlayer player = players.get(id);
                if (player != null) {
                    player.stop();
                    player.release();
                    // Follows the same steps as releaseAll.
                    iter.remove();
                }
            }
            players.clear();
        }
    }

    /**
     * MediaPlayer takes a scale from 0.0 to 1.0 for each channel, and the same value is applied to
     * both left and right.
     */
    public void setVolume(int key, float volume) {
        if (players != null && players.size() > 0) {
            Integer id = Integer.valueOf(key);
            AudioPlayer player = players.get(id);
            if (player != null) {
                player.setVolume(volume, volume);
            }
        }
    }

    public boolean isPlaying(Integer key) {
        if (players != null && players.size() > 0) {
            // A stopped or failed key, or a null key, finds no player, so the method returns
            // false.
            AudioPlayer player = players.get(key);
            if (player != null) {
                return player.isPlaying();
            }
        }
        return false;
    }

    /*
     * Always returns an empty string.
     */
    public String describe(String key, int type) {
        return "";
    }
}
