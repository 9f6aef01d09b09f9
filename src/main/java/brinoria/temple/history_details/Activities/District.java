/*
 * Lists the districts from district_master in a ListView through DistrictAdapter, under a themed
 * toolbar and status bar. The colours come from LevelPreferences, with fixed defaults when nothing
 * is stored. The adapter gets the district items and a list of 36 placeholder strings, with
 * "NATIVE AD" markers inserted when a network is available. loadDistricts then fills the items and
 * refreshes the list. The list view is a static field that onDestroy clears only while it still
 * points at this activity's view.
 */
package brinoria.temple.history_details.Activities;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.adapter.DistrictAdapter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class District extends AppCompatActivity {
    public static ListView districtList;
    List<String> placeholders = new ArrayList<>();
    Typeface typeface;
    SharedPreferences prefs;
    Cursor cursor;
    DatabaseHelper dbHelper;
    LevelPreferences prefsHelper;
    ArrayList<HistoryItem> districts;
    DistrictAdapter districtAdapter;
    LinearLayout adsLayout;
    String toolbarColor;
    String statusColor;
    TextView titleText;
    Toolbar toolbar;

    /**
     * Reads every distinct district row, taking the name into details, dist_imag into location,
     * distimages into category and District_id into id. The two names ending in "2" are left out,
     * and the two ending in "1" are cut to the text before the space. With no rows, the list and
     * adapter are left untouched.
     */
    public void loadDistricts() {

        cursor = dbHelper.query("select distinct District,District_id,dist_imag,distimages from district_master ");
        if (cursor.getCount() != 0) {
            districts.clear();
            // The cursor is positioned once here and advanced at the end of each pass, so the loop
            // index only counts rows.
            cursor.moveToFirst();
            for (int j = 0; j < cursor.getCount(); j++) {
                HistoryItem hi = new HistoryItem();
                hi.setDetails(cursor.getString(cursor.getColumnIndex("District")));
                hi.setLocation(cursor.getString(cursor.getColumnIndex("dist_imag")));
                hi.setCategory(cursor.getString(cursor.getColumnIndex("distimages")));
                hi.setId(cursor.getInt(cursor.getColumnIndex("District_id")));
                if(!hi.getDetails().equals("nrd;id gFjp2")
                        &&!hi.getDetails().equals("J}j;Jf;Fb gFjp2")){
                    if (hi.getDetails().equals("nrd;id gFjp1")){
                        hi.setDetails("nrd;id");
                    } else if (hi.getDetails().equals("J}j;Jf;Fb gFjp1")){
                        hi.setDetails("J}j;Jf;Fb");
                    }
                    districts.add(hi);
                }
                cursor.moveToNext();
            }
            districtAdapter.notifyDataSetChanged();
            districtList.setAdapter(districtAdapter);
        }
        cursor.close();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gods);

        prefsHelper = new LevelPreferences();
        // An empty stored value means no theme was saved. A stored value must be a colour string
        // that Color.parseColor accepts, or it throws IllegalArgumentException.
        if (prefsHelper.readString(getApplicationContext(), "ap_themes").equals("")) {
            toolbarColor = "#3a4e3c";
        } else {
            toolbarColor = prefsHelper.readString(getApplicationContext(), "ap_themes");
        }
        if (prefsHelper.readString(getApplicationContext(), "status").equals("")) {
            statusColor = "#213824";
        } else {
            statusColor = prefsHelper.readString(getApplicationContext(), "status");
        }

        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        dbHelper = new DatabaseHelper(this);
        prefsHelper = new LevelPreferences();
        districts = new ArrayList<>();
        String slist = prefs.getString("diststitle", "");
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.txttool);
        adsLayout = findViewById(R.id.ads);

        typeface = Typeface.createFromAsset(getAssets(), "baamini.ttf");
        setSupportActionBar(toolbar);
        titleText.setText("மாவட்டங்கள்");
        titleText.setTypeface(typeface);
        toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
        // Setting the status bar colour needs the window API added in Lollipop; older versions
        // keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(statusColor));
        }
        ImageView backArrow = findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                District.this.onBackPressed();
            }
        });
        String sname = prefs.getString("category", "");

        districtList = findViewById(R.id.listgod);
        districtAdapter = new DistrictAdapter(this, R.layout.custom_list, districts, placeholders);
        districtList.setAdapter(districtAdapter);

        // The 36 numbered placeholders "pos : 0" to "pos : 35" are added after the adapter has
        // received the list.
        for (int pos = 0; pos < 36; pos++) {
            placeholders.add("pos : "+pos);
        }
        if (AppUtils.isNetworkAvailable(this)) {
            System.out.println("hhhhhhhhhhhhhh36");
            // Native ad slots go at position 1 and then every 8 positions
            int next = 0;
            // Each insert shifts the later entries, so the markers land at indices 1, 9, 17, 25
            // and 33 of the growing list, giving five markers and 41 entries in all.
            for (int position = 0; position < 36; position++) {
                if (position == 1) {
                    placeholders.add(position,"NATIVE AD");
                    next = position + 8;
                } else if (next == position) {
                    // next is 0 until position 1 is reached, so this check keeps position 0 from
                    // getting a marker.
                    if (next > 1) {
                        placeholders.add(position,"NATIVE AD");
                        next = position + 8;
                    }
                }
            }
            districtAdapter.notifyDataSetChanged();

        }

        // Runs last, after the placeholders are final; it calls notifyDataSetChanged only when the
        // query returns rows.
        loadDistricts();

    }

    @Override
    public void onResume() {

        super.onResume();
        if (AppUtils.isNetworkAvailable(this)) {
            MainActivity.attachAdView(this, adsLayout);
        } else {
            adsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only while the static still refers to this layout's list, so a newer instance's
        // list stays set.
        if (districtList == findViewById(R.id.listgod)) {
            districtList = null;
        }
        super.onDestroy();
    }
}
