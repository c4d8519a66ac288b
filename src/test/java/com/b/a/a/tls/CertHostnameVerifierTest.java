/*
 * Parses a PEM certificate with the JDK's CertificateFactory. Checks that
 * CertHostnameVerifier.instance accepts a matching host and rejects one from another domain.
 */
package com.b.a.a.tls;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Hostname verification: a certificate with no DNS alt names is matched on its most
 * specific CN, read from a subject whose other attribute holds an escaped comma.
 */
public class CertHostnameVerifierTest {

    /**
     * PEM text kept inside the test, so no file or keystore is needed. The Base64 body must stay
     * exactly as it is; any edit breaks its parsing or signature.
     */
    private static final String CERT = "-----BEGIN CERTIFICATE-----\n" +
            "MIIBuDCCAV2gAwIBAgIUantFzM/HvqfzP8J/dJdtUlGCo+8wCgYIKoZIzj0EAwIw\n" +
            "MDESMBAGA1UECgwJVG95LCBJbmMuMRowGAYDVQQDDBEqLnRveWxhbmQuZXhhbXBs\n" +
            "ZTAgFw0yNjEyMTYwNDI3MzNaGA8yMTI2MTEyMjA0MjczM1owMDESMBAGA1UECgwJ\n" +
            "VG95LCBJbmMuMRowGAYDVQQDDBEqLnRveWxhbmQuZXhhbXBsZTBZMBMGByqGSM49\n" +
            "AgEGCCqGSM49AwEHA0IABI+woJBMBuhKVHyXAmYyFVy/8Ky+T/v9hGRB8HvCUArk\n" +
            "h/YQfmnMqZA++1aGeWltm2YBXjrohONuZ9UPbXzhqZCjUzBRMB0GA1UdDgQWBBSr\n" +
            "Erhwd9nkUAxK0RCvYjh7dzK7kTAfBgNVHSMEGDAWgBSrErhwd9nkUAxK0RCvYjh7\n" +
            "dzK7kTAPBgNVHRMBAf8EBTADAQH/MAoGCCqGSM49BAMCA0kAMEYCIQDiJc3XIgJW\n" +
            "fe/kAtHfnKd44f5IPlWcKiUgo4XUAXY1nwIhAIjP3XPxXVvvVjPrNoZkNwKbLt+a\n" +
            "lF/vOu0WCxVf57P+\n" +
            "-----END CERTIFICATE-----\n";

    @Test
    public void matchesTheCommonNameWhenThereAreNoAltNames() throws Exception {
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(CERT.getBytes(StandardCharsets.US_ASCII)));
        assertTrue(CertHostnameVerifier.instance.verifyHostname("api.toyland.example", certificate));
        // The rejected host differs in its domain. A verifier that ignored the name, or read a CN
        // cut short at the escaped comma in the subject, would fail one of these two checks.
        assertFalse(CertHostnameVerifier.instance.verifyHostname("api.other.example", certificate));
    }
}
