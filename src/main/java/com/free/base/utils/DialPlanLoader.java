/*
 * Returns the default dial plan as AppStore gives it.
 */
package com.free.base.utils;

import com.free.base.bean.DialPlan;
import com.free.base.storage.AppStore;

public class DialPlanLoader {

    public static DialPlan loadDialPlan() {
        return AppStore.getDefaultDialPlan();
    }
}
