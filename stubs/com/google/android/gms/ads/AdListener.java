// Stand-in for the ads SDK's AdListener, which no registry here serves: the stand-in ad views
// never load an ad, so they never call it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
