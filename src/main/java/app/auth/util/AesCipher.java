/*
 * Encrypts strings and decrypts byte arrays with a cipher chosen at construction, which defaults
 * to AES in CBC mode with no padding. Each call builds a fresh key spec from the key string's
 * bytes, an IV spec from the iv string's bytes in the configured charset, and a new Cipher
 * instance, so an instance keeps no cipher state between calls. encrypt pads the text with spaces
 * to a 16-byte multiple before enciphering. decrypt returns the block output as is, so those
 * trailing spaces remain.
 */
package app.auth.util;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static final String defaultCharset = "UTF-8";

    /**
     * With NoPadding, the input to doFinal must be a whole number of blocks: encrypt gets this
     * from padToBlock, and decrypt relies on the caller's data already being aligned.
     */
    private static final String defaultTransformation = "AES/CBC/NoPadding";
    private static final String defaultAlgorithm = "AES";

    private String charset = defaultCharset;
    private String transformation = defaultTransformation;
    private String algorithm = defaultAlgorithm;

    /**
     * 构造方法
     */
    public AesCipher() {
        this(defaultAlgorithm, defaultTransformation, defaultCharset);
    }

    /**
     * 构造方法
     *
     * @param algorithm      密钥算法
     * @param transformation 转换方法
     */
    public AesCipher(String algorithm, String transformation) {
        this(algorithm, transformation, defaultCharset);
    }

    /**
     * 构造方法
     *
     * @param algorithm      密钥算法
     * @param transformation 转换方法
     * @param charset        字符集
     */
    public AesCipher(String algorithm, String transformation, String charset) {
        this.algorithm = algorithm;
        this.transformation = transformation;
        this.charset = charset;
    }


    /**
     * 解密数据
     *
     * @param data      加密数据
     * @param secretKey 密钥
     * @param iv        算法向量偏移量
     * @return 解密后的数据
     */
    public byte[] decrypt(byte[] data, String secretKey, String iv) throws Exception {
        // Null or empty input is rejected with a checked Exception before any key or cipher setup.
        if (data == null || data.length == 0) {
            throw new Exception("Empty string");
        }
        // If any step below throws, the error is logged and this empty array is returned rather
        // than propagated.
        byte[] encrypted = new byte[0];
        try {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes(this.charset));
            SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), this.algorithm);
            Cipher cipher = Cipher.getInstance(this.transformation);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);
            encrypted = cipher.doFinal(data);
        } catch (Throwable e) {
            Logger2.log("oauth_", e.toString());
        }
        return encrypted;
    }


    /**
     * 加密数据
     *
     * @param data      数据
     * @param secretKey 密钥
     * @param iv        算法向量偏移量
     * @return 加密数据
     */
    public byte[]  encrypt(String data, String secretKey, String iv) throws Exception {
        if (data == null || data.length() == 0) {
            throw new Exception("Empty string");
        }
        // Only NoSuchAlgorithmException is caught, and in that case null is returned; other
        // failures propagate to the caller.
        byte[] encrypted = null;
        try {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes(this.charset));
            SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), this.algorithm);
            Cipher cipher = Cipher.getInstance(this.transformation);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
            data = padToBlock(data);
            encrypted = cipher.doFinal(data.getBytes());
        } catch (NoSuchAlgorithmException e) {
            Logger2.log("oauth_", e.toString());
        }
        return encrypted;
    }

    // Pads with spaces up to the next 16-byte block boundary (NoPadding transformation)
    private static String padToBlock(String content) {
        // Always adds at least one space. For example, 20 bytes gives 20 % 16 = 4, so 12 spaces
        // are added for 32 bytes in total, while exactly 16 bytes gets a full extra block of 16
        // spaces.
        int len = 16 - (content.getBytes().length % 16);
        for (int i = 0; i < len; i++) {
            content = content + " ";
        }
        return content;
    }

}
