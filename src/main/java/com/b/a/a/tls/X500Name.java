/*
 * Finds one attribute value in a certificate's distinguished name by scanning the RFC 2253 text
 * captured at construction. getAttributeValue walks that text and cuts it at unescaped ',' and '+'
 * into single type=value pieces. It hands each piece to valueOf, which checks the type and
 * unescapes the value, and the first match wins.
 */
package com.b.a.a.tls;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.security.auth.x500.X500Principal;

/**
 * Reads attribute values from a certificate's distinguished name, in RFC 2253 form, where the
 * most specific attribute comes first.
 */
public final class X500Name {
    /**
     * RFC 2253 text of the principal, fixed at construction; every lookup scans it from the start.
     */
    private final String name;

    public X500Name(X500Principal principal) {
        this.name = principal.getName(X500Principal.RFC2253);
    }

    /**
     * Returns the most specific value of the attribute {@code type} (such as "cn"), unescaped, or
     * null when the name has none.
     */
    public String getAttributeValue(String type) {
        int start = 0;
        boolean escaped = false;
        // The loop runs one step past the end and treats that position as a ',', so the last piece
        // is checked too. For "CN=a\,b,O=x" the pieces are "CN=a\,b" and "O=x", because the
        // escaped flag skips the comma after the backslash.
        for (int i = 0; i <= name.length(); i++) {
            char c = i < name.length() ? name.charAt(i) : ',';
            if (escaped) {
                escaped = false;
            } else if (c == '\\') {
                escaped = true;
            } else if (c == ',' || c == '+') {
                String value = valueOf(name.substring(start, i), type);
                if (value != null) {
                    return value;
                }
                // The next piece starts after the separator; a '+' inside a multi-valued RDN also
                // splits, so each part is tried on its own.
                start = i + 1;
            }
        }
        return null;
    }

    private static String valueOf(String attribute, String type) {
        int equals = attribute.indexOf('=');
        // The type match ignores case and surrounding spaces, so "cn" matches " CN ", and a piece
        // with no '=' never matches. Only the first '=' splits, so the value itself may contain
        // '='.
        if (equals < 0 || !attribute.substring(0, equals).trim().equalsIgnoreCase(type)) {
            return null;
        }
        String value = attribute.substring(equals + 1).trim();
        // Bytes are gathered and decoded once at the end, so hex escapes that together form a
        // multi-byte UTF-8 sequence rebuild one character.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // A backslash at the very end has no following char, so it falls to the else branch
            // and is written as a literal backslash.
            if (c == '\\' && i + 1 < value.length()) {
                char next = value.charAt(i + 1);
                // A backslash plus two hex digits is one raw byte, so "\2C" gives ','; any other
                // escaped char stands for itself, so "\," gives ','.
                if (i + 2 < value.length() && Character.digit(next, 16) >= 0 && Character.digit(value.charAt(i + 2), 16) >= 0) {
                    out.write(Integer.parseInt(value.substring(i + 1, i + 3), 16));
                    i += 2;
                } else {
                    out.write(next);
                    i++;
                }
            } else {
                byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(bytes, 0, bytes.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
