/*
 * Shows a themed full-screen list of the distinct titles in Parikaram_master, each paired with how
 * many Parikaram_master rows carry its title_id. onCreate builds the FavoriteAdapter over
 * titleList, countList and adPositions first. loadTitles then fills titleList, and loadCounts
 * fills countList with one COUNT query per title, so the two lists share indexes. adPositions gets
 * one "pos : i" entry per count and, when a network is available, "NATIVE AD" markers inserted at
 * fixed steps. onResume attaches or hides the banner, and onDestroy closes the database opened in
 * onCreate.
 */
package brinoria.temple.history_details.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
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
import brinoria.temple.history_details.adapter.FavoriteAdapter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class Parikaram extends AppCompatActivity {

    Toolbar toolbar;
    Typeface typeface;
    SharedPreferences sharedPreferences;
    /**
     * Filled by loadTitles; each item holds title_name in details and title_id in id.
     */
    ArrayList<HistoryItem> titleList;

    /**
     * Filled by loadCounts with one item per title, in the same order as titleList.
     */
    ArrayList<HistoryItem> countList;

    Cursor cursor;
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    LevelPreferences preferences;
    ListView listView;
    FavoriteAdapter adapter;
    TextView titleText;
    String title;
    /**
     * Holds a "pos : i" entry per count plus the "NATIVE AD" markers that onCreate inserts among
     * them.
     */
    List<String> adPositions = new ArrayList<String>();
    LinearLayout adsLayout;

    String themeColor, statusColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the activity covers the whole screen.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.gods);

        preferences = new LevelPreferences();
        // When readString gives an empty string for ap_themes, a built-in toolbar colour is used
        // instead; status falls back the same way below.
        if (preferences.readString(getApplicationContext(), "ap_themes").equals("")) {

            themeColor = "#3a4e3c";
        } else {

            themeColor = preferences.readString(getApplicationContext(), "ap_themes");
        }

        if (preferences.readString(getApplicationContext(), "status").equals("")) {
            statusColor = "#213824";
        } else {

            statusColor = preferences.readString(getApplicationContext(), "status");
        }

        // setStatusBarColor exists only from Lollipop on and needs the
        // draws-system-bar-backgrounds flag. Color.parseColor throws IllegalArgumentException on a
        // stored value it cannot parse.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(Color.parseColor(statusColor));
        }
        dbHelper = new DatabaseHelper(this);
        // Opens or creates the app-private myDB; the queries go through dbHelper, and this handle
        // is closed only in onDestroy.
        database = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        sharedPreferences = this.getApplicationContext().getSharedPreferences("MyPref",
                MODE_PRIVATE);
        sharedPreferences.edit();
        preferences = new LevelPreferences();
        titleList = new ArrayList<>();
        countList = new ArrayList<>();
        typeface = Typeface.createFromAsset(getAssets(), "baamini.ttf");
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(themeColor));
        titleText = findViewById(R.id.txttool);
        // The toolbar title is the value that Parikarathalangalmenna's item click stores under
        // parikaram in MyPref, or empty when nothing is stored.
        title = sharedPreferences.getString("parikaram", "");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        ImageView back = findViewById(R.id.back_arrow);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        titleText.setText(title + "");
        titleText.setTypeface(typeface);
        listView = findViewById(R.id.listgod);

        // The adapter must exist before loadTitles and loadCounts run, because both call
        // adapter.notifyDataSetChanged and would throw NullPointerException on a null adapter.
        adapter = new FavoriteAdapter(Parikaram.this, R.layout.custom_favlist, titleList, countList, adPositions);
        loadTitles();
        loadCounts();
        listView.setAdapter(adapter);
        adsLayout = findViewById(R.id.ads);


        // Adds one position entry per count, so adPositions starts with the same length as
        // countList.
        for (int i = 0; i < countList.size(); i++) {
            adPositions.add("pos : " + i);

        }
        if (AppUtils.isNetworkAvailable(Parikaram.this)) {

            System.out.println("hhhhhhhhhhhhhh" + countList.size());
            // Mark a native ad slot at position 1 and then every 8 rows
            int m = 0;
            // Trace for 10 counts: k=1 sets m=9 and inserts a marker at index 1; k=9 matches m,
            // inserts at 9 and sets m=17. The m > 1 test stops k=0 from matching the starting m of
            // 0. Each insert shifts later entries right, so the list ends with 12 entries.
            for (int k = 0; k < countList.size(); k++) {

                if (k == 1) {
                    m = k + 8;

                    adPositions.add(k, "NATIVE AD");

                } else {


                    if (m == k && m > 1) {

                        adPositions.add(k, "NATIVE AD");

                        m = k + 8;
                    }
                }

            }
            // Refreshes the list once markers are in; without a network adPositions keeps one
            // plain entry per count.
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Clears countList, then runs one COUNT(*) query per title in titleList order. An aggregate
     * without GROUP BY yields one row, so each title adds one count and the indexes line up.
     * titleList must already be loaded, or no counts are added.
     */
    public void loadCounts() {
        countList.clear();
        for (int i = 0; i < titleList.size(); i++) {

            Cursor c1 = dbHelper.query("SELECT COUNT(*) FROM Parikaram_master where title_id='" + titleList.get(i).getId() + "'");
            System.out.println("SELECT COUNT(*) FROM Parikaram_master where title_id='" + titleList.get(i).getId() + "'");

            if (c1.getCount() != 0) {
                c1.moveToFirst();

                do {
                    HistoryItem vo2 = new HistoryItem();
                    vo2.setCount(c1.getInt(0));
                    countList.add(vo2);
                } while (c1.moveToNext());

                adapter.notifyDataSetChanged();
            }
            // Each per-title cursor is closed inside the loop, so cursors do not pile up across
            // titles.
            c1.close();
        }

    }

    /**
     * The do-while runs only when Parikaram_master holds rows, so an empty table leaves the list empty.
     */
    public void loadTitles() {

        // DISTINCT over both columns gives one row per title_name and title_id pair, so one name
        // with two ids appears twice.
        cursor = dbHelper.query("select distinct title_name,title_id from Parikaram_master");
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
        do {
            HistoryItem vo2 = new HistoryItem();

            vo2.setDetails(cursor.getString(cursor.getColumnIndex("title_name")));
            // title_id is kept in the id field, and loadCounts reads it back from there.
            vo2.setId(cursor.getInt(cursor.getColumnIndex("title_id")));
            titleList.add(vo2);

        } while (cursor.moveToNext());
        }
        cursor.close();
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on every return to the screen: with a network the banner is attached to the ads layout,
     * otherwise the layout is set to GONE so it takes no space.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppUtils.isNetworkAvailable(Parikaram.this)) {

            MainActivity.attachAdView(Parikaram.this, adsLayout);
        } else {
            adsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the myDB handle opened in onCreate before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        database.close();
        super.onDestroy();
    }
}
