/*
 * Decodes standard Base64 text into bytes. decode collects the output of decodeTo in a memory
 * buffer, decodeTo reads the input four characters at a time, and charToValue maps each character
 * to its 6-bit value.
 */
package com.zenronix.image.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Decoder {

    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * '=' maps to 0, so padding adds nothing to the combined 24-bit group. Any character outside
     * the alphabet throws.
     */
    private static int charToValue(char c) throws Exception {
        if (c >= 'A' && c <= 'Z') {
            return c - 'A';
        } else if (c >= 'a' && c <= 'z') {
            return c - 'a' + 26;
        } else if (c >= '0' && c <= '9') {
            return c - '0' + 26 + 26;
        } else if (c == '+') {
            return 62;
        } else if (c == '/') {
            return 63;
        } else if (c == '=') {
            return 0;
        } else {
            throw new Exception("unexpected code: " + c);
        }
    }

    /**
     * Decodes the given Base64 encoded String to a new byte array. The byte array holding the decoded data is returned.
     */
    public static byte[] decode(String s) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            decodeTo(s, bos);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return decodedBytes;
    }

    private static void decodeTo(String s, OutputStream out) throws Exception {
        int length = s.length();
        int index = 0;
        while (true) {
            // Characters with codes up to and including space are skipped only between groups, not
            // inside one.
            for (; index < length && s.charAt(index) <= ' '; index++) {
            }
            if (index == length) {
                return;
            }
            // Packs four 6-bit values into 24 bits. For example, "TWFu" gives 19, 22, 5 and 46,
            // which combine to 0x4D616E and are written as the bytes 77, 97 and 110.
            int i = (charToValue(s.charAt(index)) << 18) + (charToValue(s.charAt(index + 1)) << 12) +
                    (charToValue(s.charAt(index + 2)) << 6) + charToValue(s.charAt(index + 3));
            out.write((i >> 16) & 255);
            // A '=' in the third or fourth slot marks the final group, so decoding stops after
            // writing one or two bytes of it.
            if (s.charAt(index + 2) == '=') {
                return;
            }
            out.write((i >> 8) & 255);
            if (s.charAt(index + 3) == '=') {
                return;
            }
            out.write(i & 255);
            index += 4;
        }
    }
}
