/*
 * Shows the festival text of each temple linked to a god id from shared preferences, one temple
 * per page in a swipeable pager, and lets the user send a page's text to an installed app.
 * onCreate reads the id, runs loadTemples to collect temple names from one table, then
 * loadFestivals to fetch each name's festival text from another, and hands that list to
 * FestivalPagerAdapter. Each page renders its text as HTML in a WebView, using the stored text
 * size, line height and night mode. The share button lists the activities that accept a plain-text
 * send intent and passes the chosen one to shareToApp.
 */
package brinoria.temple.history_details.Activities;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.TextFormatter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class Festivalparikaram extends AppCompatActivity {

    ViewPager viewPager;
    String themeColor;
    String statusColor;
    FestivalPagerAdapter pagerAdapter;
    /**
     * Used only by loadTemples; loadFestivals declares its own local cursor with the same name.
     */
    Cursor cursor;
    /**
     * Opened in onCreate and closed in onDestroy, while the queries below go through dbHelper.
     */
    SQLiteDatabase database;
    /**
     * Each item holds a temple name in details and its festival text in name. The pager adapter
     * keeps this same list instance, so a later reload changes what the pager shows.
     */
    ArrayList<HistoryItem> festivals;
    /**
     * Filled by loadTemples with only details set, and walked in order by loadFestivals.
     */
    ArrayList<HistoryItem> templeNames;
    WebSettings webSettings;
    DatabaseHelper dbHelper;
    SharedPreferences prefs;
    LevelPreferences prefHelper;
    /**
     * Both are overwritten by every instantiateItem call, so they hold the page built most
     * recently, which need not be the visible one.
     */
    String htmlContent;
    String festivalText;
    /**
     * Read from the "titid" key, and 0 when the key is absent.
     */
    int godId;
    LinearLayout adsLayout;
    ImageView historyIcon, contactsIcon, locationIcon, reachIcon, festivalIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.reachgod);
        database = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        dbHelper = new DatabaseHelper(this);
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        prefHelper = new LevelPreferences();
        festivals = new ArrayList<>();
        templeNames = new ArrayList<>();
        // An empty stored value falls back to the default status colour. Color.parseColor throws
        // IllegalArgumentException for a non-empty value it cannot parse.
        if (prefHelper.readString(getApplicationContext(), "status").equals("")) {
            statusColor = "#213824";
        } else {
            statusColor = prefHelper.readString(getApplicationContext(), "status");
        }

        // setStatusBarColor exists only from Lollipop on, so older devices keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(statusColor));
        }
        int id = prefs.getInt("godid", 0);
        godId = prefs.getInt("titid", 0);
        // The order matters here. godId must be read before either query because both filter on
        // it, and loadTemples must fill templeNames before loadFestivals walks it.
        loadTemples();

        loadFestivals();
        viewPager = findViewById(R.id.viewpager);
        // Page count equals the number of temples that matched a Temple_master row, not the number
        // of temple names.
        pagerAdapter = new FestivalPagerAdapter(this, festivals);
        TextView textView = findViewById(R.id.txt);
        historyIcon = findViewById(R.id.history);
        contactsIcon = findViewById(R.id.contacts);
        locationIcon = findViewById(R.id.location);
        reachIcon = findViewById(R.id.reach);
        festivalIcon = findViewById(R.id.festival);
        // The shared layout's header text and navigation icons are hidden, so this screen shows
        // only the pager and the ad area.
        textView.setVisibility(View.GONE);
        historyIcon.setVisibility(View.GONE);
        contactsIcon.setVisibility(View.GONE);
        locationIcon.setVisibility(View.GONE);
        reachIcon.setVisibility(View.GONE);
        festivalIcon.setVisibility(View.GONE);

        viewPager.setAdapter(pagerAdapter);
        // Opens on the page index stored under "Posgodfestival". ViewPager clamps an index beyond
        // the list, so 5 with 3 pages lands on the last page.
        viewPager.setCurrentItem(prefHelper.readInt(getApplicationContext(), "Posgodfestival"));

        // A night_mode of 1 gives black, and any other value gives white. Each page's HTML uses
        // the same rule.
        int bgcolorset = prefHelper.readInt(this, "night_mode");
        int bgcolor = Color.WHITE;
        if (bgcolorset == 1) {
            bgcolor = Color.BLACK;
        }
        viewPager.setBackgroundColor(bgcolor);
        // All three callbacks are empty, so swiping triggers no extra work here.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        // onResume runs after onCreate, so this lookup is done before onResume uses adsLayout.
        adsLayout = findViewById(R.id.ads);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check runs on every resume. Without a network the ad container is hidden instead of
        // filled.
        if (AppUtils.isNetworkAvailable(this)) {
            MainActivity.attachAdView(this, adsLayout);
        } else {
            adsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the handle opened in onCreate before the superclass tears down.
        database.close();
        super.onDestroy();
    }

    /**
     * Builds one page per HistoryItem on demand. Each page is themed from preferences and loads
     * that item's festival text as HTML.
     */
    public class FestivalPagerAdapter extends PagerAdapter {
        Context context;
        Typeface typeface;
        /**
         * The same list instance as the activity's festivals field, so getCount follows any reload
         * of that list.
         */
        ArrayList<HistoryItem> festivals;
        LayoutInflater inflater;

        FestivalPagerAdapter(Context context, ArrayList<HistoryItem> festivals) {
            this.context = context;
            this.festivals = festivals;
        }

        @Override
        public int getCount() {
            return festivals.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.reachgoddetails, container, false);
            // The asset font is loaded again for each page created, and it is applied to the
            // toolbar title.
            typeface = Typeface.createFromAsset(context.getAssets(), "baamini.ttf");
            TextView title = itemView.findViewById(R.id.txttool);
            Button share = itemView.findViewById(R.id.share_but);
            share.setBackgroundResource(R.drawable.share_but);
            Toolbar toolbar = itemView.findViewById(R.id.toolbar);
            // Read per page, so a changed theme colour shows on pages created afterwards.
            if (prefHelper.readString(getApplicationContext(), "ap_themes").equals("")) {
                themeColor = "#3a4e3c";
            } else {
                themeColor = prefHelper.readString(getApplicationContext(), "ap_themes");
            }

            // This page does not apply statusColor; the window colour was already set in onCreate.
            if (prefHelper.readString(getApplicationContext(), "status").equals("")) {
                statusColor = "#213824";
            } else {
                statusColor = prefHelper.readString(getApplicationContext(), "status");
            }

            toolbar.setBackgroundColor(Color.parseColor(themeColor));

            ImageView backarrow = itemView.findViewById(R.id.back_arrow);

            backarrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // This title text is shown in the asset typeface loaded above.
            title.setText("jpUtpohf;fs;");
            title.setTypeface(typeface);
            WebView webView = itemView.findViewById(R.id.reachgod);
            // The page body is the name field, which loadFestivals filled from the festivals
            // column.
            festivalText = festivals.get(position).getName();

            // position is captured per page, so the button shares the text of its own page even
            // after htmlContent has moved on to another page.
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String festivalName = festivals.get(position).getName();
                    final Dialog dialog = new Dialog(Festivalparikaram.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.share_dialog);
                    ListView listView = dialog.findViewById(R.id.share_list);
                    // Queried each time the dialog opens and stored in the field that
                    // ShareAppAdapter reads, so it must be assigned before the adapter is set.
                    shareTargets = getShareTargets();
                    if (shareTargets != null) {
                        listView.setAdapter(new ShareAppAdapter());
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                                // pos indexes the same shareTargets list the adapter displays, so
                                // the tapped row maps to the app shown in it.
                                shareToApp(shareTargets.get(pos), festivalName);
                                dialog.dismiss();
                            }
                        });
                    }
                    dialog.show();
                }
            });

            // Both values go into the CSS as pixels. For example, 18 and 28 give
            // body{font-size:18px; LINE-HEIGHT:28px }.
            int textsize = prefHelper.readInt(Festivalparikaram.this, "textsizewebview");
            int linesize = prefHelper.readInt(Festivalparikaram.this, "linesizewebview");
            int bgcolorset = prefHelper.readInt(Festivalparikaram.this, "night_mode");
            // Kept without '#' because the body attribute below adds it. The same value is also
            // passed to AppUtils.textColorStyle.
            String bgcolor = "ffffff";
            if (bgcolorset == 1) {
                bgcolor = "000000";
            }
            String dummy_css = "<style> body{font-size:" + textsize + "px; LINE-HEIGHT:" + linesize + "px } </style>" + "<style> @font-face { " + "font-family:'bamini'; src: " +
                    "url('file:///android_asset/baamini.ttf') } " + "</style>";
            htmlContent = "<!DOCTYPE html><head>" + dummy_css + AppUtils.textColorStyle(bgcolor) + "</head><body bgcolor=#" + bgcolor + "><meta charset=UTF-8> <div align=justify>" + festivalText + "</div></body></html>";
            webSettings = webView.getSettings();

            // Returning true consumes the long press, so the WebView's own long-press handling
            // does not run.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            webSettings.setJavaScriptEnabled(true);
            // The base URL is empty, and the HTML names its font by an absolute asset URL.
            webView.loadDataWithBaseURL("", htmlContent, "text/html", "utf-8", null);
            // The same view must be added to the container and returned, because destroyItem later
            // removes it by that reference.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast expects the root of reachgoddetails to be a LinearLayout; any other root
            // type throws ClassCastException.
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Runs one query per temple name and keeps only the first matching row. Names with no row are
     * skipped, so indices can drift between the lists: with 3 names where the second has no match,
     * festivals gets 2 items, and page 1 shows the third temple.
     */
    public void loadFestivals() {
        // Cleared first, so calling this again replaces the list rather than appending duplicates.
        festivals.clear();
        for (int i = 0; i < templeNames.size(); i++) {
            // quotes in the temple name are doubled so the SQL literal stays intact
            Cursor cursor = dbHelper.query("select templename,festivals from Temple_master where godid='" +
                    godId + "' and templename='" + String.valueOf(templeNames.get(i).getDetails()).replace("'", "''") + "'");
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                HistoryItem historyItem = new HistoryItem();
                historyItem.setDetails(cursor.getString(cursor.getColumnIndex("templename")));
                historyItem.setName(cursor.getString(cursor.getColumnIndex("festivals")));
                festivals.add(historyItem);
            }
            // Closed on every pass, including passes where the query found no rows.
            cursor.close();
        }
    }

    /**
     * Copies every templename row for godId, in query order, into templeNames. With no rows the
     * list keeps its previous contents, which are empty when called from onCreate.
     */
    public void loadTemples() {
        cursor = dbHelper.query("select templename from Parikarathalangal_master where godid='" + godId + "'");
        if (cursor.getCount() != 0) {
            // Cleared only when rows exist, so an empty result leaves the list as it was.
            templeNames.clear();
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                HistoryItem historyItem = new HistoryItem();
                historyItem.setDetails(cursor.getString(cursor.getColumnIndex("templename")));
                templeNames.add(historyItem);
            }
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Lists the share targets with icon, label and package name. It reads the outer shareTargets
     * field on every call, so that field must be set before the list is shown.
     */
    class ShareAppAdapter extends BaseAdapter {

        PackageManager packageManager;

        public ShareAppAdapter() {
            packageManager = getPackageManager();
        }

        @Override
        public int getCount() {
            return shareTargets.size();
        }

        @Override
        public Object getItem(int position) {
            return shareTargets.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the item-click handler uses the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Uses ST_Activity_up's ViewHolder. The holder is stored as the row's tag, so recycled
            // rows skip the findViewById lookups.
            ST_Activity_up.ViewHolder holder;
            if (convertView == null) {
                holder = new ST_Activity_up.ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_share_app, parent, false);
                holder.icon = convertView.findViewById(R.id.iv_logo);
                holder.name = convertView.findViewById(R.id.tv_app_name);
                holder.packageName = convertView.findViewById(R.id.tv_app_package_name);
                convertView.setTag(holder);
            } else {
                holder = (ST_Activity_up.ViewHolder) convertView.getTag();
            }
            ResolveInfo info = shareTargets.get(position);
            holder.icon.setImageDrawable(info.loadIcon(packageManager));
            holder.name.setText(info.loadLabel(packageManager));
            holder.packageName.setText(info.activityInfo.packageName);
            return convertView;
        }
    }

    /**
     * Turns the festival HTML into plain text with Html.fromHtml, passes it through
     * TextFormatter.format, and places it between fixed promotional text and a download link.
     * WhatsApp gets a send URI, and any other app gets an explicit ACTION_SEND with EXTRA_TEXT.
     */
    private void shareToApp(ResolveInfo info, String festivalName) {
        String name = TextFormatter.format(0, Html.fromHtml(festivalName) + "");
        if (info.activityInfo.packageName.equals("com.whatsapp")) {
            // WhatsApp receives the text through its send URI
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/*");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "கோவில்கள் வரலாறு");
            Uri uri = Uri.parse("whatsapp://send?text=கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்\n\n" +
                    "http://app.example/download\n\n" + name + "\n\n" +
                    "மாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க " +
                    "எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய " +
                    "கோவில்கள் வரலாறு அப்ளிகேசன் இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n\n" +
                    "http://app.example/download");
            // The action set above is replaced here. setData also clears the type set earlier, so
            // the intent resolves by its whatsapp: URI and package alone.
            sendIntent.setAction(Intent.ACTION_VIEW);
            sendIntent.setData(uri);
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
        } else {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "கோவில்கள் வரலாறு");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. " +
                    "கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்\n\n" +
                    "http://app.example/download\n\n" + name + "\n\n" +
                    "மாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க " +
                    "எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய " +
                    "கோவில்கள் வரலாறு அப்ளிகேசன் இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n\n" +
                    "http://app.example/download");
            // The explicit component targets exactly the activity chosen in the dialog, not every
            // app that could handle the send.
            sendIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            sendIntent.setType("text/*");
            startActivity(sendIntent);
        }
    }

    /**
     * Set by the share button's click handler each time the dialog opens, and read by
     * ShareAppAdapter and the item-click handler.
     */
    private List<ResolveInfo> shareTargets;

    /**
     * Returns the activities that answer a text/plain ACTION_SEND. The extra text does not affect
     * which activities match.
     */
    private List<ResolveInfo> getShareTargets() {
        final List<ResolveInfo> intentList = new ArrayList<>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        shareIntent.setType("text/plain");
        List<ResolveInfo> camList = getPackageManager().queryIntentActivities(shareIntent, 0);
        return camList;
    }
}
