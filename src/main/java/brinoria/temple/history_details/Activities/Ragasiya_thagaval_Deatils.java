/*
 * Shows every row of the templesecret table as a swipeable page and lets the user share the
 * visible page's text with another app. onCreate reads theme colors from LevelPreferences and
 * loads the Description and Image columns into two parallel lists. It then closes the database
 * before HistoryPagerAdapter renders each pair in a WebView. The share button queries installed
 * text-sharing activities, lists them in a dialog through ShareAppAdapter, and passes the chosen
 * one and the current page's description to shareToApp. Both adapters read the activity's lists
 * directly, so those lists must be filled before the adapters are attached.
 */
package brinoria.temple.history_details.Activities;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import brinoria.temple.history_details.preferences.LevelPreferences;

public class Ragasiya_thagaval_Deatils extends AppCompatActivity {
    ViewPager viewPager;
    ImageView shareButton;
    String statusColor, themeColor;
    SQLiteDatabase database;
    /**
     * Index of the page to open first; it stays 0 unless the launching intent supplies it.
     */
    int position = 0;
    /**
     * Read from the launching intent's extras and only printed to standard output.
     */
    String content;
    Toolbar toolbar;
    HistoryPagerAdapter pagerAdapter;
    LevelPreferences prefs;
    /**
     * Filled by queryShareApps on each share tap and read by ShareAppAdapter and the dialog's item
     * handler.
     */
    private List<ResolveInfo> shareApps;
    /**
     * Parallel to images: entry i of both lists comes from the same database row, and the pager's
     * page count is this list's size.
     */
    List<String> descriptions = new ArrayList<>();
    List<String> images = new ArrayList<>();
    LinearLayout adsLayout;
    Cursor cursor;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ragasiya_thagaval__deatils);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = new LevelPreferences();

        // An empty stored value means no theme has been chosen, so the defaults apply; for example
        // an empty "ap_themes" gives #3a4e3c for the toolbar background.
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
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar; Color.parseColor throws IllegalArgumentException if the stored string is not a
        // valid color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(statusColor));
        }

        // Opened on every create and closed again once the rows are copied, so nothing after the
        // copy relies on it staying open.
        database = openOrCreateDatabase("temple.db", MODE_PRIVATE, null);
        Bundle bundle = getIntent().getExtras();
        // Without extras, content stays null and the pager starts at page 0; getInt also returns 0
        // when the key is missing.
        if (bundle != null) {
            content = bundle.getString("content");
            position = bundle.getInt("position");
        }
        toolbar = findViewById(R.id.toolbar);
        viewPager = findViewById(R.id.vpager);
        shareButton = findViewById(R.id.share);

        toolbar.setTitle("கோவில் ரகசியங்கள்");
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setBackgroundColor(Color.parseColor(themeColor));


        adsLayout = findViewById(R.id.ads);
        // A fixed one-second timer dismisses the dialog, not the end of loading; the loading
        // itself runs synchronously on this thread further down.
        AppUtils.showProgressDialog(Ragasiya_thagaval_Deatils.this, "ஏற்றுகிறது காத்திருக்கவும்...", false).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Dismisses the dialog through the static AppUtils.progressDialog field rather
                // than the instance returned above.
                AppUtils.progressDialog.dismiss();

            }
        }, 1000);


        // The toolbar's navigation icon takes the same path as the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        System.out.println("val  " + content);
        // Every row is read, and no ORDER BY is given, so page order follows the order in which
        // SQLite returns the rows.
        cursor = database.rawQuery("SELECT * FROM templesecret ", null);
        System.out.println("val  " + cursor.getCount());
        if (cursor.getCount() > 0) {

            // Rows are copied in cursor order, so with three rows page 0 shows row 0 and page 2
            // shows row 2; getColumnIndexOrThrow throws IllegalArgumentException if either column
            // is absent.
            for (int j = 0; j < cursor.getCount(); j++) {
                cursor.moveToPosition(j);
                descriptions.add(cursor.getString(cursor.getColumnIndexOrThrow("Description")));
                images.add(cursor.getString(cursor.getColumnIndexOrThrow("Image")));
                System.out.println("----val" + cursor.getColumnIndex("Description"));
            }
        }
        // The cursor and database are closed before the adapter is created, which works because
        // the pages read only the copied lists.
        cursor.close();
        database.close();
        pagerAdapter = new HistoryPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the pager already knows the page count; an intent position of
        // 2 opens the third row.
        viewPager.setCurrentItem(position);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured when the share button is tapped, so the shared text is the page visible
                // at that moment; current item 1 shares descriptions.get(1) even if the user
                // swipes while the dialog is open.
                final String description = descriptions.get(viewPager.getCurrentItem());

                final Dialog dialog = new Dialog(Ragasiya_thagaval_Deatils.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.share_dialog);
                ListView listView = dialog.findViewById(R.id.share_list);
                // Queried again on every tap, so the list includes apps installed since the last
                // share.
                shareApps = queryShareApps();
                if (shareApps != null) {
                    listView.setAdapter(new ShareAppAdapter());
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Here position is the tapped row of the dialog list, which shadows
                            // the activity field, and it indexes the same shareApps list the
                            // adapter displays.
                            shareToApp(shareApps.get(position), description);
                            dialog.dismiss();
                        }
                    });
                }
                // The dialog is shown even when no list adapter was attached.
                dialog.show();


            }
        });
    }

    /**
     * Turns the stored HTML description into plain text and sends it to the activity the user
     * picked, framed by fixed text and a fixed URL before and after it.
     */
    private void shareToApp(ResolveInfo appInfo, String description) {
        // Concatenating the Spanned result with an empty string converts it to a String and drops
        // the HTML tags.
        description = "" + android.text.Html.fromHtml(description);
        // TextFormatter.format is called with 0 as its first argument on the plain text before the
        // text is embedded in the message.
        description = TextFormatter.format(0, description + "");

        // One package gets special handling: it is reached through its own send URI rather than an
        // explicit component.
        if (appInfo.activityInfo.packageName.equals("com.whatsapp")) {

            // WhatsApp is opened directly through its send URI
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.setType("text/*");
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, "கோவில்கள் வரலாறு");
            // The message order is: intro text, blank line, URL, blank line, description, blank
            // line, closing text, blank line, URL; all of it goes into the URI's text parameter.
            Uri waUri = Uri.parse("whatsapp://send?text=" + "கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்" + "\n\n" + "http://bit.ly/2KsBjLe" + "\n\n" + description + "\n\n" + "\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !" + "\n\n" + "http://bit.ly/2KsBjLe");
            i.setAction(Intent.ACTION_VIEW);
            i.setData(waUri);
            // setPackage limits resolution to that one package, so startActivity throws
            // ActivityNotFoundException if the package is not installed.
            i.setPackage("com.whatsapp");
            startActivity(i);

        } else {

            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, "கோவில்கள் வரலாறு");
            // The message is laid out the same way as in the other branch, but here it goes in
            // EXTRA_TEXT instead of a URI.
            i.putExtra(android.content.Intent.EXTRA_TEXT, "கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்" + "\n\n" + "http://bit.ly/2KsBjLe" + "\n\n" + description + "\n\n" + "\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !" + "\n\n" + "http://bit.ly/2KsBjLe");
            // An explicit component sends the intent straight to the chosen activity, so no system
            // chooser appears.
            i.setComponent(new ComponentName(appInfo.activityInfo.packageName, appInfo.activityInfo.name));
            i.setType("text/*");
            startActivity(i);
        }
    }

    // Lists the activities that can receive shared plain text
    private List<ResolveInfo> queryShareApps() {
        List<ResolveInfo> list = new ArrayList<>();
        Intent i = new Intent(Intent.ACTION_SEND, null);

        // Intent resolution matches on action and MIME type and ignores extras, so this sample
        // EXTRA_TEXT has no effect on which activities are returned.
        i.putExtra(Intent.EXTRA_TEXT,
                "This is my text to send.");
        i.setType("text/plain");
        PackageManager pm = getPackageManager();
        // Flags of 0 apply no extra filtering, and this result replaces the empty list created
        // above.
        list = pm.queryIntentActivities(i, 0);
        return list;
    }

    /**
     * Fills the share dialog's list from the activity's shareApps field, so it shows the result of
     * the latest query.
     */
    class ShareAppAdapter extends BaseAdapter {

        /**
         * Obtained once per adapter, when the share dialog is built.
         */
        PackageManager packageManager = getPackageManager();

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
            // Every row reports id 0; the click handler works from the position, not the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ST_Activity_up.ViewHolder holder;
            View view = convertView;

            // A recycled row already carries its holder in its tag, so inflation and view lookups
            // run only for new rows.
            if (view == null) {
                holder = new ST_Activity_up.ViewHolder();
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_share_app,
                        parent, false);
                holder.icon = view.findViewById(R.id.iv_logo);
                holder.name = view.findViewById(R.id.tv_app_name);
                holder.packageName = (TextView) view
                        .findViewById(R.id.tv_app_package_name);
                view.setTag(holder);
            } else {

                holder = (ST_Activity_up.ViewHolder) view.getTag();
            }

            ResolveInfo appInfo = shareApps.get(position);

            // Icon and label are loaded from PackageManager on every bind, recycled rows included.
            holder.icon.setImageDrawable(appInfo.loadIcon(packageManager));
            holder.name.setText(appInfo.loadLabel(packageManager));
            holder.packageName.setText(appInfo.activityInfo.packageName);

            return view;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on each resume: with a network connection adsLayout goes to
        // MainActivity.attachAdView, and without one the ad area is collapsed.
        if (AppUtils.isNetworkAvailable(this)) {
            MainActivity.attachAdView(Ragasiya_thagaval_Deatils.this, adsLayout);
        } else {
            adsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one WebView page per description, reading the descriptions and images lists at the
     * same index.
     */
    private class HistoryPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return descriptions.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated layout itself as the page's key object, so an
            // identity check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            // attachToRoot is false because the layout is added to the container explicitly with
            // addView below.
            View layout = inflater.inflate(R.layout.viewpager_item, container, false);
            WebView webView = layout.findViewById(R.id.webView);

            // Consume long clicks so the page text cannot be selected
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            System.out.println("------val p :" + position);
            webView.getSettings().setJavaScriptEnabled(true);
            // The page centers the image asset named at this index of images at 80% width, then
            // appends the description HTML; the font is declared from an asset file and the base
            // URL is empty.
            webView.loadDataWithBaseURL("", "<!DOCTYPE html> <html><head><style> body { font-size:20px; } table { font-size:20px; <font face='bamini' > }</style><style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style> </head> <body ><center><img src='file:///android_asset/images/" + images.get(position) + "' width='80%'></center><br>" + descriptions.get(position) + "</body></html>", "text/html", "utf-8", null);
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same layout that instantiateItem added and returned as the key object.
            container.removeView((View) object);
        }
    }
}
