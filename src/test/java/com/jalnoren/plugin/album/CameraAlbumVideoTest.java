/*
 * Runs against a set-up Main activity. Camera availability follows the FEATURE_CAMERA_ANY system
 * feature. openAlbum starts a pick activity, and its result is copied to a file and announced to
 * the game through UnityPlayer. playBoxVideo and playLocalVideo put a VideoView over the content
 * view, and a local video removes it when playback completes. UnityPlayer.sentMessages records
 * each message as a string array, read here by index.
 */
package com.jalnoren.plugin.album;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.jalnoren.platform.bridge.AlbumBridge;
import com.jalnoren.platform.bridge.CameraBridge;
import com.jalnoren.platform.bridge.VideoViewService;
import com.ralbetec.jalnoren.Main;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 27: camera availability, a picture picked from the album handed to the game, and a box or
 * local video played over the game.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraAlbumVideoTest {

    @Test
    public void cameraAlbumAndVideoFromTheGame() throws Exception {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();

        // The feature is toggled both ways, which shows the answer is read on each call rather
        // than cached.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        assertFalse(CameraBridge.isCameraAvailable());
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        assertTrue(CameraBridge.isCameraAvailable());

        // Cleared so that the next started activity is the album pick and not one left from setup.
        shadowOf(main).clearNextStartedActivities();
        AlbumBridge.openAlbum();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        byte[] jpeg = {9, 8, 7};
        // Registers the picked image's content so the resolver can read these three bytes.
        shadowOf(main.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg));
        // Feeds the pick result back with the same request code the album was opened with.
        shadowOf(main).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(photo));
        // Element 1 is the callback name and element 2 the path of the copied picture.
        String[] sent = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        assertEquals("ALBUM_CALLBACK", sent[1]);
        // The file at that path holds the picked bytes, so the picture was copied and not only
        // referenced.
        assertArrayEquals(jpeg, Files.readAllBytes(new File(sent[2]).toPath()));

        ViewGroup content = main.findViewById(android.R.id.content);
        // Counted first so that the new video view can be found at the next index.
        int views = content.getChildCount();
        VideoViewService.playBoxVideo("http://localhost/box.mp4", 30);
        VideoView video = (VideoView) content.getChildAt(views);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("http://localhost/box.mp4", shadow.getVideoURIString());
        // The second argument, 30, is in seconds, so playback starts at 30000 ms.
        assertEquals(30000, video.getCurrentPosition());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        VideoViewService.playLocalVideo("intro");
        // Still only one view more than before, so the local video takes the box video's place
        // instead of stacking on it.
        assertEquals(views + 1, content.getChildCount());
        video = (VideoView) content.getChildAt(views);
        // A bare name resolves to an mp4 file under an mp4 folder, e.g. intro gives
        // .../mp4/intro.mp4.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/mp4/intro.mp4"));
        // Completion is triggered by calling the listener directly, after which the view must be
        // removed.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(views, content.getChildCount());
    }
}
