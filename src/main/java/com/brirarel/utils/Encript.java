/*
 * The two methods only reverse each other when given the same key string, because both build the
 * AES key through clave. A wrong key usually fails the padding check, and decrypt then returns "".
 */
package com.brirarel.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a key made from the SHA-256 of the given key; the random IV is prepended and the
 * result is Base64 (NO_WRAP). decrypt returns "" for empty or unreadable input.
 */
public class Encript {

    private static final String ALGORITMO = "AES/CBC/PKCS5Padding";

    public static String encrypt(String plain, String key) {
        try {
            // 16 bytes is the AES block size that CBC needs for its IV. A new random IV on each
            // call makes the same text encrypt differently each time.
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(ALGORITMO);
            cipher.init(Cipher.ENCRYPT_MODE, clave(key), new IvParameterSpec(iv));
            // Null text is treated as "". PKCS5 padding rounds up to whole blocks. For example, 5
            // bytes of text become 16 cipher bytes, so 32 bytes with the IV and 44 Base64
            // characters.
            byte[] datos = cipher.doFinal((plain == null ? "" : plain).getBytes(StandardCharsets.UTF_8));
            byte[] salida = new byte[iv.length + datos.length];
            System.arraycopy(iv, 0, salida, 0, iv.length);
            System.arraycopy(datos, 0, salida, iv.length, datos.length);
            return Base64.encodeToString(salida, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any cipher failure reaches the caller as an unchecked exception, so callers need no
            // try/catch.
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String cipherText, String key) {
        if (cipherText == null || cipherText.isEmpty()) {
            return "";
        }
        try {
            byte[] entrada = Base64.decode(cipherText, Base64.NO_WRAP);
            // Input of 16 bytes or less holds at most the IV and no cipher block, so it is
            // rejected before decrypting.
            if (entrada.length <= 16) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(ALGORITMO);
            cipher.init(Cipher.DECRYPT_MODE, clave(key), new IvParameterSpec(entrada, 0, 16));
            return new String(cipher.doFinal(entrada, 16, entrada.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static SecretKeySpec clave(String key) throws Exception {
        // SHA-256 always gives 32 bytes, so every key string, including null (hashed as ""),
        // becomes an AES-256 key.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }
}
