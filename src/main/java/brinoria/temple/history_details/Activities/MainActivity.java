/*
 * Runs the app's home screen. onCreate wires the drawer, home tiles, auto-scrolling banner,
 * cross-promotion card, local SQLite tables and preference defaults, then starts background work
 * for token registration, a one-time database move, remote config, install-referrer reporting and
 * an in-app update check. onResume refreshes the per-visit state: the notification badge, the
 * cross-promo card, the interstitial preload and where the banner ad sits. Back presses go through
 * a prebuilt exit dialog into a rating/feedback prompt, an interstitial or a short closing screen.
 * The exitFlag field and the ratecheckval and work_exit preferences decide which of these the user
 * sees.
 */
package brinoria.temple.history_details.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.DbMigrator;
import brinoria.temple.history_details.HttpPoster;
import brinoria.temple.history_details.Noti_Fragment;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.RegistrationClient;
import brinoria.temple.history_details.adapter.ImagePagerAdapter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.preferences.LevelPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import wallpaper.activity.ActivityWallpaperImage;

/**
 * Implements the install-referrer state listener, so the activity itself receives the connection
 * callbacks that the end of onCreate starts with referrerClient.startConnection(this).
 */
public class MainActivity extends AppCompatActivity implements InstallReferrerStateListener {
    /**
     * Remembers the layout that last received the shared banner through attachAdView. It is
     * static, so the reference outlives any single activity instance.
     */
    public static LinearLayout activeAdLayout;
    /**
     * Banner view shared through static access. In this class only loadBannerAd assigns it, and
     * that runs only when onCreate sees a network, so without a connection at creation it stays
     * null and attachAdView's addView fails inside its catch.
     */
    public static com.google.android.gms.ads.admanager.AdManagerAdView adView;
    /**
     * Request object built and kept by loadBannerAd alongside adView.
     */
    static com.google.android.gms.ads.admanager.AdManagerAdRequest adRequest;
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Static preferences helper assigned in onCreate. shouldClearCache, saveScreenMetrics and the
     * remote config callback all read it through this static field, so none of them may run before
     * that assignment.
     */
    public static LevelPreferences levelPrefs;
    TextView notificationCount;
    LinearLayout searchLayout, notiLayout;
    Toolbar toolbar;
    public ActionBarDrawerToggle drawerToggle;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences policyPrefs;
    LinearLayout adsLayout;
    LinearLayout godsLayout;
    LinearLayout districtsLayout;
    LinearLayout parikaramLayout;
    LinearLayout parikaramThalamLayout;
    LinearLayout oldNotiLayout;
    LinearLayout todayLayout;
    LinearLayout ragasiyamLayout;
    LinearLayout wallpaperLayout;
    /**
     * Instance preferences helper, assigned in onCreate after levelPrefs. setupCrossPromo's
     * caller, the referrer callback and the exit and feedback handlers read and write through it.
     */
    LevelPreferences prefsHelper;
    /**
     * Starts at 0 and is set to 1 by either rating-prompt button or the drawer's release path. The
     * two dismiss listeners in showFeedbackDialog test it to decide whether a dismissal should end
     * in the interstitial or the closing screen.
     */
    int exitFlag;
    /**
     * Static page cursor shared with the slider Runnable. It is post-incremented on each tick and
     * wrapped back to 0 once it reaches pageCount.
     */
    private static int currentPage = 0;
    private static int pageCount = 0;
    private static ViewPager viewPager;
    SQLiteDatabase database;
    /**
     * Held so onDestroy can cancel the timer thread that keeps posting page changes.
     */
    private Timer bannerTimer;
    /**
     * Six drawable ids, one repeated, so the slider shows six pages. setupBannerSlider sets
     * pageCount from this array's length.
     */
    private static final Integer[] bannerImages = {R.drawable.notification_kovi3,
            R.drawable.no,
            R.drawable.notification_kovi2,
            R.drawable.perumalcopy,
            R.drawable.notification_kovi2,
            R.drawable.zero
    };
    /**
     * Filled from bannerImages in setupBannerSlider by appending, so a second call would double
     * the pages seen by the adapter.
     */
    private ArrayList<Integer> bannerList = new ArrayList<>();
    /**
     * Local receiver that subscribes to the messaging topic once a registrationComplete broadcast
     * arrives. onResume registers it and onPause unregisters it.
     */
    private BroadcastReceiver registrationReceiver;
    /**
     * themeColor holds a hex colour string used to tint every dialog button. onCreate must set it
     * before showExitDialog runs, because Color.parseColor reads it there. userEmail is written by
     * the feedback worker threads.
     */
    String userEmail, themeColor;
    /**
     * Built once in onCreate by showExitDialog and reused on every Back press.
     */
    Dialog exitDialog;
    InstallReferrerClient referrerClient;
    /**
     * Shown in the drawer header only. The per-version preference keys and update checks use
     * AppUtils.getVersionCode instead.
     */
    int versionCode = 18;
    String versionName = "2.8";
    /**
     * Cross-promo card. setupCrossPromo stores the chosen store URL in its tag, and the click
     * listeners read the URL back from there.
     */
    RelativeLayout crossPromoLayout;
    /**
     * Filled from the first three &-separated parts of the install referrer string. They stay
     * empty if parsing finds fewer parts, and the empty values are still posted.
     */
    String referrerSource = "";
    String referrerMedium = "";
    String referrerCampaign = "";

    /**
     * Reports whether a package is present by asking the package manager for its info. A normal
     * return means installed, and NameNotFoundException means absent; the exception message is
     * printed.
     */
    private boolean isAppInstalled(Context appContext, String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean istalled;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            istalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            istalled = false;
            System.out.println("+++print+++" + e.getMessage());
        }
        return istalled;
    }

    /**
     * Returns true when the clr_chace preference is empty, or when today moved back one month is
     * on or after the stored date. With a stored date S, the result flips to true once today
     * reaches S plus one month. The preference is read through the static levelPrefs, so it must
     * be assigned first.
     */
    public static Boolean shouldClearCache(Context context) {
        Date finaldate = null, adddate = null;
        Boolean result = false;
        // The pattern uses an unpadded month (M), so the month token is the plain number and can
        // be decremented with Integer.parseInt.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd/M/yyyy");
        String currentDate = fmtOut.format(new Date(currentTime));
        StringTokenizer tokenizer = new StringTokenizer(currentDate, "/");
        String finalDate;
        String day = tokenizer.nextToken();
        String month = tokenizer.nextToken();
        String year = tokenizer.nextToken();

        // Today's date one month back, compared against the stored clear date
        finalDate = Integer.parseInt(day)+"/"+(Integer.parseInt(month)-1)+"/"+Integer.parseInt(year);

        // Worked case: day 20, month 5 becomes "20/4/..." and parses to the same day one month
        // earlier. For month 1 the string holds month 0, which the default lenient
        // SimpleDateFormat rolls to December of the previous year.
        try {
            finaldate = fmtOut.parse(finalDate);
            if (!levelPrefs.readString(context, "clr_chace").equals(""))
                adddate = fmtOut.parse(levelPrefs.readString(context, "clr_chace"));
            else
                adddate = fmtOut.parse(finalDate);
        } catch (ParseException e) {
            e.printStackTrace();
            System.out.println("clr_chace : " + "error");
        }
        // The empty-preference test comes before compareTo, so a first run returns true without
        // depending on adddate.
        if (levelPrefs.readString(context, "clr_chace").equals("") ){
            result = true;
            System.out.println("clr_chace : " + result);
        }
        else if (finaldate.compareTo(adddate) >= 0)  {
            result = true;
            System.out.println("clr_chace : " + result);
        }

        return result;
    }

    /**
     * Asks the messaging library for the registration token asynchronously. On success the
     * listener puts it in the one-element array and logs it; on failure it logs a warning and
     * leaves the slot untouched. The method returns whatever the slot holds at the moment it
     * returns.
     */
    private String fetchFcmToken() {
        final String[] temp = new String[1];
        FirebaseMessaging.getInstance()
                .getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        temp[0] = task.getResult();
                        Log.d(TAG, temp[0]);
                    }
                });
        return temp[0];
    }

    /**
     * Installs an interstitial listener in which only a close or a failed show does anything. Both
     * hop onto the UI thread and call showExitScreen, so an interstitial shown at exit still ends
     * with the closing screen and finish(). onKeyDown calls this on every Back press, after
     * onCreate's reload-on-close listener.
     */
    private void registerInterstitialListener() {
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {

            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdClosed() {
                // The callback can arrive off the main thread, and showExitScreen builds a dialog,
                // so it is posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showExitScreen();
                    }
                });
            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                // A failed show is routed to the close handler so the user still leaves the app
                // instead of being stuck after confirming exit.
                onInterstitialAdClosed();
            }

            @Override
            public void onInterstitialAdClicked() {

            }
        });
    }

    /**
     * Moves the shared adView into the given layout. A view may have only one parent, so it first
     * empties whatever parent holds the ad. That call removes every child of that parent, not just
     * the ad. The target is then made visible, emptied and given the ad.
     */
    public static void attachAdView(Context context, LinearLayout adsLayout) {
        activeAdLayout = adsLayout;
        try {
            if (adView != null) {
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
            }
            adsLayout.setVisibility(View.VISIBLE);
            adsLayout.removeAllViews();
            adsLayout.addView(adView);
        } catch (Exception ex) {
            System.out.println("Exception : " + ex);

        }
    }

    /**
     * Creates a fresh 320x50 banner each call and overwrites the static adView and adRequest. The
     * listener only logs load success or failure. Placement happens later, when onResume calls
     * attachAdView.
     */
    private void loadBannerAd(Context context, LinearLayout adsLayout) {
        adView = new AdManagerAdView(context);
        adView.setAdSizes(new AdSize(320, 50));
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                System.out.println("------------ad faild : " + loadAdError.getMessage());
            }

            @Override
            public void onAdLoaded() {
                System.out.println("------------ad ok");
                super.onAdLoaded();
            }
        });
        adRequest = new AdManagerAdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Binds the banner images to the pager and starts auto-advance. A Timer thread fires after
     * 2500 ms and then every 10000 ms, and each tick posts Update to a Handler created here on the
     * main thread. That way setCurrentItem always runs on the UI thread.
     */
    private void setupBannerSlider() {
        for (int i = 0; i < bannerImages.length; i++)
            bannerList.add(bannerImages[i]);

        viewPager = findViewById(R.id.pager);
        final ImagePagerAdapter adapter = new ImagePagerAdapter(this, bannerList);
        viewPager.setAdapter(adapter);

        final float density = getResources().getDisplayMetrics().density;
        pageCount = bannerImages.length;

        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps before the post-increment. With pageCount 6 the pages shown are 0 through
                // 5; currentPage then reaches 6, is reset, and page 0 follows.
                if (currentPage == pageCount) {
                    currentPage = 0;
                }
                // Smooth-scrolls to the current index, then advances the cursor for the next tick.
                viewPager.setCurrentItem(currentPage++, true);
            }
        };

        // The timer runs until onDestroy cancels bannerTimer. Without that, ticks would keep
        // posting to a pager of a destroyed activity.
        Timer timer = new Timer(); // This will create a new Thread
        bannerTimer = timer;
        timer.schedule(new TimerTask() { // task to be scheduled

            @Override
            public void run() {
                handler.post(Update);
            }
        }, 2500, 10000);
    }

    /**
     * Builds, but does not show, the full-screen exit confirmation; onKeyDown shows it on Back.
     * Both button backgrounds are cast to GradientDrawable and filled and stroked with themeColor.
     * The layout's backgrounds must therefore be shape drawables, and themeColor must already hold
     * a parseable colour.
     */
    public void showExitDialog() {
        exitDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        exitDialog.setContentView(R.layout.work_exit);
        exitDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Button btnyes, btnno;
        btnyes = exitDialog.findViewById(R.id.btnyes1);
        btnno = exitDialog.findViewById(R.id.btnno1);

        GradientDrawable drawable = (GradientDrawable) btnyes.getBackground();
        drawable.setColor(Color.parseColor(themeColor));
        drawable.setStroke(3, Color.parseColor(themeColor));

        GradientDrawable drawable1 = (GradientDrawable) btnno.getBackground();
        drawable1.setColor(Color.parseColor(themeColor));
        drawable1.setStroke(3, Color.parseColor(themeColor));

        FrameLayout fr = exitDialog.findViewById(R.id.abs);

        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A work_exit of 0 means neither rating-prompt button has ever been pressed, so
                // Yes leads into showFeedbackDialog. Once either button has stored 1, Yes skips
                // straight to the interstitial or the closing screen.
                if (prefsHelper.readInt(MainActivity.this, "work_exit") == 0) {
                    showFeedbackDialog();
                    exitDialog.dismiss();

                } else {
                    // The interstitial is shown under the App_Exit_Ins placement. When it closes,
                    // the listener installed by registerInterstitialListener on this Back press
                    // shows the closing screen.
                    if (IronSource.isInterstitialReady()) {
                        exitDialog.dismiss();
                        IronSource.showInterstitial("App_Exit_Ins");
                    } else {
                        showExitScreen();
                        exitDialog.dismiss();
                    }
                }


            }
        });

        // No just closes the dialog. The activity stays open, and the prebuilt dialog can be shown
        // again on the next Back press.
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });


    }

    /**
     * Shows a non-cancelable full-screen closing layout, then after 1500 ms finishes the activity
     * and dismisses the dialog. The delayed task is scheduled even when the activity is already
     * finishing; only the show is skipped in that case.
     */
    public void showExitScreen() {
        final Dialog closingDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        closingDialog.setContentView(R.layout.exit_lay);
        closingDialog.setCanceledOnTouchOutside(false);
        closingDialog.setCancelable(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // finish() is called first. The dismiss that follows is wrapped so that any error
                // from dismissing is printed instead of propagating out of the Handler callback.
                finish();
                try {
                    closingDialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 1500);
        if (!MainActivity.this.isFinishing())
            closingDialog.show();

    }

    /**
     * Fills the cross-promo card with the first app, in a fixed order, whose package is not
     * installed. It stores that app's store URL as the layout's tag and sets its label and icon.
     * Every branch checks the same seven packages in one cyclic order; remoteValue only picks the
     * starting point.
     */
    public void setupCrossPromo(final Activity activity, View view, int remoteValue) {
        ImageView promoImageView = view.findViewById(R.id.cross_promo_image);
        TextView promoTextView = view.findViewById(R.id.cross_promo_textview);

        // Values 0 and 1 start the cycle at the same package, so a first launch reading 0 behaves
        // like 1. A value above 7 matches no branch and leaves the card's text, icon and tag as
        // they were.
        if (remoteValue == 1 || remoteValue == 0) {
            if (!isAppInstalled(activity, "brinoria.tamilcalender")) {
                promoTextView.setText("Acme தமிழ் நாட்காட்டி");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcalender&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.calender_logo);
            } else if (!isAppInstalled(activity, "com.bharathdictionary")) {
                promoTextView.setText("English to Tamil Dictionary\nOffline - தமிழ் அகராதி");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=com.bharathdictionary&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.dictionary);
            } else if (!isAppInstalled(activity, "brinoria.tamil.vivasayam.agriculture.market")) {
                promoTextView.setText("Acme விவசாயம்");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.vivasayam.agriculture.market&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.vivasayam);

            } else if (!isAppInstalled(activity, "brinoria.tamil.word.game.solliadi")) {
                promoTextView.setText("Acme சொல்லியடி\nதமிழோடு விளையாடு");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.word.game.solliadi&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.solli_adi);

            } else if (!isAppInstalled(activity, "brinoria.samayalkurippu")) {
                promoTextView.setText("Acme சமையல்\nசைவம் மற்றும் அசைவம்");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.samayalkurippu&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.samaiyal);

            } else if (!isAppInstalled(activity, "brinoria.jobs.career.placement")) {
                promoTextView.setText("Acme Job\nவேலைவாய்ப்புகள்");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.jobs.career.placement&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.jobs);
            } else if (!isAppInstalled(activity, "brinoria.tamilcrosswordpuzzle")) {
                promoTextView.setText("தமிழ் குறுக்கெழுத்து போட்டி");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcrosswordpuzzle&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.tamilcrosswordpuzzle);
            } else {
                // When every package in the cycle is installed, the card is hidden with GONE. No
                // branch here sets it visible again.
                crossPromoLayout.setVisibility(View.GONE);
            }
        } else if (remoteValue == 2) {
            if (!isAppInstalled(activity, "com.bharathdictionary")) {
                promoTextView.setText("English to Tamil Dictionary\nOffline - தமிழ் அகராதி");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=com.bharathdictionary&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.dictionary);
            } else if (!isAppInstalled(activity, "brinoria.tamil.vivasayam.agriculture.market")) {
                promoTextView.setText("Acme விவசாயம்");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.vivasayam.agriculture.market&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.vivasayam);

            } else if (!isAppInstalled(activity, "brinoria.tamil.word.game.solliadi")) {
                promoTextView.setText("Acme சொல்லியடி\nதமிழோடு விளையாடு");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.word.game.solliadi&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.solli_adi);

            } else if (!isAppInstalled(activity, "brinoria.samayalkurippu")) {
                promoTextView.setText("Acme சமையல்\nசைவம் மற்றும் அசைவம்");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.samayalkurippu&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.samaiyal);

            } else if (!isAppInstalled(activity, "brinoria.jobs.career.placement")) {
                promoTextView.setText("Acme Job\nவேலைவாய்ப்புகள்");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.jobs.career.placement&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.jobs);
            } else if (!isAppInstalled(activity, "brinoria.tamilcrosswordpuzzle")) {
                promoTextView.setText("தமிழ் குறுக்கெழுத்து போட்டி");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcrosswordpuzzle&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.tamilcrosswordpuzzle);
            } else if (!isAppInstalled(activity, "brinoria.tamilcalender")) {
                promoTextView.setText("Acme தமிழ் நாட்காட்டி");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcalender&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.calender_logo);
            } else {
                crossPromoLayout.setVisibility(View.GONE);
            }

        } else if (remoteValue == 3) {
            if (!isAppInstalled(activity, "brinoria.tamil.vivasayam.agriculture.market")) {
                promoTextView.setText("Acme விவசாயம்");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.vivasayam.agriculture.market&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.vivasayam);
            } else if (!isAppInstalled(activity, "brinoria.tamil.word.game.solliadi")) {
                promoTextView.setText("Acme சொல்லியடி\nதமிழோடு விளையாடு");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.word.game.solliadi&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.solli_adi);
            } else if (!isAppInstalled(activity, "brinoria.samayalkurippu")) {
                promoTextView.setText("Acme சமையல்\nசைவம் மற்றும் அசைவம்");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.samayalkurippu&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.samaiyal);
            } else if (!isAppInstalled(activity, "brinoria.jobs.career.placement")) {
                promoTextView.setText("Acme Job\nவேலைவாய்ப்புகள்");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.jobs.career.placement&referrer=utm_source%3DTemple_history_cross_app");

                promoImageView.setImageResource(R.drawable.jobs);
            } else if (!isAppInstalled(activity, "brinoria.tamilcrosswordpuzzle")) {
                promoTextView.setText("தமிழ் குறுக்கெழுத்து போட்டி");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcrosswordpuzzle&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.tamilcrosswordpuzzle);
            } else if (!isAppInstalled(activity, "brinoria.tamilcalender")) {
                promoTextView.setText("Acme தமிழ் நாட்காட்டி");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcalender&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.calender_logo);
            } else if (!isAppInstalled(activity, "com.bharathdictionary")) {
                promoTextView.setText("English to Tamil Dictionary\nOffline - தமிழ் அகராதி");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=com.bharathdictionary&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.dictionary);
            } else {
                crossPromoLayout.setVisibility(View.GONE);
            }

        } else if (remoteValue == 4) {
            if (!isAppInstalled(activity, "brinoria.tamil.word.game.solliadi")) {
                promoTextView.setText("Acme சொல்லியடி\nதமிழோடு விளையாடு");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.word.game.solliadi&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.solli_adi);
            } else if (!isAppInstalled(activity, "brinoria.samayalkurippu")) {
                promoTextView.setText("Acme சமையல்\nசைவம் மற்றும் அசைவம்");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.samayalkurippu&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.samaiyal);
            } else if (!isAppInstalled(activity, "brinoria.jobs.career.placement")) {
                promoTextView.setText("Acme Job\nவேலைவாய்ப்புகள்");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.jobs.career.placement&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.jobs);
            } else if (!isAppInstalled(activity, "brinoria.tamilcrosswordpuzzle")) {
                promoTextView.setText("தமிழ் குறுக்கெழுத்து போட்டி");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcrosswordpuzzle&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.tamilcrosswordpuzzle);
            } else if (!isAppInstalled(activity, "brinoria.tamilcalender")) {
                promoTextView.setText("Acme தமிழ் நாட்காட்டி");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcalender&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.calender_logo);
            } else if (!isAppInstalled(activity, "com.bharathdictionary")) {
                promoTextView.setText("English to Tamil Dictionary\nOffline - தமிழ் அகராதி");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=com.bharathdictionary&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.dictionary);
            } else if (!isAppInstalled(activity, "brinoria.tamil.vivasayam.agriculture.market")) {
                promoTextView.setText("Acme விவசாயம்");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.vivasayam.agriculture.market&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.vivasayam);

            } else {
                crossPromoLayout.setVisibility(View.GONE);
            }
        } else if (remoteValue == 5) {
            if (!isAppInstalled(activity, "brinoria.samayalkurippu")) {
                promoTextView.setText("Acme சமையல்\nசைவம் மற்றும் அசைவம்");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.samayalkurippu&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.samaiyal);

            } else if (!isAppInstalled(activity, "brinoria.jobs.career.placement")) {
                promoTextView.setText("Acme Job\nவேலைவாய்ப்புகள்");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.jobs.career.placement&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.jobs);
            } else if (!isAppInstalled(activity, "brinoria.tamilcrosswordpuzzle")) {
                promoTextView.setText("தமிழ் குறுக்கெழுத்து போட்டி");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcrosswordpuzzle&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.tamilcrosswordpuzzle);
            } else if (!isAppInstalled(activity, "brinoria.tamilcalender")) {
                promoTextView.setText("Acme தமிழ் நாட்காட்டி");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcalender&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.calender_logo);
            } else if (!isAppInstalled(activity, "com.bharathdictionary")) {
                promoTextView.setText("English to Tamil Dictionary\nOffline - தமிழ் அகராதி");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=com.bharathdictionary&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.dictionary);
            } else if (!isAppInstalled(activity, "brinoria.tamil.vivasayam.agriculture.market")) {
                promoTextView.setText("Acme விவசாயம்");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.vivasayam.agriculture.market&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.vivasayam);
            } else if (!isAppInstalled(activity, "brinoria.tamil.word.game.solliadi")) {
                promoTextView.setText("Acme சொல்லியடி\nதமிழோடு விளையாடு");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.word.game.solliadi&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.solli_adi);
            } else {
                crossPromoLayout.setVisibility(View.GONE);
            }

        } else if (remoteValue == 6) {
            if (!isAppInstalled(activity, "brinoria.jobs.career.placement")) {
                promoTextView.setText("Acme Job\nவேலைவாய்ப்புகள்");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.jobs.career.placement&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.jobs);
            } else if (!isAppInstalled(activity, "brinoria.tamilcrosswordpuzzle")) {
                promoTextView.setText("தமிழ் குறுக்கெழுத்து போட்டி");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcrosswordpuzzle&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.tamilcrosswordpuzzle);
            } else if (!isAppInstalled(activity, "brinoria.tamilcalender")) {
                promoTextView.setText("Acme தமிழ் நாட்காட்டி");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcalender&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.calender_logo);
            } else if (!isAppInstalled(activity, "com.bharathdictionary")) {
                promoTextView.setText("English to Tamil Dictionary\nOffline - தமிழ் அகராதி");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=com.bharathdictionary&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.dictionary);
            } else if (!isAppInstalled(activity, "brinoria.tamil.vivasayam.agriculture.market")) {
                promoTextView.setText("Acme விவசாயம்");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.vivasayam.agriculture.market&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.vivasayam);
            } else if (!isAppInstalled(activity, "brinoria.tamil.word.game.solliadi")) {
                promoTextView.setText("Acme சொல்லியடி\nதமிழோடு விளையாடு");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.word.game.solliadi&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.solli_adi);
            } else if (!isAppInstalled(activity, "brinoria.samayalkurippu")) {
                promoTextView.setText("Acme சமையல்\nசைவம் மற்றும் அசைவம்");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.samayalkurippu&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.samaiyal);
            } else {
                crossPromoLayout.setVisibility(View.GONE);
            }
        } else if (remoteValue == 7) {
            if (!isAppInstalled(activity, "brinoria.tamilcrosswordpuzzle")) {
                promoTextView.setText("தமிழ் குறுக்கெழுத்து போட்டி");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcrosswordpuzzle&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.tamilcrosswordpuzzle);
            } else if (!isAppInstalled(activity, "brinoria.tamilcalender")) {
                promoTextView.setText("Acme தமிழ் நாட்காட்டி");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamilcalender&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.calender_logo);
            } else if (!isAppInstalled(activity, "com.bharathdictionary")) {
                promoTextView.setText("English to Tamil Dictionary\nOffline - தமிழ் அகராதி");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=com.bharathdictionary&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.dictionary);
            } else if (!isAppInstalled(activity, "brinoria.tamil.vivasayam.agriculture.market")) {
                promoTextView.setText("Acme விவசாயம்");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.vivasayam.agriculture.market&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.vivasayam);
            } else if (!isAppInstalled(activity, "brinoria.tamil.word.game.solliadi")) {
                promoTextView.setText("Acme சொல்லியடி\nதமிழோடு விளையாடு");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.tamil.word.game.solliadi&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.solli_adi);
            } else if (!isAppInstalled(activity, "brinoria.samayalkurippu")) {
                promoTextView.setText("Acme சமையல்\nசைவம் மற்றும் அசைவம்");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.samayalkurippu&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.samaiyal);
            } else if (!isAppInstalled(activity, "brinoria.jobs.career.placement")) {
                promoTextView.setText("Acme Job\nவேலைவாய்ப்புகள்");
                crossPromoLayout.setTag("https://play.google.com/store/apps/details?id=brinoria.jobs.career.placement&referrer=utm_source%3DTemple_history_cross_app");
                promoImageView.setImageResource(R.drawable.jobs);
            } else {
                crossPromoLayout.setVisibility(View.GONE);
            }
        }

        // In both calls from this class, view is crossPromoLayout itself, so this listener is
        // replaced by the next setOnClickListener on the same view. The tag-driven listener below
        // is the one that fires.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(crossPromoLayout.getTag().toString())));
                } else {
                    AppUtils.showCenteredToast(activity, "உங்கள் இணைய இணைப்பை இணைக்கவும் ");
                }
            }
        });
        // Opens the URL stored in the clicked view's tag through a VIEW intent when a network is
        // available; otherwise it shows a toast.
        crossPromoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppUtils.isNetworkAvailable(activity)) {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(v.getTag().toString())));
                } else {
                    AppUtils.showCenteredToast(activity, "உங்கள் இணைய இணைப்பை இணைக்கவும் ");
                }
            }
        });


    }

    /**
     * Handles the result of the referrer connection. On OK it reads the referrer string, splits it
     * into source, medium and campaign, and posts them with the Android id to the referrer
     * endpoint. Every response code ends with endConnection.
     */
    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        System.out.println("onInstallReferrerSetupFinished");
        System.out.println("InstallReferrerClient responseCode " + responseCode);
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED:
                System.out.println("SERVICE_DISCONNECTED");
                break;
            case InstallReferrerClient.InstallReferrerResponse.OK:
                // The check flag is written as soon as the connection succeeds, before the read or
                // post. onCreate therefore never starts another referrer connection, even if the
                // rest of this branch fails.
                prefsHelper.writeInt(this, "referrerCheck", 1);
                System.out.println("Install Referrer conneceted... Successfully");
                System.out.println("Install Referrer conneceted..." + referrerClient.isReady());
                try {
                    ReferrerDetails referrerDetails = referrerClient.getInstallReferrer();
                    if (referrerDetails != null) {
                        String referrerUrl = referrerDetails.getInstallReferrer();
                        long referrerClickTime = referrerDetails.getReferrerClickTimestampSeconds();
                        long appInstallTime = referrerDetails.getInstallBeginTimestampSeconds();
                        boolean instantExperienceLaunched = referrerDetails.getGooglePlayInstantParam();

                        System.out.println("=== ReferrerDetails " + referrerUrl);
                        System.out.println("=== ReferrerDetails " + referrerClickTime);
                        System.out.println("=== ReferrerDetails " + appInstallTime);
                        System.out.println("=== ReferrerDetails " + instantExperienceLaunched);
                        // A null referrer string is only logged. An empty one skips parsing but
                        // still reaches the post, with empty fields.
                        if (referrerUrl != null) {
                            if (referrerUrl.length() > 0) {
                                // Parts are taken by position, not by key. "a=1&b=2&c=3" gives
                                // source "1", medium "2" and campaign "3". A part with no '=' is
                                // kept whole, because indexOf returns -1 and the substring starts
                                // at 0.
                                String[] splitArray = referrerUrl.split("&");
                                for (int i = 0; i < splitArray.length; i++) {
                                    if (i == 0) {
                                        referrerSource = splitArray[i].substring(splitArray[i].indexOf("=") + 1);
                                        System.out.println("Referrer===" + referrerSource);
                                    } else if (i == 1) {
                                        referrerMedium = splitArray[i].substring(splitArray[i].indexOf("=") + 1);
                                        System.out.println("Referrer===" + referrerMedium);
                                    } else if (i == 2) {
                                        referrerCampaign = splitArray[i].substring(splitArray[i].indexOf("=") + 1);
                                        System.out.println("Referrer===" + referrerCampaign);
                                    }
                                }
                            }
                            // This is a network call from the callback thread. onCreate's
                            // permitAll StrictMode policy keeps a main-thread run from being
                            // blocked by StrictMode.
                            HttpPoster apiClient = new HttpPoster();
                            String response;

                            ArrayList<HashMap<String, String>> params = new ArrayList<HashMap<String, String>>();
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("app", "Temple_History");
                            map.put("ref", referrerSource);
                            map.put("mm", referrerMedium);
                            map.put("cn", referrerCampaign);
                            // The email field carries the Android id from AppUtils, not an
                            // address.
                            map.put("email", AppUtils.getAndroidId(MainActivity.this));
                            params.add(map);
                            // Sends the map as a JSON object through HttpPoster.postForm. The
                            // response is printed only; nothing is retried or stored.
                            response = apiClient.postForm("https://vendor.example/apps/referrer.php", new JSONObject(map));
                            System.out.println("referrer==" + response);

                        } else {
                            System.out.println("=== Referrer URL NULL");
                        }
                    } else {
                        System.out.println("=== Referrer Details NULL");
                    }

                } catch (RemoteException ex) {
                    ex.printStackTrace();
                    System.out.println("=== error " + ex.getMessage());
                }
                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                System.out.println("FEATURE_NOT_SUPPORTED");
                break;
            case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:
                System.out.println("DEVELOPER_ERROR");
                break;
            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                System.out.println("SERVICE_UNAVAILABLE");
                break;
            default:
                System.out.println("RESPONSE CODE NOT FOUND");
        }
        // The connection is ended after every response code. A disconnected service also reaches
        // onInstallReferrerServiceDisconnected, which reconnects.
        referrerClient.endConnection();
    }

    /**
     * Shows the privacy notice until the user accepts. onCreate calls this whenever the MyPref key
     * yes is still 0.
     */
    public void showPrivacyDialog() {
        final Dialog privacy_dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        privacy_dialog.setContentView(R.layout.dialog_privacy_policy);
        privacy_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog is not cancelable, so Back or an outside touch cannot close it; only Agree &
        // Continue dismisses it.
        privacy_dialog.setCancelable(false);
        privacy_dialog.show();
        TextView head = privacy_dialog.findViewById(R.id.head);
        TextView fstline = privacy_dialog.findViewById(R.id.first_line);
        TextView btn7 = privacy_dialog.findViewById(R.id.b1);
        TextView btn2 = privacy_dialog.findViewById(R.id.b2);

        head.setText("Privacy & Terms");
        fstline.setText("Thanks for downloading or updating கோவில்கள் வரலாறு." +
                "\n" +
                "\n" +
                "By clicking privacy policy tab you can read our privacy policy and agree" +
                " to the terms of privacy policy to continue using கோவில்கள் வரலாறு.");
        btn7.setText("Privacy Policy");
        btn2.setText("Agree & Continue");
        // Opens the Privacy_Policy activity over the still-open dialog when online; otherwise it
        // shows a toast.
        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                    Intent intent = new Intent(MainActivity.this, Privacy_Policy.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(MainActivity.this, "இணைய சேவையை சரிபார்க்கவும்...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores yes=1 in MyPref with commit, which writes synchronously. The next
                // onCreate then skips the dialog.
                SharedPreferences.Editor editor = policyPrefs.edit();
                editor.putInt("yes", 1);
                editor.commit();
                privacy_dialog.dismiss();

            }
        });


    }


    /**
     * Leads the exit path through a rating prompt and an optional feedback form before leaving. If
     * ratecheckval is already set, it skips straight to the interstitial or the closing screen.
     * Both dialogs tint their buttons with themeColor. Their dismiss listeners both read exitFlag,
     * so whichever dialog closes last decides when the exit screen appears.
     */
    public void showFeedbackDialog() {
        final Dialog rate = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        rate.setContentView(R.layout.feed);
        rate.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        TextView btn1, btn2;
        // The ids are crossed: btn1 is button2, the store-rating action, and btn2 is button1, the
        // one that opens the feedback form.
        btn1 = rate.findViewById(R.id.button2);
        btn2 = rate.findViewById(R.id.button1);

        GradientDrawable drawable = (GradientDrawable) btn1.getBackground();
        drawable.setColor(Color.parseColor(themeColor));
        drawable.setStroke(3, Color.parseColor(themeColor));

        GradientDrawable drawable1 = (GradientDrawable) btn2.getBackground();
        drawable1.setColor(Color.parseColor(themeColor));
        drawable1.setStroke(3, Color.parseColor(themeColor));

        // The feedback form is built up front but shown only from btn2. Its own dismiss listener
        // below finishes the exit.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.feedback);
        final Button btn3 = dialog.findViewById(R.id.send);
        final EditText e1, e2;
        e1 = dialog.findViewById(R.id.edtfbk);

        GradientDrawable drawable2 = (GradientDrawable) btn3.getBackground();
        drawable2.setColor(Color.parseColor(themeColor));
        drawable2.setStroke(3, Color.parseColor(themeColor));

        e2 = dialog.findViewById(R.id.edittext1);
        final TextView pr = dialog.findViewById(R.id.pr_policy);
        pr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                    InputMethodManager imm = (InputMethodManager) MainActivity.this.getSystemService(MainActivity.this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(pr.getWindowToken(), 0);
                    Intent p_policy = new Intent(MainActivity.this, Privacy_Policy.class);
                    startActivity(p_policy);
                } else {
                    Toast.makeText(MainActivity.this, "உங்கள் இணைய இணைப்பை  சரிபார்க்கவும்  ", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Any error marker on the feedback field is cleared as soon as its text changes.
        e1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                e1.setError(null);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback that is empty after trimming only produces a toast, and the form stays
                // open.
                if (e1.getText().toString().trim().length() == 0) {
                    AppUtils.showToast(MainActivity.this, "உங்களுடைய கருத்தை உள்ளிடவும்");
                } else {
                    if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                        // The handler only posts an empty Runnable back to the UI thread when the
                        // worker signals. No send result reaches the screen.
                        final Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message mesg) {
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                };
                                MainActivity.this.runOnUiThread(runnable);
                            }
                        };
                        Thread workerThread = new Thread() {
                            public void run() {
                                try {
                                    // The post runs on a worker thread. Any exception is
                                    // swallowed, and userEmail is set only after sendFeedback
                                    // returns.
                                    sendFeedback(e1.getText().toString().trim(), e2.getText().toString().trim());
                                    userEmail = e2.getText().toString().trim();
                                } catch (Exception ex) {
                                }
                                handler.sendEmptyMessage(0);
                            }
                        };
                        workerThread.start();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(e1.getWindowToken(), 0);
                        // The success toast and the dismissal happen right after the thread
                        // starts, without waiting for the post. The dismissal triggers the form's
                        // dismiss listener, and with exitFlag 1 that leads to the exit.
                        AppUtils.showToast(MainActivity.this, "கருத்து வெற்றிகரமாக அனுப்பப்பட்டது");
                        dialog.dismiss();

                    } else {
                        AppUtils.showToast(MainActivity.this, "உங்கள் இணைய இணைப்பை இணைக்கவும்");
                    }

                }
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The rating action marks the prompt as done in both stores (ratecheckval in
                // MyPref, work_exit through prefsHelper) and sets exitFlag to 1 before opening the
                // store.
                prefsEditor.putInt("ratecheckval", 1);
                prefsEditor.commit();
                exitFlag = 1;
                try {
                    prefsHelper.writeInt(MainActivity.this, "work_exit", 1);

                    // Uses the market: scheme with this package's name. If no app handles it, the
                    // exception is caught and the activity still finishes.
                    String app_url = "market://details?id=" + getPackageName();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_url)));
                } catch (Exception ex) {
                    System.out.println();

                }
                // Dismissing fires the rate dialog's listener, but exitFlag is already 1, so no
                // interstitial is shown before finish().
                rate.dismiss();
                finish();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The feedback action records the same flags as the rating action. exitFlag 1
                // makes the rate dialog's own dismissal do nothing and hands the exit over to the
                // form's dismissal.
                prefsHelper.writeInt(MainActivity.this, "work_exit", 1);
                prefsEditor.putInt("ratecheckval", 1);
                prefsEditor.commit();
                exitFlag = 1;
                rate.dismiss();

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Forces the soft keyboard open so the form appears ready for typing.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                dialog.show();
            }

        });
        // exitFlag 0 at this point means the prompt was closed without using either button, for
        // example by Back. The app still leaves through the interstitial or the closing screen.
        rate.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {

                if (exitFlag == 0) {
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("App_Exit_Ins");
                    } else {
                        showExitScreen();
                    }


                }
            }
        });

        // Only a form opened through btn2 (exitFlag 1) continues into the exit when it closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if (exitFlag == 1) {
                    if (IronSource.isInterstitialReady()) {
                        IronSource.showInterstitial("App_Exit_Ins");
                    } else {
                        showExitScreen();
                    }
                }
            }
        });


        // ratecheckval 0 means the rating prompt has never been answered. Any other value skips
        // both dialogs.
        if (prefs.getInt("ratecheckval", 0) == 0) {

            rate.show();
        } else {
            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial("App_Exit_Ins");
            } else {
                showExitScreen();
            }
        }

    }

    /**
     * Fetches and activates remote config with a one-hour minimum fetch interval and XML defaults.
     * On success it stores app_sort_order as the integer remoteConfig preference. setupCrossPromo
     * reads that value on the next onCreate or onResume, not right away.
     */
    public void fetchRemoteConfig() {

        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        configSettings.setMinimumFetchIntervalInSeconds(3600);
        remoteConfig.setConfigSettingsAsync(configSettings.build());
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        final String[] result = {""};
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // On a failed fetch nothing is written, so the previously stored order
                        // stays in effect.
                        if (task.isSuccessful()) {
                            try {
                                result[0] = remoteConfig.getString("app_sort_order");
                            } catch (Exception ex) {
                                // If reading the key throws, the order falls back to "1", the same
                                // start as 0.
                                result[0] = "1";

                            }


                            System.out.println("################====Remote" + result[0]);

                            // The string is parsed with Integer.parseInt, so the remote value must
                            // be an integer, for example "3", to be stored.
                            levelPrefs.writeInt(getApplicationContext(), "remoteConfig", Integer.parseInt(result[0]));

                        }

                    }
                });

    }

    /**
     * Builds a JSON body with the app type, the URL-encoded feedback, the email text, this
     * package's version code and the device model, then posts it. The form dialogs call this from
     * worker threads, because the post is a network call.
     */
    public void sendFeedback(String feedback, String emailid) {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HttpPoster apiClient = new HttpPoster();
        JSONObject object = new JSONObject();
        String feed;
        try {
            // UTF-8 URL encoding turns spaces into '+' and non-ASCII text into %XX bytes. Its
            // UnsupportedEncodingException is an IOException, which is why the second catch
            // exists.
            feed = URLEncoder.encode(feedback, "UTF-8");
            object.put("type", "Temple_History");
            object.put("feedback", feed);
            object.put("email", emailid);
            object.put("vcode", pInfo.versionCode + "");
            object.put("model", AppUtils.getDeviceInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The post is sent even if building the JSON threw, with whatever fields were added before
        // the failure.
        apiClient.postForm("https://www.vendor.example/apps/appfeedback.php", object);
    }

    /**
     * Records screen size in pixels and density, plus the smallest side in dp, into levelPrefs as
     * strings. For example, 1080x2400 px at density 2.75 gives about 392.7 x 872.7 dp, so
     * smallestWidth is about 392.7.
     */
    public void saveScreenMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int density = metrics.densityDpi;
        float scalefactor = metrics.density;

        float widthDp = width / scalefactor;

        float heightDp = height / scalefactor;

        float smallestWidth = Math.min(widthDp, heightDp);

        System.out.println("Width Pixels : " + width);
        System.out.println("Height Pixels : " + height);
        System.out.println("Dots per inch : " + density);
        System.out.println("Scale Factor : " + scalefactor);
        System.out.println("Smallest Width : " + smallestWidth);

        levelPrefs.writeString(getApplicationContext(), "smallestWidth", "" + smallestWidth);
        levelPrefs.writeString(getApplicationContext(), "widthPixels", "" + width);
        levelPrefs.writeString(getApplicationContext(), "heightPixels", "" + height);
        levelPrefs.writeString(getApplicationContext(), "density", "" + density);

    }

    /**
     * Counts notification rows whose isclose is '0' and shows the count on the badge. Counts 1 to
     * 9 appear as digits, 10 or more as "9+", and 0 hides the badge with INVISIBLE, which keeps
     * its space. It needs the open database and the noti_cal table that onCreate creates.
     */
    public void updateNotiCount() {
        Cursor c = database.rawQuery("select * from noti_cal where isclose='0'", null);
        c.moveToFirst();
        int cnt = c.getCount();
        c.close();
        if (cnt != 0) {
            notificationCount.setVisibility(View.VISIBLE);
            if(cnt <=9)
                notificationCount.setText(""+cnt);
            else
                notificationCount.setText("9+");
        } else {
            notificationCount.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Restarts the referrer connection whenever the service drops, which leads back to
     * onInstallReferrerSetupFinished.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {
        System.out.println("onInstallReferrerServiceDisconnected");
        referrerClient.startConnection(this);

    }

    /**
     * Request code 200 matches the immediate update flow started in onCreate. Any result other
     * than RESULT_OK shows a failure toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode != Activity.RESULT_OK) {
            Toast.makeText(this, "Update Failed.... Please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets up the whole screen. The order matters: levelPrefs before shouldClearCache and
     * saveScreenMetrics, prefsHelper before setupCrossPromo, the noti_cal table before onResume's
     * badge query, and themeColor before showExitDialog. Background tasks are started along the
     * way and finish on their own.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // permitAll lets disk and network calls run on the main thread without StrictMode stopping
        // them; this activity does its database work there. The VM policy is reset to an empty
        // builder's defaults.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        notificationCount = findViewById(R.id.notifi_count);
        searchLayout = findViewById(R.id.search);
        notiLayout = findViewById(R.id.noti);
        toolbar = findViewById(R.id.tool);
        navigationView = findViewById(R.id.navigationview);
        drawerLayout = findViewById(R.id.drawerlayout);
        View header = navigationView.inflateHeaderView(R.layout.header);
        TextView version = header.findViewById(R.id.code);
        TextView name = header.findViewById(R.id.name);
        version.setText(versionCode + "");
        name.setText(versionName);
        // policyPrefs and prefs below open the same MyPref file. The privacy flag, ratecheckval
        // and the tile titles therefore all live together.
        policyPrefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE); // 0 - for private mode
        if (policyPrefs.getInt("yes", 0) == 0)
            showPrivacyDialog();

        setSupportActionBar(toolbar);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.nav_open,
                R.string.nav_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                int id = menuItem.getItemId();
                // The drawer is closed first, so it is already closing when the chosen screen or
                // dialog opens.
                drawerLayout.closeDrawer(GravityCompat.START);
                if (id == R.id.nav_noti) {
                    Intent noti = new Intent(MainActivity.this, Noti_Fragment.class);
                    startActivity(noti);
                } else if (id == R.id.nav_settings) {
                    Intent settings = new Intent(MainActivity.this, Settings_Process.class);
                    // This activity finishes before Settings_Process starts, so it is not left
                    // behind on the back stack.
                    finish();
                    startActivity(settings);
                } else if (id == R.id.nav_share) {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/*");
                    sharingIntent.putExtra(
                            android.content.Intent.EXTRA_SUBJECT,
                            "கோவில் வரலாறு");
                    sharingIntent.putExtra(
                            android.content.Intent.EXTRA_TEXT,
                            "கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசனை இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n\nhttp://bit.ly/2MRbHJn");
                    startActivity(Intent.createChooser(sharingIntent, "Share using"));


                } else if (id == R.id.nav_feedback) {
                    // Opens a standalone feedback form from the drawer. Unlike showFeedbackDialog,
                    // it does not touch exitFlag, so closing it never triggers the exit path.
                    final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.feedback);
                    final EditText e1 = dialog.findViewById(R.id.edtfbk);
                    final Button btn5 = dialog.findViewById(R.id.send);
                    GradientDrawable drawable2 = (GradientDrawable) btn5.getBackground();
                    drawable2.setColor(Color.parseColor(themeColor));
                    drawable2.setStroke(3, Color.parseColor(themeColor));

                    final EditText e2 = dialog.findViewById(R.id.edittext1);
                    final TextView pr = dialog.findViewById(R.id.pr_policy);
                    // The banner layout is hidden while the form is open. The dismiss listener
                    // below makes it visible again.
                    adsLayout.setVisibility(View.GONE);
                    e2.requestFocus();
                    pr.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                                InputMethodManager imm = (InputMethodManager) MainActivity.this.getSystemService(MainActivity.this.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(pr.getWindowToken(), 0);
                                Intent p_policy = new Intent(MainActivity.this, Privacy_Policy.class);
                                startActivity(p_policy);
                            } else {
                                Toast.makeText(MainActivity.this, "உங்கள் இணைய இணைப்பு சரிபார்க்கவும்  ", Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
                    btn5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (e1.getText().toString().trim().length() == 0) {
                                AppUtils.showToast(MainActivity.this, "உங்களுடைய கருத்தை உள்ளிடவும்");
                            } else {
                                if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                                    final Handler handler = new Handler() {
                                        @Override
                                        public void handleMessage(Message mesg) {
                                            Runnable runnable = new Runnable() {
                                                @Override
                                                public void run() {

                                                }
                                            };
                                            MainActivity.this.runOnUiThread(runnable);
                                        }
                                    };
                                    Thread workerThread = new Thread() {
                                        public void run() {
                                            try {
                                                // userEmail is captured before the send here, the
                                                // reverse of the order in showFeedbackDialog.
                                                userEmail = e2.getText().toString().trim();
                                                sendFeedback(e1.getText().toString().trim(), userEmail);


                                            } catch (Exception ex) {
                                            }
                                            // Signals the handler whether or not the send threw,
                                            // since the catch above is empty.
                                            handler.sendEmptyMessage(0);
                                        }
                                    };
                                    workerThread.start();
                                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(e1.getWindowToken(), 0);
                                    AppUtils.showToast(MainActivity.this, "கருத்து வெற்றிகரமாக அனுப்பப்பட்டது");
                                    dialog.dismiss();
                                } else {
                                    AppUtils.showToast(MainActivity.this, "உங்கள் இணைய இணைப்பை இணைக்கவும்");
                                }
                            }
                        }
                    });
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    dialog.show();
                    // Attached after show(), which still works because dismissal can only happen
                    // later, on the UI thread.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            adsLayout.setVisibility(View.VISIBLE);
                        }
                    });

                } else if (id == R.id.nav_rate) {
                    // The Rate item opens the store right away and then also builds and shows the
                    // rating dialog below.
                    try {
                        String app_url = "market://details?id=" + getPackageName();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_url)));
                    } catch (Exception ex) {
                        System.out.println();
                    }
                    final Dialog rateDialog = new Dialog(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                    rateDialog.setContentView(R.layout.ratting);
                    rateDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

                    TextView head = rateDialog.findViewById(R.id.txthead);
                    TextView content = rateDialog.findViewById(R.id.txtcontent);
                    TextView rate = rateDialog.findViewById(R.id.txtrate);
                    final Button rates = rateDialog.findViewById(R.id.btnrates);
                    Button release = rateDialog.findViewById(R.id.btnrelease);
                    GradientDrawable drawable1 = (GradientDrawable) rates.getBackground();
                    drawable1.setColor(Color.parseColor(themeColor));
                    drawable1.setStroke(3, Color.parseColor(themeColor));

                    GradientDrawable drawable2 = (GradientDrawable) release.getBackground();
                    drawable2.setColor(Color.parseColor(themeColor));
                    drawable2.setStroke(3, Color.parseColor(themeColor));

                    rates.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String app_url = "market://details?id=" + getPackageName();
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_url)));
                            } catch (Exception ex) {
                                System.out.println();
                            }
                            rateDialog.dismiss();
                        }
                    });

                    // The second rating-dialog button switches to a feedback form. It also records
                    // ratecheckval and exitFlag, so a later Back exit skips the rating prompt.
                    release.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            rateDialog.dismiss();
                            final Dialog release_dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth);
                            release_dialog.setContentView(R.layout.feedback);
                            // Unlike the other forms, this one asks the window to keep the soft
                            // keyboard visible.
                            release_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                            final Button btn6 = release_dialog.findViewById(R.id.send);
                            final EditText e1, e2;
                            e1 = release_dialog.findViewById(R.id.edtfbk);
                            e2 = release_dialog.findViewById(R.id.edittext1);
                            prefsEditor.putInt("ratecheckval", 1);
                            prefsEditor.commit();
                            exitFlag = 1;
                            release_dialog.show();
                            GradientDrawable drawable = (GradientDrawable) btn6.getBackground();
                            drawable.setColor(Color.parseColor(themeColor));
                            drawable.setStroke(3, Color.parseColor(themeColor));

                            e1.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                                    e1.setError(null);
                                }

                                @Override
                                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                                }

                                @Override
                                public void afterTextChanged(Editable arg0) {
                                }
                            });
                            btn6.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // This form tests the raw length without trimming and sends
                                    // the untrimmed text.
                                    if (e1.getText().toString().length() == 0) {
                                        AppUtils.showToast(MainActivity.this, "உங்களுடைய கருத்தை உள்ளிடவும்");
                                    } else {
                                        if (AppUtils.isNetworkAvailable(MainActivity.this)) {

                                            final Handler handler = new Handler() {
                                                @Override
                                                public void handleMessage(Message mesg) {
                                                    Runnable runnable = new Runnable() {
                                                        @Override
                                                        public void run() {

                                                        }
                                                    };
                                                    MainActivity.this.runOnUiThread(runnable);
                                                }
                                            };
                                            Thread workerThread = new Thread() {
                                                public void run() {
                                                    try {
                                                        sendFeedback(e1.getText().toString(), e2.getText().toString());
                                                    } catch (Exception ex) {
                                                    }
                                                    handler.sendEmptyMessage(0);
                                                }
                                            };
                                            workerThread.start();
                                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(e1.getWindowToken(), 0);
                                            AppUtils.showToast(MainActivity.this, "கருத்து வெற்றிகரமாக அனுப்பப்பட்டது");
                                            release_dialog.dismiss();
                                        } else {
                                            AppUtils.showToast(MainActivity.this, "உங்கள் இணைய இணைப்பை இணைக்கவும்");

                                        }
                                    }
                                }
                            });
                        }
                    });
                    rateDialog.show();

                } else if (id == R.id.nav_policy) {
                    Intent linkpri = new Intent(getApplicationContext(), Privacy_Policy.class);
                    startActivity(linkpri);
                }
                return true;
            }
        });

        // Opens the Search_Act screen.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent search = new Intent(MainActivity.this, Search_Act.class);
                startActivity(search);
            }
        });

        // Opens the same notification screen as the drawer's notification item.
        notiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent noti = new Intent(MainActivity.this, Noti_Fragment.class);
                startActivity(noti);

            }
        });
        // ---------------------banner-images--------------------------
        setupBannerSlider();

        // Must come before saveScreenMetrics and shouldClearCache, which both read this static
        // helper.
        levelPrefs = new LevelPreferences();
        saveScreenMetrics();

        // Reacts only to the registrationComplete action, subscribing to the global messaging
        // topic. It is registered and unregistered in onResume and onPause.
        registrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                }
            }
        };
        LevelPreferences fcmPrefs = new LevelPreferences();
        // If isvalid is 0 and a token is stored, the token is registered. Otherwise it is updated,
        // but only when fcm_update is below the current version code. Both tasks then store the
        // current version code, so with fcm_update 17 and version 18 the update runs once and
        // writes 18.
        if (fcmPrefs.readInt(this, "isvalid") == 0) {
            if (fcmPrefs.readString(this, "token").length() > 0) {
                String token = fcmPrefs.readString(this, "token");
                new RegisterTokenTask().execute(token);
            }
        } else {
            if (fcmPrefs.readInt(this, "fcm_update") < AppUtils.getVersionCode(this)) {
                String token = fcmPrefs.readString(this, "token");
                new UpdateFcmTask().execute(token);
            }
        }
        prefsHelper = new LevelPreferences();

        int textsize = prefsHelper.readInt(getApplicationContext(), "textsizewebview");

        // A textsizewebview of 0 is treated as unset. It is seeded with 15 and its seek position
        // with 0; the line size below is seeded with 26 the same way.
        if (textsize == 0) {
            prefsHelper.writeInt(getApplicationContext(), "textsizewebview", 15);
            prefsHelper.writeInt(getApplicationContext(), "seekprogresssize", 0);
        }
        int linesize = prefsHelper.readInt(getApplicationContext(), "linesizewebview");

        if (linesize == 0) {
            prefsHelper.writeInt(getApplicationContext(), "linesizewebview", 26);
            prefsHelper.writeInt(getApplicationContext(), "seekprogressline", 0);
        }
        crossPromoLayout = findViewById(R.id.cross_promo);
        // Uses the sort order stored by an earlier remote config fetch. This launch's fetch, if
        // any, only affects the next call.
        setupCrossPromo(this, crossPromoLayout, prefsHelper.readInt(this, "remoteConfig"));

        // Constructed and discarded; only the constructor's effects are used.
        new DatabaseHelper(this);
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE); // 0 - for private mode
        database = openOrCreateDatabase("myDB", SQLiteDatabase.OPEN_READWRITE, null);

        prefsEditor = prefs.edit();

        prefs.getInt("val", 0);

        // The flag key includes the version code, so the migration task runs once per app version
        // until it writes its flag.
        if (prefs.getInt("DB_MOVE" + AppUtils.getVersionCode(this), 0) == 0) {
            new MigrateDbTask().execute();
        }
        // Remote config is fetched only when the cache check passes, and then the clr_chace key is
        // passed to AppUtils.saveDateAfterDays with 7.
        if (shouldClearCache(this)) {
            AppUtils.saveDateAfterDays(this, "clr_chace", 7);
            fetchRemoteConfig();
        }

        // Favorite holds an autoincrement ID and a BID per row.
        String createQuery = "create table if not exists Favorite" +
                "(" +
                "ID integer not null primary key autoincrement," +
                "BID integer" +
                ")";
        database.execSQL(createQuery);

        // The handle is closed and reopened before the notification table is created. The reopened
        // handle stays open for updateNotiCount until onDestroy.
        database.close();
        database = this.openOrCreateDatabase("myDB", SQLiteDatabase.OPEN_READWRITE, null);

        // noti_cal's isclose column is what updateNotiCount filters on.
        database.execSQL(
                "CREATE TABLE IF NOT EXISTS noti_cal (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,"
                        + "message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");

        // An empty ap_themes value falls back to the fixed green "#3a4e3c". Every dialog tints its
        // buttons with this value.
        if (prefsHelper.readString(getApplicationContext(), "ap_themes").equals("")) {
            themeColor = "#3a4e3c";
        } else
            themeColor = prefsHelper.readString(getApplicationContext(), "ap_themes");
        if (!prefsHelper.readString(getApplicationContext(), "status").equals(""))
            prefsHelper.readString(getApplicationContext(), "status");

        godsLayout = findViewById(R.id.kadavul);
        districtsLayout = findViewById(R.id.mavatam);
        parikaramLayout = findViewById(R.id.parikaram_rel);
        parikaramThalamLayout = findViewById(R.id.parikara_thalam);
        oldNotiLayout = findViewById(R.id.anmega_thagaval);
        todayLayout = findViewById(R.id.indru);
        ragasiyamLayout = findViewById(R.id.kovil_ragasiyam);
        wallpaperLayout = findViewById(R.id.wallpaper_new);
        wallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                    Intent share1 = new Intent(MainActivity.this, ActivityWallpaperImage.class);
                    startActivity(share1);
                } else {
                    Toast.makeText(MainActivity.this, "உங்கள் இணைய இணைப்பை சரிபார்க்கவும் ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        godsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gods = new Intent(MainActivity.this, Gods.class);
                // Stores a fixed title under godstitle in MyPref with commit before starting Gods.
                prefsEditor.putString("godstitle", "கடவுள்கள்");
                prefsEditor.commit();
                startActivity(gods);
            }
        });
        districtsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent districts = new Intent(MainActivity.this, District.class);
                // Stores a fixed title under diststitle in MyPref before starting District.
                prefsEditor.putString("diststitle", "மாவட்டங்கள்");
                prefsEditor.commit();
                startActivity(districts);
            }
        });
        parikaramLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gods = new Intent(MainActivity.this, Parikaram.class);
                // Stores a fixed string under the parikaram key before starting Parikaram. The
                // next tile writes a different string under the same key.
                prefsEditor.putString("parikaram", "gupfhuq;fs;");
                prefsEditor.commit();
                startActivity(gods);
            }
        });
        parikaramThalamLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gods = new Intent(MainActivity.this, Parikaramthalangal.class);
                prefsEditor.putString("parikaram", "gupfhu ];jyq;fs;");
                prefsEditor.commit();
                startActivity(gods);
            }
        });
        ragasiyamLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the title as an intent extra instead of through preferences.
                Intent gods = new Intent(MainActivity.this, kovil_ragasiyam.class);
                gods.putExtra("title", "கோவில் ரகசியங்கள்");
                startActivity(gods);
            }
        });
        oldNotiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile and the next open their screens only when a network is available;
                // otherwise they show a toast.
                if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                    Intent gods = new Intent(MainActivity.this, old_noti.class);
                    prefsEditor.putString("parikaram", "gupfhu ];jyq;fs;");
                    prefsEditor.commit();
                    startActivity(gods);
                } else {
                    Toast.makeText(MainActivity.this, "உங்கள் இணைய இணைப்பை சரிபார்க்கவும் ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        todayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(MainActivity.this)) {
                    Intent gods = new Intent(MainActivity.this, today.class);
                    prefsEditor.putString("parikaram", "gupfhu ];jyq;fs;");
                    prefsEditor.commit();
                    startActivity(gods);
                } else {
                    Toast.makeText(MainActivity.this, "உங்கள் இணைய இணைப்பை சரிபார்க்கவும்  ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        System.out.println("Android_id :s " + AppUtils.getAndroidId(this));
        adsLayout = findViewById(R.id.ads);

        // Initializes IronSource for interstitials only. The banner uses the separate
        // AdManagerAdView.
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
        // The banner is created only when online at creation. onResume then attaches it, or hides
        // the layout when offline.
        if (AppUtils.isNetworkAvailable(MainActivity.this)) {
            loadBannerAd(MainActivity.this, adsLayout);
        }
        // This listener's close handler preloads the next interstitial if none is ready. A Back
        // press installs the exit listener from registerInterstitialListener.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                System.out.println("Interstitial ad ready");

            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                System.out.println("Interstitial ad load failed");
            }

            @Override
            public void onInterstitialAdOpened() {
                System.out.println("Interstitial ad open");

            }

            @Override
            public void onInterstitialAdClosed() {
                if (!IronSource.isInterstitialReady()) {
                    IronSource.loadInterstitial();
                }
                System.out.println("Interstitial ad closed");
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                System.out.println("Interstitial ad Show Succeeded");

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                System.out.println("Interstitial ad Show failed===" + ironSourceError);
            }

            @Override
            public void onInterstitialAdClicked() {

            }
        });
        // Prebuilds the exit dialog now that themeColor is set, so onKeyDown can just show it.
        showExitDialog();

        final AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);

        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // Only an available update that allows the IMMEDIATE type starts the flow.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        // Request code 200 is the one onActivityResult checks for failure.
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, 200);
                    } catch (IntentSender.SendIntentException ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });
        if(AppUtils.isNetworkAvailable(this)) {
            // The referrer is queried only while referrerCheck is 0 and a network is present. The
            // success branch sets it to 1, so later launches skip this.
            if (prefsHelper.readInt(this, "referrerCheck") == 0) {
                referrerClient = InstallReferrerClient.newBuilder(this).build();
                System.out.println("Referrer check" + referrerClient.isReady());
                referrerClient.startConnection(this);
                System.out.println("Referrer check" + referrerClient.isReady());
            } else {
                System.out.println("=== ReferrerDetails Referrer Already Detected");
            }
        }
    }

    /**
     * Moves database content once per app version behind a blocking progress dialog.
     * prepareDatabase, finishMigration and moveData run in that order on the background thread.
     * The DB_MOVE flag is written only after all three return, so an interrupted run repeats on
     * the next launch.
     */
    public class MigrateDbTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            DbMigrator dbMigrator = new DbMigrator(MainActivity.this);
            dbMigrator.prepareDatabase();
            dbMigrator.finishMigration();
            dbMigrator.moveData();

            // Stores the per-version flag with commit so the next onCreate sees it.
            prefsEditor.putInt("DB_MOVE" + AppUtils.getVersionCode(MainActivity.this), 1);
            prefsEditor.commit();

            return null;
        }

        @Override
        protected void onPostExecute(String o) {

            // Expects AppUtils.progressDialog to be the dialog shown in onPreExecute, and
            // dismisses it on the UI thread.
            AppUtils.progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {

            AppUtils.showProgressDialog(MainActivity.this, "ஏற்றுகிறது காத்திருக்கவும்  ...", false).show();
        }
    }

    /**
     * Stops the banner timer so no more page changes are posted, and closes the database handle
     * reopened in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
        if (database != null) {
            database.close();
        }
        super.onDestroy();
    }

    /**
     * Back is consumed. It installs the exit interstitial listener and shows the prebuilt exit
     * dialog instead of closing the activity; other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                registerInterstitialListener();
                exitDialog.show();
                return true;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Returns true without adding items, so the toolbar shows no options menu entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button opens the drawer from the start edge.
        if (item.getItemId() == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unregisters the local receiver registered in onResume and pauses IronSource.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
        IronSource.onPause(this);
    }

    /**
     * Refreshes state that may change while away: it re-registers the receiver, redraws the
     * cross-promo card, updates the badge count, preloads an interstitial if none is ready, and
     * moves the shared banner into this screen's layout when online.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver, new IntentFilter("registrationComplete"));
        setupCrossPromo(this, crossPromoLayout, prefsHelper.readInt(this, "remoteConfig"));

        updateNotiCount();

        if (!IronSource.isInterstitialReady()) {
            IronSource.loadInterstitial();
        }

        IronSource.onResume(this);

        if (AppUtils.isNetworkAvailable(this)) {
            attachAdView(this, adsLayout);
        } else {
            adsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Registers the stored token along with the Android id, version name and version code on a
     * background thread. Afterwards it records the current version code as fcm_update, which
     * onCreate compares on later launches.
     */
    private class RegisterTokenTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            RegistrationClient.register(strings[0], AppUtils.getAndroidId(MainActivity.this), AppUtils.getVersionName(MainActivity.this), AppUtils.getVersionCode(MainActivity.this),MainActivity.this);
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            LevelPreferences fcmPrefs = new LevelPreferences();
            fcmPrefs.writeInt(MainActivity.this, "fcm_update", AppUtils.getVersionCode(MainActivity.this));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Sends the token with the current version name and code through
     * RegistrationClient.updateRegistration. It then stores the version code as fcm_update, so
     * onCreate skips the update until the version code rises.
     */
    private class UpdateFcmTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            RegistrationClient.updateRegistration(MainActivity.this, AppUtils.getVersionName(MainActivity.this), AppUtils.getVersionCode(MainActivity.this), strings[0]);
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            LevelPreferences fcmPrefs = new LevelPreferences();
            fcmPrefs.writeInt(MainActivity.this, "fcm_update", AppUtils.getVersionCode(MainActivity.this));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


}
