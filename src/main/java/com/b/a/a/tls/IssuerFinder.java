/*
 * Finds the certificate that issued a given X.509 certificate.
 */
package com.b.a.a.tls;

import java.security.cert.X509Certificate;

public interface IssuerFinder {

    X509Certificate findIssuer(X509Certificate subject);
}
