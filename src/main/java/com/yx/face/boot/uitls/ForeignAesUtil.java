/*
 * Encrypts and decrypts strings with AES, carrying the ciphertext as lowercase hex. It also signs
 * parameter maps with an MD5 over sorted key=value pairs plus a key. Each call creates a fresh
 * Cipher, so one instance can serve concurrent callers.
 */
package com.yx.face.boot.uitls;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * 苏康码接口加解密（AES/ECB/PKCS5Padding，十六进制编码）与签名
 */
public class ForeignAesUtil {

    private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

    // 16 字节 AES 密钥
    private final SecretKeySpec key = new SecretKeySpec("yxKedfUbqBxtZsi2".getBytes(StandardCharsets.UTF_8), "AES");

    /**
     * The UTF-8 bytes are padded up to whole 16-byte blocks. A 5-byte input gives 16 bytes (32 hex
     * characters); a 16-byte input gives 32 bytes (64 hex characters).
     */
    public String encryptByHex(String content) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Hex.encodeHexString(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
    }

    public String decryptByHex(String content) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key);
        // decodeHex throws on odd-length input or on characters that are not hex.
        return new String(cipher.doFinal(Hex.decodeHex(content)), StandardCharsets.UTF_8);
    }

    /**
     * 按 key 排序拼接 k=v&k=v，末尾追加密钥后取 MD5（小写十六进制）
     */
    public static String getMD5BySort(TreeMap<String, String> map, String key) {
        // For example, {b=2, a=1} with key K hashes the string a=1&b=2K. A null value is appended
        // as the text null.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        sb.append(key);
        return DigestUtils.md5Hex(sb.toString().getBytes(StandardCharsets.UTF_8));
    }
}
