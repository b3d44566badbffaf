/*
 * Lazily created process-wide holder of the mediated networks that initVendorSdk reads; volatile
 * plus the second null check inside the lock let concurrent first calls create one instance.
 */
package ad.mopub;

import java.util.ArrayList;
import java.util.List;

public class ProviderRegistry {
    public static volatile ProviderRegistry instance;
    public List<NetworkConfig> networks = new ArrayList<>();

    public ProviderRegistry() {
    }

    public static ProviderRegistry getInstance() {
        if (instance == null) {
            synchronized(ProviderRegistry.class) {
                if (instance == null) {
                    instance = new ProviderRegistry();
                }
            }
        }

        return instance;
    }
}
