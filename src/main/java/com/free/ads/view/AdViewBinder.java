/*
 * Inflates the native layout, fills its three text views from whichever SDK's native ad the object
 * holds, and sends clicks on the card and on its action button to one listener.
 */
package com.free.ads.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.free.ads.R;
import com.free.ads.bean.AdObject;
import com.free.ads.callback.OnAdClickListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Puts a native ad's title, text and action into a container.
 */
public class AdViewBinder {

    public static void bindAd(AdObject adObject, ViewGroup adContainer, int style, final OnAdClickListener listener) {
        // Inflated with the container as parent so it gets layout params, but not attached;
        // addView attaches it last.
        View adView = LayoutInflater.from(adContainer.getContext()).inflate(R.layout.ad_native_layout, adContainer, false);
        TextView title = adView.findViewById(R.id.ad_title);
        TextView body = adView.findViewById(R.id.ad_body);
        TextView action = adView.findViewById(R.id.ad_action);
        Object item = adObject.getAdItem();
        // Any other item, such as a game id or null, leaves the text views as the layout has them.
        if (item instanceof NativeAd) {
            NativeAd nativeAd = (NativeAd) item;
            title.setText(nativeAd.getAdHeadline());
            body.setText(nativeAd.getAdBodyText());
            action.setText(nativeAd.getAdCallToAction());
        } else if (item instanceof UnifiedNativeAd) {
            UnifiedNativeAd nativeAd = (UnifiedNativeAd) item;
            title.setText(nativeAd.getHeadline());
            body.setText(nativeAd.getBody());
            action.setText(nativeAd.getCallToAction());
        }
        // listener must not be null, because the click is forwarded to it without a check.
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        };
        adView.setOnClickListener(onClick);
        action.setOnClickListener(onClick);
        // Adds without clearing the container first, so binding twice into one container shows two
        // cards.
        adContainer.addView(adView);
    }
}
