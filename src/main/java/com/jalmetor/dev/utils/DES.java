/*
 * Decrypts a Base64 ciphertext with DES in CBC mode and PKCS5 padding, using key material from the
 * given string.
 */
package com.jalmetor.dev.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 服务器返回数据的DES解密 (Base64编码的密文)
 */
public class DES {

    public static String decryptDES(String decryptString, String decryptKey) throws Exception {
        // The key string needs at least 8 UTF-8 bytes; DESKeySpec reads only the first 8.
        byte[] key = decryptKey.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                new IvParameterSpec(key, 0, 8));
        // A bad key, bad Base64 or bad padding error is thrown to the caller rather than caught
        // here.
        return new String(cipher.doFinal(Base64.decode(decryptString, Base64.DEFAULT)), "UTF-8");
    }
}
