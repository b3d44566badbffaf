/*
 * Holder with a single public, non-final String field that starts as null and that any code may
 * overwrite.
 */
package app.data;

public class ValueHolderF {
    public String value;

}
