/*
 * Shows a swipeable set of pages, one for each temple row that matches the god and district ids
 * saved in shared preferences. Each page renders that row's how-to-reach text as HTML in a
 * WebView, with colors, night mode and font sizes read from LevelPreferences. onCreate reads the
 * ids, colors the status bar, fills the temples list through loadHowToReach and attaches
 * TemplePagerAdapter, opening at the saved page index. A page's share button lists activities that
 * accept plain-text ACTION_SEND through findShareApps and ShareAppAdapter, and shareToApp sends
 * the text to the chosen one. onResume shows or hides the ad container, and onDestroy closes the
 * database opened in onCreate.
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

public class ReachDistrictGod extends AppCompatActivity {

    DatabaseHelper db;
    Toolbar toolbar;
    TemplePagerAdapter adapter;
    /**
     * Read from preferences keys "idgod" and "distid" in onCreate, defaulting to 0 when absent,
     * and used only to filter the query in loadHowToReach.
     */
    int godid, distid;
    /**
     * The same list object is handed to TemplePagerAdapter, so loadHowToReach and the adapter work
     * on one shared list.
     */
    ArrayList<HistoryItem> temples;
    ViewPager viewPager;
    SharedPreferences spre;
    WebSettings webSettings;
    /**
     * themesStatus holds the status bar color and themes the page toolbar color; both must be
     * strings that Color.parseColor accepts, such as "#213824".
     */
    String themes, themesStatus;
    RelativeLayout rl;
    LevelPreferences levelPreferences;
    /**
     * Opened in onCreate and closed in onDestroy, so its lifetime matches the activity.
     */
    SQLiteDatabase myDB;


    /**
     * Looked up at the end of onCreate, which runs before onResume, so it is set by the time
     * onResume uses it.
     */
    LinearLayout adv;// show adv

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView so the layout is measured without the status bar
        // area.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.reachgod);

        myDB = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        db = new DatabaseHelper(this);
        spre = this.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        spre.edit();
        // getInt returns 0 when a key was never stored, so an unset id queries for id 0.
        godid = spre.getInt("idgod", 0);
        distid = spre.getInt("distid", 0);
        levelPreferences = new LevelPreferences();
        themesStatus = levelPreferences.readString(getApplicationContext(), "status");
        // An empty stored value falls back to a fixed dark color. Color.parseColor throws
        // IllegalArgumentException on any string it cannot parse, so whatever is stored must be a
        // valid color.
        if (themesStatus.equals("")) {
            themesStatus = "#213824";
        } else {
            themesStatus = levelPreferences.readString(getApplicationContext(), "status");
        }
        // setStatusBarColor exists only from API 21. The color takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared, so both flags
        // are changed first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(themesStatus));
        }
        temples = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        // loadHowToReach() must fill temples before the adapter is attached at 117. The adapter keeps
        // this same list and ViewPager reads its count when the adapter is set, so rows added
        // later would not show without notifyDataSetChanged. It also depends on db, godid and
        // distid being set above.
        loadHowToReach();

        viewPager = findViewById(R.id.viewpager);
        TextView txt = findViewById(R.id.txt);

        rl = findViewById(R.id.bottomlay);
        // The layout carries a bottom bar and five icons that this screen does not use, so each of
        // them is hidden.
        rl.setVisibility(View.GONE);

        historyicon = findViewById(R.id.history);
        contactsicon = findViewById(R.id.contacts);
        locationicon = findViewById(R.id.location);
        reachicon = findViewById(R.id.reach);
        festivalicon = findViewById(R.id.festival);

        txt.setVisibility(View.GONE);
        historyicon.setVisibility(View.GONE);
        contactsicon.setVisibility(View.GONE);
        locationicon.setVisibility(View.GONE);
        reachicon.setVisibility(View.GONE);
        festivalicon.setVisibility(View.GONE);

        adapter = new TemplePagerAdapter(this, temples);
        viewPager.setAdapter(adapter);
        // Reopens at the page index saved under "Posdistgod". ViewPager clamps the index to the
        // range 0 to count minus 1, so a stale index from a longer list lands on the last page.
        viewPager.setCurrentItem(levelPreferences.readInt(getApplicationContext(), "Posdistgod"));

        // A night_mode value of 1 selects a black pager background, and any other value selects
        // white. The WebView pages repeat the same test for their own body color.
        int r = levelPreferences.readInt(this, "night_mode");
        int wb;
        if (r == 1) {
            wb = Color.BLACK;
        } else {
            wb = Color.WHITE;
        }
        viewPager.setBackgroundColor(wb);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        adv = findViewById(R.id.ads);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An ad view is attached only when a network is available. Otherwise the container is
        // hidden so it takes no space.
        if(AppUtils.isNetworkAvailable(this))
        {
            MainActivity.attachAdView(ReachDistrictGod.this, adv);
        }else{
            adv.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        // The database is closed before super.onDestroy while the activity is still in a valid
        // state.
        if (myDB != null) {
            myDB.close();
        }
        super.onDestroy();
    }

    /**
     * One page per HistoryItem in temples. Each page is a toolbar, a share button and a WebView
     * showing the item's name text.
     */
    public class TemplePagerAdapter extends PagerAdapter {

        /**
         * Holds the page context and the list the pages index into. The inflater and typeface are
         * refreshed on every page build.
         */
        Context context;
        LayoutInflater inflater;
        ArrayList<HistoryItem> temples;
        Typeface tamil;

        TemplePagerAdapter(Context context, ArrayList<HistoryItem> temples) {
            this.context = context;
            this.temples = temples;
        }

        @Override
        public int getCount() {
            // The count is read live from the shared list. ViewPager still needs
            // notifyDataSetChanged to notice any change made after it was attached.
            return temples.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page itself as its key, so an identity check is
            // enough to match a view to its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.reachgoddetails, container,
                    false);
            // The font is loaded from the assets on every page build and is applied only to the
            // toolbar title.
            tamil = Typeface.createFromAsset(context.getAssets(), "baamini.ttf");
            TextView tamils = v.findViewById(R.id.txttool);
            TextView name = v.findViewById(R.id.txt);
            Button button = v.findViewById(R.id.share_but);
            Toolbar toolbar = v.findViewById(R.id.toolbar);
            ImageView back = v.findViewById(R.id.back_arrow);
            // The back arrow on each page goes through the activity's onBackPressed, so it behaves
            // like the system back key.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onBackPressed();
                }
            });
            // The toolbar color comes from "ap_themes", or from a fixed green when that value is
            // empty. It is written to the outer themes field, which every page shares.
            if (levelPreferences.readString(getApplicationContext(), "ap_themes").equals("")) {
                themes = "#3a4e3c";

            } else {
                themes = levelPreferences.readString(getApplicationContext(), "ap_themes");

            }
            toolbar.setBackgroundColor(Color.parseColor(themes));

            // The fixed title literal is shown through the asset typeface set on the next line.
            tamils.setText("vg;gb nry;tJ ?");
            tamils.setTypeface(tamil);

            WebView reachgod = v.findViewById(R.id.reachgod);
            // The page text is the HistoryItem name, which loadHowToReach fills from the
            // howtoreach column. It is kept in an outer field and read straight away when building
            // htmlText.
            webViewContentT = temples.get(position).getName();
            button.setBackgroundResource(R.drawable.share_but);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read from temples at click time, using the page position
                    // captured when the page was built.
                    final String share_text = temples.get(position).getName();

                    final Dialog share_dialog = new Dialog(ReachDistrictGod.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                    share_dialog.setContentView(R.layout.share_dialog);

                    ListView share_list = share_dialog.findViewById(R.id.share_list);
                    // The result is stored in the activity field because ShareAppAdapter and the
                    // item click listener both read shareApps from there.
                    shareApps = findShareApps();

                    // if this device has any app that can send text...
                    if (shareApps != null) {
                        // set an adapter to display the share apps
                        share_list.setAdapter(new ShareAppAdapter());

                        // set click listener to send the text
                        share_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            // Here position is the row index in the share list, which shadows the
                            // page position. It indexes shareApps, the same list the adapter
                            // displays.
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // send the text to the clicked app
                                shareToApp(shareApps.get(position), share_text);
                                // The dialog is dismissed after the target activity has been
                                // started.
                                share_dialog.dismiss();
                            }
                        });
                    }

                    // The dialog is shown in every case. An empty shareApps list gives a list with
                    // no rows.
                    share_dialog.show();
                }
            });
            // Text size and line height are pixel values placed straight into CSS. For example, 18
            // and 28 produce body{font-size:18px; LINE-HEIGHT:28px }.
            int ts = levelPreferences.readInt(ReachDistrictGod.this, "textsizewebview");
            int ls = levelPreferences.readInt(ReachDistrictGod.this, "linesizewebview");

            String backgroundHex;
            // The hex is kept without a leading '#' because it goes both to
            // AppUtils.textColorStyle and after the '#' in the bgcolor attribute.
            int r = levelPreferences.readInt(ReachDistrictGod.this, "night_mode");
            if (r == 1) {
                backgroundHex = "000000";
            } else {
                backgroundHex = "ffffff";
            }

            // Declares a 'bamini' font face from the app asset URL, so page content can refer to
            // that family by name.
            String linetextSize = "<style> body{font-size:" + ts + "px; LINE-HEIGHT:" + ls + "px } </style><style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style>";
            final String mimeType = "text/html";
            final String encoding = "utf-8";

            // The row text is inserted as raw markup inside a justified div, so any HTML tags it
            // contains are rendered, not shown as text.
            htmlText = "<!DOCTYPE html><head>" + linetextSize + AppUtils.textColorStyle(backgroundHex) + "</head><body bgcolor=#" + backgroundHex + "><meta charset=UTF-8> <div align=justify>" + webViewContentT + "</div></body></html>";
            webSettings = reachgod.getSettings();
            // Returning true consumes the long press, so the WebView's default text-selection
            // action does not start.
            reachgod.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            webSettings.setJavaScriptEnabled(true);

            // An empty base URL and a null history URL are passed. The content is given inline, so
            // nothing is fetched for the page itself.
            reachgod.loadDataWithBaseURL("", htmlText, mimeType,
                    encoding, null);
            // The page is added to the container and returned as its own key, which is what
            // isViewFromObject relies on.
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root view of reachgoddetails to be a LinearLayout.
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Scratch fields written on every page build. ViewPager builds neighbouring pages ahead of
     * time, so after a build they hold the text of the last page built, not necessarily the
     * visible one.
     */
    String htmlText;
    String webViewContentT;
    ImageView historyicon;
    ImageView contactsicon;
    ImageView locationicon;
    ImageView reachicon;
    ImageView festivalicon;
    /**
     * Replaced on each share button click and read by ShareAppAdapter and the share list click
     * listener.
     */
    private List<ResolveInfo> shareApps;

    /**
     * Loads every temple row matching the god and district ids read from preferences, one
     * HistoryItem per row. With no rows it returns early and leaves temples unchanged, so the
     * pager shows whatever it already held.
     */
    public void loadHowToReach() {
        // The ids are joined into the SQL text as quoted strings. For example, godid 3 and distid
        // 7 give where godid='3' and distid='7'.
        Cursor cursor;
        cursor = db.query("select templename,howtoreach from Temple_master where godid='" +
                godid + "' and distid='" + distid + "'");
        HistoryItem historyItem;
        // The list is cleared only when rows exist. The do-while that follows is valid because
        // moveToFirst has placed the cursor on a real row.
        if (cursor.getCount() != 0) {
            temples.clear();

            cursor.moveToFirst();
        } else {
            // no temples for this god in this district
            cursor.close();
            return;
        }
        do {
            historyItem = new HistoryItem();

            // The temple name goes into details and the directions text into name. The pager and
            // the share text both use name, so they show the directions.
            historyItem.setDetails(cursor.getString(cursor.getColumnIndex("templename")));
            historyItem.setName(cursor.getString(cursor.getColumnIndex("howtoreach")));

            temples.add(historyItem);

        } while (cursor.moveToNext());
        // The cursor is closed on both paths: on the early return and after the loop.
        cursor.close();
    }

    /**
     * Reads the activity's shareApps field directly, so it must be created only after
     * findShareApps has assigned that field.
     */
    class ShareAppAdapter extends BaseAdapter {

        /**
         * Taken once per adapter and used to load each row's icon and label.
         */
        PackageManager packageManager = getPackageManager();

        public ShareAppAdapter() {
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
            // Every row reports id 0. The share click listener uses only the position, not the id.
            return 0;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {

            // Rows follow the view-holder pattern. A new row is inflated and tagged with a holder
            // of its three views, and a recycled row reuses the tagged holder instead of looking
            // the views up again.
            ST_Activity_up.ViewHolder holder;
            View view;
            if (contentView == null) {
                holder = new ST_Activity_up.ViewHolder();
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_share_app, parent, false);
                holder.icon = view.findViewById(R.id.iv_logo);
                holder.name = view.findViewById(R.id.tv_app_name);
                holder.packageName = view.findViewById(R.id.tv_app_package_name);
                view.setTag(holder);

            } else {
                holder = (ST_Activity_up.ViewHolder) contentView.getTag();
                view = contentView;
            }

            // Each row shows the resolved activity's icon, its label and the package name that
            // shareToApp later uses for targeting.
            ResolveInfo info = shareApps.get(position);

            holder.icon.setImageDrawable(info.loadIcon(packageManager));
            holder.name.setText(info.loadLabel(packageManager));
            holder.packageName.setText(info.activityInfo.packageName);

            return view;
        }
    }

    /**
     * Get a list of apps that can be opened with the text we want to share
     *
     * @return List of resolved activities
     */
    private List<ResolveInfo> findShareApps() {
        // resolved apps
        List<ResolveInfo> appList = new ArrayList<>();

        // resolve intent
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        // with just a text message
        intent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        intent.setType("text/plain");

        // get the app list
        PackageManager pacMan = getPackageManager();
        // Matching uses the ACTION_SEND action and the text/plain type; the EXTRA_TEXT placed
        // above plays no part in resolution. The result is returned as is.
        List<ResolveInfo> resInfos = pacMan.queryIntentActivities(intent, 0);

        return resInfos;
    }

    /**
     * Builds the outgoing message from a fixed lead-in, the item's text with its markup stripped,
     * and a fixed closing text. It then starts either a URI view intent for one particular package
     * or an explicit ACTION_SEND to the chosen activity.
     */
    private void shareToApp(ResolveInfo appInfo, String share_text) {
        String url = "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd\n\nhttp://app.example/download\n\n";
        // The stored text may contain HTML. fromHtml turns it into plain text, so tags do not
        // appear in the shared message.
        String input = Html.fromHtml(share_text).toString();
        String contentDetails = "" + input;
        int spac = 0;
        contentDetails = TextFormatter.format(spac, contentDetails);
        // The message for the URI branch is the lead-in, then the formatted item text, then the
        // closing text.
        String url2 = url + contentDetails + "\n\n\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !\n\nhttp://app.example/download";

        // Only an exact package-name match takes the URI branch. Every other choice goes through
        // the explicit send intent.
        if (appInfo.activityInfo.packageName.equals("com.whatsapp")) {
            //share text to the selected share app
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "கோவில்கள் வரலாறு");

            // The whole message follows "text=" in a custom-scheme URI, and Uri.parse takes the
            // string as given.
            Uri uri = Uri.parse("whatsapp://send?text=" + url2);
            intent.setAction(Intent.ACTION_VIEW);
            // setData clears the type set earlier, so this intent resolves by its URI, its
            // ACTION_VIEW action and its package.
            intent.setData(uri);
            intent.setPackage("com.whatsapp");
            startActivity(intent);
        } else {
            // Built from the same three parts as url2 and used as the EXTRA_TEXT of the send
            // intent.
            String url3 = url + contentDetails + "\n\n\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !\n\nhttp://app.example/download";
            //share text to the selected share app
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, "கோவில்கள் வரலாறு");
            intent.putExtra(Intent.EXTRA_TEXT, url3);
            // The component is the exact package and activity picked from the resolved list, so no
            // chooser appears.
            intent.setComponent(new ComponentName(appInfo.activityInfo.packageName, appInfo.activityInfo.name));
            intent.setType("text/*");

            startActivity(intent);
        }
    }

}
