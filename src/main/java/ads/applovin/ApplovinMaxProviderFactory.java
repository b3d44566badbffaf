/*
 * Registers the shared AppLovin factory logic under the vendor name ApplovinMax.
 */
package ads.applovin;

public class ApplovinMaxProviderFactory extends BaseApplovinProviderFactory {
    public ApplovinMaxProviderFactory() {
        super("ApplovinMax");
    }
}
