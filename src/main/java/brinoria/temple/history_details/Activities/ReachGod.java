/*
 * Shows, as swipeable pages, the directions text for each temple tied to the god id stored in
 * preferences, and lets the user share one page's text through another app. onCreate reads the id
 * from "MyPref", loadHowToReach fills the shared items list from Temple_master, and
 * TemplePagerAdapter builds one page per item as an HTML WebView styled by LevelPreferences values
 * for text size, line height, night mode and theme colour. Each page's share button lists the
 * activities that accept ACTION_SEND text in a dialog, and picking one calls shareToApp. The items
 * list and the shareApps field are shared between the activity and its two inner adapters.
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

public class ReachGod extends AppCompatActivity {
    DatabaseHelper databaseHelper;
    SQLiteDatabase database;
    ViewPager viewPager;
    ImageView historyIcon, contactsIcon, locationIcon, reachIcon, festivalIcon;
    /**
     * Same list object the pager adapter holds, so filling it before the adapter is created
     * decides the page count.
     */
    ArrayList<HistoryItem> items;
    TemplePagerAdapter pagerAdapter;
    SharedPreferences prefs;
    int godId;
    Toolbar toolbar;
    LinearLayout adsLayout;
    LevelPreferences levelPreferences;
    WebSettings webSettings;
    String themeColor;
    /**
     * Activity-wide fields that each page build overwrites, so they hold the values of the last
     * page built, not always the visible one.
     */
    String html, content, statusColor;
    RelativeLayout bottomLayout;
    /**
     * Set by the share button before ShareAppsAdapter is created and read again by the dialog's
     * item click, so the adapter and the click see the same list.
     */
    private List<ResolveInfo> shareApps;

    private void shareToApp(ResolveInfo resolveInfo, String name) {
        // Html.fromHtml turns the page's markup into styled text, and concatenating with "" turns
        // that into a plain String without tags before it goes through TextFormatter.format with
        // 0.
        String big = "" + Html.fromHtml(name);
        big = TextFormatter.format(0, big);

        // WhatsApp receives the text through its send URI
        if (resolveInfo.activityInfo.packageName.equals("com.whatsapp")) {

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "கோவில்கள் வரலாறு");
            Uri imageUri = Uri.parse("whatsapp://send?text=கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்\n\nhttp://share.example/app\n\n" + big + "\n\nமாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசனை இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n\nhttp://share.example/app");
            // The action set above is replaced here, so the intent that starts is ACTION_VIEW.
            shareIntent.setAction(Intent.ACTION_VIEW);
            shareIntent.setData(imageUri);
            startActivity(shareIntent);
        }

        else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, "கோவில்கள் வரலாறு");
            intent.putExtra(Intent.EXTRA_TEXT, "கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்\n\nhttp://share.example/app\n\n" + big + "\n\nமாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசனை இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n\nhttp://share.example/app");
            // Names the exact activity the user picked, so the system opens it directly without
            // showing its own chooser.
            intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            intent.setType("text/*");
            startActivity(intent);
        }
    }

    /**
     * Asks the PackageManager for every activity that can handle an ACTION_SEND of "text/plain".
     * The extra text only shapes the query and is never sent. The result may be an empty list, and
     * then the dialog shows no rows.
     */
    private List<ResolveInfo> queryShareApps() {
        List<ResolveInfo> infoList = new ArrayList<>();

        Intent sendIntent = new Intent(Intent.ACTION_SEND, null);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        sendIntent.setType("text/plain");
        infoList = getPackageManager().queryIntentActivities(sendIntent, 0);


        return infoList;
    }

    public void loadHowToReach() {
        // The god id is compared as a quoted string inside the SQL text. Each matching temple row
        // becomes one page.
        Cursor cursor1 = databaseHelper.query("select templename,howtoreach from Temple_master where godid='" + godId + "' ");
        // With no matching rows the list is not cleared and stays as it was, which in onCreate
        // means empty and a pager with zero pages.
        if (cursor1.getCount() != 0) {
            items.clear();
            cursor1.moveToFirst();
            do {
                HistoryItem item = new HistoryItem();
                // The temple name goes into details and the directions into name, and the pages
                // display getName, so each page shows the directions text.
                item.setDetails(cursor1.getString(cursor1.getColumnIndex("templename")));
                item.setName(cursor1.getString(cursor1.getColumnIndex("howtoreach")));
                items.add(item);
            } while (cursor1.moveToNext());
        }
        cursor1.close();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView so the layout is built without a status
        // bar inset.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.reachgod);
        database = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        databaseHelper = new DatabaseHelper(this);
        prefs = getApplicationContext().getSharedPreferences(
                "MyPref", Context.MODE_PRIVATE);
        prefs.edit();
        levelPreferences = new LevelPreferences();
        // An empty stored "status" falls back to a fixed dark green status bar colour. Any other
        // stored value must be a string Color.parseColor accepts, or parsing throws.
        if (levelPreferences.readString(getApplicationContext(), "status").equals("")) {
            statusColor = "#213824";
        } else {
            statusColor = levelPreferences.readString(getApplicationContext(), "status");
        }
        // setStatusBarColor only exists from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(statusColor));
        }
        // Must be created before loadHowToReach, which clears and adds to this list.
        items = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        // Defaults to 0 when no god was chosen, which then matches only rows whose godid is "0".
        godId = prefs.getInt("godid", 0);
        loadHowToReach();
        viewPager = findViewById(R.id.viewpager);
        TextView textView = findViewById(R.id.txt);
        historyIcon = findViewById(R.id.history);
        contactsIcon = findViewById(R.id.contacts);
        locationIcon = findViewById(R.id.location);
        reachIcon = findViewById(R.id.reach);
        festivalIcon = findViewById(R.id.festival);
        bottomLayout = findViewById(R.id.bottomlay);
        // This screen hides the bottom bar, the caption and all five navigation icons, leaving
        // only the pager and the ads area.
        bottomLayout.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        historyIcon.setVisibility(View.GONE);
        contactsIcon.setVisibility(View.GONE);
        locationIcon.setVisibility(View.GONE);
        reachIcon.setVisibility(View.GONE);
        festivalIcon.setVisibility(View.GONE);
        pagerAdapter = new TemplePagerAdapter(ReachGod.this, items);
        viewPager.setAdapter(pagerAdapter);
        // Reopens at the stored "Pos" page. ViewPager clamps a position beyond the last page, so a
        // stale value still lands on a valid page.
        viewPager.setCurrentItem(levelPreferences.readInt(getApplicationContext(), "Pos"));
        int color = 0;
        // Night mode is on only when the stored value is exactly 1. Any other value gives a white
        // pager background.
        if (levelPreferences.readInt(this,"night_mode") == 1) {
            color = Color.BLACK;
        } else {
            color = Color.WHITE;
        }
        viewPager.setBackgroundColor(color);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
            }
        });
        adsLayout = findViewById(R.id.ads);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Ads are attached again on every resume while a network is available. Otherwise the ads
        // area is hidden so it takes no space.
        if (AppUtils.isNetworkAvailable(ReachGod.this)) {
            MainActivity.attachAdView(ReachGod.this, adsLayout);
        } else {
            adsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate before the activity is torn down.
        database.close();
        super.onDestroy();
    }

    public class TemplePagerAdapter extends PagerAdapter {
        Context context;
        ArrayList<HistoryItem> items;
        Typeface typeface;
        LayoutInflater inflater;

        TemplePagerAdapter(Context context, ArrayList<HistoryItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the inflated page view itself as the key, so identity
            // comparison is enough.
            return view == o;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Assumes the root of reachgoddetails is a LinearLayout. Any other root type would
            // make this cast throw when a page is removed.
            container.removeView((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.reachgoddetails, container, false);
            // The font asset is loaded again for every page that is built.
            typeface = Typeface.createFromAsset(context.getAssets(), "baamini.ttf");
            TextView toolbartext = view.findViewById(R.id.txttool);
            final Button share = view.findViewById(R.id.share_but);
            Toolbar toolbar = view.findViewById(R.id.toolbar);
            // An empty "ap_themes" value falls back to a fixed green toolbar. It is read again for
            // each page, so a theme change shows on pages built after it.
            if (levelPreferences.readString(getApplicationContext(), "ap_themes").equals("")) {
                themeColor = "#3a4e3c";
            } else {
                themeColor = levelPreferences.readString(getApplicationContext(), "ap_themes");

            }
            toolbar.setBackgroundColor(Color.parseColor(themeColor));
            ImageView back_arrow = view.findViewById(R.id.back_arrow);
            back_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back arrow on every page closes this activity, not just the page.
                    onBackPressed();
                }
            });
            toolbartext.setText("vg;gb nry;tJ ?");
            toolbartext.setTypeface(typeface);
            WebView webView = view.findViewById(R.id.reachgod);
            share.setBackgroundResource(R.drawable.share_but);
            // Written to the shared field and used for the HTML below. The share click reads
            // items.get(position) itself, so it still shares this page's own text after other
            // pages overwrite content.
            content = items.get(position).getName();
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String text = items.get(position).getName();
                    // A new dialog and a new app query are made on each tap, so apps installed in
                    // the meantime appear.
                    final Dialog dialog = new Dialog(ReachGod.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.share_dialog);
                    ListView shareList = dialog.findViewById(R.id.share_list);
                    shareApps = queryShareApps();
                    if (shareApps != null) {
                        shareList.setAdapter(new ShareAppsAdapter());
                        shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                                shareToApp(shareApps.get(i), text);
                                dialog.dismiss();
                            }
                        });
                    }
                    dialog.show();
                }
            });
            // Values go into the CSS as pixels. For example, textsize 18 and linesize 28 give
            // "body{font-size:18px; LINE-HEIGHT:28px }".
            int textsize = levelPreferences.readInt(ReachGod.this, "textsizewebview");
            int linesize = levelPreferences.readInt(ReachGod.this, "linesizewebview");
            String backgroundHex = "ffffff";
            // Night mode turns the page background black, and the same hex goes to
            // AppUtils.textColorStyle and the body bgcolor so text and background match.
            if (levelPreferences.readInt(ReachGod.this, "night_mode") == 1) {
                backgroundHex = "000000";
            }
            String head_style = "<style> body{font-size:" + textsize + "px; LINE-HEIGHT:" + linesize + "px } </style><style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style>";
            html = "<!DOCTYPE html><head>" + head_style + AppUtils.textColorStyle(backgroundHex) + "</head><body bgcolor=#" + backgroundHex + "><meta charset=UTF-8> <div align=justify>" + content + "</div></body></html>";
            webSettings = webView.getSettings();
            // Returning true consumes the long press, so the WebView's own long-press handling
            // never runs.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            webSettings.setJavaScriptEnabled(true);
            // The base URL is empty and the data is marked UTF-8, matching the meta charset in the
            // markup.
            webView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
            // The page must be added to the container before it is returned, or the pager would
            // have a key with no visible view.
            container.addView(view);
            return view;
        }
    }

    class ShareAppsAdapter extends BaseAdapter {
        /**
         * Used to load each row's icon and label, which happens again every time a row is bound.
         */
        PackageManager packageManager = getPackageManager();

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
            // Every row reports id 0. Clicks are handled by position, so the id is never used.
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ST_Activity_up.ViewHolder viewHolder;
            // Inflates and caches the row's views only for a new row. Recycled rows get their
            // holder back from the tag, so findViewById runs once per row view.
            if (convertView == null) {
                viewHolder = new ST_Activity_up.ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_share_app, viewGroup, false);
                viewHolder.icon = convertView.findViewById(R.id.iv_logo);
                viewHolder.name = convertView.findViewById(R.id.tv_app_name);
                viewHolder.packageName = convertView.findViewById(R.id.tv_app_package_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ST_Activity_up.ViewHolder) convertView.getTag();
            }
            ResolveInfo info = shareApps.get(i);
            viewHolder.icon.setImageDrawable(info.loadIcon(packageManager));
            viewHolder.name.setText(info.loadLabel(packageManager));
            // Shows the package name under the label, which tells apart entries whose labels are
            // the same.
            viewHolder.packageName.setText(info.activityInfo.packageName);
            return convertView;
        }
    }

}
