package com.free.base.utils;

import com.free.base.storage.AppStore;

public class AdUrlBuilder {

    /**
     * Appends the query after ? or, when the URL has a query already, after &.
     */
    public static String buildUrl(String base, String query) {
        return base + (base.contains("?") ? "&" : "?") + query;
    }

    public static String getCountryCode() {
        return AppStore.getIpCountry();
    }
}
