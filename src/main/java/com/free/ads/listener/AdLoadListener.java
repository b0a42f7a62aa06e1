/*
 * Load callbacks of an ad: start, failure, or success with the loaded ad.
 */
package com.free.ads.listener;

import com.free.ads.bean.AdObject;

public interface AdLoadListener {
    void onLoadStart();

    void onLoadFailed();

    void onLoadSuccess(AdObject adObject);
}
