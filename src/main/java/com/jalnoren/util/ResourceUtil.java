/*
 * Finds a named resource's ID in the context's own package, or returns 0 when none matches.
 */
package com.jalnoren.util;

import android.content.Context;

/**
 * Get the resource ID.
 * <p>
 */
public class ResourceUtil {
    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
