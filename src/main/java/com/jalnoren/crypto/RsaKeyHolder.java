/*
 * Holds an RSA key pair generated in memory. Encryption, decryption and signing are passed to
 * RsaUtil, and the keys can be exported as Base64 text. generateKeys must run first; until it
 * does, both key fields are null.
 */
package com.jalnoren.crypto;

import android.util.Base64;

import com.jalnoren.util.RsaUtil;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

public class RsaKeyHolder {
    public PublicKey publicKey;
    public PrivateKey privateKey;

    // 生成RSA公钥和私钥对
    public void generateKeys() {
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            // Sets a 1024-bit modulus.
            keyPairGenerator.initialize(1024);
            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            publicKey = keyPair.getPublic();
            privateKey = keyPair.getPrivate();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    // 使用公钥加密数据
    public String encrypt(String plainText) {
        return RsaUtil.encryptByPublicKey(plainText, publicKey);
    }

    // 使用私钥解密数据
    public String decrypt(String cipherText) {
        return RsaUtil.decryptByPrivateKey(cipherText, privateKey);
    }

    // 对数据源data进行签名
    public String signData(String data, String base64PublicKey) {
        // Signs with the string passed in, not with the held private key.
        return RsaUtil.sign(data, base64PublicKey);
    }

    // 获取公钥字符串
    public String getPublicKeyString() {
        // Exports the encoded key; Android's Base64.DEFAULT wraps lines and adds a trailing
        // newline.
        return Base64.encodeToString(publicKey.getEncoded(), Base64.DEFAULT);
    }

    // 获取私钥字符串
    public String getPrivateKeyString() {
        return Base64.encodeToString(privateKey.getEncoded(), Base64.DEFAULT);
    }
}
