/*
 * Checks EncryptUtils against reference results computed here with the JDK: the request signature
 * from paramsSign and AES-128 decryption. The signed map must keep every input value, add token
 * and sign, and leave the caller's map untouched, while sign is an MD5 over sorted scalar pairs
 * followed by the salt.
 */
package com.zenroro.technicalsearch.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptUtilsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Lower-case hex MD5 of the UTF-8 text, padded to 32 digits because BigInteger drops leading
     * zeros.
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /**
     * AES-CBC with PKCS5 padding; Arrays.copyOf cuts key and IV bytes to 16 or pads them with zero
     * bytes, and the result is Base64.
     */
    private static String encrypt(String text, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(), 16), "AES"),
                new IvParameterSpec(Arrays.copyOf(iv.getBytes(), 16)));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void paramsSignKeepsValuesAndSignsSortedScalarsWithSalt() throws Exception {
        // paramsSign reads the token and salt from shared preferences under these keys.
        SpUtils.setSharedStringData(ctx, "user_token", "tok");
        SpUtils.setSharedStringData(ctx, "user_md5salt", "salt");
        List<String> videos = Arrays.asList("a", "b");
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", 1);
        params.put("name", "x");
        params.put("projectVideo", videos);
        params.put("file", "f.png");

        // file is excluded from the signature but still returned.
        Map<String, Object> signed = EncryptUtils.paramsSign(ctx, params, Collections.singleton("file"));
        assertEquals(1, signed.get("pageNo"));
        // The list is passed through as the same instance and left out of the signed text.
        assertSame(videos, signed.get("projectVideo"));
        assertEquals("f.png", signed.get("file"));
        assertEquals("tok", signed.get("token"));
        assertFalse(params.containsKey("sign"));
        // Worked example: keys sorted as name, pageNo, timestamp, token give
        // name=x&pageNo=1&timestamp=T&token=tok, and salt is appended with no separator before
        // hashing.
        assertEquals(md5("name=x&pageNo=1&timestamp=" + signed.get("timestamp") + "&token=tok" + "salt"), signed.get("sign"));

        params.put("name", "y");
        Map<String, Object> changed = EncryptUtils.paramsSign(ctx, params, Collections.singleton("file"));
        assertEquals(md5("name=y&pageNo=1&timestamp=" + changed.get("timestamp") + "&token=tok" + "salt"), changed.get("sign"));
        // A changed value must change the sign, so the signature covers values, not only keys.
        assertNotEquals(md5("name=x&pageNo=1&timestamp=" + changed.get("timestamp") + "&token=tok" + "salt"), changed.get("sign"));
    }

    @Test
    public void decryptByAES128UsesFirst16BytesOfKeyAndIvZeroPadded() throws Exception {
        String key = "0123456789abcdef";
        // A 16-character key and IV are used unchanged, so this is a plain round trip.
        assertEquals("{\"id\":\"7\"}", EncryptUtils.decryptByAES128(encrypt("{\"id\":\"7\"}", key, key), key, key));
        // the login screens' pairs: a 19-character key and a 15-character iv
        String data = encrypt("user-secret-key-123", "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHLD");
        // So 16 bytes of the key are kept and the IV gets one zero byte; decryption must size them
        // the same way to recover the text.
        assertEquals("user-secret-key-123", EncryptUtils.decryptByAES128(data, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHLD"));
    }
}
