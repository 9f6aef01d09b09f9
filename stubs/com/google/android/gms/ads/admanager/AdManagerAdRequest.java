// Stand-in for com.google.android.gms.ads.admanager.AdManagerAdRequest of Google Mobile Ads
// (play-services-ads), which no registry serves: a banner request, built with no options.
package com.google.android.gms.ads.admanager;

public final class AdManagerAdRequest {

    private AdManagerAdRequest() {
    }

    public static final class Builder {

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
