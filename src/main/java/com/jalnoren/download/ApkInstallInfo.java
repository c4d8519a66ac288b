/*
 * Mutable holder passed through ApkInstaller. The package name keys the pending install, the
 * installer fills in the file path before launching, and the callback receives the ready and
 * installed events.
 */
package com.jalnoren.download;

public class ApkInstallInfo {
    private String         packageName;
    private String         extraInfo;
    private String         filePath;
    private ApkInstallCallback callback;

    public ApkInstallInfo(String packageName) {
        this.packageName = packageName;
    }

    /**
     * ApkInstaller reads extraInfo for extra statistics: exactly "1", or a value whose
     * AdTimeUtils.splitExtra first segment is game_bus.
     */
    public ApkInstallInfo(String packageName, String extraInfo) {
        this.packageName = packageName;
        this.extraInfo = extraInfo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public ApkInstallCallback getCallback() {
        return callback;
    }

    public void setCallback(ApkInstallCallback callback) {
        this.callback = callback;
    }
}
