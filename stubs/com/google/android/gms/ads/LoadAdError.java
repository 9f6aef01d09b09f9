// Stand-in for com.google.android.gms.ads.LoadAdError of Google Mobile Ads (play-services-ads),
// which no registry serves: why a banner did not load.
package com.google.android.gms.ads;

public final class LoadAdError {

    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
