/*
 * Holds the state of one file download and, when constructed, works out where the file will be
 * written. The constructor takes the file type from its argument or from the URL's last extension.
 * Unless a folder is given, it picks one by that type, creates the folder if it is missing, and
 * joins it with the given or URL-derived file name to form path. The state, size, task and error
 * fields are public and have no accessors.
 */
package com.jalnoren.download;

import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.app.AppConfig.AppPaths;
import com.jalnoren.util.Logger;
import com.jalnoren.util.StringUtil;

import java.io.File;

public class DownloadInfo {
    public String url;
    public String path;
    public String packageName;
    public String fileType;
    public int versionCode;
    public int state = FileDownloadManager.STATE_IDLE;
    public long totalSize = 1;
    public long curSize = 0;
    public FileDownloadManager.DownloadTask task;
    public String adType;
    public int errorCode = 0;

    public DownloadInfo(String url, String fileType, String fileName, String packageName, String dirPath) {
        this.url = url;
        this.packageName = packageName;
        // Only used when no type is passed; for example, a URL ending in a.apk yields .apk.
        if (TextUtils.isEmpty(fileType)) {
            fileType = extractFileType(url);
        }
        this.fileType = fileType;
        if (TextUtils.isEmpty(dirPath)) {
            // fileType must equal the constant exactly, case included, to select the mp4 or apk
            // folder; any other value, including the .temp fallback, goes to the default folder.
            if (FileDownloadManager.MP4_EXT.equals(fileType)) {
                dirPath = AppPaths.mp4Dir;
            } else if (FileDownloadManager.APK_EXT.equals(fileType)) {
                dirPath = AppPaths.apkDir;
            } else {
                dirPath = AppPaths.defaultDir;
            }
        }
        // Makes sure a separator sits before the file name, so a/b becomes a/b/.
        if (!dirPath.endsWith("/")) {
            dirPath += "/";
        }
        File file = new File(dirPath);
        Logger.logError("dirPath === " + dirPath);
        if (!file.exists()) {
            Logger.logError("!f.exists() === ");
            file.mkdirs();
            Logger.logError(" f.mkdirs() === ");
        }
        // If the name cannot be derived, the exception is only logged and fileName keeps the value
        // passed in; a null name would make path end in the text null.
        if (TextUtils.isEmpty(fileName)) {
            try {
                fileName = StringUtil.getFileNameWithoutExtension(url);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logTestError("url is error");
            }
        }
        // No extension is added here, so path ends with whatever fileName holds.
        this.path = dirPath + fileName;
        Logger.logErrorWithTag("DownloadInfo", url + "--" + path);
    }

    /**
     * Takes everything from the last dot to the end, dot included: a.apk gives .apk (length 4,
     * kept), while a.mpeg gives .mpeg (length 5), which is replaced by .temp. The url must contain
     * a dot, because lastIndexOf otherwise returns -1 and substring(-1) throws.
     */
    private String extractFileType(String url) {
        String type = url.substring(url.lastIndexOf("."));
        if (type.length() > 4) {
            Log.e("DownloadInfo", "Type error:" + url);
            type = ".temp";
        }
        return type;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    @Override
    public String toString() {
        return "DownloadInfo{" +
                "url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", packageName='" + packageName + '\'' +
                ", fileType='" + fileType + '\'' +
                ", versionCode=" + versionCode +
                ", state=" + state +
                ", totalSize=" + totalSize +
                ", curSize=" + curSize +
                ", task=" + task +
                ", adType='" + adType + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}
