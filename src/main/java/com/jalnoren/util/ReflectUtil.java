/*
 * Static helpers that look up fields, methods and constructors by name through Java reflection and
 * run them, passing any lookup or invocation exception on to the caller. Most helpers use
 * getField, getMethod and getConstructor, which see public members, including inherited ones.
 * invokeNoArgOnNewInstance instead uses getDeclaredMethod, which finds only methods declared on
 * that exact class, and it first builds the object through its no-argument constructor.
 */
package com.jalnoren.util;

import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Reflect utilities.
 *
 *
 */

public class ReflectUtil {
    public static Object getField(Object object, String fieldName) throws Exception {
        return object.getClass().getField(fieldName).get(object);
    }

    public static Object getStaticField(String className, String fieldName) throws Exception {
        Class<?> clazz = Class.forName(className);
        // For a static field, Field.get ignores its argument, so passing the Class object works
        // the same as passing null.
        return clazz.getField(fieldName).get(clazz);
    }

    public static Object invokeNoArgOnNewInstance(String className, String methodName) throws Exception {
        Class<?> clazz = Class.forName(className);
        Object object = clazz.newInstance();
        Method method = clazz.getDeclaredMethod(methodName);
        return method.invoke(object);
    }

    public static Object invokeMethod(Object object, String methodName) throws Exception {
        return object.getClass().getMethod(methodName).invoke(object);
    }

    // Argument types are taken from the arguments' classes, so methods with
    // primitive parameters such as int or boolean cannot be matched.
    public static Object invokeMethodWithArgs(Object object, String methodName, Object[] args) throws Exception {
        Class cls = object.getClass();
        Class[] argsTypes = new Class[args.length];
        int len = args.length;
        for (int i = 0; i < len; i++) {
            // A null argument throws NullPointerException here. getMethod matches parameter
            // classes exactly, so a String argument will not find a method declared to take
            // Object.
            argsTypes[i] = args[i].getClass();
        }
        return cls.getMethod(methodName, argsTypes).invoke(object, args);
    }

    public static Object invokeStaticMethod(String className, String methodName, Object[] args) throws Exception {
        Class<?> clazz = Class.forName(className);
        Class[] argsTypes = new Class[args.length];
        for (int i = 0, len = args.length; i < len; i++) {
            argsTypes[i] = args[i].getClass();
        }
        // The receiver is null because the target is expected to be static. An instance method
        // found here makes invoke throw NullPointerException.
        return clazz.getMethod(methodName, argsTypes).invoke(null, args);
    }

    public static Object invokeStaticNoArg(String className, String methodName) throws Exception {
        Class<?> clazz = Class.forName(className);
        return clazz.getMethod(methodName).invoke(null);
    }

    @SuppressWarnings("unchecked")
    public static Object newInstanceWithArgs(String className, Object[] args) throws Exception {
        Class<?> clazz = Class.forName(className);

        Class[] argsTypes = new Class[args.length];
        for (int i = 0, len = args.length; i < len; i++) {
            argsTypes[i] = args[i].getClass();
        }
        // The constructor lookup uses the same exact-class matching as the method helpers above.
        return clazz.getConstructor(argsTypes).newInstance(args);
    }

    public static Object newInstance(String className) throws Exception {
        Class<?> clazz = Class.forName(className);
        return clazz.getConstructor().newInstance();
    }

    @SuppressWarnings("unchecked")
    public static boolean isInstanceOf(Object object, Class clazz) {
        // Class.isInstance returns false for a null object.
        return clazz.isInstance(object);
    }

    public static Object getArrayItem(Object array, int index) {
        // Array.get boxes primitive elements, so an int[] item comes back as an Integer. A
        // non-array throws IllegalArgumentException, and a bad index throws
        // ArrayIndexOutOfBoundsException.
        return Array.get(array, index);
    }

}
