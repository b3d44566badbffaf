package app.core2.util;

/**
 * Values of request parameters: a missing value is sent as the empty string.
 */
public class ParamUtils {

    public static String toParamValue(String value) {
        return value == null ? "" : value;
    }
}
