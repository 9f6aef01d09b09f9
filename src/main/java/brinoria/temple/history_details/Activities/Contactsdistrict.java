/*
 * Shows contact pages for the temples that match both a god id and a district id. It uses the same
 * layout and page builder as the per-god contacts screen, but without arrows or a counter.
 * onCreate reads both ids from preferences, fills temples through loadTemples, and only then wraps
 * that list in DistrictAdapter, which inflates one contactsdetails page per row. The start page
 * comes from the "Posdistgod" setting, and the page listener does nothing. onResume adds or hides
 * the ad strip, and onDestroy closes the database handle opened at the start.
 */
package brinoria.temple.history_details.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class Contactsdistrict extends AppCompatActivity {

    ViewPager viewPager;
    DistrictAdapter adapter;

    Toolbar toolbar;

    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    SharedPreferences prefs;
    TextView toolbarTitle;
    int godId;
    int distId;
    ArrayList<HistoryItem> temples;
    LinearLayout adsLayout;
    LevelPreferences settings;
    TextView emailView, contactNumberView, addressView;
    String themeColor, statusColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.contacts);
        settings = new LevelPreferences();
        // An empty "status" value falls back to the fixed dark green; a stored value must be a
        // colour string that Color.parseColor accepts.
        if (settings.readString(getApplicationContext(), "status").equals("")) {
            statusColor = "#213824";
        } else {
            statusColor = settings.readString(getApplicationContext(), "status");
        }
        // setStatusBarColor is only available from Lollipop on, so older versions keep their
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(statusColor));
        }
        database = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        dbHelper = new DatabaseHelper(this);
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        temples = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.txttool);

        // Both ids fall back to 0 when nothing was stored, and the query then matches only rows
        // with that value.
        godId = prefs.getInt("idgod", 0);

        distId = prefs.getInt("distid", 0);
        viewPager = findViewById(R.id.viewpager);
        // This runs before the adapter is made, so the adapter's first getCount sees the loaded
        // rows.
        loadTemples();

        adapter = new DistrictAdapter(Contactsdistrict.this, temples);

        viewPager.setAdapter(adapter);
        // The stored "Posdistgod" index picks the opening page.
        viewPager.setCurrentItem(settings.readInt(getApplicationContext(), "Posdistgod"));


        // All three callbacks are empty; the img_pre, img_next and pno views of the shared
        // contacts layout are not touched on this screen.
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
        adsLayout =  findViewById(R.id.ads);
    }

    public void loadTemples() {
        // A row is shown only when both its distid and its godid match; for example, distid 3 with
        // godid 5 selects only god 5's temples in district 3.
        Cursor cursor = dbHelper.query("select templename,templeaddress,templecontactnumber,emailid from Temple_master where distid='" + distId + "' and godid='" + godId + "'");

        // With no rows the list stays empty; otherwise it is cleared and refilled, with templename
        // as details, the address as name, the number as subtitle and emailid as imageUrl.
        if (cursor.getCount() != 0) {
            temples.clear();
            cursor.moveToFirst();
            do {
                HistoryItem temple = new HistoryItem();
                temple.setDetails(cursor.getString(cursor.getColumnIndex("templename")));
                temple.setName(cursor.getString(cursor.getColumnIndex("templeaddress")));
                temple.setSubtitle(cursor.getString(cursor.getColumnIndex("templecontactnumber")));
                temple.setImageUrl(cursor.getString(cursor.getColumnIndex("emailid")));
                temples.add(temple);
            } while (cursor.moveToNext());

        }
        cursor.close();
    }

    /**
     * The adapter holds the activity's temples list itself rather than a copy, so the page count
     * follows that list.
     */
    public class DistrictAdapter extends PagerAdapter {

        LayoutInflater inflater;
        Context context;
        ArrayList<HistoryItem> items;

        Typeface typeface;

        public DistrictAdapter(Context context, ArrayList<HistoryItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View viewLayout = inflater.inflate(R.layout.contactsdetails, container, false);
            // The font is loaded from assets again for each page that is built.
            typeface = Typeface.createFromAsset(context.getAssets(), "baamini.ttf");
            TextView webTitle = viewLayout.findViewById(R.id.txttool);

            Toolbar toolbar = viewLayout.findViewById(R.id.toolbar);

            // The toolbar colour is read per page from "ap_themes", with a fixed green when the
            // setting is empty.
            if (settings.readString(getApplicationContext(), "ap_themes").equals("")) {
                themeColor = "#3a4e3c";
            } else {
                themeColor = settings.readString(getApplicationContext(), "ap_themes");
            }
            toolbar.setBackgroundColor(Color.parseColor(themeColor));

            ImageView back_arrow = viewLayout.findViewById(R.id.back_arrow);


            back_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onBackPressed of the enclosing activity leaves the whole screen, not just
                    // one page.
                    onBackPressed();
                }
            });

            webTitle.setText("" + items.get(position).getDetails());
            webTitle.setTypeface(typeface);
            // These activity fields are overwritten for every page, so they refer to the most
            // recently built page.
            addressView = viewLayout.findViewById(R.id.address);
            contactNumberView = viewLayout.findViewById(R.id.contactnumber);
            emailView = viewLayout.findViewById(R.id.email);


            addressView.setText("" + items.get(position).getName());

            addressView.setTypeface(typeface);

            // " - " stands for a missing value and is blanked; the value must be non-null for
            // equals to be called on it.
            if (items.get(position).getSubtitle().equals(" - ")) {
                contactNumberView.setText("");
            } else {
                contactNumberView.setText("" + items.get(position).getSubtitle());
            }
            if (items.get(position).getImageUrl().equals(" - ")) {
                emailView.setText("");
            } else {
                emailView.setText("" + items.get(position).getImageUrl());
            }


            contactNumberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL opens the dialer with the stored number prefilled and does not
                    // place the call itself.
                    Intent dial = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + items.get(position).getSubtitle()));
                    startActivity(dial);
                }
            });

            container.addView(viewLayout);
            return viewLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of the contactsdetails layout to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads are attached only when a network is available; otherwise the strip is set to GONE.
        if (AppUtils.isNetworkAvailable(this))
            MainActivity.attachAdView(this, adsLayout);
        else
            adsLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Closes the openOrCreateDatabase handle before the superclass teardown.
        database.close();
        super.onDestroy();
    }

}
