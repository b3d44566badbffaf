// A stand-in for IronSource's HTTP response (com.ironsource.network), which no registry serves:
// the status code a request got.
package com.ironsource.network;

public class HttpResponse {
    public int responseCode;
}
