package com.minobex.organ.commonlib.utils;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SMS preamble's crypto: the TOTP key arrives AES-encrypted, and each code request carries a
 * time-based one-time code made from that key and the server time.
 */
public class EncryptionUtil {

    /**
     * AES/ECB/PKCS5 over Base64 data; the key is the UTF-8 key text cut or zero-padded to 16 bytes.
     */
    public static byte[] decrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            return cipher.doFinal(Base64.decode(data, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * RFC 6238 TOTP: HMAC-SHA1 of the 30-second step of serverTime (ms, or s when below 10^11),
     * six digits.
     */
    public static String getAppCodeKey(String totpKey, String serverTime) {
        long time = Long.parseLong(serverTime.trim());
        long step = (time < 100000000000L ? time : time / 1000) / 30;
        byte[] hash;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(totpKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
        int offset = hash[hash.length - 1] & 0xf;
        int code = (ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff) % 1000000;
        return String.format("%06d", code);
    }
}
