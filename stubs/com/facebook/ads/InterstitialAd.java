/*
 * Stand-in for the Audience Network SDK's InterstitialAd. No ad network is reachable here, so no
 * ad ever loads: isAdLoaded() answers false and show() shows nothing.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * The listener is dropped, so no callback ever reaches it, where the SDK reports load results
     * to it.
     */
    public void setAdListener(InterstitialAdListener adListener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
