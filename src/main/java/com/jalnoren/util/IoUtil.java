/*
 * Static helpers for closing a Closeable, a Cursor or an AssetFileDescriptor without throwing, for
 * copying one stream into another, and for reading a raw resource or an asset as a single string.
 * The two readers use closeQuietly in their finally blocks and return an empty string instead of
 * throwing.
 */
package com.jalnoren.util;

import android.content.res.AssetFileDescriptor;
import android.database.Cursor;

import com.jalnoren.app.App;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class IoUtil {

    /**
     * Returns true when closeable is null or closes normally; an IOException is logged and
     * returned as false.
     */
    public static boolean closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.logException(e);
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike closeQuietly, this catches any Exception, so a runtime failure from close also
     * becomes a logged false.
     */
    public static boolean closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
                Logger.logException(e);
                return false;
            }
        }
        return true;
    }

    public static boolean closeDescriptor(AssetFileDescriptor input) {
        if (input != null) {
            try {
                input.close();
            } catch (Exception e) {
                Logger.logException(e);
                return false;
            }
        }
        return true;
    }

    /**
     * Narrows the count from copyStreamLong; above Integer.MAX_VALUE it returns -1, even though
     * every byte was already written.
     */
    public static int copyStream(InputStream in, OutputStream out) throws IOException {
        long size = copyStreamLong(in, out);
        if (size > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) size;
    }

    /**
     * Copies in 4 KB chunks until read returns -1, and closes neither stream. A 10,000-byte input
     * is written as 4096, 4096 and 1808 bytes, and 10000 is returned.
     */
    public static long copyStreamLong(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[1024 * 4];
        int len = 0;
        long size = 0;
        while (-1 != (len = in.read(buf))) {
            out.write(buf, 0, len);
            size += len;
        }
        return size;
    }

    public static String readRawResource(int resId) {
        InputStream inputStream = null;
        InputStreamReader reader = null;
        BufferedReader br = null;
        try {
            inputStream = App.getContext().getResources()
                    .openRawResource(resId);
            reader = new InputStreamReader(inputStream, "UTF-8");
            br = new BufferedReader(reader);
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips line endings and nothing is put between lines, so "a\nb" comes back
            // as "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            Logger.logError(sb.toString());
            return sb.toString();
        } catch (Exception e1) {
            e1.printStackTrace();
            return "";
        } finally {
            // Each close is null-tolerant, so if opening fails part-way, whatever was opened is
            // still closed.
            closeQuietly(br);
            closeQuietly(reader);
            closeQuietly(inputStream);
        }
    }

    public static String readAssetText(String path) {
        // A missing asset returns "" without opening anything. Any failure while reading also
        // gives "".
        if (!AssetUtil.exists(App.getContext(), path)) {
            return "";
        }
        InputStream inputStream = null;
        InputStreamReader reader = null;
        BufferedReader br = null;
        try {
            inputStream = UIUtil.getResources().getAssets().open(path);
            reader = new InputStreamReader(inputStream, "UTF-8");
            br = new BufferedReader(reader);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            Logger.logError(sb.toString());
            return sb.toString();
        } catch (Exception e1) {
            e1.printStackTrace();
            return "";
        } finally {
            closeQuietly(br);
            closeQuietly(reader);
            closeQuietly(inputStream);
        }
    }
}
