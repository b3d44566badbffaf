package app.billing;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Tells whether Google Play sells in a region, by its ISO 3166 country code. */
public class RegionChecker {

    /** The regions Google Play Billing does not serve. */
    public static final Set<String> UNSUPPORTED_REGIONS = new HashSet<>(Arrays.asList("CN", "CU", "IR", "KP", "SY"));

    public final Context context;

    public RegionChecker(Context context) {
        this.context = context;
    }

    public static RegionChecker forContext(Context context) {
        return new RegionChecker(context.getApplicationContext());
    }

    /** An empty region (unknown) counts as supported. */
    public boolean isSupported(String region) {
        return !UNSUPPORTED_REGIONS.contains(region.toUpperCase(Locale.US));
    }
}
