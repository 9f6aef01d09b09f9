/*
 * Shows the database rows that match a stored name and id as swipeable pages. Each page is a
 * WebView styled from stored reading preferences and has a settings popup, and the floating button
 * shares the current page's text. onCreate reads theme colours, the name, the id and the start
 * page from preferences, fills items through loadDetails, and hands that same list to
 * DetailsPagerAdapter. Every settings change writes a preference, reloads items and installs a
 * fresh adapter so each page rebuilds its HTML with the new values. currentPosition and popupBusy
 * are shared by the pager listener, the popup and its dialogs.
 */
package brinoria.temple.history_details.Activities;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.TextFormatter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

/**
 * Activity holding the pager and the share dialog; every inner class reads its fields directly, so
 * the pages and the popup all see the same prefsHelper, items and pagerAdapter.
 */
public class ParikaramDetails extends AppCompatActivity {

    DatabaseHelper dbHelper;
    /**
     * Opened in onCreate and closed in onDestroy; row reads go through dbHelper instead.
     */
    SQLiteDatabase database;
    ViewPager viewPager;
    DetailsPagerAdapter pagerAdapter;
    /**
     * One list shared with every adapter instance; loadDetails clears and refills it in place, so
     * any adapter built from it sees the new rows.
     */
    ArrayList<HistoryItem> items;
    SharedPreferences prefs;
    LevelPreferences prefsHelper;
    String titleName,themeColor,statusColor;
    int titleId;
    WebSettings webSettings;
    String htmlContent;
    int popupOpen = 0;
    String currentDetails;
    TextView toolbarTitle;
    LinearLayout adsLayout;
    FloatingActionButton shareButton;
    /**
     * Filled just before the share dialog is shown; ShareAppAdapter and the item click both index
     * into this list, so it must not change while the dialog is open.
     */
    private List<ResolveInfo> shareApps;
    /**
     * Holds the popup most recently opened from a page, so onBackPressed and the popup's own
     * handlers can dismiss it.
     */
    PopupWindow popupWindow;
    /**
     * currentPosition follows onPageSelected and restores the page after every adapter rebuild;
     * popupBusy is 1 while a settings popup is open.
     */
    int popupBusy,currentPosition;

    /**
     * Converts the page's HTML body to plain text and sends it, wrapped in fixed lead-in and
     * closing text, to the app the user picked. One package gets a URI-based view intent and every
     * other app gets an explicit send intent.
     */
    private void shareToApp(ResolveInfo source,String shareText) {
        // Html.fromHtml drops the markup; concatenating with an empty string turns the returned
        // Spanned into a String.
        String plainText ="" + Html.fromHtml(shareText);
        String da = TextFormatter.format(0, plainText);
        Intent intent = new Intent(Intent.ACTION_SEND);

        // This package name takes the text through its own URI scheme rather than a send intent
        // with extras.
        if (source.activityInfo.packageName.equals("com.whatsapp")) {
            intent.setAction(Intent.ACTION_SEND);

            intent.setType("text/*");

            intent.putExtra(Intent.EXTRA_SUBJECT, "கோவில்கள் வரலாறு");
            Uri uri = Uri.parse("whatsapp://send?text=" + "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd\n\nhttp://bit.ly/2KsBjLe\n\n"
                    + da
                    + "\n\n\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !\n\nhttp://bit.ly/2KsBjLe");
            // The action is replaced with VIEW here, and setData clears the type set above, so
            // this intent resolves by URI and package only.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.setPackage("com.whatsapp");
            startActivity(intent);
        }
        else {

            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, "கோவில்கள் வரலாறு");
            intent.putExtra(Intent.EXTRA_TEXT, "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd\n\nhttp://bit.ly/2KsBjLe\n\n"
                    + da
                    + "\n\n\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !\n\nhttp://bit.ly/2KsBjLe");
            // An explicit component sends straight to the activity chosen in the list, with no
            // second chooser.
            intent.setComponent(new ComponentName(source.activityInfo.packageName, source.activityInfo.name));
            intent.setType("text/*");
            startActivity(intent);
        }
    }

    /**
     * Lists activities that accept a plain-text send. The extra text plays no part in intent
     * matching, so only the action and the type decide which apps appear.
     */
    private List<ResolveInfo> getShareApps() {
        List<ResolveInfo> pInfo = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        intent.setType("text/plain");
        PackageManager manager = getPackageManager();
        // With no flags, every matching activity is returned; an empty result leaves the share
        // dialog with no rows.
        pInfo = manager.queryIntentActivities(intent, 0);
        return pInfo;
    }

    /**
     * Order matters here: preferences and colours are read before the views are styled, and
     * loadDetails fills items before the adapter is built from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-screen flag is set before setContentView so the layout is laid out without the
        // status bar area.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.reachgodparikaram);

        database = this.openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        dbHelper = new DatabaseHelper(ParikaramDetails.this);
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefs.edit();
        prefsHelper = new LevelPreferences();
        // An empty stored theme falls back to a fixed default colour; a non-empty value must be a
        // string Color.parseColor accepts, or parsing below throws.
        if (prefsHelper.readString(getApplicationContext(),"ap_themes").equals("")){
            themeColor ="#3a4e3c";
        }else {
            themeColor = prefsHelper.readString(getApplicationContext(),"ap_themes");

        }
        if (prefsHelper.readString(getApplicationContext(),"status").equals("")){
            statusColor ="#213824";
        }else {
            statusColor = prefsHelper.readString(getApplicationContext(),"status");

        }
        // Status bar colouring needs API 21; on older devices the stored status colour is read but
        // not applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(statusColor));
        }

        items = new ArrayList<>();
        toolbarTitle = findViewById(R.id.txttool);
        // The stored name and id select which rows loadDetails fetches; if neither key is set, the
        // defaults are an empty name and 0.
        titleName = prefs.getString("pna", "");
        titleId = prefs.getInt("parikaramthalangal", 0);
        System.out.println("school "+titleName);
        System.out.println("school "+titleId);

        viewPager = findViewById(R.id.viewpager);
        shareButton = findViewById(R.id.share_but);
        shareButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));

        loadDetails();

        pagerAdapter = new DetailsPagerAdapter(ParikaramDetails.this, items);
        viewPager.setAdapter(pagerAdapter);


        // Opens at the stored page index; currentPosition is seeded with the same value so a
        // settings rebuild before any swipe returns to that page.
        viewPager.setCurrentItem(prefsHelper.readInt(getApplicationContext(), "Posparikaram"));
        currentPosition = (prefsHelper.readInt(getApplicationContext(), "Posparikaram"));

        // Night mode only sets the pager's own background here; each page's HTML colours are
        // chosen separately in instantiateItem.
        int nightMode = prefsHelper.readInt(ParikaramDetails.this,"night_mode");

        // Check if night mode is enabled
        int backgroundColor = (nightMode == 1) ? Color.BLACK : Color.WHITE;

// Set the background color of the ViewPager
        viewPager.setBackgroundColor(backgroundColor);

        // The share action is bound from scroll callbacks rather than from page selection, so it
        // is rebound on each scroll event using the position the callback reports.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                // Rebind the share button to the page currently in view
                shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getTitle holds the details column, so the shared text is the page's HTML
                        // body, not its heading.
                        String shareText = items.get(position).getTitle();
                        final Dialog dialog = new Dialog(ParikaramDetails.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                        dialog.setContentView(R.layout.share_dialog);

                        final ListView listView = dialog.findViewById(R.id.share_list);
                        // Queried on every tap so newly installed apps appear; the dialog's
                        // adapter reads the field filled here.
                        shareApps = getShareApps();

                        if (shareApps != null) {
                            ParikaramDetails.ShareAppAdapter adapter = new ParikaramDetails.ShareAppAdapter();
                            listView.setAdapter(adapter);

                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // This position is the list row tapped, which shadows the page
                                    // position captured by the outer listener.
                                    ResolveInfo rInfo = shareApps.get(position);
                                    shareToApp(rInfo,shareText);
                                    dialog.dismiss();
                                }
                            });
                        }
                        // The dialog is shown even when no app matched, leaving an empty list.
                        dialog.show();
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }

            @Override
            public void onPageSelected(final int position) {
                currentPosition = position;
            }
        });

        adsLayout = findViewById(R.id.ads);
    }

    /**
     * The ad view is attached on every resume while a network is available; with no network the ad
     * area is hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isNetworkAvailable(ParikaramDetails.this)) {

            MainActivity.attachAdView(ParikaramDetails.this,adsLayout);

        } else {
            adsLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        // Closes the handle opened in onCreate before the activity is torn down.
        database.close();
        super.onDestroy();
    }

    /**
     * List adapter for the share dialog, reading rows straight from shareApps; it must be created
     * after that field is filled.
     */
    class ShareAppAdapter extends BaseAdapter {
        private PackageManager packageManager = getPackageManager();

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
            // Ids are not used by the click handler, which looks up shareApps by position instead.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Reuses the holder type from ST_Activity_up, which has icon, name and packageName
            // views.
            ST_Activity_up.ViewHolder holder;

            // A recycled row keeps its holder in the tag, so the three findViewById lookups run
            // only when a row is first inflated.
            if (view == null) {
                holder = new ST_Activity_up.ViewHolder();

                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_share_app, viewGroup, false);

                holder.icon = view.findViewById(R.id.iv_logo);
                holder.name = view.findViewById(R.id.tv_app_name);
                holder.packageName = view.findViewById(R.id.tv_app_package_name);

                view.setTag(holder);
            } else {
                holder = (ST_Activity_up.ViewHolder) view.getTag();
            }

            // Icon and label are loaded through the package manager on each bind, so scrolling the
            // list repeats these lookups.
            ResolveInfo rInfo = (ResolveInfo) getItem(i);
            holder.icon.setImageDrawable(rInfo.loadIcon(packageManager));
            holder.name.setText(rInfo.loadLabel(packageManager));
            holder.packageName.setText(rInfo.activityInfo.packageName);

            return view;
        }
    }

    /**
     * Refills items from the rows matching titleName and titleId. It runs once in onCreate and
     * again before every adapter rebuild.
     */
    public void loadDetails() {
        // Single quotes in the name are doubled to keep the SQL literal intact, for example a'b
        // becomes 'a''b'; the numeric id is also compared as a quoted string.
        Cursor cursor = dbHelper.query("select details,title_name from Parikaram_master where title_name='" + titleName.replace("'", "''") + "' and title_id='"+titleId+"'");

        // With zero rows the list is left as it was, not cleared, and moveToFirst is skipped
        // because the do-while body would read from an empty cursor.
        if (cursor.getCount() != 0){
            items.clear();
            cursor.moveToFirst();
            do {
                HistoryItem item = new HistoryItem();
                // Columns are stored crosswise: title_name goes into details and details into
                // title. The pager reads them the same way, so getDetails gives the heading and
                // getTitle the HTML body.
                item.setDetails(cursor.getString(cursor.getColumnIndex("title_name")));
                item.setTitle(cursor.getString(cursor.getColumnIndex("details")));
                items.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }
    /**
     * Back first closes an open settings popup; only when none is showing does it leave the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (popupWindow!=null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
    }

    /**
     * Builds one page per item: a heading, a toolbar in the theme colour, a share button that
     * opens the settings popup, and a WebView of the body. The size and colour preferences are
     * read each time a page is instantiated.
     */
    public class DetailsPagerAdapter extends PagerAdapter {
        Context context;
        Typeface typeface;
        LayoutInflater inflater;
        /**
         * Same list object as the activity's items, so loadDetails refills this list in place.
         */
        ArrayList<HistoryItem> items;
        DetailsPagerAdapter(Context context, ArrayList<HistoryItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewLayout = inflater.inflate(R.layout.reachgoddetails, container, false);
            // Font is loaded from assets for every page instantiated and applied to the heading
            // only; the WebView loads it through CSS instead.
            typeface = Typeface.createFromAsset(context.getAssets(), "baamini.ttf");
            TextView textView = viewLayout.findViewById(R.id.txttool);
           Toolbar toolbar = viewLayout.findViewById(R.id.toolbar);
            Button share = viewLayout.findViewById(R.id.share_but);
            // The theme colour is re-read for each page, so a changed preference shows on pages
            // built after it.
            if (prefsHelper.readString(getApplicationContext(),"ap_themes").equals("")){
                themeColor ="#3a4e3c";
            }else {
                themeColor = prefsHelper.readString(getApplicationContext(),"ap_themes");

            }
           toolbar.setBackgroundColor(Color.parseColor(themeColor));
            ImageView back = viewLayout.findViewById(R.id.back_arrow);

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // getDetails holds the title_name column, so the heading shows the row's name.
            textView.setText(""+items.get(position).getDetails());
            textView.setTypeface(typeface);
            WebView webView = viewLayout.findViewById(R.id.reachgod);
            // Stored in a field and read a few lines below to build this page's HTML; the pager
            // also builds neighbouring pages, so afterwards it holds the last page built.
            currentDetails = items.get(position).getTitle();
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // popupBusy is set while the popup shows and cleared when it is dismissed
                    // (100 ms later, so the tap that dismissed it from outside does not reopen it)
                    // or when a size dialog replaces it.
                    if (popupBusy == 0) {
                        RelativeLayout textisize, linesize,night_mode_layout;
                        Switch night;
                        LayoutInflater inflater = (LayoutInflater)
                                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // A fresh popup is inflated on every open; the handlers below capture its
                        // views, so they act only on this instance.
                        final View popupView = inflater.inflate(R.layout.popupmenu, null);
                       popupBusy = 1;
                        popupWindow=new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                        // A background drawable plus outside-touchable lets a tap outside the
                        // popup dismiss it, which then runs the dismiss listener below.
                        popupWindow.setBackgroundDrawable(new BitmapDrawable());
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 0, 0);
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss()
                            {
                                // Called when popup is dismissed
                                final Handler handler = new Handler();
                                // Clearing popupBusy waits 100 ms so the same outside tap, if it
                                // lands on the share button, still sees 1 and takes the else path
                                // instead of reopening.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        popupBusy=0;
                                    }
                                },100L);

                            }
                        });
                        textisize =  popupView.findViewById(R.id.textsize);
                        linesize =  popupView.findViewById(R.id.linespace);
                        night_mode_layout =  popupView.findViewById(R.id.night_mode);
                        ImageView imageview3 = popupView.findViewById(R.id.img3);
                        night =  popupView.findViewById(R.id.night);
                        final TextView textsizeseek =  popupView.findViewById(R.id.size);
                        final TextView lineseek =  popupView.findViewById(R.id.space);
                        // Both the switch and its icon start from the stored night flag, where 1
                        // means night and any other value means day.
                        if (prefsHelper.readInt(getApplicationContext(),"night_mode") == 1){
                            imageview3.setImageResource(R.drawable.night_mode);
                            night.setChecked(true);
                        }else {
                            imageview3.setImageResource(R.drawable.daymode);
                            night.setChecked(false);
                        }

                        // Each toggle stores the flag, then rebuilds the pager. setAdapter starts
                        // again from the first page, so setCurrentItem(currentPosition) returns
                        // the reader to their page.
                        night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked){
                                    imageview3.setImageResource(R.drawable.night_mode);
                                    prefsHelper.writeInt(getApplicationContext(),"night_mode", 1);
                                    loadDetails();
                                    pagerAdapter = new DetailsPagerAdapter(ParikaramDetails.this, items);
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(currentPosition);
                                    prefsHelper.writeInt(getApplicationContext(),"show_add",0);

                                }else {
                                    imageview3.setImageResource(R.drawable.daymode);
                                    prefsHelper.writeInt(getApplicationContext(),"night_mode", 0);
                                    loadDetails();
                                    pagerAdapter = new DetailsPagerAdapter(ParikaramDetails.this, items);
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(currentPosition);
                                    prefsHelper.writeInt(getApplicationContext(),"show_add",0);

                                }
                            }
                        });
                        // Tapping the row flips the stored flag. The setChecked call here also
                        // fires the switch listener above, which writes the same flag and rebuilds
                        // once more.
                        night_mode_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (prefsHelper.readInt(getApplicationContext(),"night_mode") == 0){
                                    imageview3.setImageResource(R.drawable.night_mode);
                                    prefsHelper.writeInt(getApplicationContext(),"night_mode", 1);
                                    night.setChecked(true);
                                    loadDetails();
                                    pagerAdapter = new DetailsPagerAdapter(ParikaramDetails.this, items);
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(currentPosition);
                                    prefsHelper.writeInt(getApplicationContext(),"show_add",0);

                                }else {
                                    imageview3.setImageResource(R.drawable.daymode);
                                    prefsHelper.writeInt(getApplicationContext(),"night_mode", 0);
                                    night.setChecked(false);
                                    loadDetails();
                                    pagerAdapter = new DetailsPagerAdapter(ParikaramDetails.this, items);
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(currentPosition);
                                    prefsHelper.writeInt(getApplicationContext(),"show_add",0);

                                }
                            }
                        });
                        // These labels show the stored pixel values, the sum of offset and slider
                        // progress written by the dialogs below.
                        textsizeseek.setText(""+prefsHelper.readInt(getApplicationContext(), "textsizewebview"));
                        lineseek.setText(""+prefsHelper.readInt(getApplicationContext(), "linesizewebview"));
                        textisize.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog dialog = new Dialog(ParikaramDetails.this,android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                                dialog.setContentView(R.layout.textsize);
                                // The popup is closed before the dialog opens and popupBusy is
                                // reset at once, so the next share tap opens a new popup without
                                // waiting for the delayed reset.
                                popupWindow.dismiss();
                                popupBusy=0;
                                final SeekBar seek = dialog.findViewById(R.id.ts_seek);
                                final TextView text = dialog.findViewById(R.id.ts_seek_text);
                                TextView texthead = dialog.findViewById(R.id.texthead);
                                // Slider progress 0 to 10 maps to font sizes 15 to 25 px. For
                                // example, stored progress 4 shows 19 and gives a 19 px body.
                                int sfinalprogress = prefsHelper.readInt(getApplicationContext(), "seekprogresssize");
                                texthead.setText("எழுத்துரு அளவு");
                                seek.setProgress(sfinalprogress);
                                // The default maximum of 100 is lowered to 10 after setProgress;
                                // since stored progress never exceeds 10, the value set just above
                                // is kept.
                                seek.setMax(10);
                                text.setText("" + (sfinalprogress + 15));

                                seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                        // Every slider move writes both the pixel size and the raw
                                        // progress, which is the displayed value minus 15.
                                        // Progress 7 stores 22 and 7.
                                        text.setText("" + (progress + 15));
                                        prefsHelper.writeInt(getApplicationContext(), "textsizewebview", Integer.parseInt(text.getText().toString()));
                                        prefsHelper.writeInt(getApplicationContext(), "seekprogresssize", Integer.parseInt(text.getText().toString())-15);
                                        // Rebuilds on every progress step, so each drag step
                                        // rebuilds all pages with the new size while the dialog
                                        // stays open.
                                        loadDetails();
                                        pagerAdapter = new DetailsPagerAdapter(ParikaramDetails.this, items);
                                        viewPager.setAdapter(pagerAdapter);
                                        viewPager.setCurrentItem(currentPosition);
                                        prefsHelper.writeInt(getApplicationContext(),"show_add",0);

                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {

                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {

                                    }
                                });
                                dialog.show();
                            }
                        });

                        linesize.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final Dialog dialog = new Dialog(ParikaramDetails.this,android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                                dialog.setContentView(R.layout.textsize);
                                popupWindow.dismiss();
                                popupBusy=0;
                                final SeekBar seek = dialog.findViewById(R.id.ts_seek);
                                final TextView text = dialog.findViewById(R.id.ts_seek_text);
                                TextView texthead = dialog.findViewById(R.id.texthead);
                                texthead.setText("எழுத்துரு இடைவெளி");
                                int sfinalprogress = prefsHelper.readInt(getApplicationContext(), "seekprogressline");
                                seek.setProgress(sfinalprogress);
                                seek.setMax(10);
                                // Line spacing uses an offset of 26, so progress 0 to 10 gives 26
                                // to 36 px; stored progress 3 shows and applies 29 px.
                                text.setText("" + (sfinalprogress + 26));
                                seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                        // Same write-then-rebuild pattern as the size slider,
                                        // storing 26 plus progress as the line height and the bare
                                        // progress separately.
                                        text.setText("" + (progress + 26));
                                        prefsHelper.writeInt(getApplicationContext(), "linesizewebview", Integer.parseInt(text.getText().toString()));
                                        prefsHelper.writeInt(getApplicationContext(), "seekprogressline", Integer.parseInt(text.getText().toString())-26);
                                        loadDetails();
                                        pagerAdapter = new DetailsPagerAdapter(ParikaramDetails.this, items);
                                        viewPager.setAdapter(pagerAdapter);
                                        viewPager.setCurrentItem(currentPosition);
                                        prefsHelper.writeInt(getApplicationContext(),"show_add",0);

                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {

                                    }

                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {

                                    }
                                });
                                dialog.show();
                            }
                        });
                        // Marks the popup as opened; popupOpen is only written here and in the
                        // else branch below.
                        popupOpen = 1;
                    } else {
                        // Reached when popupBusy is still 1: the open popup is closed and the busy
                        // flag is cleared, so the next tap opens a new one.
                        popupOpen = 0;
                        popupWindow.dismiss();
                       popupBusy=0;
                    }
                }

            });

            // Pixel size and line height come straight from preferences into the CSS. If neither
            // slider has been used, the popup labels and the CSS show whatever readInt returns for
            // a missing key.
            int textsizeview = prefsHelper.readInt(ParikaramDetails.this,"textsizewebview");
            int linesizeview = prefsHelper.readInt(ParikaramDetails.this,"linesizewebview");
            final String backgroundHex;
            // Night flag 1 gives a black page background and any other value white; the same hex
            // is passed to AppUtils.textColorStyle to pick the text style.
            if (prefsHelper.readInt(ParikaramDetails.this,"night_mode")==1){
                backgroundHex = "000000";
            }else {
                backgroundHex = "ffffff";
            }
            // The body size and line height are set in px from the stored values, and a font-face
            // points at the bundled font file in the app's asset folder.
            String font  =
                    "<style> body{font-size:" + textsizeview + "px; LINE-HEIGHT:" + linesizeview + "px } </style>"
                            + "<style> @font-face { font-family:'bamini'; " +
                            "src: url('file:///android_asset/baamini.ttf') } </style>";
            String head = "<!DOCTYPE html>" + "<head>" + font + AppUtils.textColorStyle(backgroundHex) + "</head>";
        // The page's HTML body from getTitle is placed unescaped inside a justified div, so any
        // markup stored in the column is rendered.
        htmlContent = ""  + head + "<body bgcolor=#" + backgroundHex + "><meta charset=UTF-8> <div align=justify>" + currentDetails + "</div></body></html>";
            webSettings = webView.getSettings();
            // Consuming long presses stops the WebView from starting its own text selection on the
            // page.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            webSettings.setJavaScriptEnabled(true);
            // An empty base URL is passed; the font URL in the CSS is absolute, so it does not
            // depend on that base.
            webView.loadDataWithBaseURL("", htmlContent, "text/html", "utf-8",null);
                container.addView(viewLayout);
            return viewLayout;
        }

        /**
         * The cast requires the root of reachgoddetails to be a LinearLayout; another root type
         * would throw here when a page is removed.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }


}
