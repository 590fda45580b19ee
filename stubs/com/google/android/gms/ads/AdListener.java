// Stand-in for Google Mobile Ads' AdListener: no ad service runs here, so no event is ever sent.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
