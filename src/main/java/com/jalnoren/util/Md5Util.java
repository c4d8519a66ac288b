/*
 * Hashes text to MD5 by handing it to DigestUtils.md5Hex from Commons Codec.
 */
package com.jalnoren.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 摘要
 */
public class Md5Util {

    /**
     * UTF-8 文本的 MD5, 32 位小写十六进制
     */
    public static String md5Hex(String text) {
        return DigestUtils.md5Hex(text);
    }
}
