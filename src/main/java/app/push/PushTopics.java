/*
 * Holds a single named key for push profile settings.
 */
package app.push;

import app.core2.NamedKey;

public final class PushTopics {
    public static final NamedKey profileTopic = new NamedKey("push_profile");
}
