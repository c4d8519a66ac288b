/*
 * Describes one apk download: url, target file name, title, optional extra text and optional
 * listener. Four constructors cover the combinations of extra and listener and leave the omitted
 * ones null. Identity is the file name alone: equals and hashCode ignore url, title, extra and
 * listener, so two requests for the same file collapse to one in sets or maps.
 */
package com.jalnoren.download;

import android.text.TextUtils;

public class ApkDownloadInfo {
    private String title;
    private String url;
    private String extra;
    private String fileName;
    private DownloadListener listener;

    public ApkDownloadInfo(String url, String fileName, String title) {
        this.url = url;
        this.fileName = fileName;
        this.title = title;
    }

    public ApkDownloadInfo(String url, String fileName, String title, String extra) {
        this.url = url;
        this.fileName = fileName;
        this.title = title;
        this.extra = extra;
    }

    public ApkDownloadInfo(String url, String fileName, String title, DownloadListener listener) {
        this.url = url;
        this.fileName = fileName;
        this.title = title;
        this.listener = listener;
    }

    public ApkDownloadInfo(String url, String fileName, String title, String extra, DownloadListener listener) {
        this.url = url;
        this.fileName = fileName;
        this.title = title;
        this.extra = extra;
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Valid only when url, title and fileName are all non-empty; extra and listener may be null.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(fileName);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ApkDownloadInfo) {
            ApkDownloadInfo downloadInfo = (ApkDownloadInfo) obj;
            // TextUtils.equals treats two null names as equal, which matches hashCode giving 0 for
            // null.
            return TextUtils.equals(fileName, downloadInfo.getFileName());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Changing fileName after the object is in a HashSet or HashMap changes its hash, so it
        // would no longer be found there.
        return fileName == null ? 0 : fileName.hashCode();
    }
}
