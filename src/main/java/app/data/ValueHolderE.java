/*
 * Mutable holder exposing one public String field, null until some caller assigns it.
 */
package app.data;

public class ValueHolderE {

    public String value;

}
