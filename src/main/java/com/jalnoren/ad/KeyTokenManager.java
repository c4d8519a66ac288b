/*
 * Keeps per-process crypto material and a server-issued token behind one lazily created instance.
 * Construction makes a fresh AES secret and an RSA key pair. refresh() then either reuses a stored
 * server public key and encoded token, or chains two requests: the public key, then the token from
 * its success callback. Results go to KeyChain or PrefsUtil depending on App.useKeyChain, under
 * the same key names in both stores. The pending flag spans a network fetch, and synced limits
 * when the token path calls RemoteConfigManager.fetchConfig.
 */
package com.jalnoren.ad;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bean.PubKeyBean;
import com.jalnoren.bean.TokenBean;
import com.jalnoren.crypto.RsaKeyHolder;
import com.jalnoren.network.RetrofitProvider;
import com.jalnoren.util.AesUtil;
import com.jalnoren.util.ApkUtils;
import com.jalnoren.util.KeyChain;
import com.jalnoren.util.Logger;
import com.jalnoren.util.PrefsUtil;
import com.jalnoren.util.UIUtil;
import com.jalnoren.util.UrlConfig;
import com.jalnoren.download.ResponseCallback;

import retrofit2.Call;
import retrofit2.Response;

public class KeyTokenManager {
    /**
     * Server public key as bare text; the PEM header and footer lines are stripped before it is
     * stored or used.
     */
    private String publicKey;
    private String secret;
    private RsaKeyHolder cipher;
    private String token;
    private String clientPrivateKey;
    private String clientPublicKey;
    private String enToken;
    /**
     * Output of signData(secret, publicKey), set either in the restore path or just before the
     * token request; null until one of them runs.
     */
    private String encrypted;
    /**
     * Set when fetchPublicKey starts and cleared only once a token decrypts to a non-empty string.
     */
    private boolean pending;
    private boolean synced;

    private KeyTokenManager() {
        initCrypto();
    }

    public static KeyTokenManager getInstance() {
        return SingletonHolder.instance;
    }

    public void refresh() {
        restoreOrFetch();
    }

    private void restoreOrFetch() {
        loadStoredKeys();
        // Both stored values must be non-empty to skip the network; if either is missing, the full
        // key-then-token fetch runs.
        if (!TextUtils.isEmpty(publicKey) && !TextUtils.isEmpty(enToken)) {
            // The stored key is reused, but encrypted is rebuilt because secret is new in every
            // process.
            encrypted = cipher.signData(secret, publicKey);
            RemoteConfigManager.getInstance().fetchConfig();
            synced = true;
        } else {
            fetchPublicKey();
        }
    }

    private void loadStoredKeys() {
        if (App.useKeyChain) {
            publicKey = KeyChain.getInstance().get("pubKey20169");
            enToken = KeyChain.getInstance().get("enToken20169");
        } else {
            publicKey = PrefsUtil.getString("pubKey20169", "");
            enToken = PrefsUtil.getString("enToken20169", "");
        }
    }

    private void initCrypto() {
        secret = AesUtil.generateKey();
        cipher = new RsaKeyHolder();
        cipher.generateKeys();
        // clientPublicKey is sent with the token request.
        clientPublicKey = cipher.getPublicKeyString();
        clientPrivateKey = cipher.getPrivateKeyString();
    }

    public void fetchPublicKey() {
        pending = true;
        RetrofitProvider.getMainService().getPubKey(UrlConfig.getPubKeyUrl())
                .enqueue(new ResponseCallback<PubKeyBean>() {
                    @Override
                    protected void onSuccess(Call<PubKeyBean> call, Response<PubKeyBean> response) {
                        // Any status other than "1" ends the chain with no retry, leaving pending
                        // true.
                        if ("1".equals(response.body().getStatus())) {
                            publicKey = response.body().getData().getPubkey();
                            // Example: "-----BEGIN PUBLIC KEY-----\n<body>\n-----END PUBLIC
                            // KEY-----" becomes "<body>"; each trim drops the newline left beside
                            // the removed marker.
                            publicKey = publicKey.replace("-----BEGIN PUBLIC KEY-----", "").trim();
                            publicKey = publicKey.replace("-----END PUBLIC KEY-----", "").trim();
                            // The key is saved before the token request, so a failed token fetch
                            // still leaves it stored; restoreOrFetch still fetches both again
                            // because enToken is missing.
                            savePublicKey();
                            fetchToken();
                        }
                    }

                    @Override
                    protected void onError(String message) {
                        Logger.logError(message);
                    }
                });
    }

    private void savePublicKey() {
        if (App.useKeyChain) {
            KeyChain.getInstance().put("pubKey20169", publicKey);
        } else {
            PrefsUtil.putString("pubKey20169", publicKey);
        }
    }

    private void fetchToken() {
        try {
            // This branch stores a fixed enToken and returns before any request, so pending is not
            // cleared and fetchConfig is not called here.
            if (ApkUtils.isInternalApp()) {
                enToken = "jalnoren";
                saveEnToken();
                return;
            }
            String encryptedId = AesUtil.encrypt(UIUtil.getDeviceId(), secret);
            encrypted = cipher.signData(secret, publicKey);
            RetrofitProvider.getMainService().getToken(UrlConfig.getTokenUrl(), encryptedId, encrypted, clientPublicKey)
                    .enqueue(new ResponseCallback<TokenBean>() {
                        @Override
                        protected void onSuccess(Call<TokenBean> call, Response<TokenBean> response) {
                            if ("1".equals(response.body().getStatus())) {
                                token = response.body().getData().getToken();
                                // Decrypted by the same cipher whose public key went out with the
                                // request.
                                token = cipher.decrypt(token);
                                // An empty result stores nothing and leaves pending true.
                                if (!"".equals(token)) {
                                    // The plain token is persisted only in debug builds; enToken
                                    // is stored on every successful path.
                                    if (App.getInstance().debug) {
                                        saveToken();
                                    }
                                    enToken = cipher.signData(token, publicKey);
                                    saveEnToken();
                                    pending = false;
                                    if (!synced) {
                                        RemoteConfigManager.getInstance().fetchConfig();
                                        synced = true;
                                    }
                                }
                            }
                        }

                        @Override
                        protected void onError(String message) {
                            Logger.logError(message);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveToken() {
        if (App.useKeyChain) {
            KeyChain.getInstance().put("token", token);
        } else {
            PrefsUtil.putString("token", token);
        }
    }

    private void saveEnToken() {
        if (App.useKeyChain) {
            KeyChain.getInstance().put("enToken20169", enToken);
        } else {
            PrefsUtil.putString("enToken20169", enToken);
        }
    }

    /**
     * Returns "" if AesUtil throws; because secret is not persisted, only this process can
     * reverse encrypt().
     */
    public String decrypt(String input) {
        String result = "";
        try {
            result = AesUtil.decrypt(input, secret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns "" when AesUtil throws, the same value a failed decrypt gives.
     */
    public String encrypt(String input) {
        String result = "";
        try {
            result = AesUtil.encrypt(input, secret);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getEnToken() {
        return enToken;
    }

    public String getEncrypted() {
        return encrypted;
    }

    public boolean isPending() {
        return pending;
    }

    /**
     * Class initialization runs once, on the first getInstance call, so only one instance exists
     * even if several threads ask at once.
     */
    private static class SingletonHolder {
        private static final KeyTokenManager instance = new KeyTokenManager();
    }
}
