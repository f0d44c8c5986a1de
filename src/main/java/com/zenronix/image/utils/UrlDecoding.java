/*
 * One static helper turns server text back into plain text. Callers try it first and keep their
 * own text when it returns null.
 */
package com.zenronix.image.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class UrlDecoding {

    /**
     * Decrypts Base64 text with AES (ECB, PKCS5 padding) under the key's UTF-8 bytes. Returns null
     * for anything that is not such a ciphertext, e.g. plain JSON, so the caller keeps the text.
     */
    public static String decrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // trim drops surrounding whitespace and line breaks before decoding, and the decrypted
            // bytes are read as UTF-8.
            return new String(cipher.doFinal(Base64Decoder.decode(data.trim())), StandardCharsets.UTF_8);
        } catch (Throwable e) {
            return null;
        }
    }
}
