/*
 * Availability is the only question delegated to a plugin, answered from the camera plugin's
 * playback-control readiness. The other methods never consult a plugin.
 */
package com.jalnoren.platform.bridge;

import com.jalnoren.plugin.api.PlaybackControl;

public class CameraBridge extends BaseBridge {

    public static boolean isCameraAvailable() {
        PlaybackControl cameraService = getService("Camera");
        // Returns false when the plugin is missing; otherwise returns whatever isReady reports.
        return cameraService != null && cameraService.isReady();
    }

    public static boolean isCameraSupported() {
        return false;
    }

    public static void setCameraZoom(int zoom) {
    }

    public static void startCamera() {
    }

    public static void stopCamera() {
    }

    public static int getCameraCount() {
        return 1;
    }

    public static void setCameraQuality(int quality) {
    }

    public static boolean isCameraRecording() {
        return false;
    }
}
