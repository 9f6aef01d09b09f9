// Stand-in for com.google.android.gms.ads.AdSize of Google Mobile Ads (play-services-ads), which
// no registry serves: a banner size in dp.
package com.google.android.gms.ads;

public final class AdSize {

    public AdSize(int width, int height) {
    }
}
