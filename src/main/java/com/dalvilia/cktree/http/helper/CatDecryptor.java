/*
 * Decrypts Base64 ciphertext with AES-CBC, deriving both the key and the IV from the same three
 * strings. decrypt builds them from filename, device and prefix, so callers must pass exactly the
 * sender's values in the same roles; swapping two of them generally changes both key and IV. Every
 * failure, from bad Base64 to a wrong key, leaves as a RuntimeException.
 */
package com.dalvilia.cktree.http.helper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 主业务解密工具类
 * 
 * - 算法：AES/CBC/PKCS5Padding
 * - Key规则：filename + device + prefix 拼接，超过32字符截取前32字符，不足则以'0'补足
 * - IV规则：SHA-256(prefix+filename+device) 的十六进制串取前16字符
 * - 数据处理：Base64解码后解密
 */
public class CatDecryptor {
    
    /**
     * 将字节数组转换为十六进制字符串
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            // With a Byte argument %02x prints negative values as unsigned, so each byte yields
            // exactly two lowercase hex characters, e.g. -1 gives ff.
            result.append(String.format("%02x", b));
        }
        return result.toString();
    }
    
    /**
     * 生成密钥：filename + device + prefix（取前32字符，不足则补'0'）
     */
    public static String generateKey(String filename, String device, String prefix) {
        String combined = filename + device + prefix;
        
        // 取前32字符，不足则以'0'补足
        if (combined.length() >= 32) {
            return combined.substring(0, 32);
        } else {
            // Pads on the right with spaces up to 32 characters, then turns every space, including
            // any already in the inputs, into '0'; e.g. "abcd1p" gains 26 trailing zeros.
            return String.format("%-32s", combined).replace(' ', '0');
        }
    }
    
    /**
     * 生成向量：SHA-256(prefix+filename+device) 的十六进制串前16字符
     */
    public static String generateIV(String filename, String device, String prefix) {
        try {
            String rawIV = prefix + filename + device;
            
            // 计算SHA256
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hashBytes = digest.digest(rawIV.getBytes(StandardCharsets.UTF_8));
            
            // 取十六进制串前16字符（AES-CBC需要16字节IV）
            String fullHash = bytesToHex(hashBytes);
            // SHA-256 gives 64 hex characters; the first 16 are used as text, so their 16 ASCII
            // bytes become the 16-byte IV.
            return fullHash.substring(0, 16);
            
        } catch (Exception e) {
            throw new RuntimeException("Failed to generate IV", e);
        }
    }
    
    /**
     * 解密方法
     * 
     * @param encryptedBase64 加密的Base64字符串
     * @param filename 文件名/接口名
     * @param device 设备信息
     * @param prefix 前缀
     * @return 解密后的明文字符串
     */
    public static String decrypt(String encryptedBase64, String filename, String device, String prefix) {
        try {
            // 1. 生成密钥和IV
            String key = generateKey(filename, device, prefix);
            String iv = generateIV(filename, device, prefix);
            
            // 2. 创建解密器
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // 32 ASCII characters give a 32-byte AES-256 key; non-ASCII input yields more bytes,
            // and init then rejects the key.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
            
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            
            // 3. Base64解码并解密
            byte[] encryptedData = Base64.getDecoder().decode(encryptedBase64);
            byte[] decryptedData = cipher.doFinal(encryptedData);
            
            // 4. 返回UTF-8字符串
            return new String(decryptedData, StandardCharsets.UTF_8);
            
        } catch (Exception e) {
            throw new RuntimeException("Decryption failed", e);
        }
    }
}
