/*
 * Shows, for the district whose id is stored under distid in the MyPref preferences, one row per
 * god worshipped there together with that god's temple count in the district. onCreate attaches
 * the CountAdapter to the static gods and godCounts lists. loadGods then fills gods from
 * Temple_master and God_master. loadTempleCounts must follow it, because it walks gods to build
 * godCounts index by index. Tapping a row saves the god's id, name and image name to preferences
 * and opens TempleDistrictGod, which reads them back.
 */
package brinoria.temple.history_details.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import brinoria.temple.history_details.TextFormatter;
import brinoria.temple.history_details.adapter.CountAdapter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class TempleDistrict extends AppCompatActivity {

    LevelPreferences helper;
    LinearLayout adsLayout;
    /**
     * Both lists are static and are recreated in each onCreate. gods.get(i) and godCounts.get(i)
     * describe the same god, so the adapter can pair them by position.
     */
    static ArrayList<HistoryItem> gods, godCounts;
    ListView godList;
    int districtId;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    TextView titleText;
    Cursor cursor;
    String themeColor, statusColor, districtName;
    CountAdapter adapter;
    Toolbar toolbar;
    /**
     * Row marker strings handed to CountAdapter. After the data loads it gets one "pos : i" entry
     * per counted god, plus "NATIVE AD" entries when a network is available.
     */
    List<String> listItems = new ArrayList<String>();

    /**
     * Rebuilds godCounts from scratch with one COUNT(*) query per entry in gods, so it only gives
     * results after loadGods has run. With no gods it leaves godCounts empty.
     */
    public void loadTempleCounts() {

        godCounts.clear();

        for (int i = 0; i < gods.size(); i++) {

            // getId holds the god id here, because loadGods stores god_id through setId.
            Cursor countCursor = dbHelper.query("SELECT COUNT(*) FROM Temple_master where godid='" + gods.get(i).getId() + "' and distid='" + districtId + "'");

            // An aggregate COUNT(*) yields a single row. So each god adds one item, and a god with
            // no temples in the district still gets an entry with count 0, which keeps godCounts
            // aligned with gods.
            if (countCursor.getCount() != 0) {
                countCursor.moveToFirst();
                do {
                    HistoryItem item = new HistoryItem();
                    item.setCount(countCursor.getInt(0));
                    godCounts.add(item);
                } while (countCursor.moveToNext());

                adapter.notifyDataSetChanged();
            }
            countCursor.close();
        }
    }

    /**
     * Appends one item for each distinct godid in the district. The item fields are reused:
     * details is the god name, id is the god id, category is images and location is images1.
     */
    public void loadGods() {

        System.out.println("Dist==" + districtId);

        // DISTINCT gives a god with several temples in the district a single row. The district id
        // is the preference value read in onCreate, or 0 if none was stored.
        cursor = dbHelper.query("select distinct godid from Temple_master where distid='" + districtId + "'");

        // An empty result closes the cursor and returns without notifying the adapter, leaving
        // gods empty.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
        } else {
            cursor.close();
            return;
        }
        System.out.println("Godid==" + cursor.getInt(cursor.getColumnIndex("godid")));

        do {
            HistoryItem item = new HistoryItem();

            // One God_master lookup per distinct godid supplies the name, the id and the two image
            // names stored in the item.
            Cursor godCursor = dbHelper.query("select god_Name,god_id,images,images1 from God_master where god_id='" + cursor.getInt(cursor.getColumnIndex("godid")) + "'");

            if (godCursor != null) {
                godCursor.moveToFirst();

                item.setDetails(godCursor.getString(godCursor.getColumnIndex("god_Name")));
                item.setId(godCursor.getInt(godCursor.getColumnIndex("god_id")));
                item.setCategory(godCursor.getString(godCursor.getColumnIndex("images")));
                item.setLocation(godCursor.getString(godCursor.getColumnIndex("images1")));
                gods.add(item);
                godCursor.close();
            }

        } while (cursor.moveToNext());

        cursor.close();
        // The adapter is notified once, after every god of the district has been appended.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.gods);

        dbHelper = new DatabaseHelper(this);

        database = openOrCreateDatabase("myDB", MODE_PRIVATE, null);

        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        helper = new LevelPreferences();
        gods = new ArrayList<>();
        godCounts = new ArrayList<>();

        // Written by an earlier screen. When the key is absent the default 0 is used, and the
        // queries then match only rows whose distid is 0.
        districtId = prefs.getInt("distid", 0);

        Typeface.createFromAsset(getAssets(), "baamini.ttf");

        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.txttool);
        districtName = prefs.getString("TemplesGod", "");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        // An empty stored theme falls back to fixed default colours. A stored value must be a
        // string Color.parseColor accepts, in the same form as the defaults, or parseColor throws.
        if (helper.readString(getApplicationContext(), "ap_themes").equals("")) {
            themeColor = "#3a4e3c";
        } else {
            themeColor = helper.readString(getApplicationContext(), "ap_themes");
        }

        if (helper.readString(getApplicationContext(), "status").equals("")) {
            statusColor = "#213824";
        } else {
            statusColor = helper.readString(getApplicationContext(), "status");
        }

        toolbar.setBackgroundColor(Color.parseColor(themeColor));

        // Status-bar colouring needs API 21. Clearing FLAG_TRANSLUCENT_STATUS and adding
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets setStatusBarColor take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = TempleDistrict.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(statusColor));
        }

        ImageView backArrow = findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TempleDistrict.this.onBackPressed();
            }
        });

        titleText.setTextSize(16);
        // The title joins a fixed prefix with the name stored under TemplesGod and passes the
        // result through TextFormatter.format with 0 as its first argument.
        titleText.setText(TextFormatter.format(0, "jpUj;jyq;fs; - " + districtName));

        godList = findViewById(R.id.listgod);

        // The adapter is attached before loading, so the notifyDataSetChanged calls in loadGods
        // and loadTempleCounts redraw the visible list.
        adapter = new CountAdapter(this, R.layout.custom_list, gods, godCounts, listItems);
        godList.setAdapter(adapter);
        loadGods();

        loadTempleCounts();

        godList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // position indexes gods directly. The values are committed synchronously before
                // startActivity, so TempleDistrictGod's onCreate finds the god id under idgod, the
                // god name under districtname and the images1 value under imagegods.
                int godid = gods.get(position).getId();
                String godName = gods.get(position).getDetails();
                String imagename = gods.get(position).getLocation();

                Intent intent = new Intent(TempleDistrict.this, TempleDistrictGod.class);

                prefsEditor.putInt("idgod", godid);
                prefsEditor.putString("districtname", godName);
                prefsEditor.putString("imagegods", imagename);
                prefsEditor.commit();

                startActivity(intent);
            }
        });

        adsLayout = findViewById(R.id.ads);

        // Runs after loadTempleCounts, so there is one "pos : i" marker per counted god before any
        // ad markers are inserted.
        for (int i = 0; i < godCounts.size(); i++) {
            listItems.add("pos : " + i);
        }

        if (AppUtils.isNetworkAvailable(this)) {

            System.out.println("hhhhhhhhhhhhhh" + godCounts.size());

            int pos = 0;

            // Insert a native ad marker at index 1 and then every 8 positions
            for (int i = 0; i < godCounts.size(); i++) {

                // Example with 20 gods: markers go in at index 1 (pos becomes 9), then at 9 (pos
                // 17) and at 17 (pos 25). Each insert shifts the later "pos" strings down by one.
                // The loop bound is godCounts.size(), so with one god or fewer no marker is added.
                if (i == 1) {
                    listItems.add(i, "NATIVE AD");
                    pos = i + 8;
                } else if (pos == i && pos > 1) {
                    listItems.add(i, "NATIVE AD");
                    pos = pos + 8;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On every resume a banner is attached when a network is available. Otherwise the ad
        // container is hidden.
        if (AppUtils.isNetworkAvailable(this)) {
            MainActivity.attachAdView(TempleDistrict.this, adsLayout);
        } else {
            adsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the myDB handle opened in onCreate.
        database.close();
    }
}
