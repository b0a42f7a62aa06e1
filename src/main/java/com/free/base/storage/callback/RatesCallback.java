/*
 * Reports a rates request: its start, its response, or an error code and message.
 */
package com.free.base.storage.callback;

import com.free.base.bean.response.RatesResponse;

public interface RatesCallback {
    void onStart();

    void onSuccess(RatesResponse response);

    void onError(String code, String message);
}
