package app.auth.core.codec;

/**
 * Bytes as hex text (lower or upper case).
 */
public final class ByteEncoder {

    private static final char[] LOWER = "0123456789abcdef".toCharArray();
    private static final char[] UPPER = "0123456789ABCDEF".toCharArray();

    private ByteEncoder() {
    }

    public static String encode(byte[] bytes, boolean upperCase) {
        if (bytes == null) {
            return "";
        }
        char[] digits = upperCase ? UPPER : LOWER;
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xFF;
            out[2 * i] = digits[b >>> 4];
            out[2 * i + 1] = digits[b & 0x0F];
        }
        return new String(out);
    }
}
