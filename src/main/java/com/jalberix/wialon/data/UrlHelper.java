package com.jalberix.wialon.data;

/**
 * The server addresses the remote services call.
 * Declared in Java so that callers reach its getters both as calls and as Kotlin properties.
 */
public interface UrlHelper {
    String getAuthUrl();

    String getApiUrl();

    String getGisSearchUrl();

    String getGisGeocodeUrl();

    String getHostingUrl();
}
