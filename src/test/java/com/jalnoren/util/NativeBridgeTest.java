/*
 * Sends the same event through NativeBridge.sendEventWithValue twice, once with Unity on and once
 * with App's unityEnabled flag cleared, and reads the recording stubs to see which side got it. It
 * then checks that LuaBridge passes a function id and an argument string on to LuaCaller.
 */
package com.jalnoren.util;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.jni.CallNative;
import com.jalnoren.bbmodule.system.jni.LuaCaller;
import com.jalnoren.config.LuaBridge;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 6: an event reaches the game through Unity, or through the cocos CallNative when Unity is
 * off; a Lua function is called through LuaBridge.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest {

    @Test
    public void eventReachesGameThroughUnityOrCocosAndLuaIsCalled() {
        // With Unity on, the message goes to the NativePluginEventHandler object and carries the
        // event name and value, but not the key UNINSTALL_OK.
        NativeBridge.sendEventWithValue("UNINSTALL_CALLBACK", "UNINSTALL_OK", "1");
        assertArrayEquals(new String[]{"NativePluginEventHandler", "UNINSTALL_CALLBACK", "1"},
                UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1));

        // From here the cocos path is expected, and its stub logs name, key and value in one
        // string.
        App.getInstance().unityEnabled = false;
        NativeBridge.sendEventWithValue("UNINSTALL_CALLBACK", "UNINSTALL_OK", "0");
        assertTrue(CallNative.calls.contains("postNotificationWithKeyAndValue UNINSTALL_CALLBACK UNINSTALL_OK 0"));

        LuaBridge.invokeLuaFunctionWithArgs(7, "done");
        assertTrue(LuaCaller.calls.contains("callLuaFunction 7 done"));
    }
}
