/*
 * Receives a click on a bound native ad's card or on its action button.
 */
package com.free.ads.callback;

import android.view.View;

public interface OnAdClickListener {
    void onClick(View v);
}
