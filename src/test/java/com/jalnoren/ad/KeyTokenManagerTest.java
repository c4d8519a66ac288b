/*
 * Runs the app start against the server from StandInServer.startAsProxy and checks the
 * key-and-token handshake end to end. It covers the stored public key, the token decrypted with
 * the server's private key, the device id the server read, and a single config request.
 */
package com.jalnoren.ad;

import android.Manifest;

import com.jalnoren.app.App;
import com.jalnoren.server.AppRun;
import com.jalnoren.server.StandInServer;
import com.jalnoren.util.KeyChain;
import com.jalnoren.util.PrefsUtil;
import com.jalnoren.util.UIUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Base64;

import javax.crypto.Cipher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7: at start the app fetches the server's public key, asks a token for its AES-encrypted
 * device id, decrypts it, stores key and token and starts the config fetch once.
 */
@RunWith(RobolectricTestRunner.class)
// Own sandbox (the handshake runs once a process); in China, where the device id is sent (not GDPR).
@Config(instrumentedPackages = "com.jalnoren.server", qualifiers = "zh-rCN")
public class KeyTokenManagerTest {

    @Test
    public void handshakeStoresKeyAndTokenAndStartsConfigFetchOnce() throws Exception {
        StandInServer server = StandInServer.startAsProxy();
        try {
            // Granting READ_PHONE_STATE lets UIUtil read a device id, which the assertions below
            // require to be non-empty.
            shadowOf(App.get()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            AppRun.startApp(server);
            // Waits for both the stored token and the config request, so the assertions see the
            // handshake's final state.
            AppRun.waitFor(() -> !stored("enToken20169").isEmpty()
                    && !server.requestsTo("/api.php/v2/get_all_switch").isEmpty());

            // The MIME decoder accepts line breaks, so the stored Base64 may be wrapped.
            assertArrayEquals(server.keys.getPublic().getEncoded(),
                    Base64.getMimeDecoder().decode(stored("pubKey20169")));
            // The server read the device id with the app's AES key and issued one token; the app
            // stored it encrypted with the server's key.
            assertFalse(UIUtil.getDeviceId().isEmpty());
            // server.tokens maps each issued token to the device id it was issued for; one entry
            // is expected.
            assertEquals(UIUtil.getDeviceId(), server.tokens.values().iterator().next());
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, server.keys.getPrivate());
            String token = new String(rsa.doFinal(Base64.getMimeDecoder().decode(stored("enToken20169"))));
            assertEquals(server.tokens.keySet().iterator().next(), token);
            // Exactly one config request shows the fetch was started once.
            assertEquals(1, server.requestsTo("/api.php/v2/get_all_switch").size());
        } finally {
            server.stop();
        }
    }

    private static String stored(String key) {
        // Reads from KeyChain or from preferences, as App.useKeyChain selects. Null is mapped to
        // "" so the isEmpty checks cannot throw.
        String value = App.useKeyChain ? KeyChain.getInstance().get(key) : PrefsUtil.getString(key, "");
        return value == null ? "" : value;
    }
}
