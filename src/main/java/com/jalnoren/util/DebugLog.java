/*
 * Builds a one-string trace of a call from a category, a method name and the call's parameter
 * entries. log writes that string to standard error, and format can be called alone to get the
 * text without printing it.
 */
package com.jalnoren.util;

import java.util.Map;

/**
 *
 * Debug logging.
 * 
 *
 */

public class DebugLog {

    /**
     * Generate and log the debug logging.
     */

    public static void log(String category, String method, Map<String, String> parameters) {
        System.err.println(format(category, method, parameters));
    }

    public static String format(String category, String method, Map<String, String> parameters) {
        StringBuilder sb = new StringBuilder();
        sb.append("["); //$NON-NLS-1$
        sb.append(category);
        sb.append("]"); //$NON-NLS-1$
        sb.append(method);
        sb.append("(..)"); //$NON-NLS-1$
        // For category "net", method "send" and a map holding id=7, the result is
        // "[net]send(..)\n\tid = 7\n". An empty map gives only "[net]send(..)", and a null map
        // throws NullPointerException here. Entries follow the map's own iteration order.
        if (!parameters.isEmpty()) {
            sb.append("\n"); //$NON-NLS-1$
            for (String key : parameters.keySet()) {
                String value = parameters.get(key);
                sb.append("\t"); //$NON-NLS-1$
                sb.append(key);
                sb.append(" = "); //$NON-NLS-1$
                sb.append(value);
                sb.append("\n"); //$NON-NLS-1$
            }
        }
        return sb.toString();
    }
}
