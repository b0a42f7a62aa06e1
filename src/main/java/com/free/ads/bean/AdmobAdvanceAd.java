package com.free.ads.bean;

/**
 * The older AdMob native kind, loaded and shown as the unified one.
 */
public class AdmobAdvanceAd extends AdmobUnifiedAdvanceAd {
}
