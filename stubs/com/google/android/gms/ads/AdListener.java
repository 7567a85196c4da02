/*
 * Stand-in for the Google Mobile Ads listener (see AdView). The stand-ins never call it, since no
 * ad loads.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
