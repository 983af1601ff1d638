/*
 * Gives the MD5 digest of a text's UTF-8 bytes as 32 lowercase hex digits, which ByteCache uses as
 * the file name for each key.
 */
package com.ralretia.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text as 32 lowercase hex digits.
 */
public final class MD5 {

    private MD5() {
    }

    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking gives 0 to 255, so each byte makes exactly two digits: 10 becomes "0a"
                // and -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
