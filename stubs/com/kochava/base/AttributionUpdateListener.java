// A stand-in for the Kochava tracker (com.kochava.base), which no registry serves.
package com.kochava.base;

public interface AttributionUpdateListener {
    void onAttributionUpdated(String attribution);
}
