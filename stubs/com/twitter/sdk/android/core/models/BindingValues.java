// A stand-in for Twitter Kit's BindingValues model (com.twitter.sdk.android:twitter-core), which
// no registry serves here: a card's values by key.
package com.twitter.sdk.android.core.models;

import java.util.Collections;
import java.util.Map;

public class BindingValues {
    private final Map<String, Object> values;

    public BindingValues(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(values);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) values.get(key);
    }
}
