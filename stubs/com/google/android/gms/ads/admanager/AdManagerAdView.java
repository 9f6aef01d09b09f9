// Stand-in for com.google.android.gms.ads.admanager.AdManagerAdView of Google Mobile Ads
// (play-services-ads), which no registry serves. A banner that never fills: it shows nothing,
// and every load reports "no fill" to its listener's onAdFailedToLoad, posted on the main looper
// as the real SDK reports it.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

public final class AdManagerAdView extends FrameLayout {

    private AdListener adListener;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        // No ad ever fills, at any size.
    }

    public void setAdUnitId(String adUnitId) {
        // No ad unit is ever asked for an ad.
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdManagerAdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError("No fill."));
                }
            }
        });
    }
}
