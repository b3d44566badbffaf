/*
 * Tests whether a string array holds a value by equals, matching null to null; a null array holds
 * nothing.
 */
package app.framework.common.util;

/** Small helpers for arrays. */
public class ArrayUtils {
    public static boolean contains(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
