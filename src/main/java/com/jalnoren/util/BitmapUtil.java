/*
 * Loads, transforms, compresses and saves Android bitmaps. The file loaders decode twice: a
 * bounds-only pass fills outWidth and outHeight, a sample size is derived from them, and a second
 * pass with the same Options decodes the pixels. computeSampleSize rounds the raw factor that
 * calcSampleSize produces. The public save methods check their input and pick a branch from the
 * first segments of the save path. Each branch loads the source with loadBitmapScaled, scales it
 * through a Matrix and writes it with FileUtil. The compression helpers encode to JPEG bytes in
 * memory and decode those bytes back into a Bitmap.
 */
package com.jalnoren.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.jalnoren.app.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang.StringUtils;

/**
 * 图片工具类，用于加载手机图片资源
 */
public class BitmapUtil {

    // ==================================================================
    // =========================== 加载相关-开始 ==========================
    // ==================================================================

    /**
     * 根据指定路径加载图片资源
     *
     * @param picPath 图片路径
     * @return bitmap
     */
    public static Bitmap loadBitmapScaled(String picPath) {
        // A null or empty path returns null before any file access.
        if (picPath == null || "".equals(picPath)) return null;

        Bitmap bitmap = null;
        try {
            Options opts = new Options();
            // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth
            // and outHeight, which the sample-size step needs.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picPath, opts);

            // 计算图片原图大小
            int originalWidth = opts.outWidth;
            int originalHeight = opts.outHeight;

            // 计算采样率
            int inSampleSize = computeSampleSize(opts, Math.min(
                            originalWidth / 2, originalHeight / 2),
                    originalWidth / 2 * (originalHeight / 2));
            // The target is half of each side. For 4000x3000 that is minSide 1500 and 3,000,000
            // pixels, which gives a sample size of 2 (2000x1500). For 401x301 it is minSide 150
            // and 30,000 pixels: the lower bound ceil(sqrt(120701/30000)) = 3 beats the upper
            // bound 2, and rounding turns 3 into 4.
            opts.inSampleSize = inSampleSize;

            // 真正加载图片操作
            opts.inJustDecodeBounds = false;
            opts.inPreferredConfig = Config.ARGB_8888;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            // The same Options object is reused, so the inSampleSize chosen above applies to this
            // real decode.
            bitmap = BitmapFactory.decodeFile(picPath, opts);
        } catch (OutOfMemoryError memoryError) {
            // Running out of memory is printed and swallowed, so the method returns null instead
            // of throwing.
            memoryError.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 根据指定路径加载图片资源，先读取图片原图大小再计算采样率
     *
     * @param picPath 图片路径
     * @return bitmap
     */
    public static Bitmap loadBitmapBounded(String picPath) {
        // Follows the same two passes and the same half-size sampling rule as loadBitmapScaled, so
        // both methods give the same result for the same path.
        if (picPath == null || "".equals(picPath)) return null;

        Bitmap bitmap = null;
        try {
            Options opts = new Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picPath, opts);

            // 计算图片原图大小
            int originalWidth = opts.outWidth;
            int originalHeight = opts.outHeight;

            // 计算采样率
            int inSampleSize = computeSampleSize(opts, Math.min(
                            originalWidth / 2, originalHeight / 2),
                    originalWidth / 2 * (originalHeight / 2));
            opts.inSampleSize = inSampleSize;

            // 真正加载图片操作
            opts.inJustDecodeBounds = false;
            opts.inPreferredConfig = Config.ARGB_8888;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            bitmap = BitmapFactory.decodeFile(picPath, opts);
        } catch (OutOfMemoryError memoryError) {
            memoryError.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 加载asset下的图片
     *
     * @param picPath 图片路径
     * @return bitmap
     */
    public static Bitmap loadAssetBitmap(String picPath) {
        Options options = new Options();
        // RGB_565 keeps no alpha and uses two bytes per pixel instead of four.
        options.inPreferredConfig = Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;

        // The assets come from the App singleton, so App must already be initialised when this
        // runs.
        AssetManager assetManager = App.getInstance().getAssets();
        InputStream is = null;
        try {
            is = assetManager.open(picPath);
        } catch (IOException e) {
            // A missing or unreadable asset returns null. Nothing is open yet, so there is nothing
            // to close.
            e.printStackTrace();
            return null;
        }
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            // The stream is closed in finally, so it is closed even if decoding throws.
            IoUtil.closeQuietly(is);
        }
    }

    /**
     * 加载源文件下的图片
     *
     * @param context 上下文
     * @param rawId   图片id
     * @return bitmap
     */
    public static Bitmap loadRawBitmap(Context context, int rawId) {
        Options options = new Options();
        options.inPreferredConfig = Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;

        // An unknown id throws Resources.NotFoundException here, before the try, so no stream is
        // left to close.
        InputStream is = context.getResources().openRawResource(rawId);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            IoUtil.closeQuietly(is);
        }
    }

    /**
     * 动态取压缩倍数
     *
     * @param options        options
     * @param minSideLength  min
     * @param maxNumOfPixels max
     * @return size
     */
    private static int computeSampleSize(Options options, int minSideLength,
                                         int maxNumOfPixels) {
        // Up to 8, the raw factor is rounded up to the next power of two (3 becomes 4, 5 becomes
        // 8). Above 8 it is rounded up to a multiple of 8 (9 becomes 16, 17 becomes 24).
        int initialSize = calcSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * size
     *
     * @param options        options
     * @param minSideLength  min
     * @param maxNumOfPixels max
     * @return size
     */
    private static int calcSampleSize(Options options, int minSideLength,
                                      int maxNumOfPixels) {
        // In this method -1 means "no limit". lowerBound is the smallest factor that keeps the
        // pixel count within maxNumOfPixels. upperBound is the largest factor that keeps both
        // sides at least minSideLength.
        double w, h;
        w = options.outWidth;
        h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / (double) maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / (double) minSideLength),
                Math.floor(h / (double) minSideLength));
        // When the two limits conflict, the pixel cap wins and the lower bound is returned.
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        // With no limits the factor is 1. With only a pixel cap it is the lower bound. Whenever
        // minSideLength is given, the upper bound is used.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    // ==================================================================
    // =========================== 加载相关-结束 ==========================
    // ==================================================================

    // ==================================================================
    // =========================== 操作相关-开始 ==========================
    // ==================================================================

    /**
     * 垂直方向翻转图片
     *
     * @param original 源图片
     * @return 翻转
     */
    public static Bitmap flipVertical(Bitmap original) {
        int w = original.getWidth();
        int h = original.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1); // 垂直翻转
        // createBitmap moves the mirrored pixels back to the origin, so the result has the same
        // width and height as the source. The final true turns on filtering.
        return Bitmap.createBitmap(original, 0, 0, w, h, matrix, true);
    }

    /**
     * 水平方向翻转图片
     *
     * @param original 源图片
     * @return 翻转
     */
    public static Bitmap flipHorizontal(Bitmap original) {
        int w = original.getWidth();
        int h = original.getHeight();
        Matrix matrix = new Matrix();
        // Mirrors around the vertical axis. Otherwise it works the same way as flipVertical.
        matrix.postScale(-1, 1); // 水平翻转
        return Bitmap.createBitmap(original, 0, 0, w, h, matrix, true);
    }

    /**
     * 根据比例缩放图片
     *
     * @param original 源图片
     * @param sx       宽度比例
     * @param sy       高度比例
     * @return 新图片
     */
    public static Bitmap scaleBitmap(Bitmap original, float sx, float sy) {
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        // The output size follows the factors: 200x100 with sx 0.5 and sy 2 gives about 100x200.
        // Negative factors also mirror the image.
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

    /**
     * 将图片调整到指定大小并存储到指定路径
     *
     * @param activity activity
     * @param srcPath  源图片路径
     * @param savePath 另存图片路径
     * @param width    目标宽度
     * @param height   目标高度
     * @throws IOException
     */
    public static boolean saveResizedImage(Activity activity, String srcPath,
                                           String savePath, int width, int height) throws IOException {
        // Invalid input returns false, and nothing is read or written.
        if ((srcPath == null || "".equals(srcPath))
                || (savePath == null || "".equals(savePath)) || width <= 0
                || height <= 0) return false;

        // StringUtils.split drops empty tokens, so a leading slash adds no empty first element:
        // "/data/data/pkg/a.png" splits to data, data, pkg, a.png.
        String[] pathes = StringUtils.split(savePath, "/");

        // A path goes to the data branch when "data" is its first or second segment. So
        // "/sdcard/data/a.jpg" is routed there too. That branch writes a PNG; the other branch
        // writes a JPEG.
        if ("data".equals(pathes[0]) || (pathes.length > 1 && "data".equals(pathes[1]))) {
            return saveResizedDataFile(activity, srcPath, savePath, width,
                    height);
        } else {
            // The external branch returns false, without loading the image, when no SD card is
            // mounted.
            if (!FileUtil.isSdCardMounted()) return false;
            return saveResizedToFile(activity, srcPath, savePath, width, height);
        }
    }

    /**
     * 将图片调整到指定比例并存储到指定路径
     *
     * @param activity activity
     * @param srcPath  源图片路径
     * @param savePath 另存图片路径
     * @param scaleXY  比例
     * @throws IOException
     */
    public static boolean saveScaledImage(Activity activity, String srcPath,
                                          String savePath, float scaleXY) throws IOException {
        if ((srcPath == null || "".equals(srcPath))
                || (savePath == null || "".equals(savePath)) || scaleXY <= 0)
            return false;

        String[] pathes = StringUtils.split(savePath, "/");

        // Uses the same routing rule as saveResizedImage, with one uniform factor in place of a
        // width and a height.
        if ("data".equals(pathes[0]) || (pathes.length > 1 && "data".equals(pathes[1]))) {
            return saveScaledDataFile(activity, srcPath, savePath, scaleXY);
        } else {
            if (!FileUtil.isSdCardMounted()) return false;
            return saveScaledToFile(activity, srcPath, savePath, scaleXY);
        }
    }

    /**
     * 将图片调整到指定大小存储到file文件
     *
     * @param activity activity
     * @param srcPath  原图片地址
     * @param savePath 保存地址
     * @param width    宽度
     * @param height   高度
     * @return boolean
     */
    private static boolean saveResizedToFile(Activity activity, String srcPath,
                                             String savePath, int width, int height) {
        // The input is checked again because this method depends on non-empty paths and positive
        // sizes no matter which caller reaches it.
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(savePath)
                || width <= 0 || height <= 0) {
            return false;
        }
        // 读取源图片到内存
        Bitmap srcBitmap = BitmapUtil.loadBitmapScaled(srcPath);
        // The source may already be subsampled by loadBitmapScaled. A failed or out-of-memory load
        // ends the save with false.
        if (srcBitmap == null) return false;
        // 计算水平、垂直两方向上的缩放比例
        float scaleX = (float) width / srcBitmap.getWidth();
        // The ratios use the loaded size, so the output comes out at exactly width x height
        // whatever sample size was used. Loaded at 2000x1500 with a target of 800x600, both ratios
        // are 0.4. The aspect ratio is kept only if the target has the same proportions.
        float scaleY = (float) height / srcBitmap.getHeight();

        // 按比例缩放图片
        Bitmap destBitmap = BitmapUtil.scaleBitmap(srcBitmap, scaleX, scaleY);

        String[] pathes = StringUtils.split(savePath, "/");
        String fileName = pathes[pathes.length - 1];
        // For "/sdcard/pics/a.jpg" the file name is "a.jpg" and the directory is "/sdcard/pics/".
        String fileDir = StringUtils.substringBefore(savePath, fileName);

        // 将缩放之后的图片存储到指定路径
        if (FileUtil.saveJpeg(activity, destBitmap, fileDir,
                fileName, false) != null) {
            // A non-null result from saveJpeg counts as a successful write.
            return true;
        }
        return false;
    }

    /**
     * 将图片按比例缩放后存储到file文件
     *
     * @param activity activity
     * @param srcPath  源图片路径
     * @param savePath 目标图片路径
     * @param scaleXY  比例
     * @return boolean
     */
    private static boolean saveScaledToFile(Activity activity, String srcPath,
                                            String savePath, float scaleXY) {
        if (srcPath == null || "".equals(srcPath) || savePath == null
                || "".equals(savePath) || scaleXY <= 0)
            return false;

        // 读取源图片到内存
        Bitmap srcBitmap = BitmapUtil.loadBitmapScaled(srcPath);
        // The single factor applies to the loaded size, not the file's size. A 4000x3000 file
        // loaded at 2000x1500 and scaled by 0.5 is written at 1000x750.
        if (srcBitmap == null) return false;

        // 按比例缩放图片
        Bitmap destBitmap = BitmapUtil.scaleBitmap(srcBitmap, scaleXY, scaleXY);

        String[] pathes = StringUtils.split(savePath, "/");
        String fileName = pathes[pathes.length - 1];
        String fileDir = StringUtils.substringBefore(savePath, fileName);

        // 将缩放之后的图片存储到指定路径
        if (FileUtil.saveJpeg(activity, destBitmap, fileDir,
                fileName, false) != null) {
            return true;
        }
        return false;
    }

    /**
     * 将图片调整到指定大小存储到Data文件
     *
     * @param activity activity
     * @param srcPath  源图片路径
     * @param savePath 目标图片路径
     * @param width    目标宽度
     * @param height   目标高度
     * @return boolean
     * @throws IOException
     */
    private static boolean saveResizedDataFile(Activity activity,
                                               String srcPath, String savePath, int width, int height)
            throws IOException {
        // Only the last path segment is passed to FileUtil.savePng. The directory part of savePath
        // does not reach it.
        if (srcPath == null || "".equals(srcPath) || savePath == null
                || "".equals(savePath) || width <= 0 || height <= 0)
            return false;

        // 读取源图片到内存
        Bitmap srcBitmap = BitmapUtil.loadBitmapScaled(srcPath);
        if (srcBitmap == null) return false;

        // 计算水平、垂直两方向上的缩放比例
        float scaleX = (float) width / srcBitmap.getWidth();
        float scaleY = (float) height / srcBitmap.getHeight();

        // 按比例缩放图片
        Bitmap destBitmap = BitmapUtil.scaleBitmap(srcBitmap, scaleX, scaleY);

        String[] pathes = StringUtils.split(savePath, "/");
        // For "/data/data/pkg/files/a.png" only "a.png" is passed on.
        String fileName = pathes[pathes.length - 1];

        // 将缩放之后的图片存储到指定路径
        if (FileUtil.savePng(fileName, destBitmap) != null) {
            return true;
        }
        return false;
    }

    /**
     * 将图片按比例缩放后存储到Data文件
     *
     * @param activity activity
     * @param srcPath  源图片路径
     * @param savePath 目标图片路径
     * @param scaleXY  比例
     * @return boolean
     * @throws IOException
     */
    private static boolean saveScaledDataFile(Activity activity, String srcPath,
                                              String savePath, float scaleXY) throws IOException {
        // Loads, scales and saves the same way as saveScaledToFile, but writes a PNG through
        // savePng using only the file name.
        if (srcPath == null || "".equals(srcPath) || savePath == null
                || "".equals(savePath) || scaleXY <= 0)
            return false;

        // 读取源图片到内存
        Bitmap srcBitmap = BitmapUtil.loadBitmapScaled(srcPath);
        if (srcBitmap == null) return false;

        // 按比例缩放图片
        Bitmap destBitmap = BitmapUtil.scaleBitmap(srcBitmap, scaleXY, scaleXY);

        String[] pathes = StringUtils.split(savePath, "/");
        String fileName = pathes[pathes.length - 1];

        // 将缩放之后的图片存储到指定路径
        if (FileUtil.savePng(fileName, destBitmap) != null) {
            return true;
        }
        return false;
    }

    /**
     * 质量压缩方法
     *
     * @param image   图片
     * @param maxSize 最大质量
     * @return image
     */
    public static Bitmap compressToSize(Bitmap image, int maxSize) {

        // maxSize is in kilobytes, since the byte length is divided by 1024 before the comparison.
        // The quality starts at 100.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        System.out.println("图片压缩前大小：" + baos.toByteArray().length + "byte");
        // The quality drops by 10 per round: 100, 90, down to 0, so there are at most ten
        // re-encodes. Because of integer division, 103,423 bytes still passes a maxSize of 100. If
        // even quality 0 is too large, that last encoding is decoded anyway.
        while (baos.toByteArray().length / 1024 > maxSize && options > 0) {
            options -= 10;
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            System.out.println("质量压缩到原来的" + options + "%时大小为："
                    + baos.toByteArray().length + "byte");
        }
        System.out.println("图片压缩后大小：" + baos.toByteArray().length + "byte");
        // The decoded bitmap has the source's pixel size. Only the JPEG round trip changes its
        // pixels, and any alpha is lost.
        Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
                baos.toByteArray().length);
        return bitmap;
    }

    /**
     * 质量压缩
     *
     * @param image 图片
     * @return image
     */
    public static Bitmap recompressJpeg(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A single JPEG round trip at quality 70. The width and height stay the same.
        image.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        return BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
                baos.toByteArray().length);
    }

    /**
     * 按目标宽高计算采样采样率并解码文件为Bitmap
     *
     * @param file      文件
     * @param reqWidth  宽度
     * @param reqHeight 高度
     * @return image
     */
    public static Bitmap decodeFileToSize(String file, int reqWidth, int reqHeight) {
        // step 1: 首先将option的inJustDecodeBounds属性置为true
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass gives the size needed for the ratios below without loading any
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);

        // step 2: 计算inSampleSize值
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;
        // Each ratio is rounded up and the larger one is used, so both sides fit within the
        // request. 3000x2000 with a request of 1000x600 gives ratios 3 and 4, so the sample size
        // is 4 (750x500).
        int widthRatio = (int) Math.ceil(originalWidth
                / (float) reqWidth);
        int heightRatio = (int) Math.ceil(originalHeight
                / (float) reqHeight);
        // When both ratios are 1 or less, inSampleSize keeps its default of 1. Images are never
        // scaled up.
        if (widthRatio > 1 || heightRatio > 1) {
            if (widthRatio > heightRatio) {
                options.inSampleSize = widthRatio;
            } else {
                options.inSampleSize = heightRatio;
            }
        }
        // step 3: 将options的inJustDecodeBounds属性置为false, 并解码图片.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, options);
    }

    /**
     * 按目标宽高计算采样采样率并解码文件为Bitmap
     *
     * @param bitmap    图片
     * @param reqWidth  宽度
     * @param reqHeight 高度
     * @return image
     */
    public static Bitmap compressAndDecodeSampled(Bitmap bitmap, int reqWidth, int reqHeight) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is first encoded to JPEG at quality 70. Both decode passes below read these
        // in-memory bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        // step 1: 首先将option的inJustDecodeBounds属性置为true
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
                baos.toByteArray().length, options);

        // step 2: 计算inSampleSize值
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;
        int widthRatio = (int) Math.ceil(originalWidth
                / (float) reqWidth);
        int heightRatio = (int) Math.ceil(originalHeight
                / (float) reqHeight);
        // Uses the same larger-ratio rule as decodeFileToSize, applied to the size of the JPEG
        // bytes.
        if (widthRatio > 1 || heightRatio > 1) {
            if (widthRatio > heightRatio) {
                options.inSampleSize = widthRatio;
            } else {
                options.inSampleSize = heightRatio;
            }
        }
        // step 3: 将options的inJustDecodeBounds属性置为false, 并解码图片.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
                baos.toByteArray().length, options);
    }

    /**
     * 按目标宽高计算采样采样率并解码文件为Bitmap
     *
     * @param inputStream 输入流
     * @param reqWidth    宽度
     * @param reqHeight   高度
     * @return image
     * @throws IOException
     */
    public static Bitmap decodeStreamSampled(InputStream inputStream, int reqWidth, int reqHeight)
            throws IOException {
        // 将流转化为byte数组
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // The whole stream is copied into memory first, because the bounds pass and the real
        // decode each need to read the data from the start. The caller keeps ownership of the
        // stream, which is not closed here. Read errors propagate as IOException.
        byte[] buffer = new byte[1024];
        int n = 0;
        while ((n = inputStream.read(buffer)) != -1) {
            output.write(buffer, 0, n);
        }
        byte[] bytes = output.toByteArray();
        // step 1: 首先将option的inJustDecodeBounds属性置为true
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Sizing uses the same bounds pass and larger-ratio rule as decodeFileToSize, run on the
        // buffered bytes.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        // step 2: 计算inSampleSize值
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;
        int widthRatio = (int) Math.ceil(originalWidth
                / (float) reqWidth);
        int heightRatio = (int) Math.ceil(originalHeight
                / (float) reqHeight);
        if (widthRatio > 1 || heightRatio > 1) {
            if (widthRatio > heightRatio) {
                options.inSampleSize = widthRatio;
            } else {
                options.inSampleSize = heightRatio;
            }
        }
        // step 3: 将options的inJustDecodeBounds属性置为false, 并解码图片.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * 圆角
     *
     * @param bitmap 图片
     * @param radius 半径
     * @return round
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, int radius) {
        //创建一个相同大小的图片
        Bitmap roundedCornerBmp = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        //创建一个画布
        Canvas canvas = new Canvas(roundedCornerBmp);

        //创建一个画笔
        final Paint paint = new Paint();

        final Rect rect = new Rect(0, 0, bitmap.getWidth(),
                bitmap.getHeight());
        // Source and destination use the same full rectangle, so the image is drawn at its own
        // size with no scaling.
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears to fully transparent, so the cut-off corners stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        // Only the alpha of this colour matters, because SRC_IN later replaces the colour with the
        // source pixels.
        paint.setColor(0xff424242);
        // The opaque rounded rectangle acts as a mask. radius is in pixels and is used for both
        // corner axes.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // SRC_IN keeps the source pixels only where the mask is opaque, which cuts the corners
        // away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, rect, rect, paint);

        return roundedCornerBmp;
    }

    // ==================================================================
    // =========================== 操作相关-结束 ==========================
    // ==================================================================

}
