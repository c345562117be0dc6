package com.belsaren.activity.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypts values sent to the server: DES (ECB, PKCS5 padding) with {@link #DES_KEY}, then Base64.
 */
public class Base64Util {

    /** DES key shared with the server, which decodes with the same key. */
    public static final String DES_KEY = "bsr2017k";

    public static String getDes(String value) {
        try {
            Charset utf8 = Charset.forName("UTF-8");
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(DES_KEY.getBytes(utf8))));
            return Base64.encodeToString(cipher.doFinal(value.getBytes(utf8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
