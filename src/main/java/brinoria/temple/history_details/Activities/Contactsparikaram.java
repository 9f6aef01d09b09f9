/*
 * Shows contact pages for the temples listed in Parikarathalangal_master for one god id, taking
 * each listed name's details from Temple_master. onCreate reads the id from preferences.
 * loadParikaramNames then collects the names and loadTemplesByParikaram looks each one up, so the
 * two must run in that order and before ParikaramAdapter receives the result list. The pages
 * follow the order of the listed names, and every query reuses the shared cursor field and closes
 * it. onResume adds or hides the ad strip, and onDestroy closes the database handle.
 */
package brinoria.temple.history_details.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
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

public class Contactsparikaram extends AppCompatActivity {

    ViewPager viewPager;
    ParikaramAdapter adapter;

    Toolbar toolbar;

    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    SharedPreferences prefs;
    TextView toolbarTitle;
    int godId;


    /**
     * parikaramNames holds only names, kept in details, while temples holds the matched contact
     * rows that become pages.
     */
    ArrayList<HistoryItem> temples, parikaramNames;
    LinearLayout adsLayout;
    LevelPreferences settings;
    String themeColor, statusColor;
    /**
     * One cursor field serves every query in both load methods, and each query's cursor is closed
     * before the field is reassigned.
     */
    Cursor cursor;

    TextView emailView, contactNumberView, addressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.contacts);
        // The handle is opened here and closed in onDestroy; the queries below go through
        // dbHelper.
        database = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        dbHelper = new DatabaseHelper(this);
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        settings = new LevelPreferences();
        // An empty "status" means nothing was saved, so the fixed dark green default applies.
        if (settings.readString(getApplicationContext(), "status").equals("")) {
            statusColor = "#213824";
        } else {
            statusColor = settings.readString(getApplicationContext(), "status");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(statusColor));
        }
        temples = new ArrayList<>();
        parikaramNames = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.txttool);
        // godId is used as godid in both queries, so it must be read before they run.
        godId = prefs.getInt("titid", 0);

        // This must come first, because loadTemplesByParikaram walks parikaramNames and has
        // nothing to look up while that list is empty.
        loadParikaramNames();
        loadTemplesByParikaram();

        viewPager = findViewById(R.id.viewpager);

        adapter = new ParikaramAdapter(Contactsparikaram.this, temples);

        viewPager.setAdapter(adapter);
        // The stored "Posgodcontact" index chooses the opening page.
        viewPager.setCurrentItem(settings.readInt(getApplicationContext(), "Posgodcontact"));


        // The page callbacks are empty, since this screen keeps no arrows or counter in step.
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

    /**
     * Issues one query per listed name and keeps only the first matching row, so a name with no
     * Temple_master match gets no page. For example, names A, B and C with rows only for A and C
     * give two pages, A then C, and a name listed twice gives two identical pages.
     */
    public void loadTemplesByParikaram() {
        // Clearing before the loop makes a second call rebuild the pages instead of adding to
        // them.
        temples.clear();
        for (int i = 0; i < parikaramNames.size(); i++) {
            // sqlEscapeString wraps the name in single quotes and doubles any quote inside it, so
            // a name like x'y is sent as 'x''y' and compared exactly.
            cursor = dbHelper.query("select templename,templeaddress,templecontactnumber,emailid  from Temple_master where godid='" + godId + "' and templename=" + DatabaseUtils.sqlEscapeString(parikaramNames.get(i).getDetails()));
            System.out.println("select templename,templeaddress,templecontactnumber,emailid  from Temple_master where godid='" + godId + "' and templename=" + DatabaseUtils.sqlEscapeString(parikaramNames.get(i).getDetails()));
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                HistoryItem temple = new HistoryItem();
                temple.setDetails(cursor.getString(cursor.getColumnIndex("templename")));
                temple.setName(cursor.getString(cursor.getColumnIndex("templeaddress")));
                temple.setSubtitle(cursor.getString(cursor.getColumnIndex("templecontactnumber")));
                temple.setImageUrl(cursor.getString(cursor.getColumnIndex("emailid")));
                temples.add(temple);
            }
            // The cursor is closed inside the loop, so each per-name cursor is released before the
            // next query replaces the field.
            cursor.close();
        }
    }

    /**
     * Reads every name row for the god id into parikaramNames, from position 0 to count - 1; an
     * empty result leaves the list as it was.
     */
    public void loadParikaramNames() {
        cursor = dbHelper.query("select templename from Parikarathalangal_master where godid='" + godId + "'");

        if (cursor.getCount() != 0) {
            parikaramNames.clear();
            int i = 0;
            while (i < cursor.getCount()) {
                // moveToPosition(i) selects row i directly, so each pass of the loop reads the
                // next row.
                cursor.moveToPosition(i);
                HistoryItem temple = new HistoryItem();
                temple.setDetails(cursor.getString(cursor.getColumnIndex("templename")));
                parikaramNames.add(temple);
                i = i + 1;
            }
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * The adapter keeps the activity's temples list itself, so its page count is that list's
     * current size.
     */
    public class ParikaramAdapter extends PagerAdapter {

        LayoutInflater inflater;
        Context context;
        ArrayList<HistoryItem> items;
        Typeface typeface;

        public ParikaramAdapter(Context context, ArrayList<HistoryItem> items) {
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
            typeface = Typeface.createFromAsset(context.getAssets(), "baamini.ttf");
            TextView webTitle = viewLayout.findViewById(R.id.txttool);

            Toolbar toolbar = viewLayout.findViewById(R.id.toolbar);

            // The theme colour is read from "ap_themes" for each page, with a fixed green default
            // when the setting is empty.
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
                    onBackPressed();
                }
            });

            webTitle.setText("" + items.get(position).getDetails());
            webTitle.setTypeface(typeface);
            addressView = viewLayout.findViewById(R.id.address);
            contactNumberView = viewLayout.findViewById(R.id.contactnumber);
            emailView = viewLayout.findViewById(R.id.email);


            addressView.setText("" + items.get(position).getName());

            addressView.setTypeface(typeface);

            // " - " is the placeholder for a missing number or email and is shown blank; these
            // values must not be null, since equals is called on them.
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
                    // Opens the dialer with the stored number prefilled, using the value exactly
                    // as it was read.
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
        // Without a network the ad strip is set to GONE, so it takes no space.
        if (AppUtils.isNetworkAvailable(this))
            MainActivity.attachAdView(this, adsLayout);
        else
            adsLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the openOrCreateDatabase handle after the superclass teardown.
        database.close();
    }

}
