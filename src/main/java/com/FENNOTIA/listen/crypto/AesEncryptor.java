/*
 * Encrypts text with AES and returns it as Base64 text. The String overloads turn the message and
 * key into UTF-8 bytes, the byte overload checks them and runs the cipher, and Base64Encoder
 * encodes the result without line breaks.
 */
package com.FENNOTIA.listen.crypto;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {
    private static String defaultKey="ListenServerKey1";
    public static String encrypt(String msg){
        return encrypt(msg,defaultKey);
    }

    /**
     * An empty message fails the emptiness check with IllegalArgumentException, but a message of
     * only spaces is encrypted, because byte arrays are checked by length and are not trimmed.
     */
    public static String encrypt(String msg,String key){
        try {
            byte[] msgBytes = msg.getBytes("UTF-8");
            byte[] keyBytes = key.getBytes("UTF-8");
            byte[] encrypedBytes = encrypt(msgBytes,keyBytes);
            String encodedMsg = new String(Base64Encoder.encode(encrypedBytes));
            return encodedMsg;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("encrypt fail!", e);
        }
    }

    public static byte[] encrypt(byte[] msgBytes,byte[] keyBytes) {
        Preconditions.requireNotEmpty(msgBytes,"data");
        Preconditions.requireNotEmpty(keyBytes,"key");
        // The key must be exactly 16 bytes after UTF-8 encoding, so a 16-character ASCII key
        // passes, while 16 characters that include multibyte ones fail.
        if(keyBytes.length != 16){
            throw new RuntimeException("Invalid AES key length (must be 16 bytes)");
        }
        try {
            SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getEncoded(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//创建密码器
            cipher.init(Cipher.ENCRYPT_MODE,secretKeySpec);
            // PKCS5 padding always adds at least one byte up to the next multiple of 16, so 5
            // bytes become 16 and 16 bytes become 32.
            return cipher.doFinal(msgBytes);
        } catch (Exception e) {
            throw new RuntimeException("encrypt fail!", e);
        }

    }

}
