/*
 * Sends events and control calls from Java to a game engine host. Every target is called by class
 * and method name through ReflectUtil.invokeStaticMethod, so none of them is referenced at compile
 * time. The App singleton's unityEnabled flag decides whether events go to the Unity player or to
 * the native notification class. Every failure is printed and swallowed, so callers never see an
 * exception.
 */
package com.jalnoren.util;

import com.jalnoren.app.App;

public class NativeBridge {

    /**
     * 发送事件通知
     */
    public static void sendEvent(String name) {
        if (App.getInstance().unityEnabled) {
            // In Unity mode the event name becomes the method name and the value is always
            // "callback".
            NativeBridge.sendUnityMessage(name, "callback");
        } else {
            NativeBridge.postNotification(name);
        }
    }

    public static void sendEventWithValue(String event, String key, String value) {
        if (App.getInstance().unityEnabled) {
            // The Unity path passes only the event and the value. The key is used only by the
            // native notification path.
            NativeBridge.sendUnityMessage(event, value);
        } else {
            NativeBridge.postNotificationWithKeyValue(event, key, value);
        }
    }

    /**
     * UnitySendMessage(string,string,string) 这个方法只是在Unity环境中有效
     * 所以唯一的处理办法就是使用反射调用这个Unity这个方法。
     */
    private static void sendUnityMessage(String methodName, String value) {
        try {
            // UnitySendMessage gets the receiving object name, the method to call on it, and one
            // string argument.
            ReflectUtil.invokeStaticMethod("com.unity3d.player.UnityPlayer", "UnitySendMessage",
                    new Object[]{"NativePluginEventHandler", methodName, value});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void postNotificationWithKeyValue(String notificationName, String key, String value) {
        try {
            // Passes the notification name, key and value as three string arguments, in that
            // order.
            ReflectUtil.invokeStaticMethod("com.jalnoren.bbmodule.system.jni.CallNative",
                    "postNotificationWithKeyAndValue", new Object[]{notificationName, key, value});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void postNotification(String notificationName) {
        try {
            // Sends the bare notification name with no payload. sendEvent takes this route when
            // unityEnabled is false.
            ReflectUtil.invokeStaticMethod("com.jalnoren.bbmodule.system.jni.CallNative", "postNotification",
                    new Object[]{notificationName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知 当前为退出小游戏
     */
    public static void notifyGameExit() {
        try {
            // Calls gameExit with no arguments.
            ReflectUtil.invokeStaticMethod("com.jalnoren.bbmodule.system.jni.CallNative", "gameExit",
                    new Object[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取音频焦点
     */
    public static void requestAudioFocus() {
        try {
            ReflectUtil.invokeStaticMethod("com.jalnoren.bbmodule.system.jni.CallNative", "audioFocus",
                    new Object[]{});
            // Success and failure are both written through Logger.logTestError, so the outcome
            // shows up in that log.
            Logger.logTestError("audioFocus success");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logTestError("audioFocus error");
        }
    }

    /**
     * 放弃音频焦点
     */
    public static void abandonAudioFocus() {
        try {
            ReflectUtil.invokeStaticMethod("com.jalnoren.bbmodule.system.jni.CallNative",
                    "audioUnFocus", new Object[]{});
            // Mirrors requestAudioFocus, calling audioUnFocus and logging the outcome the same
            // way.
            Logger.logTestError("audioUnFocus success");
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logTestError("audioUnFocus error");
        }
    }

    /**
     * call lua function with param string & release function Id
     *
     * @param luaFunctionId functionID
     * @param arg           param
     */
    public static void callLuaFunction(int luaFunctionId, String arg) {
        try {
            // The function is called with its argument first, and only then is its id released. An
            // exception from the first call skips the release.
            ReflectUtil.invokeStaticMethod("org.cocos2dx.lib.Cocos2dxLuaJavaBridge",
                    "callLuaFunctionWithStringWithInteger", new Object[]{luaFunctionId, arg});
            ReflectUtil.invokeStaticMethod("org.cocos2dx.lib.Cocos2dxLuaJavaBridge",
                    "releaseLuaFunctionWithInteger", new Object[]{luaFunctionId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
