/*
 * Shows the day's temple content, fetched from a remote endpoint, in a WebView and lets the user
 * share it as plain text. onCreate applies stored theme colors, builds today's date in two formats
 * and, when the network is up, calls loadData. loadData posts the date on a background thread and
 * returns control to the main thread through a Handler, which renders the result or a no-data
 * background. The description field is the shared state: the worker thread fills it, the render
 * step and the share button read it, and null means there is nothing to show. The share button
 * lists text-capable apps through ShareAppAdapter and hands the text to shareToApp.
 */
package brinoria.temple.history_details.Activities;

import android.content.ActivityNotFoundException;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.HttpPoster;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.TextFormatter;
import brinoria.temple.history_details.preferences.LevelPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class today extends AppCompatActivity {

    Toolbar toolbar;
    String temple, location, village, district, state, city, address, timing, priest, contact, notes;
    String themeColor, statusColor;

    /**
     * Filled by queryShareTargets each time the share dialog opens; ShareAppAdapter and the item
     * click handler both index into it, so it must be set before the adapter is attached.
     */
    List<ResolveInfo> shareTargets;
    /**
     * Gains one entry per element of the server reply and is never cleared, so a second loadData
     * call appends to the earlier entries.
     */
    List<HistoryItem> historyItems;
    String festivalDate;
    String festivalName;
    /**
     * Holds HTML from the reply. It stays null until a reply element is parsed, and every reader
     * treats null as no content for today.
     */
    String description = null;
    LevelPreferences prefs;
    String history, festival, deity, extraOne, extraTwo, extraThree, extraFour, extraFive, todayDate;

    WebView webView;
    RelativeLayout noDataLayout;
    LinearLayout adsLayout;
    /**
     * CSS head placed into every page rendered from description. It is set in onCreate after
     * loadData starts, which works because the render callback cannot run on the main thread until
     * onCreate returns.
     */
    String htmlHead;

    /**
     * Creates historyItems up front so loadData's worker can add to it without a null check.
     */
    public today() {
        new ArrayList();
        historyItems = new ArrayList();
    }

    /**
     * Adapter over shareTargets showing each app's icon, label and package name, reusing row views
     * through a holder stored in the view tag.
     */
    class ShareAppAdapter extends BaseAdapter {

        PackageManager packageManager = getPackageManager();

        public int getCount() {
            return shareTargets.size();
        }

        public Object getItem(int i) {
            return shareTargets.get(i);
        }

        public long getItemId(int i) {
            return 0;
        }

        /**
         * A null view means a new row is inflated and its child views are looked up once; a
         * recycled row gets its holder back from the tag, so only the three setters run per bind.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            brinoria.temple.history_details.Activities.notiview_Activity.ShareViewHolder shareViewHolder;
            if (view == null) {
                shareViewHolder = new brinoria.temple.history_details.Activities.notiview_Activity.ShareViewHolder();
                view = LayoutInflater.from(today.this).inflate(R.layout.layout_share_app, viewGroup, false);
                shareViewHolder.icon = view.findViewById(R.id.iv_logo);
                shareViewHolder.appName = view.findViewById(R.id.tv_app_name);
                shareViewHolder.packageName = view.findViewById(R.id.tv_app_package_name);
                view.setTag(shareViewHolder);
            } else {
                shareViewHolder = (brinoria.temple.history_details.Activities.notiview_Activity.ShareViewHolder) view.getTag();
            }
            ResolveInfo resolveInfo = shareTargets.get(i);
            shareViewHolder.icon.setImageDrawable(resolveInfo.loadIcon(packageManager));
            shareViewHolder.appName.setText(resolveInfo.loadLabel(packageManager));
            shareViewHolder.packageName.setText(resolveInfo.activityInfo.packageName);
            return view;
        }
    }

    /**
     * For the one hard-coded package name, the text travels in the query of a send URI under the
     * VIEW action, which replaces the SEND action set first. Every other app gets an explicit SEND
     * intent aimed at its exact activity, with the text in the standard extra.
     */
    private void shareToApp(ResolveInfo resolveInfo, String str) {
        if (resolveInfo.activityInfo.packageName.equals("com.whatsapp")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/*");
            intent.putExtra("android.intent.extra.SUBJECT", "கோவில்  வரலாறு");
            Uri parse = Uri.parse("whatsapp://send?text=கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்\n\nhttp://share.example/temple-history\n\n" + str + "\n\nமாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசன் இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n\nhttp://share.example/temple-history");
            intent.setAction("android.intent.action.VIEW");
            intent.setData(parse);
            intent.setPackage("com.whatsapp");
            startActivity(intent);
            return;
        }
        Intent intent2 = new Intent();
        intent2.setAction("android.intent.action.SEND");
        intent2.putExtra("android.intent.extra.SUBJECT", "கோவில்  வரலாறு");
        intent2.putExtra("android.intent.extra.TEXT", "கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்\n\nhttp://share.example/temple-history\n\n" + str + "\n\nமாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசன் இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n\nhttp://share.example/temple-history");
        // Targeting the resolved component directly skips the system chooser, since the user
        // already picked the app from the list.
        intent2.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
        intent2.setType("text/*");
        startActivity(intent2);
    }

    /**
     * Lists every activity that accepts a text/plain SEND. Resolution matches on action and type,
     * so the sample extra text does not change the result.
     */
    private List<ResolveInfo> queryShareTargets() {
        new ArrayList();
        Intent intent = new Intent("android.intent.action.SEND", null);
        intent.putExtra("android.intent.extra.TEXT", "This is my text to send.");
        intent.setType("text/plain");
        return getPackageManager().queryIntentActivities(intent, 0);
    }

    /**
     * Shows a progress dialog, then posts the given date string to the server on a new thread. The
     * Handler is created here on the calling thread and brings the outcome back for rendering; it
     * needs a Looper on that thread, which the main thread has.
     */
    public void loadData(final String str) {
        AppUtils.showProgressDialog(today.this, "ஏற்றுகிறது. காத்திருக்கவும் ...", false).show();
        final Handler handler = new Handler() {
            public void handleMessage(Message message) {
                runOnUiThread(new Runnable() {

                    public void run() {
                        System.out.println("onPostExecute");
                        try {
                            // The dismiss is wrapped so that a dialog which is already gone does
                            // not stop the page from rendering.
                            AppUtils.progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                        // When description is non-null, it is wrapped in a full HTML page with
                        // htmlHead and padding breaks, and the no-data background is cleared. When
                        // it is null, the no-data drawable is shown and the WebView is hidden.
                        if (description != null) {
                            String filledTextDocument = "<!DOCTYPE html> <html><head>" + htmlHead + " </head> <body ><br><br><br>" + description + "<br><br><br><br></body></html>";
                            webView.loadDataWithBaseURL("", filledTextDocument, "text/html", "utf-8", null);

                            noDataLayout.setBackgroundResource(0);
                            webView.setVisibility(View.VISIBLE);
                        } else {
                            noDataLayout.setBackgroundResource(R.drawable.bgno);
                            webView.setVisibility(View.GONE);
                        }

                    }
                });
            }
        };

        new Thread() {
            public void run() {
                try {
                    System.out.println("feedback_update_thread starts");
                    HttpPoster httpPoster = new HttpPoster();

                    JSONObject jSONObject = new JSONObject();
                    try {
                        // The request body is a JSON object with a fixed action and the date, with
                        // getdate holding the year/month/day string built in onCreate.
                        jSONObject.put("action", "indru");
                        jSONObject.put("getdate", "" + str);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String postForm = httpPoster.postForm("https://api.example/rasipalan/koilgal/getkoil.php", jSONObject);
                    System.out.println("response : " + postForm);
                    try {
                        JSONArray jSONArray = new JSONArray(postForm);

                        System.out.println("Update===" + postForm);

                        // Each element overwrites description, so with a reply of three objects
                        // the page shows only the third one's text, while historyItems grows by
                        // three. An element without a description key throws, which ends the loop
                        // and leaves whatever earlier elements set.
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                            description = jSONObject2.getString("description");

                            // One entry per reply element.
                            HistoryItem item = new HistoryItem();
                            historyItems.add(item);

                            System.out.println("Date_value:" + description);
                        }
                    } catch (JSONException e2) {
                    }
                    System.out.println("feedback_update_thread ends");
                } catch (Exception e4) {
                }
                // Sent outside both try blocks, so the main thread always gets a message and
                // dismisses the dialog, even when the request or parsing failed. In that case
                // description keeps its previous value, which is null on the first load.
                handler.sendEmptyMessage(0);
            }
        }.start();
    }

    /**
     * Calling finish() after super closes the activity even if the default back handling did not.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_today);
        adsLayout = findViewById(R.id.ads_lay);
        noDataLayout = findViewById(R.id.no_data);
        webView = findViewById(R.id.web);
        prefs = new LevelPreferences();

        // An empty stored value means no theme was chosen, so the fixed default colors apply. A
        // stored value must be a string that Color.parseColor accepts, or the later parse throws.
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

        // Status bar coloring needs API 21. Translucency must be cleared and system bar drawing
        // enabled for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(statusColor));
        }

        Calendar instance = Calendar.getInstance();
        // Calendar months start at 0, hence the +1. There is no zero padding, so month index 2 and
        // day 5 give ".../3/5" for the server and "5/3/..." in todayDate for the title.
        String str = instance.get(Calendar.YEAR) + "/" + (instance.get(Calendar.MONTH) + 1) + "/" + instance.get(Calendar.DAY_OF_MONTH);
        todayDate = instance.get(Calendar.DAY_OF_MONTH) + "/" + (instance.get(Calendar.MONTH) + 1) + "/" + instance.get(Calendar.YEAR);
        System.out.println("sdate" + str);
        // Without a network no request is made, so description stays null and the share button
        // reports that there is no content.
        if (AppUtils.isNetworkAvailable(today.this)) {
            loadData(str);
        } else {
            Toast.makeText(today.this, "உங்கள் இணைய இணைப்பை சரிபார்க்கவும் ", Toast.LENGTH_SHORT).show();
        }


        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(themeColor));
        setSupportActionBar(toolbar);
        TextView tv = findViewById(R.id.sticky);
        tv.setText("இன்று : " + todayDate);

        webView.getSettings().setJavaScriptEnabled(true);
        htmlHead = "<style> body { font-size:20px; } table { font-size:20px; <font face='bamini' > }</style><style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style>";
        // Returning true consumes long presses, so the WebView's default long-press handling, such
        // as text selection, never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                return true;
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                super.onPageStarted(webView, str, bitmap);
            }

            public void onReceivedError(WebView webView, int i, String str, String str2) {
            }

            // Every link tapped in the page goes to an external browsable handler instead of
            // loading in the WebView. Returning true stops in-view navigation, and a missing
            // handler is only logged.
            public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setData(Uri.parse(str));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // Despite its id, this button opens the share dialog. The share text is the HTML
        // description converted to plain text and passed through TextFormatter.format with 0.
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (description != null) {
                    final String shareText = TextFormatter.format(0, Html.fromHtml(description).toString());

                    final Dialog dialog = new Dialog(today.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.share_dialog);
                    ListView shareListView = dialog.findViewById(R.id.share_list);
                    // Re-queried for each dialog and assigned before the adapter is built, because
                    // ShareAppAdapter reads this field for its count and rows.
                    shareTargets = queryShareTargets();
                    if (shareTargets != null) {
                        shareListView.setAdapter(new ShareAppAdapter());
                        shareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                                // Uses the same list the adapter showed, so position i maps to the
                                // row the user tapped. The dialog closes after the intent is sent.
                                shareToApp(shareTargets.get(i), shareText);
                                dialog.dismiss();

                            }
                        });
                    }
                    dialog.show();
                } else {
                    AppUtils.showCenteredToast(today.this, "இன்று ஆலய தகவல்கள் எதுவும் இல்லை");
                }
            }
        });

        // The second button behaves like the system back key, including the extra finish().
        findViewById(R.id.btn_close1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }


    protected void onPause() {
        super.onPause();
    }


    protected void onResume() {
        super.onResume();
        // The ad view is attached on each resume while online. Offline, the ad area is hidden.
        if (AppUtils.isNetworkAvailable(today.this)) {
            MainActivity.attachAdView(today.this, adsLayout);
        } else {
            adsLayout.setVisibility(View.GONE);
        }
    }
}
