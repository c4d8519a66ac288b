/*
 * Writes bitmaps as JPEG to a caller-chosen folder, or as PNG to the app's private files folder.
 * Both go through one save routine, which creates missing parent folders and returns the absolute
 * path or null. Adds external-storage checks on top of the path and delete methods inherited from
 * FileUtils.
 */
package com.jalnoren.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.jalnoren.app.App;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 外部存储与图片保存; 判断、创建、删除文件的方法继承自 FileUtils
 */
public class FileUtil extends FileUtils {

    /**
     * 钥匙串文件夹里的 .nomedia, 让相册不扫描该文件夹
     */
    public static final String NO_MEDIA_FILE = getExternalRoot() + "com.example.kids/.nomedia";

    /**
     * 外部存储根目录, 带末尾的 "/"
     */
    public static String getExternalRoot() {
        // The trailing slash lets callers append a relative path directly, as NO_MEDIA_FILE does.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean fileExists(String dir, String fileName) {
        return dir != null && fileName != null && new File(dir, fileName).exists();
    }

    /**
     * 存为 JPEG
     *
     * @param scan 是否通知媒体库扫描新文件
     * @return 文件路径, 失败为 null
     */
    public static String saveJpeg(Context context, Bitmap bitmap, String dir, String fileName, boolean scan) {
        File file = new File(dir, fileName);
        // Quality 90 trades some JPEG detail for a smaller file.
        String path = save(bitmap, file, Bitmap.CompressFormat.JPEG, 90);
        if (path != null && scan) {
            // A scan is requested only after a successful write, so the media scanner never
            // receives a null path.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
        return path;
    }

    /**
     * 存为 PNG, 放在应用私有的 files 目录下
     *
     * @return 文件路径, 失败为 null
     */
    public static String savePng(String fileName, Bitmap bitmap) {
        // PNG is lossless, so quality 100 has no effect on size or detail.
        return save(bitmap, new File(App.getInstance().getFilesDir(), fileName), Bitmap.CompressFormat.PNG, 100);
    }

    private static String save(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked. A folder that could not be made shows up as an
            // exception from the FileOutputStream below, and the method then returns null.
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (bitmap.compress(format, quality, out)) {
                // The path is returned only when compress reports success. The finally block still
                // closes the stream after this return value is computed.
                out.flush();
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(out);
        }
        return null;
    }
}
