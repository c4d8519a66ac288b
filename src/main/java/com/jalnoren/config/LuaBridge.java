/*
 * Forwards calls into Lua through a caller class named by string and reached by reflection. Each
 * method creates a new instance of that class, then invokes callLuaFunction with a handler id (and
 * optionally one string) or callGlobalLuaFunction with a name. Failures are printed and swallowed,
 * so callers never receive an exception or any sign of success.
 */
package com.jalnoren.config;

import com.jalnoren.util.ReflectUtil;

/**
 * 描述：通过反射调用Lua方法
 */
public class LuaBridge {
    private static final String luaCallerClassName = "com.jalnoren.bbmodule.system.jni.LuaCaller";


    //调用Lua方法
    public static void invokeLuaFunction(int functionHandlerId) {
        try {
            // A new instance is created on every call; none is cached here.
            Object luaCallerInstance =
                    ReflectUtil.newInstance(luaCallerClassName);
            // The int id is autoboxed into the Object array. Picking the method to call from these
            // arguments is left to ReflectUtil.
            ReflectUtil.invokeMethodWithArgs(luaCallerInstance, "callLuaFunction", new Object[]{functionHandlerId});
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("[LuaCaller]callLuaFunction(final int fnId) reflect fail!");
        }
    }

    //调用Lua方法 传参
    public static void invokeLuaFunctionWithArgs(int functionHandlerId, String paramStr) {
        try {
            Object luaCallerInstance =
                    ReflectUtil.newInstance(luaCallerClassName);
            // The same method name as the single-argument call, here with two arguments, the id
            // and the string.
            ReflectUtil.invokeMethodWithArgs(luaCallerInstance, "callLuaFunction", new Object[]{functionHandlerId, paramStr});
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("[LuaCaller]callLuaFunction(final int fnId, String args) reflect fail!");
        }
    }

    //根据方法名称调用Ｌua方法
    public static void invokeGlobalLuaFunction(String functionName) {
        try {
            Object luaCallerInstance =
                    ReflectUtil.newInstance(luaCallerClassName);
            ReflectUtil.invokeMethodWithArgs(luaCallerInstance, "callGlobalLuaFunction", new Object[]{functionName});
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("[LuaCaller]callGlobalLuaFunction(final String eventName) reflect fail!");
        }
    }
}
