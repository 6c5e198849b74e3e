/*
 * Hosts MainFragment as the whole screen and holds the interstitial ad in static fields that other
 * code reaches without an instance. onCreate reads the shortcut extra, applies the stored
 * orientation and replaces the ad with one bound to the new activity. showInterstitialAd therefore
 * needs at least one onCreate to have run first.
 */
package com.eltalia.clashroyalechests.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.eltalia.clashroyalechests.fragment.MainFragment;
import com.eltalia.clashroyalechests.utils.M;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends AppCompatActivity {

    /**
     * True when the app was opened from the quick-access notification.
     */
    public static boolean isIntentExtraCheck;

    private static InterstitialAd interstitialAd;
    /**
     * Counted per process and never reset, so starting a new activity does not restore the ad
     * limit.
     */
    private static int adViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isIntentExtraCheck = getIntent().getBooleanExtra("shortcut_extra_check", false);
        M.updateOrientation(this);
        interstitialAd = new InterstitialAd(this);
        // Only on a fresh start, because after recreation the fragment manager restores
        // MainFragment itself, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MainFragment())
                    .commit();
        }
    }

    /**
     * Shows the interstitial at most M.MAX_AD_VIEWS times in one run of the app.
     */
    public static void showInterstitialAd() {
        if (adViews < M.MAX_AD_VIEWS) {
            adViews++;
            interstitialAd.show();
        }
    }
}
