/*
 * Shows one stored notification message, either by loading it as a web page or by wrapping it in
 * styled HTML, and marks its row in the local noti_cal table as closed. onCreate reads the launch
 * extras (idd, Noti_add, title, message), falls back to values saved in LevelPreferences, creates
 * the tables if needed, and then sets up the WebView, the share button and a touch timer. The
 * Noti_add preference decides two things: onResume hides the ad area when it is 1, and
 * onBackPressed resets it to 0 and opens MainActivity. The share dialog, its adapter and shareTo
 * all read the shareActivities list, which is refilled each time the share button is tapped.
 */
package brinoria.temple.history_details;

import android.content.ActivityNotFoundException;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import brinoria.temple.history_details.Activities.MainActivity;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class ST_Activity_rec extends AppCompatActivity {
    SQLiteDatabase database;
    WebView webView;
    String title, message;
    LinearLayout adsLayout;
    ImageView backButton;
    NestedScrollView scrollView;
    private List<ResolveInfo> shareActivities;
    /**
     * notiId is the noti_cal row id that gets marked closed. notiAdd mirrors the Noti_add
     * preference, where 1 hides ads and sends the back button to MainActivity.
     */
    int notiId, notiAdd;
    String stickyTitle = "";
    String notiTable = "noti_cal";
    String htmlContent = "";
    LevelPreferences prefs;

    /**
     * The runnable only logs. The scroll view's touch listener cancels it on every touch and posts
     * it again 5 seconds after the finger lifts.
     */
    final Handler longPressHandler = new Handler();
    Runnable longPressRunnable = new Runnable() {
        public void run() {
            Log.i("Long", "Long press!");
        }
    };

    /**
     * The shared text is the message with its HTML stripped, passed through
     * TextFormatter.format(0, ...) and placed between fixed promotional text and the app link. For
     * the one package checked below, the text goes in the query string of a URI. Any other target
     * gets a plain text send addressed to the chosen activity.
     */
    private void shareTo(ResolveInfo resInfo) {
        Html.fromHtml(htmlContent).toString();
        String trim2 = TextFormatter.format(0, Html.fromHtml(message).toString());
        if (resInfo.activityInfo.packageName.equals("com.whatsapp")) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("text/*");
            share.putExtra(Intent.EXTRA_SUBJECT, "கோவில்கள் வரலாறு");
            Uri imageUri = Uri.parse("whatsapp://send?text=" + "கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்" +
                    "\n\n" +
                    "http://share.example/app" +
                    "\n\n" +
                    trim2 +
                    "\n\n" +
                    "மாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசனை இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !" + "\n\n" +
                    "http://share.example/app");
            // Intent.setData clears any type set earlier, so this intent ends up as a VIEW of the
            // URI, limited to that package, with only the subject extra carried over.
            share.setAction(Intent.ACTION_VIEW);
            share.setData(imageUri);
            share.setPackage("com.whatsapp");
            startActivity(share);
        } else {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, "கோவில்கள் வரலாறு");
            share.putExtra(Intent.EXTRA_TEXT,
                    "கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்" +
                            "\n\n" + "http://share.example/app" + "\n\n" + trim2 +
                            "\n\n" +
                            "மாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசனை இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !" + "\n\n" + "http://share.example/app");
            // An explicit component sends the intent straight to the activity picked in the
            // dialog, so no system chooser is shown.
            share.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
            share.setType("text/*");
            startActivity(share);
        }
    }

    /**
     * Lists every activity that can handle a text/plain ACTION_SEND. The extra text only fills out
     * the probe intent and is never sent. Flags of 0 apply no filtering. The order of the returned
     * list sets the row positions that the dialog passes to shareTo.
     */
    private List<ResolveInfo> queryShareTargets() {
        List<ResolveInfo> shareTargets = new ArrayList<>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        shareIntent.setType("text/plain");
        PackageManager packageManager = getPackageManager();
        shareTargets = packageManager.queryIntentActivities(shareIntent, 0);
        return shareTargets;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a 1 under a key such as "open" plus getTodayDate(), so each calendar day gets
        // its own flag, written the first time the screen resumes that day.
        if (prefs.readInt(ST_Activity_rec.this, "open" + getTodayDate()) == 0) {
            prefs.writeInt(ST_Activity_rec.this, "open" + getTodayDate(), 1);
        }

        // When Noti_add is 1, no ad is shown. Otherwise an ad is attached only when a network is
        // available, and the area is hidden when offline.
        if (prefs.readInt(ST_Activity_rec.this, "Noti_add") == 1) {
            adsLayout = findViewById(R.id.ads_lay);
            adsLayout.setVisibility(View.GONE);
        } else {
            adsLayout = findViewById(R.id.ads_lay);
            if (AppUtils.isNetworkAvailable(ST_Activity_rec.this)) {
                MainActivity.attachAdView(ST_Activity_rec.this, adsLayout);
            } else {
                adsLayout.setVisibility(View.GONE);
            }
        }
    }

    public String getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1. Parts are not zero-padded, so day 3 of the
        // first month gives "3/1/" followed by the year.
        return calendar.get(Calendar.DAY_OF_MONTH) + "/" + (month + 1) + "/" + year;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        String READ_ADD_VALUE = "Noti_add";
        // A value of 1 is reset to 0 so later screens show ads again. MainActivity is then started
        // so that back leads to the main screen instead of leaving the app.
        if (prefs.readInt(ST_Activity_rec.this, READ_ADD_VALUE) == 1) {
            prefs.writeInt(getApplicationContext(), READ_ADD_VALUE, 0);

            Intent i = new Intent(ST_Activity_rec.this, MainActivity.class);
            finish();
            startActivity(i);
        } else {
            finish();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the first layout pass already fills
        // the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This must run before any WebView is created. That is why it comes before
            // setContentView, which inflates R.id.web.
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.st_lay);
        prefs = new LevelPreferences();
        // Both tables are created if missing, so the update below does not fail on a fresh
        // database.
        database = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);

        database.execSQL("CREATE TABLE IF NOT EXISTS " + notiTable + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,"
                + "message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
        database.execSQL("CREATE TABLE IF NOT EXISTS share_noti (id integer NOT NULL PRIMARY KEY AUTOINCREMENT,title VARCHAR,sahre_msg VARCHAR,date VARCHAR,time VARCHAR);");

        webView = findViewById(R.id.web);
        scrollView = findViewById(R.id.scrool);

        final ImageView shareImageView = findViewById(R.id.ig);
        backButton = findViewById(R.id.vakup);
        backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.adsLayout = findViewById(R.id.ads_lay);
        Bundle extras = getIntent().getExtras();

        // The extras are stored as given. A missing int key reads as 0, and that 0 is also written
        // to the Noti_add preference.
        if (extras != null) {
            int id = extras.getInt("idd");
            int add = extras.getInt("Noti_add");
            title = extras.getString("title");
            message = extras.getString("message");

            notiId = id;
            notiAdd = add;
            prefs.writeInt(getApplicationContext(), "Noti_add", notiAdd);
            stickyTitle = title;
        }

        // A zero from the extras falls back to the saved preference. For example, a missing idd
        // leads to notiId being read from "Noti_id". Because the block above has already written
        // the extra's value to Noti_add, the else branch reads back that same value.
        if (extras != null) {
            int idValue = extras.getInt("idd");
            int addValue = extras.getInt("Noti_add");

            if (idValue != 0) {
                notiId = idValue;
            } else {
                notiId = prefs.readInt(getApplicationContext(), "Noti_id");
            }
            if (addValue != 0) {
                notiAdd = addValue;
                prefs.writeInt(getApplicationContext(), "Noti_add", notiAdd);
            } else {
                notiAdd = prefs.readInt(getApplicationContext(), "Noti_add");
            }
        }
        // Sets isclose to 1 for the matching row. If no row has that id (for example notiId stays
        // 0 when there are no extras), nothing changes.
        database.execSQL("update " + notiTable + " set isclose='1' where id='" + notiId + "'");

        // Returning true consumes the long press, so the WebView's own long-press handling, such
        // as text selection, never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });

        TextView titleTextView = findViewById(R.id.sticky);
        titleTextView.setText(stickyTitle);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The message is inserted as raw HTML. Body and table text are set to 20px, and the bamini
        // font is loaded from the app's assets by an absolute file URL.
        htmlContent = "<!DOCTYPE html> <html><head><style> body { font-size:20px; } table { font-size:20px;" +
                " <font face='bamini' >" +
                " }</style>" +
                "<style> @font-face { font-family:'bamini';" +
                " src: url('file:///android_asset/baamini.ttf') } </style> </head> <body >" +
                "<br>" +
                "<br>" +
                "<br>" + message + "" + "</body></html>";

        if (message.startsWith("http")) {
            webView.loadUrl(message);
        } else {
            webView.loadDataWithBaseURL("", htmlContent, "text/html", "utf-8", null);
        }

        shareImageView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                final Dialog dialog = new Dialog(ST_Activity_rec.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.share_dialog);
                ListView listview = dialog.findViewById(R.id.share_list);
                // The list is queried again on each tap, before the adapter is set. This way the
                // adapter and the item click see the same list, and position maps straight to a
                // ResolveInfo.
                shareActivities = queryShareTargets();
                if (shareActivities != null) {
                    listview.setAdapter(new ShareAppAdapter());
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            shareTo(shareActivities.get(position));
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();
            }
        });

        webView.setWebViewClient(new WebViewClient() {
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

        // A WebView holds one client, so this one replaces the client set just above and adds
        // progress handling on top of the same link behaviour.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // Closes the dialog held in AppUtils.progressDialog. Any exception is ignored,
                    // for instance when no dialog was shown.
                    AppUtils.progressDialog.dismiss();
                } catch (Exception e) {
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                try {
                    // A progress dialog opens at the start of each page load and closes in
                    // onPageFinished.
                    AppUtils.showProgressDialog(ST_Activity_rec.this, "Loading Please wait ", true).show();
                } catch (Exception e) {
                }
                super.onPageStarted(view, url, favicon);
            }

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

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

            }
        });

        // Returning false leaves the touch to the scroll view, so scrolling still works while the
        // timer is reset.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                longPressHandler.removeCallbacks(longPressRunnable);

                // Restart the 5 second timer once the finger is lifted
                if (androidx.core.view.MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
                    Log.i("Long", "Long press!111");
                    longPressHandler.postDelayed(longPressRunnable, 5000);
                }
                return false;
            }

        });
        // Starts the first 5-second timer before any touch happens.
        longPressHandler.postDelayed(longPressRunnable, 5000);

    }

    @Override
    protected void onDestroy() {
        // The database is closed here because it was opened in onCreate and is used by the update
        // there.
        database.close();
        super.onDestroy();
    }

    /**
     * Caches a row's child views, so reused rows skip the findViewById lookups.
     */
    static class ShareViewHolder {
        ImageView icon;
        TextView appName;
        TextView packageName;
    }

    /**
     * The adapter reads the activity's shareActivities list directly, so it must be filled before
     * setAdapter is called. getItemId always returns 0, and the click handler relies on position
     * instead.
     */
    class ShareAppAdapter extends BaseAdapter {
        PackageManager packageManager = getPackageManager();

        public ShareAppAdapter() {
        }

        @Override
        public int getCount() {
            return shareActivities.size();
        }

        @Override
        public Object getItem(int position) {
            return shareActivities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareViewHolder holder;
            View rowview = convertView;

            if (rowview == null) {
                holder = new ShareViewHolder();
                // Only new rows are inflated. A convertView handed back by the ListView reuses the
                // holder stored in its tag.
                rowview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_share_app, parent, false);
                holder.icon = rowview.findViewById(R.id.iv_logo);
                holder.appName = rowview.findViewById(R.id.tv_app_name);
                holder.packageName = rowview.findViewById(R.id.tv_app_package_name);
                rowview.setTag(holder);
            } else {
                holder = (ShareViewHolder) rowview.getTag();
            }
            ResolveInfo appInfo = shareActivities.get(position);
            // Icon, label and package name are loaded through the PackageManager for each bound
            // row, so a reused row shows the new app's details.
            holder.icon.setImageDrawable(appInfo.loadIcon(packageManager));
            holder.appName.setText(appInfo.loadLabel(packageManager));
            holder.packageName.setText(appInfo.activityInfo.packageName);
            return rowview;
        }
    }
}
