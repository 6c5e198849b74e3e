/*
 * show() puts up the toast without any loadAd call, unlike the SDK, where an interstitial that has
 * not loaded shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the ad SDK's interstitial, which is not rebuilt here: show() puts up a plain
 * Toast reading "Ad" in place of a real ad.
 */
public class InterstitialAd {

    private final Context context;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void show() {
        Toast.makeText(context, "Ad", Toast.LENGTH_SHORT).show();
    }
}
