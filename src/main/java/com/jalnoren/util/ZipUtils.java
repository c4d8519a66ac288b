/*
 * Extracts every entry of a zip file under a target folder by walking ZipInputStream one entry at
 * a time.
 */
package com.jalnoren.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * zip 解压
 */
public class ZipUtils {

    /**
     * 把 zipPath 解压到 destDir, 保留包内的文件夹结构, 同名文件被覆盖
     *
     * @throws IOException 读写失败
     */
    public static void unzip(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dest, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A zip may list files without their folder entries, so the parent folder is
                // created before each file is written. FileOutputStream truncates any existing
                // file.
                target.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(target);
                try {
                    // ZipInputStream signals end of stream at the end of the current entry, so
                    // reading to the end copies only this entry.
                    IoUtil.copyStream(in, out);
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
