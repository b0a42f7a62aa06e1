/*
 * Reports an invite request: its start, its response, or an error code and message.
 */
package com.free.base.storage.callback;

import com.free.base.bean.response.InviteRankResponse;

public interface InviteCallback {
    void onStart();

    void onSuccess(InviteRankResponse response);

    void onError(String code, String message);
}
