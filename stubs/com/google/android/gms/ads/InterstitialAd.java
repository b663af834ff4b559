// Stand-in for the ads SDK's InterstitialAd, which no registry here serves: it loads no ad, so
// isLoaded() is always false and show() is never reached.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    /**
     * This stub ignores the unit id, which the SDK's ad keeps for loading.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
