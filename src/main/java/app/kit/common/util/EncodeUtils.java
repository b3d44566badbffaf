package app.kit.common.util;

/**
 * Byte encoding helpers.
 */
public class EncodeUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /** Upper-case hex of the bytes, two digits each. */
    public static String encode(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0xF];
            chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0xF];
        }
        return new String(chars);
    }
}
