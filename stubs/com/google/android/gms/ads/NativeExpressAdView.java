// Stand-in for the ads SDK's NativeExpressAdView, which no registry here serves: RamBooster only
// declares a field of this type, so the type is all there is.
package com.google.android.gms.ads;

/**
 * Not a view here, unlike the SDK's class, which is a ViewGroup.
 */
public class NativeExpressAdView {
}
