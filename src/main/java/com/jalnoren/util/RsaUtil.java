/*
 * Wraps RSA with PKCS#1 v1.5 padding. Plaintext is UTF-8 encoded, run through a fresh Cipher, and
 * the resulting bytes are carried as Base64. sign parses a Base64 X.509 public key and encrypts
 * with it. Every failure is caught, printed and turned into an empty string.
 */
package com.jalnoren.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加解密 (RSA/ECB/PKCS1Padding, 密文为 Base64 文本); 失败时返回 ""
 */
public class RsaUtil {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 公钥加密
     */
    public static String encryptByPublicKey(String plainText, PublicKey publicKey) {
        try {
            // PKCS#1 padding takes 11 bytes, so a 2048-bit key accepts at most 245 bytes of UTF-8
            // input; longer text throws and yields "". NO_WRAP keeps the Base64 on one line.
            return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, publicKey,
                    plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 私钥解密
     */
    public static String decryptByPrivateKey(String cipherText, PrivateKey privateKey) {
        try {
            return new String(crypt(Cipher.DECRYPT_MODE, privateKey,
                    Base64.decode(cipherText, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 用 Base64 文本形式的 X.509 公钥(如服务端下发、去掉 PEM 首尾行的公钥)加密 data
     */
    public static String sign(String data, String base64PublicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            return encryptByPublicKey(data, key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static byte[] crypt(int mode, Key key, byte[] input) throws Exception {
        // A new Cipher per call keeps nothing shared between threads, since Cipher instances are
        // not thread-safe.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        return cipher.doFinal(input);
    }
}
