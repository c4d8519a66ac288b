// Stand-in for the cocos engine's CallNative (the game's native side, reached by reflection from
// util/NativeBridge when Unity is off): each call is recorded in {@link #calls}.
package com.jalnoren.bbmodule.system.jni;

import java.util.ArrayList;
import java.util.List;

public class CallNative {

    public static final List<String> calls = new ArrayList<>();

    public static void postNotification(String name) {
        calls.add("postNotification " + name);
    }

    public static void postNotificationWithKeyAndValue(String name, String key, String value) {
        calls.add("postNotificationWithKeyAndValue " + name + " " + key + " " + value);
    }

    public static void gameExit() {
        calls.add("gameExit");
    }

    public static void audioFocus() {
        calls.add("audioFocus");
    }

    public static void audioUnFocus() {
        calls.add("audioUnFocus");
    }
}
