/*
 * Shows one stored notification message full-screen in a WebView, either by loading it as a URL or
 * by wrapping it as HTML, and marks that notification closed in the local SQLite table. The intent
 * extras supply the id, title, message and a Noti_add flag. The flag is copied into
 * LevelPreferences so that leaving the screen, by the back button, by the close button or after an
 * IronSource interstitial, can decide between opening MainActivity and simply finishing. A share
 * button lists every app that accepts a plain-text ACTION_SEND and sends the message, wrapped in
 * fixed promotional text, to the chosen one. An Ad Manager banner is loaded on the first resume
 * that has network, and the IronSource interstitial is reloaded on each resume when none is ready.
 */
package brinoria.temple.history_details;

import android.content.ActivityNotFoundException;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import brinoria.temple.history_details.Activities.MainActivity;
import brinoria.temple.history_details.preferences.LevelPreferences;

/**
 * Lifecycle order matters: onCreate fills prefs, message and the views before onResume and
 * onBackPressed read them.
 */
public class ST_Activity extends AppCompatActivity {
    AppCompatButton closeButton;
    /**
     * Copy of the Noti_add extra, which is also written to preferences, where the exit paths read
     * it. Bundle.getInt gives 0 when the extra is absent.
     */
    int notiAdd;
    String title, message, themeColor, statusColor;
    WebView webView;
    SQLiteDatabase database;
    /**
     * Table of received notifications; the same name is used in the CREATE statement and in both
     * isclose updates.
     */
    String tableName = "noti_cal";
    /**
     * Refilled on each share-button click and read by position in both ShareAdapter and the item
     * click listener, so the row shown and the row shared are the same entry.
     */
    List<ResolveInfo> shareApps;
    FloatingActionButton shareFab;
    NestedScrollView scrollView;
    RelativeLayout stickyLayout;
    LevelPreferences prefs;
    /**
     * Stays 0 until the extras are read in onCreate.
     */
    int notificationId;
    /**
     * Static so other code can reach the current layout; onDestroy clears it only while it still
     * belongs to the instance being destroyed.
     */
    public static LinearLayout adsLayout;


    public static AdManagerAdView adView;

    /**
     * Creates a new 320x50 Ad Manager banner in the static adView and starts loading it; success
     * or failure is only printed to standard output.
     */
    private void loadAdManagerBanner(Context ctx, LinearLayout ads_lay1) {
        adView = new AdManagerAdView(ctx);
        adView.setAdSizes(new AdSize(320, 50));
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                System.out.println("------------ad faild : " + adError.getMessage());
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
     * Rebuilt on every banner load, so it always holds the request of the latest load.
     */
    static AdManagerAdRequest adRequest;

    /**
     * Initialises IronSource for interstitials only, starts the first load and registers the
     * listener that decides where the user goes once the interstitial ends. It runs after prefs is
     * assigned in onCreate, which the close callback depends on.
     */
    private void initIronSource() {
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.loadInterstitial();
        IronSource.setInterstitialListener(new InterstitialListener() {
            /**
             * Invoked when the interstitial ad is closed.
             */
            @Override
            public void onInterstitialAdClosed() {
                // The flag is the Noti_add extra stored in onCreate. It is reset to 0 before
                // MainActivity starts, so a later exit does not open MainActivity again.
                if (prefs.readInt(ST_Activity.this, "Noti_add") == 1) {
                    prefs.writeInt(getApplicationContext(), "Noti_add", 0);
                    Intent i = new Intent(ST_Activity.this, MainActivity.class);
                    startActivity(i);
                    finish();
                } else {
                    finish();
                }
            }


            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            }


            @Override
            public void onInterstitialAdOpened() {
            }


            /**
             * Invoked once the interstitial has been loaded
             */
            @Override
            public void onInterstitialAdReady() { }

            /**
             * Invoked when the ad fails to show.
             */
            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                // A failed show is handled like a close, so pressing yes in the exit dialog still
                // leaves the screen.
                onInterstitialAdClosed();
            }

            /**
             * Invoked when the end user clicked on the interstitial ad.
             */
            @Override
            public void onInterstitialAdClicked() {
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
            }
        });

    }


    private void shareToApp(ResolveInfo resolveInfo, String text) {

        // Concatenating with an empty string turns a null text into the literal "null" instead of
        // throwing.
        text = "" + text;
        text = TextFormatter.format(0, text);
        // For this one package the text goes into the query of a custom-scheme URI that is opened
        // with ACTION_VIEW. Every other target gets ACTION_SEND with the text in EXTRA_TEXT.
        if (resolveInfo.activityInfo.packageName.equals("com.whatsapp")) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("text/*");
            share.putExtra(Intent.EXTRA_SUBJECT, "கோவில்  வரலாறு");
            Uri uri = Uri.parse("whatsapp://send?text=கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்\n\nhttp://app-link.example/download\n\n" + text + "\n\nமாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசனை இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n\nhttp://app-link.example/download");
            // This replaces the ACTION_SEND set above, and setData below clears the type, so the
            // intent sent is a view of the URI limited to that package.
            share.setAction(Intent.ACTION_VIEW);
            share.setData(uri);
            share.setPackage("com.whatsapp");
            startActivity(share);
        }  else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, "கோவில்  வரலாறு");
            intent.putExtra(Intent.EXTRA_TEXT, "கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்\n\nhttp://app-link.example/download\n\n" + text + "\n\nமாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசனை இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n\nhttp://app-link.example/download");
            // The explicit component skips any chooser, so only the activity picked in the share
            // list receives the text.
            intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            intent.setType("text/*");
            startActivity(intent);
        }
    }

    /**
     * Asks PackageManager for every activity that handles a plain-text ACTION_SEND. Matching
     * depends on the action and type; the extra has no effect on which activities match.
     */
    private List<ResolveInfo> queryShareApps() {
        List<ResolveInfo> targetShareIntents = new ArrayList<>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        shareIntent.setType("text/plain");
        PackageManager packManager = getPackageManager();
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(shareIntent, 0);
        return resolvedInfoList;
    }

    /**
     * Shown by onBackPressed only when an interstitial is ready. Yes shows the interstitial under
     * the "Noti_Exit_Ins" placement and leaves the exit to the listener's close or show-failed
     * callback; no only dismisses the dialog, keeping the user on this screen.
     */
    public void showExitDialog() {

        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.noti_exit);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Button btnyes = dialog.findViewById(R.id.btnyes1);
        Button btnno = dialog.findViewById(R.id.btnno1);

        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IronSource.showInterstitial("Noti_Exit_Ins");
            }
        });

        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stt_lay);

        prefs = new LevelPreferences();
        // An empty stored theme or status color falls back to a fixed default. Both values go to
        // Color.parseColor, so stored strings must be valid color strings such as #RRGGBB.
        if (prefs.readString(getApplicationContext(), "ap_themes").equals("")) {
            themeColor = "#3a4e3c";
        } else {
            themeColor = prefs.readString(getApplicationContext(), "ap_themes");
        }
        if (prefs.readString(getApplicationContext(), "status").equals("")) {
            statusColor = "#213824";
        } else {
            statusColor = prefs.readString(getApplicationContext(), "status");
        }

        // Setting the status bar color needs API 21; older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(statusColor));

        }

        database = openOrCreateDatabase("myDB", android.content.Context.MODE_PRIVATE, null);
        // Created here if missing, so the isclose updates below always have a table to work on;
        // the other two tables are created alongside it.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
        database.execSQL("CREATE TABLE IF NOT EXISTS share_noti (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,sahre_msg VARCHAR,date VARCHAR,time VARCHAR);");
        database.execSQL("CREATE TABLE IF NOT EXISTS notify_mark (uid integer NOT NULL PRIMARY KEY AUTOINCREMENT,id integer);");


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        webView = findViewById(R.id.web);
        scrollView = findViewById(R.id.scrool);
        adsLayout = findViewById(R.id.ads_lay1);

        stickyLayout = findViewById(R.id.sticky_lay);
        shareFab = findViewById(R.id.fab_share1);
        stickyLayout.setBackgroundColor(Color.parseColor(themeColor));

        // Runs before the extras are read, so notificationId is still 0 at this point; the repeat
        // after the extras uses the real id.
        database.execSQL("update " + tableName + " set isclose='1' where id='" + notificationId + "'");

        // Without extras, title and message stay null; message is dereferenced below, so callers
        // must pass the "message" extra.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int main = bundle.getInt("idd");
            int notiadd = bundle.getInt("Noti_add");
            title = bundle.getString("title");
            message = bundle.getString("message");
            notificationId = main;
            notiAdd = notiadd;
            // Stored so that the interstitial listener and onBackPressed, which both read
            // preferences, know whether to return to MainActivity.
            prefs.writeInt(getApplicationContext(), "Noti_add", notiAdd);
            stickyText = title;
        }

        initIronSource();

        // Marks this notification's row closed now that its id is known.
        database.execSQL("update " + tableName + " set isclose='1' where id='" + notificationId + "'");

        String bookmarkquery = "select * from notify_mark where id =" + notificationId;
        database.rawQuery("" + bookmarkquery, null).close();


        // Looks up the same view again into a local variable that shadows the field.
        FloatingActionButton shareFab = findViewById(R.id.fab_share1);
        ColorStateList csl = ColorStateList.valueOf(Color.parseColor(themeColor));
        shareFab.setBackgroundTintList(csl);
        shareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converted once per click, before the dialog opens, so markup is stripped from
                // the text that is shared.
                String text = Html.fromHtml(message).toString();

                final Dialog shareDialog = new Dialog(ST_Activity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                shareDialog.setContentView(R.layout.share_dialog);

                ListView list = shareDialog.findViewById(R.id.share_list);
                // Re-queried on every click so newly installed targets appear; the adapter reads
                // this field.
                shareApps = queryShareApps();
                if (shareApps != null) {
                    ShareAdapter shareAdapter = new ShareAdapter();
                    list.setAdapter(shareAdapter);
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int position, long arg3) {
                            shareToApp(shareApps.get(position), text);
                            shareDialog.dismiss();
                        }
                    });
                }
                shareDialog.show();
            }
        });

        // Returning true consumes the long press, so the WebView's own long-press handling never
        // runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        TextView sticky = findViewById(R.id.sticky);
        sticky.setText(stickyText);

        WebSettings webviewSettings = webView.getSettings();
        webviewSettings.setJavaScriptEnabled(true);

        // Wraps a non-URL message in a page with 20px text and a font referenced from the app's
        // assets; the message is inserted as raw HTML.
        String style = "<!DOCTYPE html> <html><head><style> body { font-size:20px; } table { font-size:20px; <font face='bamini' > }</style>" +
                "<style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style> </head> <body >" +
                "<br>" +
                message +
                "</body></html>";


        // A message that is a link is loaded directly, anything else is shown as HTML
        if (message.startsWith("https")) {
            webView.loadUrl(message);
        } else {
            webView.loadDataWithBaseURL("", style, "text/html", "utf-8", null);
        }

        // Page start and page finish show and dismiss a shared progress dialog from AppUtils;
        // exceptions from either call are swallowed so the page still loads.
        webView.setWebViewClient(new WebViewClient() {
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

            }

            public void onPageFinished(WebView view, String url) {
                try {
                    AppUtils.progressDialog.dismiss();
                } catch (Exception e) {
                }
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    AppUtils.showProgressDialog(ST_Activity.this, "ஏற்றுகிறது காத்திருக்கவும்...", true).show();
                } catch (Exception e) {
                }
                super.onPageStarted(view, url, favicon);
            }

            // Every link the page navigates to is handed to an external browsable ACTION_VIEW
            // intent and true is returned, so the WebView never navigates away from the message.
            // When no app can handle the link, the exception is only logged.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                try {
                    ST_Activity.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the close button through the same exit logic as the system back button.
                onBackPressed();
            }
        });
    }
    /**
     * Keeps a row's child views in the view tag, so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        ImageView icon;
        TextView appName;
        TextView packageName;
    }
    /**
     * Title shown in the sticky header; it stays empty when no extras arrive.
     */
    String stickyText = "";

    /**
     * Row count and row contents come straight from shareApps, so the list must be assigned before
     * the adapter is attached, which the click handler does.
     */
    class ShareAdapter extends BaseAdapter {
        PackageManager packageManager = null;

        public ShareAdapter() {
            packageManager = getPackageManager();
        }

        @Override
        public int getCount() {
            return shareApps.size();
        }

        @Override
        public Object getItem(int position) {

            return shareApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used; the click listener works by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ST_Activity.this).inflate(R.layout.layout_share_app, parent, false);
                viewHolder.icon = convertView.findViewById(R.id.iv_logo);
                viewHolder.appName = convertView.findViewById(R.id.tv_app_name);
                viewHolder.packageName = convertView.findViewById(R.id.tv_app_package_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The icon and label are loaded from PackageManager on every getView call, including
            // for recycled rows.
            ResolveInfo resolveInfo = shareApps.get(position);
            Drawable icon = resolveInfo.loadIcon(packageManager);
            viewHolder.icon.setImageDrawable(icon);
            CharSequence appName = resolveInfo.loadLabel(packageManager);
            viewHolder.appName.setText(appName);
            String packageName = resolveInfo.activityInfo.packageName;
            viewHolder.packageName.setText(packageName);
            return convertView;
        }
    }


    /**
     * Calendar.MONTH is zero-based, hence the +1. Parts are not zero-padded, so day 5 of month
     * index 2 yields "5/3/" followed by the year.
     */
    public String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        int m = cal.get(Calendar.MONTH);
        int y = cal.get(Calendar.YEAR);
        int d = cal.get(Calendar.DAY_OF_MONTH);

        return d + "/" + (m + 1) + "/" + y;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to IronSource; onResume below forwards the matching resume.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("@@@ssss");
        // Sets a per-day "open" key to 1 the first time this screen resumes on a given day; the
        // key embeds getCurrentDate, so each day has its own key.
        if (prefs.readInt(ST_Activity.this, "open" + getCurrentDate()) == 0) {
            prefs.writeInt(this, "open" + getCurrentDate(), 1);
        }
        System.out.println("@@@onresume");
        // Starts a new interstitial load when none is ready, so a later back press can find one.
        if (!IronSource.isInterstitialReady()) {
            IronSource.loadInterstitial();
        }
        IronSource.onResume(this);

        // adShownCount belongs to this instance and increments only when network is available, so
        // a resume without network leaves it at 0 and the next resume tries again.
        if (adShownCount == 0) {
            if (AppUtils.isNetworkAvailable(this)) {
                adShownCount++;
                loadAdManagerBanner(this, adsLayout);

            }
            if (AppUtils.isNetworkAvailable(this)) {
                MainActivity.attachAdView(this, adsLayout);
            } else {
                adsLayout.setVisibility(View.GONE);

            }
        }
    }
    int adShownCount=0;

    @Override
    protected void onDestroy() {
        // Cleared only if still owned by this instance, so a newer ST_Activity that already
        // replaced the static reference keeps its own. This also stops the static field from
        // holding the destroyed activity.
        if (adsLayout != null && adsLayout.getContext() == this) {
            adsLayout = null;
        }
        if (adView != null && adView.getContext() == this) {
            adView = null;
        }
        // Closes the database opened in onCreate.
        database.close();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A ready interstitial goes through the exit dialog. Otherwise the same Noti_add rule as
        // the interstitial close callback is applied here directly.
        if (IronSource.isInterstitialReady()) {
            showExitDialog();
        } else if (prefs.readInt(ST_Activity.this, "Noti_add") == 1) {
            prefs.writeInt(getApplicationContext(), "Noti_add", 0);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }
}
