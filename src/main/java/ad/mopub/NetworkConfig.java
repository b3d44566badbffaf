/*
 * One mediated network: its name and the settings passed to MoPub at init.
 */
package ad.mopub;

import java.util.Map;

public class NetworkConfig {
    public String name;
    public Map<String, String> settings;
}
