/*
 * Marker type for push handlers; it declares no methods.
 */
package app.push;

public interface PushHandler {
}
