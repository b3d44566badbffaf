// A stand-in for IronSource's HTTP request (com.ironsource.network), which no registry serves:
// the url, method, body, timeouts, encoding and headers of one request, made by its Builder.
package com.ironsource.network;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class HttpRequest {
    public final String url;
    public final String method;
    public final String body;
    public final int connectTimeout;
    public final int readTimeout;
    public final String encoding;
    public final List<Pair<String, String>> headers;

    public HttpRequest(Builder builder) {
        url = builder.url;
        method = builder.method;
        body = builder.body;
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        encoding = builder.encoding;
        headers = builder.headers;
    }

    public static class Builder {
        public final List<Pair<String, String>> headers = new ArrayList<>();
        public String url;
        public String method = "POST";
        public String body;
        public int connectTimeout = 15000;
        public int readTimeout = 15000;
        public String encoding = "UTF-8";
    }
}
