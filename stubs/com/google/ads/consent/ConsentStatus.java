package com.google.ads.consent;

/**
 * Stand-in for the consent library's status (com.google.ads.consent, not served).
 */
public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
