package app.config;

import app.config2.RemoteConfigProvider;

import com.rennonix.paintist.application.MainApplication;

/**
 * Gives remote config the resource of the bundled defaults (res/xml/main_config.xml).
 */
public class DefaultXmlConfigProvider implements RemoteConfigProvider.CacheExpiration {
    public static final DefaultXmlConfigProvider INSTANCE = new DefaultXmlConfigProvider();

    @Override
    public int getCacheExpiration() {
        return MainApplication.getXmlResId();
    }
}
