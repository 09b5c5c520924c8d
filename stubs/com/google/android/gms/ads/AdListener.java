// Plain stand-in for the ad service's listener (not served by any registry here): the stand-in
// AdView never calls it, because no ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
