/*
 * Holds a single country value, set and read through its accessors.
 */
package com.free.base.bean;

public class IpInfo {
    private String country;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
