// A stand-in for Twitter Kit's Card model (com.twitter.sdk.android:twitter-core), which no
// registry serves here: a tweet's card, its name and its bound values.
package com.twitter.sdk.android.core.models;

public class Card {
    public final BindingValues bindingValues;
    public final String name;

    public Card(BindingValues bindingValues, String name) {
        this.bindingValues = bindingValues;
        this.name = name;
    }
}
