/*
 * Holds one mutable flag recording whether an ad operation succeeded.
 */
package ad.entity;

public class AdStatus {
    public boolean success;

    public AdStatus() {
        // do nothing
    }
}
