/*
 * Stand-in for the AdMob SDK's AdRequest: no ad network is reachable here, so a request carries
 * nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /**
     * Offers only build(), while the SDK's Builder also has methods such as addTestDevice.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
