/*
 * Shows the festival text of every temple that matches a god id and a district id stored in shared
 * preferences, one swipeable page per temple. onCreate reads the two ids and fills the festivals
 * list through loadFestivals, then hands that same list to DetailsPagerAdapter. The adapter
 * renders each page as an HTML document in a WebView, using the stored text size, line height and
 * night-mode settings. A page's share button asks queryShareApps for the apps that accept a
 * plain-text send and lists them in a dialog through ShareAppsAdapter. shareToApp then sends the
 * chosen page's text to the picked app. The dialog, its adapter and the item-click handler all
 * read the list of share targets from one activity field.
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
import android.widget.RelativeLayout;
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

public class FestivalDistrict extends AppCompatActivity {
    /**
     * Preference reader for the status and theme colours, the WebView text size and line height,
     * night mode and the starting page index.
     */
    LevelPreferences settings;
    DatabaseHelper templeDb;
    /**
     * Read from "MyPref" in onCreate before loadFestivals runs; a missing key gives 0.
     */
    int distId, godId;
    /**
     * The adapter holds this same list object, not a copy, so the pager pages are exactly the rows
     * loadFestivals put here.
     */
    ArrayList<HistoryItem> festivals;
    ViewPager pager;
    LinearLayout adsLayout;
    SharedPreferences prefs;
    DetailsPagerAdapter pagerAdapter;
    /**
     * Overwritten by every instantiateItem call, so they hold only the most recently built page,
     * not the page on screen.
     */
    String htmlContent, festivalText;
    SQLiteDatabase database;
    WebSettings webSettings;
    String themeColor, statusColor;
    ImageView historyIcon, contactsIcon, locationIcon, reachIcon, festivalIcon;
    RelativeLayout bottomLayout;
    /**
     * Refilled each time a share dialog opens; ShareAppsAdapter and the dialog's item click both
     * index into it by list position.
     */
    private List<ResolveInfo> areThereReceiversThatCanHandleThisIntent;

    /**
     * Selects the rows of Temple_master matching both ids and turns each into a HistoryItem: the
     * temple name goes into details and the festivals column into name, which is what the pages
     * display and share.
     */
    public void loadFestivals() {
        Cursor cursor = templeDb.query("select templename,festivals from Temple_master " +
                "where godid='" + godId + "'and distid='" + distId + "'");
        // On an empty result the list is neither cleared nor refilled; in onCreate it is still new
        // and empty, so the pager ends up with zero pages.
        if (cursor.getCount() != 0) {
            festivals.clear();
            // The cursor starts before the first row, so it is moved there first; the do-while
            // then reads that row before each moveToNext.
            cursor.moveToFirst();
            do {
                HistoryItem item = new HistoryItem();
                item.setDetails(cursor.getString(cursor.getColumnIndex("templename")));
                item.setName(cursor.getString(cursor.getColumnIndex("festivals")));
                festivals.add(item);
            } while (cursor.moveToNext());
        }
        // Closed whether or not any rows were found.
        cursor.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Hides the system status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.reachgod);

        settings = new LevelPreferences();

        // An empty stored value means no colour was chosen, so a fixed default is used; otherwise
        // the stored string is used.
        if (settings.readString(getApplicationContext(), "status").equals("")) {
            statusColor = "#213824";
        } else
            statusColor = settings.readString(getApplicationContext(), "status");

        // setStatusBarColor exists only from API 21. The window must draw system bar backgrounds
        // and must not be translucent for the colour to show. Color.parseColor throws
        // IllegalArgumentException if the stored string is not a valid colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(statusColor));
        }

        // Opened here and closed in onDestroy; the festival query goes through templeDb, not this
        // handle.
        database = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        templeDb = new DatabaseHelper(this);
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefs.edit();
        festivals = new ArrayList<>();

        // Both ids must be read before loadFestivals, which builds its query from them.
        godId = prefs.getInt("idgod", 0);
        distId = prefs.getInt("distid", 0);
        // The list is filled before the adapter is created, so the first getCount at setAdapter
        // already sees every row.
        loadFestivals();
        pager = findViewById(R.id.viewpager);
        TextView txt = findViewById(R.id.txt);
        historyIcon = findViewById(R.id.history);
        contactsIcon = findViewById(R.id.contacts);
        locationIcon = findViewById(R.id.location);
        reachIcon = findViewById(R.id.reach);
        festivalIcon = findViewById(R.id.festival);


        // Hides the header text, the five section icons and the bottom bar, which leaves only the
        // pager and the ad area on this screen.
        txt.setVisibility(View.GONE);
        historyIcon.setVisibility(View.GONE);
        contactsIcon.setVisibility(View.GONE);
        locationIcon.setVisibility(View.GONE);
        reachIcon.setVisibility(View.GONE);
        festivalIcon.setVisibility(View.GONE);
        bottomLayout = findViewById(R.id.bottomlay);
        bottomLayout.setVisibility(View.GONE);

        pagerAdapter = new DetailsPagerAdapter(this, festivals);
        pager.setAdapter(pagerAdapter);

        // Opens on the page index stored under "Posdistgod" instead of always on the first page.
        pager.setCurrentItem(settings.readInt(getApplicationContext(), "Posdistgod"));
        /*------Change viewpager background color in night mode settings------*/
        int mode = settings.readInt(FestivalDistrict.this, "night_mode");
        // Night mode value 1 gives a black pager background and any other value gives white, the
        // same choice each page makes for its HTML body.
        int layoutColor = mode == 1 ? Color.BLACK : Color.WHITE;
        pager.setBackgroundColor(layoutColor);

        // All three callbacks are empty, so page changes trigger nothing here.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Looked up at the end of onCreate; onResume always runs after onCreate, so the field is
        // set when onResume uses it.
        adsLayout = findViewById(R.id.ads);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An ad view is attached only while a network is available; otherwise the ad area is
        // hidden.
        if (AppUtils.isNetworkAvailable(this)) {
            MainActivity.attachAdView(this, adsLayout);
        } else {
            adsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate before the superclass tears the activity down.
        database.close();
        super.onDestroy();
    }

    /**
     * Builds one page per HistoryItem. Each page has a toolbar, a back arrow, a share button and a
     * WebView that shows that item's festival text.
     */
    public class DetailsPagerAdapter extends PagerAdapter {
        Context context;
        ArrayList<HistoryItem> festivals;
        LayoutInflater inflater;
        Typeface typeface;

        DetailsPagerAdapter(Context context, ArrayList<HistoryItem> festivals) {
            this.context = context;
            this.festivals = festivals;

        }

        @Override
        public int getCount() {
            // One page per list entry; with an empty list the pager shows nothing.
            return festivals.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated root view itself as the page key, so an
            // identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.reachgoddetails, container, false);

            // The asset font is loaded again for each page built.
            typeface = Typeface.createFromAsset(context.getAssets(), "baamini.ttf");
            android.widget.TextView txttool = view.findViewById(R.id.txttool);
            Button share = view.findViewById(R.id.share_but);
            Toolbar toolbar = view.findViewById(R.id.toolbar);

            // Same empty-means-default rule as the status colour, applied to the page toolbar.
            if (settings.readString(getApplicationContext(), "ap_themes").equals(""))
                themeColor = "#3a4e3c";
            else
                themeColor = settings.readString(getApplicationContext(), "ap_themes");

            toolbar.setBackgroundColor(Color.parseColor(themeColor));

            ImageView imgback = view.findViewById(R.id.back_arrow);
            imgback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow acts like the system back key for the whole activity, not
                    // just the page.
                    onBackPressed();
                }
            });
            // Fixed title text, displayed with the asset typeface loaded above.
            txttool.setText("jpUtpohf;fs;");
            txttool.setTypeface(typeface);

            WebView webView = view.findViewById(R.id.reachgod);
            // getName holds the festivals column, which loadFestivals stored there.
            festivalText = festivals.get(position).getName();
            share.setBackgroundResource(R.drawable.share_but);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the text at click time using this page's final position, so each
                    // page's button shares its own festival text.
                    final String details = festivals.get(position).getName();
                    final Dialog dialog;
                    dialog = new Dialog(FestivalDistrict.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.share_dialog);
                    ListView listView = dialog.findViewById(R.id.share_list);
                    // The share targets are queried again on every click, so apps installed or
                    // removed since the last click are reflected.
                    areThereReceiversThatCanHandleThisIntent = queryShareApps();
                    // If the query gave null, the dialog still opens, but its list is left without
                    // an adapter.
                    if (null != areThereReceiversThatCanHandleThisIntent) {
                        ShareAppsAdapter mAdapter = new ShareAppsAdapter();
                        listView.setAdapter(mAdapter);

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                                // This position is the tapped row in the dialog list, which
                                // shadows the page position; it picks the matching entry in the
                                // share-target list.
                                shareToApp(areThereReceiversThatCanHandleThisIntent.get(position), details);
                                dialog.dismiss();
                            }

                        });

                    }
                    dialog.show();
                }
            });
            int webTextSize = settings.readInt(FestivalDistrict.this, "textsizewebview");
            int webLineSize = settings.readInt(FestivalDistrict.this, "linesizewebview");
            String color = "ffffff";
            // For example, a text size of 18 and a line size of 28 give "body{font-size:18px;
            // LINE-HEIGHT:28px }".
            String fontStyle = "<style> body{font-size:" + webTextSize + "px; LINE-HEIGHT:" + webLineSize + "px } </style>";
            // Declares the bundled asset font under a CSS family name so the HTML can refer to it.
            String fontFamily = "<style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style>";

            int mode = settings.readInt(FestivalDistrict.this, "night_mode");
            // In night mode the page background becomes black; the same colour string also goes to
            // AppUtils.textColorStyle.
            if (mode == 1)
                color = "000000";

            // The colour string has no leading '#', so one is added for bgcolor. The styles sit in
            // the head, and the festival text is inserted as raw HTML inside a justified div.
            htmlContent = "<!DOCTYPE html><head>" + fontStyle + fontFamily + AppUtils.textColorStyle(color) + "</head><body bgcolor=#" + color + ">" +
                    "<meta charset=UTF-8> <div align=justify>" + festivalText + "</div></body></html>";

            webSettings = webView.getSettings();
            // Returning true consumes the long press, so the WebView's default long-press handling
            // does not run.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Marks the long press as handled.
                    return true;
                }
            });
            webSettings.setJavaScriptEnabled(true);

            // With an empty base URL, the HTML string is loaded directly as UTF-8 text.
            webView.loadDataWithBaseURL("", htmlContent, "text/html", "utf-8", null);

            // The page must be added to the container and returned; isViewFromObject matches on
            // this same object.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast needs the root of reachgoddetails to be a LinearLayout; any other root type
            // throws ClassCastException here.
            container.removeView((LinearLayout) object);
        }

    }

    /**
     * Converts the item's HTML to plain text and runs it through TextFormatter.format with 0. It
     * then places that text between a fixed header and footer and sends it. Apps with one specific
     * package name get a VIEW intent; every other app gets an explicit SEND intent.
     */
    private void shareToApp(ResolveInfo info, String details) {
        String stringdetails = TextFormatter.format(0, "" + Html.fromHtml(details).toString());
        // The match is on the package name of the chosen resolved activity.
        if (info.activityInfo.packageName.equals("com.whatsapp")) {
            Intent waIntent = new Intent();
            waIntent.setAction(Intent.ACTION_SEND);
            waIntent.setType("text/*");
            waIntent.putExtra(Intent.EXTRA_SUBJECT, "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1");
            String text = "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd\n\nhttp://app.example/download\n\n" + stringdetails + "\n\n\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !\n\nhttp://app.example/download";
            // The whole message is put into the text query parameter of a custom-scheme URI.
            String Whatapp_url = "whatsapp://send?text=" + text;
            // This replaces the SEND action set above, so the intent goes out as a VIEW of the
            // URI. setData also clears the type set earlier.
            waIntent.setAction(Intent.ACTION_VIEW);
            waIntent.setData(Uri.parse(Whatapp_url));
            // Restricting the intent to that package means no other app can handle it.
            waIntent.setPackage("com.whatsapp");

            startActivity(waIntent);
        }else {
            // Every other target gets a SEND intent addressed straight to the picked activity, so
            // no system chooser appears.
            Intent waIntent = new Intent();
            waIntent.setAction(Intent.ACTION_SEND);
            waIntent.putExtra(Intent.EXTRA_SUBJECT, "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1");
            String text = "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd\n\nhttp://app.example/download\n\n" + stringdetails + "\n\n\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !\n\nhttp://app.example/download";
            waIntent.putExtra(Intent.EXTRA_TEXT, text);
            // Both the package name and the activity class come from the ResolveInfo the user
            // tapped.
            waIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            // setType is called after setComponent and there is no data URI, so the type applies
            // as given.
            waIntent.setType("text/*");
            startActivity(waIntent);
        }
    }

    /**
     * Feeds the share dialog's list, one row per resolved activity, reading directly from the
     * activity's share-target field.
     */
    class ShareAppsAdapter extends BaseAdapter {
        PackageManager packageManager;

        public ShareAppsAdapter() {
            // Kept to load each app's icon and label while rows are bound.
            packageManager = getPackageManager();
        }

        @Override
        public int getCount() {
            // Assumes the share-target field is non-null; the click handler creates this adapter
            // only after a null check on that field.
            return areThereReceiversThatCanHandleThisIntent.size();
        }

        @Override
        public Object getItem(int position) {
            return areThereReceiversThatCanHandleThisIntent.get(position);
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0, so selections depend on position alone.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ST_Activity_up.ViewHolder holder;
            // A new row is inflated only when there is no recycled view; a recycled row brings its
            // holder back through the tag.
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

            ResolveInfo rInfo = areThereReceiversThatCanHandleThisIntent.get(position);
            // The icon and label are loaded through the package manager each time a row is bound,
            // not cached.
            holder.icon.setImageDrawable(rInfo.loadIcon(packageManager));
            holder.name.setText(rInfo.loadLabel(packageManager));
            holder.packageName.setText(rInfo.activityInfo.packageName);

            return convertView;
        }

    }

    // Lists the activities that accept a plain-text share
    private List<ResolveInfo> queryShareApps() {
        // This empty list is replaced by the query result below.
        List<ResolveInfo> areThereReceiversThatCanHandleThisIntent= new ArrayList<ResolveInfo>();
        // Matching depends on the SEND action and the text/plain type; the extra text does not
        // affect which activities resolve.
        Intent shareIntent = new Intent(Intent.ACTION_SEND,null);
        String shareBody = "This is my text to send.";
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        shareIntent.setType("text/plain");

        // Flags 0 applies no filter, so every activity that declares a matching intent filter is
        // returned.
        areThereReceiversThatCanHandleThisIntent= getPackageManager().queryIntentActivities( shareIntent,
                0 );

        return areThereReceiversThatCanHandleThisIntent;

    }
}
