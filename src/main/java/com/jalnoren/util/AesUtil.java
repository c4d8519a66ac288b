/*
 * Wraps javax.crypto AES so callers deal only in Base64 text. Keys are Base64-decoded into a
 * SecretKeySpec. Plaintext is encoded as UTF-8 before encryption, and decrypted bytes are read
 * back as UTF-8. encrypt and decrypt both go through crypt, which builds a new Cipher on every
 * call.
 */
package com.jalnoren.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密; 密钥与密文都是 Base64 文本. 模式 AES/ECB/PKCS5Padding 与服务端约定一致
 */
public class AesUtil {

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * 随机生成 128 位密钥
     */
    public static String generateKey() {
        try {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            return Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Rethrown as an unchecked exception because generateKey declares none.
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String plainText, String key) throws Exception {
        // NO_WRAP keeps the Base64 output on one line with no line breaks.
        return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, key,
                plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String cipherText, String key) throws Exception {
        return new String(crypt(Cipher.DECRYPT_MODE, key,
                Base64.decode(cipherText, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, String key, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The decoded key length selects the AES variant. The 16 bytes from generateKey give
        // AES-128, and a key of invalid length makes init throw.
        cipher.init(mode, new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "AES"));
        return cipher.doFinal(input);
    }
}
