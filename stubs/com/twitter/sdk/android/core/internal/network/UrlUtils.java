// A stand-in for Twitter Kit's UrlUtils (com.twitter.sdk.android:twitter-core), which no registry
// serves here: percent-encodes text for a URL query.
package com.twitter.sdk.android.core.internal.network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlUtils {

    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
