// Stand-in for the game's LuaCaller (reached by reflection from config/LuaBridge): each call is
// recorded in {@link #calls}. Integer, not int: the reflection matches the boxed argument types.
package com.jalnoren.bbmodule.system.jni;

import java.util.ArrayList;
import java.util.List;

public class LuaCaller {

    public static final List<String> calls = new ArrayList<>();

    public void callLuaFunction(Integer fnId) {
        calls.add("callLuaFunction " + fnId);
    }

    public void callLuaFunction(Integer fnId, String args) {
        calls.add("callLuaFunction " + fnId + " " + args);
    }

    public void callGlobalLuaFunction(String eventName) {
        calls.add("callGlobalLuaFunction " + eventName);
    }
}
