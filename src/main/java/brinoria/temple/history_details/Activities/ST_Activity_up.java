/*
 * Shows one stored notification row from the "noti_cal" table of the local "myDB" database, chosen
 * by the "id" intent extra or, when that is 0, by the saved "Noti_id" preference. onCreate marks
 * the row closed and reads its message, then loads the message as a URL or wraps it in an HTML
 * page for the WebView; tapped links go to an outside viewer. The share icon opens a dialog
 * listing the activities that accept plain-text ACTION_SEND, and picking one hands the formatted
 * message to shareToApp. onResume records a per-day "open" flag and decides whether the ad layout
 * is shown.
 */
package brinoria.temple.history_details.Activities;

import android.content.ActivityNotFoundException;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import androidx.core.view.MotionEventCompat;

import java.util.Calendar;
import java.util.List;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.TextFormatter;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class ST_Activity_up extends AppCompatActivity {
    WebView webView;
    SQLiteDatabase database;
    LinearLayout adsLayout;
    NestedScrollView scrollView;
    LevelPreferences prefs;

    /**
     * Text for the sticky header; onCreate takes it from the "title" extra and falls back to the
     * row's bm column.
     */
    String bookmarkText = "";

    String tableName = "noti_cal";
    /**
     * Both are filled from the notification row in onCreate; message also feeds the page and
     * shareToApp, so those need onCreate to have run first.
     */
    String bookmark, message;
    /**
     * The full HTML page built around message in onCreate.
     */
    String html = "";
    /**
     * Stays 0 when the activity starts without extras.
     */
    int notiId;

    final Handler handler = new Handler();
    /**
     * Only logs; the scroll view's touch listener reposts it 5 seconds after each finger lift, and
     * onCreate posts it once at start.
     */
    Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("Long", "Long press!");
        }
    };

    /**
     * Holds the three child views of a share row so recycled rows skip findViewById.
     */
    static class ViewHolder {

        ImageView icon;
        TextView name;
        TextView packageName;
    }

    /**
     * Backs the share dialog list with shareApps, reading the field directly, so shareApps must be
     * filled before the adapter is set.
     */
    class ShareAppAdapter extends BaseAdapter {

        PackageManager pm;

        public ShareAppAdapter() {
            pm = getPackageManager();
        }

        @Override
        public int getCount() {
            return shareApps.size();
        }

        @Override
        public Object getItem(int i) {
            return shareApps.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row gets id 0; the click handler works by position instead.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder viewHolder;

            // A fresh row is inflated only when no recycled view is offered; otherwise the holder
            // comes back from the view's tag.
            if (view == null) {

                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_share_app, viewGroup, false);
                viewHolder.icon = view.findViewById(R.id.iv_logo);
                viewHolder.name = view.findViewById(R.id.tv_app_name);
                viewHolder.packageName = view.findViewById(R.id.tv_app_package_name);

                view.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            ResolveInfo resolveInfo = shareApps.get(i);

            viewHolder.icon.setImageDrawable(resolveInfo.loadIcon(pm));
            viewHolder.name.setText(resolveInfo.loadLabel(pm));
            viewHolder.packageName.setText(resolveInfo.activityInfo.packageName);

            return view;
        }
    }

    private void shareToApp(ResolveInfo resolveInfo) {

        String msg = Html.fromHtml(html).toString();
        // The text sent is the stored message with its HTML tags removed by Html.fromHtml, then
        // passed through TextFormatter.format with 0.
        msg = TextFormatter.format(0, Html.fromHtml(message).toString());

        if (resolveInfo.activityInfo.packageName.equals("com.whatsapp")) {
            Intent sharingwhatsapp = new Intent();
            sharingwhatsapp.setAction(Intent.ACTION_SEND);
            sharingwhatsapp.setType("text/*");
            sharingwhatsapp.putExtra(Intent.EXTRA_SUBJECT, "கோவில்கள் வரலாறு");
            Uri uri = Uri.parse("whatsapp://send?text=" + "கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்\n" +
                    "\n" +
                    "http://app.example/download" +
                    "" + "\n\n" + msg + "" + "\n\n" +
                    "மாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசனை இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !" +
                    "\n\n" + "http://app.example/download");
            sharingwhatsapp.setAction(Intent.ACTION_VIEW);
            sharingwhatsapp.setData(uri);
            sharingwhatsapp.setPackage("com.whatsapp");
            startActivity(sharingwhatsapp);
        } else {
            // Other apps get an ACTION_SEND with the same wrapping in EXTRA_TEXT.
            Intent sharingIntent;
            sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "கோவில்கள் வரலாறு");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்\n" +
                    "\n" +
                    "http://app.example/share" +
                    "" + "\n\n" + msg + "" + "\n\n" +
                    "மாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசனை இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !" +
                    "\n\n" + "http://app.example/download");

            ResolveInfo app = resolveInfo;
            // An explicit component from the picked ResolveInfo makes only that activity receive
            // the intent, with no system chooser.
            sharingIntent.setComponent(new ComponentName(app.activityInfo.packageName, app.activityInfo.name));
            sharingIntent.setType("text/*");
            startActivity(sharingIntent);
        }


    }


    /**
     * Refilled on each share tap; the adapter and item click read it by list position.
     */
    private List<ResolveInfo> shareApps;

    /**
     * Intent resolution matches on action and MIME type, so the sample EXTRA_TEXT has no effect on
     * which activities come back; flags 0 applies no extra filter.
     */
    private List<ResolveInfo> queryShareApps() {


        Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        shareIntent.setType("text/plain");
        PackageManager pm = getPackageManager();
        return pm.queryIntentActivities(shareIntent, 0);

    }

    /**
     * Calendar.MONTH counts from 0, hence the +1, and nothing is zero-padded: day 5 with month
     * index 2 gives "5/3/" followed by the year. onResume uses it to build a key per day.
     */
    public String getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        int tMonth = calendar.get(Calendar.MONTH);
        int tYear = calendar.get(Calendar.YEAR);
        int tDay = calendar.get(Calendar.DAY_OF_MONTH);
        return tDay + "/" + (tMonth + 1) + "/" + tYear;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout fills the screen without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.st_lay);

        prefs = new LevelPreferences();
        database = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        // Both tables are created if absent, so the queries below find the table even on a first
        // run.
        database.execSQL("CREATE TABLE IF NOT EXISTS "
                + tableName
                + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
        database.execSQL("CREATE TABLE IF NOT EXISTS share_noti (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,sahre_msg VARCHAR,date VARCHAR,time VARCHAR);");

        webView = findViewById(R.id.web);
        scrollView = findViewById(R.id.scrool);
        ImageView shareNow = findViewById(R.id.ig);

        ImageView vakup = findViewById(R.id.vakup);

        vakup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adsLayout = findViewById(R.id.ads_lay);
        if (AppUtils.isNetworkAvailable(this))
            MainActivity.attachAdView(this, adsLayout);
        else
            adsLayout.setVisibility(View.GONE);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            int id = bundle.getInt("id");
            if (id != 0) {
                notiId = id;

            } else {
                // An "id" extra of 0, or a missing one, means the id comes from the saved
                // "Noti_id" preference.
                notiId = prefs.readInt(getApplicationContext(), "Noti_id");

            }

        }
        // The row is flagged closed before its fields are read.
        database.execSQL("update " + tableName + " set isclose='1' where id='" + notiId + "'");
        Cursor ct = database.rawQuery("select * from " + tableName + " where id =" + notiId + " ", null);
        // Expects one matching row; with none, the getString reads below throw.
        ct.moveToFirst();
        System.out.println("error notification " + ct.getCount());
        bookmark = ct.getString(ct.getColumnIndex("bm"));
        message = ct.getString(ct.getColumnIndex("message"));
        String type = ct.getString(ct.getColumnIndex("type"));
        String date = ct.getString(ct.getColumnIndex("date"));
        String time = ct.getString(ct.getColumnIndex("time"));
        String url = ct.getString(ct.getColumnIndex("url"));
        ct.close();
        // The database is closed here and is not reopened later in this class.
        database.close();

        // A "title" extra wins over the stored bm value.
        bookmarkText = bundle.getString("title", bookmark);

        // Returning true consumes the long press, so the WebView shows no selection or context
        // menu; the same listener is set again below, replacing this one.
        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View paramView) {
                return true;
            }
        });

        TextView sticky = findViewById(R.id.sticky);
        sticky.setText(bookmarkText);
        WebSettings ws = webView.getSettings();

        webView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View paramView) {
                return true;
            }
        });

        ws.setJavaScriptEnabled(true);


        // Wraps the message in a page using the bundled font from assets at 20px, with three line
        // breaks as top padding.
        html = "<!DOCTYPE html> <html><head><style> body { font-size:20px; } table { font-size:20px; <font face='bamini' > }</style><style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style> </head> <body ><br><br><br>" + message + "</body></html>";

        // A message that starts with "http" is loaded as a page; otherwise the wrapped HTML is
        // shown.
        if (message.startsWith("http")) {
            webView.loadUrl(message);
        } else {
            String tMessage = Html.fromHtml(html).toString();
            tMessage = TextFormatter.format(0, tMessage);
            // Loaded with an empty base URL and UTF-8 so the Tamil text renders as stored.
            webView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
        }

        shareNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(ST_Activity_up.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.share_dialog);
                ListView shareList = dialog.findViewById(R.id.share_list);
                // Queried on every tap so the list matches the apps installed now.
                shareApps = queryShareApps();
                if (shareApps != null) {
                    ShareAppAdapter shareAppAdapter = new ShareAppAdapter();
                    shareList.setAdapter(shareAppAdapter);
                    shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The share intent starts before the dialog closes; the position
                            // indexes the same shareApps the adapter shows.
                            shareToApp(shareApps.get(position));
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();

            }
        });

        // This client is replaced by the setWebViewClient call below, so only that one handles
        // events.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // Shows the shared progress dialog when a page starts and dismisses it when it finishes;
        // any exception, such as a missing dialog, is swallowed so loading carries on.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    AppUtils.progressDialog.dismiss();
                } catch (Exception e) {
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                try {
                    AppUtils.showProgressDialog(ST_Activity_up.this, "Loading Please wait ", Boolean.TRUE).show();
                } catch (Exception e) {
                }
                super.onPageStarted(view, url, favicon);
            }

            // Every link tap opens a BROWSABLE ACTION_VIEW outside the app; returning true keeps
            // the WebView on the current page, and with no handler the tap only logs the stack
            // trace.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setData(Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // Each touch event cancels the pending runnable and each finger lift restarts the 5 second
        // wait; returning false lets the scroll view still scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                handler.removeCallbacks(longPressRunnable);

                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
                    Log.i("Long", "Long press!111");
                    handler.postDelayed(longPressRunnable, 5000);
                }
                return false;
            }
        });
        handler.postDelayed(longPressRunnable, 5000);//how long delay must be fired event
    }


    /**
     * Called when leaving the activity
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Marks today as opened the first time the screen resumes that day, under a key like
        // "open5/3/" plus the year.
        if (prefs.readInt(this, "open" + getTodayDate()) == 0) {
            prefs.writeInt(this, "open" + getTodayDate(), 1);
        }
        // A "Noti_add" value of 1 hides the ads; otherwise they attach when a network is
        // available.
        if (prefs.readInt(ST_Activity_up.this, "Noti_add") == 1) {
            adsLayout = findViewById(R.id.ads_lay);
            adsLayout.setVisibility(View.GONE);
        } else {
            adsLayout = findViewById(R.id.ads_lay);
            if (AppUtils.isNetworkAvailable(this))
                MainActivity.attachAdView(ST_Activity_up.this, adsLayout);
            else
                adsLayout.setVisibility(View.GONE);
        }

        // This runs on every resume whatever Noti_add holds. With a network present, attachAdView is
        // called again even after the branch above hid the layout.
        adsLayout = findViewById(R.id.ads_lay);
        if (AppUtils.isNetworkAvailable(this))
            MainActivity.attachAdView(this, adsLayout);
        else
            adsLayout.setVisibility(View.GONE);
    }
}
