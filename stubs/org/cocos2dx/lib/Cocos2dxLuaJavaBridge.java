// Stand-in for cocos2d-x's Cocos2dxLuaJavaBridge (reached by reflection from util/NativeBridge):
// each call is recorded in {@link #calls}.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    public static final List<String> calls = new ArrayList<>();

    /**
     * Only records the call, and no Lua function runs.
     */
    public static void callLuaFunctionWithStringWithInteger(Integer luaFunctionId, String value) {
        calls.add("callLuaFunctionWithString " + luaFunctionId + " " + value);
    }

    public static void releaseLuaFunctionWithInteger(Integer luaFunctionId) {
        calls.add("releaseLuaFunction " + luaFunctionId);
    }
}
