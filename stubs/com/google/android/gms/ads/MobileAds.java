// Plain stand-in for the ad service's SDK entry point (not served by any registry here): it
// initializes nothing, so no ad is ever shown.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
