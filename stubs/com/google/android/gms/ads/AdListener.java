// Stand-in for com.google.android.gms.ads.AdListener of Google Mobile Ads (play-services-ads),
// which no registry serves: the banner listener, with the callbacks the app overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
