/*
 * Shows the festival text of each temple that belongs to one god, one temple per page in a
 * swipeable pager, and lets the reader share a page's text with another app. onCreate reads the
 * god id from shared preferences and loads the matching rows from Temple_master into templeItems.
 * It then hands that list to DetailsPagerAdapter, which builds each page as a WebView of generated
 * HTML. Each page's share button opens a dialog listing the apps that accept plain text, filled by
 * ShareAppAdapter. A tapped entry goes to shareToApp, which builds and launches the send intent.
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

public class Festival extends AppCompatActivity {
    DatabaseHelper dbHelper;
    LevelPreferences prefsHelper;
    SharedPreferences preferences;
    ViewPager viewPager;
    DetailsPagerAdapter pagerAdapter;
    WebSettings webSettings;
    /**
     * The same list instance is passed to DetailsPagerAdapter, so loadTemples must fill it before
     * the adapter is attached for getCount to see the rows.
     */
    ArrayList<HistoryItem> templeItems;
    /**
     * Written by each call to instantiateItem just before that call embeds it in htmlPage, so
     * afterwards it holds the text of the most recently built page, not necessarily the visible
     * one.
     */
    String festivalText;
    String htmlPage;
    /**
     * Read from the "godid" preference in onCreate, with 0 when the key is absent, and used as the
     * only filter in loadTemples.
     */
    int godId;
    LinearLayout adsLayout;
    String themeColor;
    String statusColor;

    ImageView historyIcon;
    ImageView contactsIcon;
    ImageView locationIcon;
    ImageView reachIcon;
    ImageView festivalIcon;

    /**
     * Shared between a share click, ShareAppAdapter and the item-click listener, so it must be
     * assigned before the adapter is built and stays fixed while the dialog is open.
     */
    private List<ResolveInfo> shareApps;

    RelativeLayout bottomLayout;
    /**
     * Opened in onCreate and held for the activity's lifetime only so that onDestroy can close it;
     * queries go through dbHelper instead.
     */
    SQLiteDatabase database;

    /**
     * Adapter for the share dialog's ListView that shows one row per entry in the outer shareApps
     * list, with the app's icon, label and package name.
     */
    class ShareAppAdapter extends BaseAdapter {

        PackageManager packageManager;

        /**
         * Takes the activity's PackageManager once, because every row needs it to load an icon and
         * label.
         */
        public ShareAppAdapter() {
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
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ST_Activity_up.ViewHolder shareViewHolder;
            if (convertView == null) {
                shareViewHolder = new ST_Activity_up.ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_share_app, parent, false);

                shareViewHolder.icon = convertView.findViewById(R.id.iv_logo);
                shareViewHolder.name = convertView.findViewById(R.id.tv_app_name);
                shareViewHolder.packageName = convertView.findViewById(R.id.tv_app_package_name);

                convertView.setTag(shareViewHolder);

            } else {
                shareViewHolder = (ST_Activity_up.ViewHolder) convertView.getTag();
            }

            // Icon and label are loaded from the ResolveInfo on every bind, so a recycled row
            // always shows the app at its current position.
            ResolveInfo app = shareApps.get(position);
            shareViewHolder.icon.setImageDrawable(app.loadIcon(packageManager));
            shareViewHolder.name.setText(app.loadLabel(packageManager));
            shareViewHolder.packageName.setText(app.activityInfo.packageName);

            return convertView;
        }
    }

    /**
     * Builds a share message from fixed text, the page's text converted to plain text and a link,
     * then starts the chosen app with it; one hard-coded package is handled separately from all
     * others.
     */
    private void shareToApp(ResolveInfo app, String strMsg) {
        // Html.fromHtml strips the stored markup to plain text, and TextFormatter.format's result
        // is placed between the fixed lines of the message below.
        String RefLink = TextFormatter.format(0, "" + Html.fromHtml(strMsg).toString());

        // For this package the text goes into the data URI's text parameter rather than into
        // EXTRA_TEXT.
        if (app.activityInfo.packageName.equals("com.whatsapp")) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/*");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1");
            Uri uri = Uri.parse("whatsapp://send?text=" + "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd\n\n" +
                    "http://share-link.example/temples\n\n" +
                    RefLink + "\n\n" +
                    "\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !" +
                    "\n\nhttp://share-link.example/temples");

            // The action set at the start of this branch is replaced here, so the intent that is
            // started is an ACTION_VIEW on the URI, limited to this package; the subject extra
            // stays attached.
            sendIntent.setAction(Intent.ACTION_VIEW);
            sendIntent.setData(uri);
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
        } else {
            // All other apps get an ACTION_SEND with the message in EXTRA_TEXT.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd\n\n" +
                    "http://share-link.example/temples\n\n" +
                    RefLink + "\n\n" +
                    "\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !" +
                    "\n\nhttp://share-link.example/temples");
            // An explicit component makes the intent open the exact activity picked in the dialog
            // instead of showing the system chooser.
            sendIntent.setComponent(new ComponentName(app.activityInfo.packageName, app.activityInfo.name));
            sendIntent.setType("text/*");
            startActivity(sendIntent);
        }
    }

    /**
     * Lists every activity that can receive an ACTION_SEND of type text/plain; the result fills
     * the share dialog.
     */
    private List<ResolveInfo> queryShareApps() {
        List<ResolveInfo> apps = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        intent.setType("text/plain");

        return getPackageManager().queryIntentActivities(intent, 0);
    }

    /**
     * Fills templeItems with one HistoryItem per Temple_master row whose godid matches godId.
     */
    public void loadTemples() {
        Cursor temple1 = dbHelper.query("select templename,festivals from Temple_master where godid='" + godId + "'");
        // When no row matches, the list is left as it was, so on the first call it stays empty and
        // the pager shows no pages.
        if (temple1.getCount() != 0) {
            templeItems.clear();
            temple1.moveToFirst();
            do {
                HistoryItem h1 = new HistoryItem();
                // The temple name goes into details and the festivals column into name; the pager
                // and the share text both read getName, so they work with the festivals text.
                h1.setDetails(temple1.getString(temple1.getColumnIndex("templename")));
                h1.setName(temple1.getString(temple1.getColumnIndex("festivals")));
                templeItems.add(h1);
            } while (temple1.moveToNext());
        }
        temple1.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView so the layout is laid out without the status bar
        // area.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.reachgod);
        prefsHelper = new LevelPreferences();

        // An empty "status" preference falls back to a fixed dark green; a stored value must be a
        // string Color.parseColor accepts, such as "#RRGGBB", or it throws
        // IllegalArgumentException.
        if (prefsHelper.readString(getApplicationContext(),"status").equals("")) {
            statusColor = "#213824";
        } else {
            statusColor = prefsHelper.readString(getApplicationContext(),"status");
        }
        // setStatusBarColor exists only from Lollipop on, and it only takes effect once
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and FLAG_TRANSLUCENT_STATUS is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(Color.parseColor(statusColor));
        }
        database = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        dbHelper = new DatabaseHelper(this);
        preferences = getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE);
        preferences.edit();
        templeItems = new ArrayList<>();
        // The god id must have been stored under "godid" before this screen starts; otherwise 0 is
        // used and only rows with godid '0' match.
        godId = preferences.getInt("godid", 0);
        // The rows are loaded before the adapter is created and set, so the pager's first layout
        // already has the full page count.
        loadTemples();
        viewPager = findViewById(R.id.viewpager);

        final TextView t = findViewById(R.id.txt);
        historyIcon = findViewById(R.id.history);
        contactsIcon = findViewById(R.id.contacts);
        locationIcon = findViewById(R.id.location);
        reachIcon = findViewById(R.id.reach);
        festivalIcon = findViewById(R.id.festival);
        bottomLayout = findViewById(R.id.bottomlay);
        // This activity shares its layout with other screens, so the bottom bar, its title and the
        // five navigation icons are hidden here.
        bottomLayout.setVisibility(View.GONE);
        t.setVisibility(View.GONE);
        historyIcon.setVisibility(View.GONE);
        contactsIcon.setVisibility(View.GONE);
        locationIcon.setVisibility(View.GONE);
        reachIcon.setVisibility(View.GONE);
        festivalIcon.setVisibility(View.GONE);

        pagerAdapter = new DetailsPagerAdapter(this, templeItems);
        viewPager.setAdapter(pagerAdapter);
        // Restores the page index saved under "Pos"; ViewPager clamps an index past the last page
        // to the last page.
        viewPager.setCurrentItem(prefsHelper.readInt(getApplicationContext(), "Pos"));

        int backgroundColor = Color.WHITE;
        // Only the value 1 turns the pager black; any other value, or none, keeps it white. The
        // same test picks the page HTML background below.
        if(prefsHelper.readInt(this, "night_mode") == 1) {
            backgroundColor = Color.BLACK;
        }
        viewPager.setBackgroundColor(backgroundColor);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

        // Must be found here in onCreate because onResume, which always runs afterwards, uses it.
        adsLayout = findViewById(R.id.ads);
    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the ad view is attached again each time the
        // network is available and hidden when it is not.
        super.onResume();
        if(AppUtils.isNetworkAvailable(this)) {
            MainActivity.attachAdView(this, adsLayout);
        } else {
            adsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate before the superclass finishes tearing the
        // activity down.
        database.close();
        super.onDestroy();
    }

    /**
     * Builds one page per HistoryItem: a toolbar with back and share buttons and a WebView showing
     * that item's festivals text.
     */
    public class DetailsPagerAdapter extends PagerAdapter {

        Typeface typeface;
        LayoutInflater inflater;
        ArrayList<HistoryItem> templeList;
        Context context;

        /**
         * Keeps the caller's list by reference, so rows added or cleared in it later change
         * getCount; the pager has to be told with notifyDataSetChanged when that happens.
         */
        DetailsPagerAdapter(Context context, ArrayList<HistoryItem> templelist) {
            this.context = context;
            this.templeList = templelist;
        }

        @Override
        public int getCount() {
            return templeList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page itself as its key, so identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Casting to LinearLayout requires the reachgoddetails layout to have a LinearLayout
            // root; any other root would throw ClassCastException here.
            container.removeView((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position3) {
            // The inflater and typeface are stored in fields but rebuilt on every call, so each
            // page reads its font asset again.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.reachgoddetails, container, false);
            typeface = Typeface.createFromAsset(context.getAssets(), "baamini.ttf");
            final TextView t = v
                    .findViewById(R.id.txttool);
            Button share = v.findViewById(R.id.share_but);
            final Toolbar toolbar = v.findViewById(R.id.toolbar);
            share.setBackgroundResource(R.drawable.share_but);
            // Same fallback pattern as the status colour: an empty "ap_themes" value gives a fixed
            // green for the toolbar.
            if(prefsHelper.readString(getApplicationContext(),"ap_themes").equals("")){
                themeColor = "#3a4e3c";
            } else {
                themeColor = prefsHelper.readString(getApplicationContext(),"ap_themes");
            }
            (toolbar).setBackgroundColor(Color.parseColor(themeColor));

            final ImageView back = v
                    .findViewById(R.id.back_arrow);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            // The title text is drawn with the asset typeface set on the next line, so both must
            // stay together.
            t.setText("jpUtpohf;fs;");
            t.setTypeface(typeface);

            final WebView webview=v.findViewById(R.id.reachgod);

            // The item's getName value, which is the festivals column, becomes the page body
            // through festivalText.
            festivalText = templeList.get(position3).getName();
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text is read again from the list at click time using the position this
                    // page was built for, not from festivalText, which later pages may have
                    // overwritten.
                    final String shareText = templeList.get(position3).getName();
                    final Dialog dialog = new Dialog(Festival.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.share_dialog);
                    ListView shareList = dialog.findViewById(R.id.share_list);
                    // The app list is queried on each click, so apps installed or removed while
                    // the screen is open are picked up the next time the dialog opens.
                    shareApps = queryShareApps();
                    if (shareApps != null) {
                        ShareAppAdapter adapter = new ShareAppAdapter();
                        shareList.setAdapter(adapter);
                        shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The position in the dialog list indexes the same shareApps list
                                // that the adapter is showing, so the chosen row and the launched
                                // app match.
                                shareToApp(shareApps.get(position), shareText);
                                dialog.dismiss();
                            }
                        });
                    }
                    dialog.show();
                }
            });

            // Text size and line height are read from preferences on each page and inserted as
            // pixel values, for example 18 and 28 give "font-size:18px; LINE-HEIGHT:28px".
            int textSize = prefsHelper.readInt(Festival.this, "textsizewebview");
            int lineSize = prefsHelper.readInt(Festival.this, "linesizewebview");
            String backgroundHex = "ffffff";
            if(prefsHelper.readInt(Festival.this, "night_mode") == 1) {
                backgroundHex = "000000";
            }
            String style = "<style> body{font-size:" + textSize + "px; LINE-HEIGHT:" + lineSize + "px } </style>";
            String font = "<style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style>";
            final String htmlSource = style + font;
            // The page is assembled from the size style, the font-face style,
            // AppUtils.textColorStyle for the chosen background, and a body whose bgcolor matches
            // that background, with the festival text inside a justified div.
            htmlPage = "<!DOCTYPE html>" +
                    "<head>"+htmlSource+AppUtils.textColorStyle(backgroundHex) + "</head>" +
                    "<body bgcolor=#"+backgroundHex+">" +
                    "<meta charset=UTF-8> " +
                    "<div align=justify>"+Festival.this.festivalText+"</div></body></html>";

            webSettings = webview.getSettings();
            // Returning true consumes every long press, so the WebView never starts its own
            // long-press handling such as text selection.
            webview.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            webSettings.setJavaScriptEnabled(true);
            // The HTML is loaded as a string with an empty base URL and UTF-8 encoding, so the
            // WebView fetches nothing to get the page body.
            webview.loadDataWithBaseURL("",htmlPage,"text/html","utf-8",null);
            // The page must be added to the container before it is returned, because ViewPager
            // only shows views that instantiateItem has added.
            container.addView(v);
            return v;
        }
    }
}
