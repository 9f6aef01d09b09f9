// Stand-in for com.ironsource.mediationsdk.IronSource of the IronSource mediation SDK, which no
// registry serves. No interstitial is ever ready: isInterstitialReady() is false, every load
// reports onInterstitialAdLoadFailed and every show onInterstitialAdShowFailed to the listener
// set at that moment, posted on the main looper as the real SDK calls back.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {

    /** The real SDK's error code for "no ads to show" (no fill), on load and on show. */
    private static final int ERROR_CODE_NO_ADS_TO_SHOW = 509;

    private static InterstitialListener interstitialListener;

    public enum AD_UNIT {
        INTERSTITIAL
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        // Nothing to set up: there is no ad network behind this stand-in.
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"));
                }
            }
        });
    }

    public static void showInterstitial(String placementName) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdShowFailed(new IronSourceError(ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show"));
                }
            }
        });
    }

    public static void onPause(Activity activity) {
        // No ad is on screen to pause.
    }

    public static void onResume(Activity activity) {
        // No ad is on screen to resume.
    }
}
