/*
 * Describes one ad provider entry from its provider string, alias and config, splitting the string
 * into vendor and format parts.
 */
package ad.entity;

import android.text.TextUtils;

import app.base.text.util.StringUtils;
import app.core2.Logger;
import app.config2.ConfigObject;

public class ProviderInfo {
    public static final Logger log = Logger.getLogger(Logger.formatTag(""));
    public String provider;
    public ConfigObject config;
    public String extra;
    public String alias;
    public String vendor;
    public String format;

    public ProviderInfo(String providerStr, String alias, ConfigObject adConfig) {
        this.alias = alias;
        this.provider = providerStr;
        this.config = adConfig;

        // Provider string has the form "<vendor>-<format>"
        String[] array = this.provider.split("-");
        // With no dash, vendor and format stay null; parts after the second are dropped, so
        // "A-B-C" gives vendor "A" and format "B".
        if (array.length <= 1) {
            log.warn(StringUtils.builder("ProviderStr is in wrong format. Provider: ").append(this.provider).toString());
            return;
        }

        this.vendor = array[0].trim();
        this.format = array[1].trim();
    }

    public String getProvider() {
        return this.provider;
    }

    /**
     * Adds the alias with square brackets only when it differs from the provider, then extra with
     * braces only when extra is non-empty.
     */
    @Override
    public String toString() {
        String str = this.provider;
        if (!alias.equals(provider)) {
            str = StringUtils.wrap(StringUtils.concatBuilder(str, "["), alias, "]");
        }

        if (!TextUtils.isEmpty(extra)) {
            str = StringUtils.wrap(StringUtils.concatBuilder(str, "{"), extra, "}");
        }

        return str;
    }
}
