package com.b.a.a.tls;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

/**
 * Finds issuers among a fixed set of certificates by subject name, then confirms each by
 * signature.
 */
public final class IssuerIndex implements IssuerFinder {
    /**
     * Certificates by subject. When looking for an issuer, we always search the subject.
     */
    private final Map<X500Principal, List<X509Certificate>> certsBySubject = new LinkedHashMap<>();

    /**
     * Several certificates may share a subject; all are kept, in the order given.
     */
    public IssuerIndex(X509Certificate... certs) {
        for (X509Certificate cert : certs) {
            X500Principal subject = cert.getSubjectX500Principal();
            List<X509Certificate> issuerCerts = certsBySubject.get(subject);
            if (issuerCerts == null) {
                issuerCerts = new ArrayList<>(1);
                certsBySubject.put(subject, issuerCerts);
            }
            issuerCerts.add(cert);
        }
    }

    @Override
    public X509Certificate findIssuer(X509Certificate cert) {
        X500Principal issuer = cert.getIssuerX500Principal();
        List<X509Certificate> issuers = certsBySubject.get(issuer);
        if (issuers == null) {
            return null;
        }
        // A matching name is not enough: the first candidate whose key verifies the signature
        // wins, and any verification failure moves on to the next.
        for (X509Certificate candidate : issuers) {
            PublicKey publicKey = candidate.getPublicKey();

            try {
                // Attempt to verify the certificate with the candidate's key
                cert.verify(publicKey);

                // If successful, the candidate is the issuer
                return candidate;
            } catch (Exception e) {
                /* ignore. This cert wasn't the issuer. */
            }
        }

        // No issuer found after searching the list
        return null;
    }
}
