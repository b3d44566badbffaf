/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package app.ui.adapter;

public class EmptyStub {
}
