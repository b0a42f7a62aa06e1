/*
 * Gets the SIM's country code and a country's dial plan, both from AppStore.
 */
package com.free.base.utils;

import com.free.base.bean.DialPlan;
import com.free.base.storage.AppStore;

public class CountryUtils {

    public static String getDefaultCountryCode() {
        return AppStore.getSimCountryCode();
    }

    public static DialPlan getDialPlan(String countryCode) {
        return AppStore.findDialPlan(countryCode);
    }
}
