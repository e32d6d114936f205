/*
 * Encrypts a request body with DESede in ECB mode with PKCS5 padding, using a fixed built-in key,
 * then Base64-encodes the result on one line. The output grows to the next multiple of 8 bytes: 10
 * UTF-8 bytes encrypt to 16 and encode to 24 characters.
 */
package com.zalranex.tv.utils.http;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求体加密：3DES(ECB/PKCS5Padding) + Base64
 */
public class TvBlackAdWebHandler {
    /** 与广告服务器约定的24字节密钥 */
    private static final byte[] KEY = "zalranexTvAdSdk2.3.2.0!!".getBytes(StandardCharsets.US_ASCII);
    private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

    /**
     * UTF-8明文加密后Base64(NO_WRAP)编码
     */
    public static String des3Encode(String plain) throws Exception {
        // A new Cipher is made on each call, because Cipher instances are not thread-safe.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DESede"));
        byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
