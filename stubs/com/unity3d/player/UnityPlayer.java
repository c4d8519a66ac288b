/*
 * Stand-in for Unity's player view (com.unity3d.player.UnityPlayer), which ships with the Unity
 * engine and can't be had here. It is a plain view that shows nothing, keeps its paused state and
 * records each message the app sends to the game through UnitySendMessage.
 */
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** Every message sent to the game, as {object, method, message}. */
    public static final List<String[]> sentMessages = new ArrayList<>();

    private boolean paused;

    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Only records the call, unlike Unity, which delivers the message to that GameObject's method
     * in the game.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(new String[]{gameObject, method, message});
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
