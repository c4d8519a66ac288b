/*
 * Maps three album actions onto the album plugin's lifecycle hook: opening calls onStart,
 * refreshing calls onStop, and selecting passes the item to onEvent.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.LifecycleHook;

public class AlbumBridge extends BaseBridge{
    public static void openAlbum() {
        LifecycleHook albumService = getService("Album");

        // When the plugin is missing, each action is a silent no-op.
        if (albumService == null) return;

        albumService.onStart();
    }

    public static void refreshAlbum() {
        LifecycleHook albumService = getService("Album");

        if (albumService == null) return;

        albumService.onStop();
    }

    public static void selectAlbumItem(String item) {
        LifecycleHook albumService = getService("Album");

        if (albumService == null) return;

        albumService.onEvent(item);
    }
}
