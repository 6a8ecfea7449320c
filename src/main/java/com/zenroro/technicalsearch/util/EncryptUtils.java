package com.zenroro.technicalsearch.util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    /**
     * Signs request params: returns a new map with the same values (lists stay lists) plus
     * "token" (user_token) and "timestamp" (ms, as a String) and "sign".
     * sign = lower-case hex MD5 (UTF-8) of "k1=v1&k2=v2&...&kn=vn" + user_md5salt, over every entry
     * of that map (token and timestamp included) whose value is neither null nor a Collection and
     * whose key is not in skip, sorted by key, values as String.valueOf gives them.
     */
    @SuppressWarnings("unchecked")
    public static <V> Map<String, V> paramsSign(Context context, Map<String, ?> params, Set<?> skip) {
        Map<String, Object> result = new HashMap<>(params);
        result.put("token", SpUtils.getSharedStringData(context, "user_token"));
        result.put("timestamp", String.valueOf(System.currentTimeMillis()));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> entry : new TreeMap<>(result).entrySet()) {
            Object value = entry.getValue();
            if (value == null || value instanceof Collection || skip.contains(entry.getKey())) {
                continue;
            }
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(value);
        }
        text.append(SpUtils.getSharedStringData(context, "user_md5salt"));
        result.put("sign", md5(text.toString()));
        return (Map<String, V>) result;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * AES-128/CBC/PKCS5Padding of Base64 data; key and iv are their first 16 bytes (UTF-8),
     * zero-padded when shorter. Returns null when the data cannot be decrypted.
     */
    public static String decryptByAES128(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bytes16(key), "AES"), new IvParameterSpec(bytes16(iv)));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static byte[] bytes16(String text) {
        return Arrays.copyOf(text.getBytes(StandardCharsets.UTF_8), 16);
    }
}
