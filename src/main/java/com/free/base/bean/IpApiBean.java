/*
 * Holds a single country code, set and read through its accessors.
 */
package com.free.base.bean;

public class IpApiBean {
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
