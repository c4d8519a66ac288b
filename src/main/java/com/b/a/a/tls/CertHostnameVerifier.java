/*
 * Checks whether the peer's leaf certificate in a TLS session covers the host being connected to.
 * verify takes the first peer certificate and passes it to verifyHostname, which chooses the IP
 * path or the DNS path by matching the host against a pattern. Both paths read subject alternative
 * names through getSubjectAltNamesOfType. The DNS path falls back to the subject CN only when no
 * DNS names are listed, and matches each candidate with matchDnsName, which allows one leading
 * wildcard label. The class holds no state and is shared through the instance singleton.
 */
package com.b.a.a.tls;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

public final class CertHostnameVerifier implements HostnameVerifier {
    public static final CertHostnameVerifier instance = new CertHostnameVerifier();
    private static final Pattern ipAddressPattern = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    /**
     * 7 and 2 are the GeneralName tags for iPAddress and dNSName, as they appear in the first
     * element of each entry from getSubjectAlternativeNames.
     */
    private static final int ipAddressType = 7;
    private static final int dnsNameType = 2;

    private CertHostnameVerifier() {
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            Certificate[] certificates = session.getPeerCertificates();
            // Only index 0, the peer's own certificate, is checked. An SSLException, such as an
            // unverified peer, makes the result false.
            return this.verifyHostname(host, (X509Certificate) certificates[0]);
        } catch (SSLException ex) {
            return false;
        }
    }

    /**
     * Returns true if {@code certificate} matches {@code hostname}.
     */
    public boolean verifyHostname(String hostname, X509Certificate certificate) {
        return isIpAddress(hostname)
                ? verifyIpAddress(hostname, certificate)
                : verifyDnsName(hostname, certificate);
    }

    static boolean isIpAddress(String host) {
        return ipAddressPattern.matcher(host).matches();
    }


    private boolean verifyIpAddress(String ipAddress, X509Certificate certificate) {
        List<String> altNames = getSubjectAltNamesOfType(certificate, ipAddressType);
        for (int i = 0, size = altNames.size(); i < size; i++) {
            // This is a plain case-insensitive string comparison, so the host and the certificate
            // entry must spell the address the same way.
            if (ipAddress.equalsIgnoreCase(altNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    private boolean verifyDnsName(String dnsName, X509Certificate certificate) {
        // Locale.US keeps lower-casing independent of the device language. The pattern side gets
        // the same treatment in matchDnsName.
        String lowerDnsName = dnsName.toLowerCase(Locale.US);
        boolean foundSubjectAltName = false;

        // Try the explicitly-enumerated subject alt names.
        for (String altName : getSubjectAltNamesOfType(certificate, dnsNameType)) {
            // Any dNSName entry sets this flag, even one that does not match, and that blocks the
            // CN fallback below.
            foundSubjectAltName = true;
            if (matchDnsName(lowerDnsName, altName)) {
                return true;
            }
        }

        // If a subjectAltName extension of type dNSName is present, the CN must be ignored.
        if (!foundSubjectAltName) {
            // Try the one CN.
            X500Principal principal = certificate.getSubjectX500Principal();
            String cn = new X500Name(principal).getAttributeValue("cn");
            if (cn != null) {
                return matchDnsName(lowerDnsName, cn);
            }
        }

        return false;
    }

    /**
     * Returns a list containing all the IP addresses and host names in {@code certificate}.
     */
    public static List<String> getSubjectAltNames(X509Certificate certificate) {
        // IP entries come first and DNS names second, each in the order the certificate lists
        // them.
        List<String> ipAddresses = getSubjectAltNamesOfType(certificate, ipAddressType);
        List<String> dnsNames = getSubjectAltNamesOfType(certificate, dnsNameType);
        List<String> subjectAltNames = new ArrayList<>(ipAddresses.size() + dnsNames.size());
        subjectAltNames.addAll(ipAddresses);
        subjectAltNames.addAll(dnsNames);
        return subjectAltNames;
    }

    private static List<String> getSubjectAltNamesOfType(X509Certificate certificate, int type) {
        List<String> result = new ArrayList<>();
        try {
            // This returns null when the extension is absent, which yields an empty list. Each
            // entry is a list whose element 0 is the Integer tag and element 1 the value, and the
            // value is a String for tags 2 and 7.
            Collection<?> subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (Object subjectAltName : subjectAltNames) {
                List<?> entry = (List<?>) subjectAltName;
                if (entry == null || entry.size() < 2) {
                    continue;
                }
                Integer altNameType = (Integer) entry.get(0);
                if (altNameType == null) {
                    continue;
                }
                if (altNameType == type) {
                    String altName = (String) entry.get(1);
                    if (altName != null) {
                        result.add(altName);
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            // A parse failure also yields an empty list, so IP checks fail and DNS checks fall
            // back to the CN.
            return Collections.emptyList();
        }
    }

    private boolean matchDnsName(String host, String pattern) {
        if (host == null || host.length() == 0 || host.startsWith(".") || host.endsWith("..")) {
            return false;
        }

        if (pattern == null || pattern.length() == 0 || pattern.startsWith(".") || pattern.endsWith("..")) {
            return false;
        }

        // A trailing dot is appended to both sides, so "a.com" and "a.com." compare equal.
        if (!host.endsWith(".")) {
            host += '.';
        }
        if (!pattern.endsWith(".")) {
            pattern += '.';
        }

        // The pattern is compared in lower case.
        pattern = pattern.toLowerCase(Locale.US);

        if (!pattern.contains("*")) {
            return host.equals(pattern);
        }

        // A wildcard is accepted only as a leading "*." with no other asterisk, so "w*.a.com" and
        // "*.*.com" are rejected.
        if (!pattern.startsWith("*.") || pattern.indexOf('*', 1) != -1) {
            return false;
        }

        // This stops "*.example.com." from matching the bare "example.com.", which is 12
        // characters against the pattern's 14.
        if (host.length() < pattern.length()) {
            return false;
        }

        if ("*.".equals(pattern)) {
            return false;
        }

        String suffix = pattern.substring(1);

        if (!host.endsWith(suffix)) {
            return false;
        }

        int suffixStartIndexInHost = host.length() - suffix.length();

        if (suffixStartIndexInHost > 0) {
            int prefixEndIndexInHost = host.lastIndexOf('.', suffixStartIndexInHost - 1);
            return prefixEndIndexInHost == -1;
        }

        return true;
    }
}
