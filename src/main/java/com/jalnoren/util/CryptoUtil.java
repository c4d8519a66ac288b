/*
 * Provides symmetric encryption and Base64 text encoding. encryptDes3 and decryptDes3 build a
 * Triple-DES key from a fixed prefix plus the shared static keySuffix and use CBC with PKCS5
 * padding. Ciphertext is carried as Android Base64, and both sides use the same IV bytes.
 * encryptDes and decryptDes take the key text on each call and return null on any failure. The
 * Base64 pair uses commons-codec.
 */
package com.jalnoren.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 编码工具
 */
public class CryptoUtil {

    /**
     * This field is shared by both Triple-DES methods. It must be set before either is called and
     * must not change between encrypting and decrypting, or the round trip fails.
     */
    public static String keySuffix = "";
    private static final String charset = "utf-8";

    public static String encryptDes3(String value) throws Exception {
        // "DES3_KEY_PREFIX/" is 16 bytes. DESedeKeySpec needs at least 24 bytes and uses only the
        // first 24, so keySuffix must add at least 8 bytes, and anything after its eighth byte is
        // ignored.
        String secretKey = "DES3_KEY_PREFIX" + "/" + keySuffix;
        // 生成密钥
        DESedeKeySpec dks = new DESedeKeySpec(secretKey.getBytes());
        SecretKey key = SecretKeyFactory.getInstance("desede").generateSecret(
                dks);
        // 生成密码器
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(
                "87654321".getBytes());

        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        byte[] cipherByte = cipher.doFinal(value.getBytes(charset));
        // DEFAULT output wraps lines and ends with a newline. decryptDes3 decodes with the same
        // flag.
        String encode = Base64.encodeToString(cipherByte, Base64.DEFAULT);
        return encode;
    }

    public static String decryptDes3(String encode) throws Exception {
        String secretKey = "DES3_KEY_PREFIX" + "/" + keySuffix;
        // 生成密钥
        DESedeKeySpec dks = new DESedeKeySpec(secretKey.getBytes());
        SecretKey key = SecretKeyFactory.getInstance("desede").generateSecret(
                dks);
        // 生成密码器
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(
                "87654321".getBytes());

        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        byte[] cipherByte = cipher
                .doFinal(Base64.decode(encode, Base64.DEFAULT));
        // The plaintext is read back as UTF-8, matching how encryptDes3 encoded it.
        return new String(cipherByte, charset);
    }

    /**
     * Base64编码
     *
     * @param text 要编码的文本
     * @return 编码后的文本
     */
    public static String encodeBase64(String text) {
        // The empty string is returned only if UTF-8 is unsupported. A null text throws instead.
        String encode = "";
        try {
            byte[] bytes = org.apache.commons.codec.binary.Base64
                    .encodeBase64(text.getBytes(charset));
            encode = new String(bytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encode;
    }

    /**
     * Base64解码
     *
     * @param encode 编码后的文本
     * @return 原文
     */
    public static String decodeBase64(String encode) {
        // A null encode argument throws. The decoded bytes are turned into text with the platform
        // default charset.
        String text = "";
        try {
            byte[] bytes = org.apache.commons.codec.binary.Base64
                    .decodeBase64(encode.getBytes(charset));
            text = new String(bytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * 加密
     *
     * @param value     要加密的内容
     * @param deskKeyID 关键字
     * @return 密文 (Base64), or null if encryption fails
     */
    public static String encryptDes(String value, String deskKeyID) {
        // DESKeySpec uses the first 8 bytes of the key text. A shorter key throws
        // InvalidKeyException, which is caught below and leads to null.
        String encrypt = null;
        try {
            // DES算法要求有一个可信任的随机数源
            SecureRandom sr = new SecureRandom();
            // 从原始密钥数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(deskKeyID.getBytes());
            // 创建一个密钥工厂
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(
                    "DES");
            // 将DESKeySpec对象转换成SecretKey对象
            SecretKey key = keyFactory.generateSecret(dks);
            // 实际的加密解密工作由Cipher完成
            // Cipher类为加密和解密提供密码功能，它构成了Java密码扩展包（JCE）的核心。
            Cipher cipher = Cipher.getInstance("DES");
            // 初始化Cipher对象，设置为加密模式
            cipher.init(Cipher.ENCRYPT_MODE, key, sr);
            // 执行操作
            byte[] data = cipher.doFinal(value.getBytes(charset));
            // 得到密文
            encrypt = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Throwable e) {
            // Every failure, including a bad key or a missing algorithm, is printed and turns into
            // a null result.
            e.printStackTrace();
        }
        return encrypt;
    }

    /**
     * 解密
     *
     * @param encryptValue 要解密内容 (Base64, as encryptDes gives it)
     * @param deskKeyID    关键字
     * @return 明文, or null if decryption fails
     */
    public static String decryptDes(String encryptValue, String deskKeyID) {
        // The key text must be the same as in encryptDes. The plain "DES" transformation leaves
        // mode and padding to the provider's defaults, which must match on both sides.
        String value = null;
        try {
            // DES算法要求有一个可信任的随机数源
            SecureRandom sr = new SecureRandom();
            // 从原始密钥数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(deskKeyID.getBytes());
            // 创建一个密钥工厂
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(
                    "DES");
            // 将DESKeySpec对象转换成SecretKey对象
            SecretKey key = keyFactory.generateSecret(dks);
            // 实际的加密解密工作由Cipher完成
            // Cipher类为加密和解密提供密码功能，它构成了Java密码扩展包（JCE）的核心。
            Cipher cipher = Cipher.getInstance("DES");
            // 初始化Cipher对象，设置为解密模式
            cipher.init(Cipher.DECRYPT_MODE, key, sr);
            // 执行操作
            byte[] data = cipher.doFinal(Base64.decode(encryptValue, Base64.DEFAULT));
            // 得到明文
            value = new String(data);
        } catch (Throwable e) {
            // A bad key, bad Base64 or padding that does not match all lead to null here instead
            // of an exception.
            e.printStackTrace();
        }
        return value;
    }
}
