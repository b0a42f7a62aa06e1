package com.google.ads.consent;

/**
 * Stand-in for the consent form's listener (not served): a() loaded, b() opened.
 */
public interface ConsentFormListener {
    void a();

    void b();

    void onConsentFormClosed(ConsentStatus status, Boolean userPrefersAdFree);

    void onConsentFormError(String errorDescription);
}
