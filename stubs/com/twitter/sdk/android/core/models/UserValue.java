// A stand-in for Twitter Kit's UserValue model (com.twitter.sdk.android:twitter-core), which no
// registry serves here: a card value naming a user by id.
package com.twitter.sdk.android.core.models;

public class UserValue {
    public final String idStr;

    public UserValue(String idStr) {
        this.idStr = idStr;
    }
}
