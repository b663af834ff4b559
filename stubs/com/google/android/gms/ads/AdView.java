// Stand-in for the ads SDK's banner AdView, which no registry here serves: an empty view that
// loads no ad, so it never calls onAdLoaded and stays as the layout leaves it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This stub drops the listener, which the SDK's view keeps and calls.
     */
    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }
}
