/*
 * Stand-in for the AdMob SDK's AdListener: the callbacks the app overrides, each doing nothing by
 * default.
 */
package com.google.android.gms.ads;

/**
 * Holds only three of the SDK's callbacks; onAdFailedToLoad, among others, is absent.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
