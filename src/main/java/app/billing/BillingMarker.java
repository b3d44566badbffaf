/*
 * Empty marker interface that declares no methods.
 */
package app.billing;

public interface BillingMarker {
}
