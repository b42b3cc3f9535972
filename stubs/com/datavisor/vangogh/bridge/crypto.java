// Stand-in: the DataVisor SDK's native crypto bridge (d2a encrypts, a2d decrypts; null on failure).
// AES-GCM with a fixed key and a random IV in front of the cipher text.
package com.datavisor.vangogh.bridge;

import java.security.SecureRandom;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class crypto {
    private static final SecretKeySpec KEY = new SecretKeySpec("selnera-store-k1".getBytes(), "AES");

    public static byte[] d2a(byte[] data) {
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, KEY, new GCMParameterSpec(128, iv));
            byte[] enc = c.doFinal(data);
            byte[] out = Arrays.copyOf(iv, 12 + enc.length);
            System.arraycopy(enc, 0, out, 12, enc.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] a2d(byte[] data) {
        try {
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, KEY, new GCMParameterSpec(128, data, 0, 12));
            return c.doFinal(data, 12, data.length - 12);
        } catch (Exception e) {
            return null;
        }
    }
}
