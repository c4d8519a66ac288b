/*
 * Plays sounds through SoundProxy on a started Main. Each path is registered with
 * ShadowMediaPlayer first, so its player can prepare. The tests read SoundManager.players, the map
 * from key to player, directly: the first test checks key reuse and music volume, the second
 * checks asset paths and a data source that fails when the player is set up.
 */
package com.jalnoren.plugin.sound;

import android.os.Environment;

import com.jalnoren.platform.bridge.SoundProxy;
import com.jalnoren.util.ResourcePathUtil;
import com.jalnoren.util.SoundManager;
import com.ralbetec.jalnoren.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileNotFoundException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 22: the game plays sounds through SoundProxy; a stopped sound's key is never handed to a new
 * sound while another still plays under it; the music volume reaches the looping sounds.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginSoundTest {

    /**
     * Builds a path on external storage and registers it as 60000 ms long with no prepare delay.
     * The path is returned for playSound.
     */
    private static String sound(String name) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + name;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        return path;
    }

    @Test
    public void twoSoundsPlayOneStopsAThirdGetsItsOwnKey() {
        Robolectric.buildActivity(Main.class).setup();
        int effect = SoundProxy.playSound(sound("a.mp3"), false);
        int music = SoundProxy.playSound(sound("b.mp3"), true);
        // The second argument marks music as looping, so the volume set later applies to it.
        assertTrue(SoundProxy.isPlaying(effect) && SoundProxy.isPlaying(music));

        SoundProxy.stopSound(effect);
        assertFalse(SoundProxy.isPlaying(effect));
        // Only music's still-playing key is asserted against. The stopped effect's key is not
        // checked either way.
        int third = SoundProxy.playSound(sound("c.mp3"), false);
        assertNotEquals(music, third);
        SoundProxy.stopSound(third);
        // Stopping third must leave the player under music's key untouched.
        assertTrue(SoundProxy.isPlaying(music));

        SoundProxy.setMusicVolume(40);
        assertEquals(40f, SoundProxy.getVolume("music"), 0f);
        // Volume trace: 40 on the 0 to 100 scale becomes 40 / 100 = 0.4 on the player's left
        // channel.
        assertEquals(0.4f, shadowOf(SoundManager.players.get(music)).getLeftVolume(), 0.001f);
    }

    /**
     * An asset plays under the same path forms as its duration is read; a file that cannot be
     * opened leaves no player behind for resumeAll.
     */
    @Test
    public void assetPathsPlayAndAMissingFileLeavesNoPlayer() throws Exception {
        Robolectric.buildActivity(Main.class).setup();
        String missing = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gone.mp3";
        // Makes setting this path as a data source throw FileNotFoundException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new FileNotFoundException(missing));
        int gone = SoundProxy.playSound(missing, false);
        // The key returned for a play that failed maps to no player, so resumeAll has nothing to
        // restart for it.
        assertFalse(SoundManager.players.containsKey(gone));

        // From here on, every data source reports 60000 ms, whatever form its path takes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        String asset = "assets/res/img/xx/g/recommend/wall_cars.png";
        // The asset path keeps its assets/ prefix. The duration is read through the same path
        // handling that playSound uses.
        assertEquals(60000f, SoundManager.getInstance().getSoundDuration(asset), 0f);
        assertTrue(SoundProxy.isPlaying(SoundProxy.playSound(asset, false)));
        // A bare relative name is asserted to resolve to the asset type.
        assertEquals(ResourcePathUtil.TYPE_ASSET, ResourcePathUtil.getSourceType("data"));
    }
}
