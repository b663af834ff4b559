// Stand-in for the ads SDK's AdRequest, which no registry here serves: a request that asks for
// nothing, since no ad service can be reached.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        /**
         * This stub drops the device id, unlike the SDK's builder, which adds it to the request.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
