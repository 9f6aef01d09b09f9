/*
 * Shows, one swipeable page per temple, the "how to reach" text for the temples linked to a god id
 * stored in shared preferences. onCreate reads that id, loads temple names from
 * Parikarathalangal_master, then looks up each name's row in Temple_master. The resulting details
 * list feeds TempleDetailsPagerAdapter, which renders each entry as styled HTML in a WebView. Each
 * page's share button opens a dialog that lists, through ShareAppAdapter, the installed apps able
 * to receive text, and passes the chosen app and the page text to shareToApp. The fields
 * themeColor, detailHtml, pageHtml, webSettings and shareApps are shared by the activity and its
 * inner adapters, and each page or dialog overwrites them.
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
import android.database.DatabaseUtils;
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
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.TextFormatter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class ReachGodparikaram extends AppCompatActivity {
DatabaseHelper dbHelper;
    LevelPreferences prefsHelper;
    SharedPreferences prefs;
    Toolbar toolbar;
    ViewPager pager;
    TempleDetailsPagerAdapter pagerAdapter;
    WebSettings webSettings;
    /**
     * In details the temple name sits in the details field and the how-to-reach HTML in the name
     * field. templeNames entries carry only the name, also in the details field.
     */
    ArrayList<HistoryItem> details, templeNames;
    String detailHtml, pageHtml;
    LinearLayout adContainer;
    /**
     * Comes from the "titid" preference, defaulting to 0, and is put into both SQL queries.
     */
    int godId;
    Cursor parikaramCursor;
    String themeColor, statusColor;
    ImageView historyIcon, contactsIcon, locationIcon, reachIcon, festivalIcon;
    /**
     * Rebuilt each time a share dialog opens. ShareAppAdapter reads this field directly, so it
     * must be set before that adapter is created.
     */
    private List<ResolveInfo> shareApps;
    SQLiteDatabase database;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.reachgod);
        database = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        dbHelper = new DatabaseHelper(this);
         prefs = this.getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefs.edit();
        prefsHelper = new LevelPreferences();


        if (prefsHelper.readString(this.getApplicationContext(), "status").equals("")) {
            statusColor = "#213824";
        } else {
            statusColor = prefsHelper.readString(this.getApplicationContext(), "status");
        }
        // The status bar colour is set only on API 21 and up. Adding the bar-background flag and
        // clearing translucent status are what let setStatusBarColor take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(statusColor));
        }
        details = new ArrayList<>();
        templeNames = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        prefs.getInt("godid", 0);
        godId = prefs.getInt("titid", 0);
        // Order matters: godId must be read before either query, and the names must load before
        // the details, because the details are looked up one name at a time.
        loadTempleNames();
        loadTempleDetails();
        pager = findViewById(R.id.viewpager);
        TextView head = findViewById(R.id.txt);
        historyIcon = findViewById(R.id.history);
        contactsIcon = findViewById(R.id.contacts);
        locationIcon = findViewById(R.id.location);
        reachIcon = findViewById(R.id.reach);
        festivalIcon = findViewById(R.id.festival);
        // The shared layout's header text and its five section icons are hidden, because this
        // screen shows only the how-to-reach pages.
        head.setVisibility(View.GONE);
        historyIcon.setVisibility(View.GONE);
        contactsIcon.setVisibility(View.GONE);
        locationIcon.setVisibility(View.GONE);
        reachIcon.setVisibility(View.GONE);
        festivalIcon.setVisibility(View.GONE);
        pagerAdapter = new TempleDetailsPagerAdapter(this, details);
        pager.setAdapter(pagerAdapter);
        // Restores the page index saved under "Posgodreach". ViewPager clamps an index outside
        // 0..count-1 to the nearest valid page.
        pager.setCurrentItem(prefsHelper.readInt(this.getApplicationContext(), "Posgodreach"));
        int temp = Color.WHITE;
        // A night_mode of 1 gives a black pager background; any other value keeps it white.
        if (prefsHelper.readInt(this, "night_mode") == 1) {
            temp = Color.BLACK;
        }
        int co = temp;
        pager.setBackgroundColor(co);
        // All three callbacks are empty, so changing pages saves nothing and triggers nothing.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPix) {

            }
            @Override
            public void onPageSelected(int position) {

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        adContainer = findViewById(R.id.ads);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The ad is attached again on every resume, and only when a network is available;
        // otherwise the container is hidden. adContainer is assigned at the end of onCreate, which
        // runs before onResume.
        if(AppUtils.isNetworkAvailable(this)){
            MainActivity.attachAdView( this,adContainer);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        database.close();
        super.onDestroy();
    }

    /**
     * Turns the HTML into plain text with Html.fromHtml and runs it through TextFormatter.format.
     * It then places the text between a fixed Tamil intro and closing paragraph, each carrying the
     * download link. One package gets the text inside a send URI; every other app gets it as
     * EXTRA_TEXT.
     */
    private void shareToApp(ResolveInfo info, String s) {
        String sb = TextFormatter.format(0, "" + Html.fromHtml(s).toString());
        if (info.activityInfo.packageName.equals("com.whatsapp")) {
            // WhatsApp gets the text through its own send URI
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/*");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "கோவில்கள் வரலாறு");
            final String appName = "whatsapp://send?text=கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்\n" +
                    "\n" +
                    "http://bit.ly/2KsBjLe\n\n" + sb + "\n\n" +
                    "மாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசனை இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n\nhttp://bit.ly/2KsBjLe";
            Uri uri = Uri.parse(appName);
            // This replaces the ACTION_SEND set above, so the intent views the send URI inside
            // that one package. The subject extra and the type stay on the intent.
            sharingIntent.setAction(Intent.ACTION_VIEW);
            sharingIntent.setData(uri);
            sharingIntent.setPackage("com.whatsapp");
            startActivity(sharingIntent);
        } else {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "கோவில்கள் வரலாறு");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்\n" +
                    "\n" +
                    "http://bit.ly/2KsBjLe\n\n" + sb + "\n\n" +
                    "மாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசனை இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n\nhttp://bit.ly/2KsBjLe");
            // The explicit component sends straight to the activity the user picked in the dialog,
            // so no system chooser appears.
            shareIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            shareIntent.setType("text/*");
            startActivity(shareIntent);
        }
    }

    /**
     * Asks the PackageManager for every activity that matches ACTION_SEND with type text/plain.
     * The sample extra plays no part in matching, and the list built on the first line is replaced
     * by the query result.
     */
    private List<ResolveInfo> loadShareApps() {
        List<ResolveInfo> apps = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.putExtra(Intent.EXTRA_TEXT,"This is my text to send.");
        intent.setType("text/plain");
        PackageManager pm = getPackageManager();
        apps = pm.queryIntentActivities(intent, 0);

        return apps;
    }

    /**
     * Backs the share dialog list. Row positions equal indexes in shareApps, which the dialog's
     * click handler relies on to find the chosen app.
     */
    class ShareAppAdapter extends BaseAdapter {

        PackageManager packageManager = ReachGodparikaram.this.getPackageManager();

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
            // Every row reports id 0. The click handler works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses ST_Activity_up.ViewHolder. The tag is set when a row is first inflated, so a
            // recycled row only needs its holder fetched back.
            ST_Activity_up.ViewHolder holder;
            if (convertView == null) {
                holder = new ST_Activity_up.ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_share_app, parent, false);

                holder.icon = convertView.findViewById(R.id.iv_logo);
                holder.name = convertView.findViewById(R.id.tv_app_name);
                holder.packageName = convertView.findViewById(R.id.tv_app_package_name);
                convertView.setTag(holder);
            }
            holder = (ST_Activity_up.ViewHolder) convertView.getTag();
            ResolveInfo info = shareApps.get(position);
            holder.icon.setImageDrawable(info.loadIcon(packageManager));
            holder.name.setText(info.loadLabel(packageManager));
            holder.packageName.setText(info.activityInfo.packageName);
            return convertView;
        }
    }
    /**
     * Runs one query per name and keeps only the first matching row. A name with no Temple_master
     * row for godId is skipped. For example, with three names and no row for the second, the
     * result has two pages, so page indexes no longer line up with name indexes.
     */
    public void loadTempleDetails() {
        details.clear();
        for (int i = 0; i < templeNames.size(); i++) {
            // sqlEscapeString wraps the name in single quotes and doubles any quote inside it.
            // godId is an int, so quoting it adds only literal digits.
            Cursor cursor = dbHelper.query("select templename,howtoreach from Temple_master where godid='" + godId + "' and templename=" + DatabaseUtils.sqlEscapeString(templeNames.get(i).getDetails()) + " ");
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                HistoryItem feed = new HistoryItem();
                feed.setDetails(cursor.getString(cursor.getColumnIndex("templename")));
                feed.setName(cursor.getString(cursor.getColumnIndex("howtoreach")));
                details.add(feed);
            }
            cursor.close();
        }
    }
    /**
     * Reads every matching name in cursor order. The list is cleared only when rows exist, so with
     * no rows it keeps its earlier contents, which are empty on the first call. The cursor is
     * closed in both cases.
     */
    public void loadTempleNames() {
        parikaramCursor = dbHelper.query("select templename from Parikarathalangal_master where godid='" + godId + "'");
        if (parikaramCursor.getCount() != 0) {
            templeNames.clear();
            for (int i = 0; i < parikaramCursor.getCount(); i++) {
                parikaramCursor.moveToPosition(i);
                HistoryItem feed = new HistoryItem();
                feed.setDetails(parikaramCursor.getString(parikaramCursor.getColumnIndex("templename")));
                templeNames.add(feed);
            }
            parikaramCursor.moveToNext();
        }
        parikaramCursor.close();
    }
    /**
     * Holds the details list itself, not a copy, so getCount follows that list. Each page is built
     * fresh in instantiateItem and removed in destroyItem.
     */
    public class TempleDetailsPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        Context context;
        ArrayList<HistoryItem> items;
        LayoutInflater inflater;
        Typeface typeface;

        TempleDetailsPagerAdapter(Context context, ArrayList<HistoryItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view as its key object, so comparing identity
            // is enough to match a page to its view.
            return view == object;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.reachgoddetails, container, false);
            // The font is loaded from assets each time a page is built. It is applied to the
            // toolbar title, whose text is written for that font.
            typeface = Typeface.createFromAsset(context.getAssets(), "baamini.ttf");
            ImageView backArrow;
            Button shareButton;
           final TextView toolName = itemView.findViewById(R.id.txttool);
            Toolbar toolbar=itemView.findViewById(R.id.toolbar);
            // An empty "ap_themes" preference falls back to the fixed default theme colour. The
            // shared themeColor field is set again for every page.
            if (prefsHelper.readString(getApplicationContext(), "ap_themes").equals("")) {
                themeColor = "#3a4e3c";
            } else {
                themeColor = prefsHelper.readString(getApplicationContext(), "ap_themes");
            }
            toolbar.setBackgroundColor(Color.parseColor(themeColor));
            backArrow = itemView.findViewById(R.id.back_arrow);
            backArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Leaves the screen through the normal back handling, whichever page is
                    // showing.
                    onBackPressed();
                }
            });
             shareButton = itemView.findViewById(R.id.share_but);
            toolName.setText("vg;gb nry;tJ ?");
            toolName.setTypeface(typeface);
            final WebView howReach = itemView.findViewById(R.id.reachgod);
            shareButton.setBackgroundResource(R.drawable.share_but);
            // The shared field is read into pageHtml later in this same call, so it must be set
            // first. ViewPager also builds neighbouring pages, so the field ends up holding the
            // text of whichever page was built last.
            detailHtml = items.get(position).getName();
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the text at click time through the captured position rather than from
                    // detailHtml, so the page that was clicked is the one shared.
                    final String text = items.get(position).getName();
                    final Dialog dialog = new Dialog(ReachGodparikaram.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.share_dialog);
                    final ListView shareList = dialog.findViewById(R.id.share_list);
                    shareApps = loadShareApps();
                    // An app list that is empty but not null still shows the dialog, with no rows.
                    if (shareApps != null) {
                        shareList.setAdapter(new ShareAppAdapter());
                        shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // i is the row index, which equals the shareApps index because the
                                // adapter reads that list in order.
                                shareToApp(shareApps.get(i), text);
                                dialog.dismiss();
                            }
                        });
                    }
                    dialog.show();
                }
            });
            int textSize = prefsHelper.readInt(ReachGodparikaram.this, "textsizewebview");
            int lineSize = prefsHelper.readInt(ReachGodparikaram.this,"linesizewebview");
            String color = "ffffff";
            if(prefsHelper.readInt(ReachGodparikaram.this,"night_mode")==1){
                color = "000000";
            }
            String style = "<style> body{font-size:" + textSize + "px; LINE-HEIGHT:" + lineSize + "px } </style>" +
                    "<style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style>";
            // The same hex colour goes to AppUtils.textColorStyle and to the body bgcolor. Night
            // mode passes "000000", anything else "ffffff".
            pageHtml = "<!DOCTYPE html><head>" + style + AppUtils.textColorStyle(color) + "</head><body bgcolor=#" + color + "><meta charset=UTF-8> <div align=justify>" + detailHtml + "</div></body></html>";
            webSettings = howReach.getSettings();

            // Returning true consumes the long press, so the WebView's text selection does not
            // start.
            howReach.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            webSettings.setJavaScriptEnabled(true);
            // The base URL is empty, so the font is reached only through the absolute asset URL in
            // the style block.
            howReach.loadDataWithBaseURL("", pageHtml, "text/html", "utf-8", null);
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast needs the root view of reachgoddetails to be a LinearLayout; any other root
            // type throws ClassCastException here.
            container.removeView((LinearLayout) object);
        }
    }
}
