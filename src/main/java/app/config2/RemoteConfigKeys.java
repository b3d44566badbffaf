/*
 * Holds the named key store from which the test and force-refresh flags are read.
 */
package app.config2;

import app.core2.NamedKey;

public class RemoteConfigKeys {
    public static final NamedKey boolRemoteValues = new NamedKey("app_remote_config");
}
