/*
 * Hashes the UTF-8 bytes of value with MD5 and writes the 16-byte digest as 32 lower-case hex
 * characters, so equal inputs give equal text. A null value throws, and a missing MD5 provider
 * surfaces as IllegalStateException.
 */
package lib.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * How the SDK's upload protocol sends device identifiers (IMEI, android id, MAC, OAID): as the
 * lower-case hex MD5 of the value, never the value itself.
 */
public class Encryptor {

    public static String encrypt(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
