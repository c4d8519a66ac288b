/*
 * Sharing contract for text, one image, or several channels at once, reporting through
 * ShareListener. Channels are int codes, and isSupported checks a single channel before use.
 */
package com.jalnoren.plugin.api;

import com.jalnoren.listeners.ShareListener;

public interface ShareController {

    void shareText(int channel, String title, String content, String url, String eventKey);

    void shareImage(String imagePath, String title, String content, String url, int channel, ShareListener listener);

    void shareImages(int[] channels, String title, String content, String url, String eventKey, ShareListener listener);

    void dismissShare();

    boolean isSupported(int channel);
}
