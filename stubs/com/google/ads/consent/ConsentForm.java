/*
 * a() fetches nothing and cannot fail: it only posts the listener's a() to the main looper one
 * second later. b() shows a plain, non-cancelable AlertDialog. The library's form instead loads a
 * web page and can call onConsentFormError, which nothing here calls.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

/**
 * Stand-in for the consent form (not served): a() loads it, reporting on the main thread after a
 * second, as a page load would take; b() shows a plain dialog whose choices close it with a status, with an ad-free choice only when the
 * builder asked for one.
 */
public class ConsentForm {
    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                builder.listener.a();
            }
        }, 1000);
    }

    public void b() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
                .setMessage("Consent: " + builder.privacyUrl)
                .setCancelable(false);
        if (builder.personalized) {
            dialog.setPositiveButton("Personalized", close(ConsentStatus.PERSONALIZED, false));
        }
        if (builder.nonPersonalized) {
            dialog.setNeutralButton("Non-personalized", close(ConsentStatus.NON_PERSONALIZED, false));
        }
        if (builder.adFree) {
            dialog.setNegativeButton("Ad-free", close(ConsentStatus.UNKNOWN, true));
        }
        dialog.show();
        builder.listener.b();
    }

    private DialogInterface.OnClickListener close(final ConsentStatus status, final boolean adFree) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.listener.onConsentFormClosed(status, adFree);
            }
        };
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;
        private boolean adFree;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder d() {
            personalized = true;
            return this;
        }

        public Builder c() {
            nonPersonalized = true;
            return this;
        }

        public Builder b() {
            adFree = true;
            return this;
        }

        public ConsentForm a() {
            return new ConsentForm(this);
        }
    }
}
