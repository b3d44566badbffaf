package app.config2;

/**
 * What remote config conditions and localized keys are matched against: the user's random number,
 * the region, and the build and first-open channel ids.
 */
public class RemoteConfigSettings {
    public final int randomNumber;
    public final String region;
    public final String buildChannel;
    public final String firstOpenChannel;
    /** Whether config values come URL-encoded; the value parser then decodes them. */
    public boolean parseOptions;

    public RemoteConfigSettings(int randomNumber, String region, int buildChannelId, int firstOpenChannelId) {
        this.randomNumber = randomNumber;
        this.region = region;
        this.buildChannel = String.valueOf(buildChannelId);
        this.firstOpenChannel = String.valueOf(firstOpenChannelId);
    }
}
