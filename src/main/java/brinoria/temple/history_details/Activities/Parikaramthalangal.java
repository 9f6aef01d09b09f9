/*
 * Shows each god from God_master that has rows in Parikarathalangal_master, with two images and a
 * row count each, under a fixed Tamil toolbar title. onCreate applies the stored theme and status
 * colours, finds the views and calls loadGods. loadGods reads the joined query into godList and
 * builds adPositions, and only then attaches a ParikaraAdapter, so the adapter gets lists that are
 * already filled. No item click handler is set. onResume shows or hides the banner, and onDestroy
 * closes myDB.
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
import brinoria.temple.history_details.adapter.ParikaraAdapter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class Parikaramthalangal extends AppCompatActivity {
    Toolbar toolbar;
    Typeface typeface;
    SharedPreferences sharedPreferences;
    /**
     * Filled by loadGods, one item per god returned by the join.
     */
    ArrayList<HistoryItem> godList;

    Cursor cursor;
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    LevelPreferences preferences;
    ListView listView;
    ParikaraAdapter adapter;
    /**
     * A "pos : i" entry per god plus "NATIVE AD" markers, built in loadGods before the adapter is
     * created.
     */
    List<String> adPositions = new ArrayList<String>();
    LinearLayout adsLayout;
    String themeColor, statusColor;
    TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.gods);

        preferences = new LevelPreferences();
        dbHelper = new DatabaseHelper(this);
        database = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        sharedPreferences = this.getApplicationContext().getSharedPreferences("MyPref",
                MODE_PRIVATE);
        sharedPreferences.edit();
        preferences = new LevelPreferences();
        godList = new ArrayList<HistoryItem>();
        new ArrayList<HistoryItem>();
        typeface = Typeface.createFromAsset(getAssets(), "baamini.ttf");
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.txttool);

        // Empty stored values fall back to the default toolbar and status colours.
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

        // Status bar colouring needs Lollipop or later; an unparseable stored colour makes
        // Color.parseColor throw.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(Color.parseColor(statusColor));
        }

        toolbar.setBackgroundColor(Color.parseColor(themeColor));
        sharedPreferences.getString("parikaram", "");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        ImageView back = findViewById(R.id.back_arrow);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        titleText.setText("பரிகார ஸ்தலங்கள்" );
        titleText.setTypeface(typeface);
        listView = findViewById(R.id.listgod);
        // Looked up here so that onResume, which runs after onCreate, can attach or hide the
        // banner.
        adsLayout = findViewById(R.id.ads);
        loadGods();

    }

    /**
     * Builds godList, then adPositions, then the adapter, in that order.
     */
    public void loadGods() {

        cursor = dbHelper.query("select distinct godid from Parikarathalangal_master ");
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();

        }
        cursor.close();

        // The inner join keeps only gods with at least one Parikarathalangal_master row. GROUP BY
        // gives one row per god_id, with count1 as its row count; a god with 4 rows gets count1 =
        // 4.
        Cursor godCursor = dbHelper.query("SELECT god_id,god_Name,images,images1,count(b.godid) as count1 from God_master a,Parikarathalangal_master b where a.god_id=b.godid GROUP by a.god_id");

        // godList is cleared only when the query has rows; with none it is left as it was, which
        // is empty on the first call.
        if (godCursor.getCount() != 0) {

            godList.clear();
            // moveToPosition(i) walks the rows by index instead of looping on moveToNext.
            for (int i = 0; i < godCursor.getCount(); i++) {
                godCursor.moveToPosition(i);

                HistoryItem vo2 = new HistoryItem();
                String gname = godCursor.getString(godCursor.getColumnIndex("god_Name"));
                int gid = godCursor.getInt(godCursor.getColumnIndex("god_id"));
                String gimg = godCursor.getString(godCursor.getColumnIndex("images"));
                String gimg1 = godCursor.getString(godCursor.getColumnIndex("images1"));
                int gcnt = godCursor.getInt(godCursor.getColumnIndex("count1"));
                vo2.setDetails(gname);
                // The god id goes in the id field, and the two image columns go in category and
                // location.
                vo2.setId(gid);
                vo2.setCategory(gimg);
                vo2.setLocation(gimg1);
                vo2.setCount(gcnt);
                godList.add(vo2);
            }

        }

        godCursor.close();

        for (int i = 0; i < godList.size(); i++) {

            adPositions.add("pos : " + i);

        }

        // For 20 gods, markers go in at 1, 9 and 17: k=17 equals m=17 and sets m=25, which is past
        // the end. adPositions grows to 23 entries.
        if (AppUtils.isNetworkAvailable(Parikaramthalangal.this)) {

            System.out.println("hhhhhhhhhhhhhh" + godList.size());
            // Mark a native ad slot at position 1 and then every 8 rows
            int m = 0;
            for (int k = 0; k < godList.size(); k++) {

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

        }

        // Created after both lists are filled, so no notifyDataSetChanged call is needed; this
        // screen uses the custom_list row layout.
        adapter = new ParikaraAdapter(Parikaramthalangal.this, R.layout.custom_list, godList, adPositions);
        listView.setAdapter(adapter);

    }

    /**
     * Closes the myDB handle from onCreate before the base teardown.
     */
    @Override
    protected void onDestroy() {
        database.close();
        super.onDestroy();
    }

    /**
     * On each resume, attaches the banner when a network is available, otherwise hides the ads
     * layout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isNetworkAvailable(Parikaramthalangal.this)) {

            MainActivity.attachAdView(Parikaramthalangal.this, adsLayout);
        } else {
            adsLayout.setVisibility(View.GONE);
        }
    }
}
