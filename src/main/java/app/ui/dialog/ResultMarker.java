/*
 * Empty interface with no methods, so implementing it adds a type.
 */
package app.ui.dialog;

public interface ResultMarker {
}
