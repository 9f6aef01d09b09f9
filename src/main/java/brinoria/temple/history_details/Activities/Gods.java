/*
 * Shows a full-screen list of gods read from the God_master table, each paired with the number of
 * Temple_master rows for that god, and opens the swipe screen for the tapped god. onCreate builds
 * one adapter over two parallel lists, gods and temples, then calls loadGods before
 * loadTempleCounts so the count queries can use the ids just read. A tap stores the row position
 * in LevelPreferences and the god's name and id in the MyPref SharedPreferences, then starts
 * Godsswipe, which reads that position back to choose its first page. Toolbar and status-bar
 * colours come from LevelPreferences, with fixed hex defaults when the stored value is empty.
 */
package brinoria.temple.history_details.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class Gods extends AppCompatActivity {
    /**
     * Filled by loadGods; the adapter receives this same list object in onCreate, so it is cleared
     * and refilled in place rather than replaced.
     */
    ArrayList<HistoryItem> gods;
    String godName;
    Cursor cursor;
    DatabaseHelper dbHelper;
    brinoria.temple.history_details.adapter.GodsAdapter godAdapter;
    ListView godList;
    Toolbar toolbar;
    TextView titleText;
    Typeface typeface;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    int godId;
    String godImage;
    LevelPreferences prefHelper;
    /**
     * One count entry per god, index-aligned with gods; it is also handed to the adapter at
     * construction.
     */
    ArrayList<HistoryItem> temples;
    LinearLayout adsLayout;
    String themeColor;
    String statusColor;

    /**
     * Runs one COUNT(*) query per god, keyed by the god id kept in the id field. It appends one
     * count per god in the same order, so temples.get(i) belongs to gods.get(i). Call it after
     * loadGods; with no gods, temples stays empty.
     */
    public void loadTempleCounts() {
        temples.clear();
        for (int i = 0; i < gods.size(); i++) {
            // COUNT(*) with no GROUP BY always yields exactly one row, so the do/while below adds
            // a single entry for each god.
            Cursor cursor = dbHelper.query("SELECT COUNT(*) FROM Temple_master where godid='" + gods.get(i).getId() + "'");
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                do {
                    HistoryItem temple = new HistoryItem();
                    temple.setCount(cursor.getInt(0));
                    temples.add(temple);
                } while ((cursor.moveToNext()));
                // Notifying inside the loop redraws the list as each count arrives; the adapter
                // was given both gods and temples.
                godAdapter.notifyDataSetChanged();
            }
            cursor.close();
        }

    }
    /**
     * Position labels built in onCreate, one per temple count, with "NATIVE AD" entries spliced in
     * when the network is available.
     */
    List<String>labels=new ArrayList<>();

    /**
     * Field mapping: details holds god_Name, id holds god_id, category holds images and location
     * holds images1. An empty table leaves the current list untouched.
     */
    public void loadGods() {
        cursor = dbHelper.query("select god_Name,god_id,images,images1 from God_master");
        if (cursor.getCount() != 0) {
            gods.clear();
            cursor.moveToFirst();
            do {
                HistoryItem god = new HistoryItem();
                god.setDetails(cursor.getString(cursor.getColumnIndex("god_Name")));
                god.setId(cursor.getInt(cursor.getColumnIndex("god_id")));
                god.setCategory(cursor.getString(cursor.getColumnIndex("images")));
                god.setLocation(cursor.getString(cursor.getColumnIndex("images1")));

                gods.add(god);
            } while ((cursor.moveToNext()));
            godAdapter.notifyDataSetChanged();
        }
        cursor.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.gods);

        prefHelper = new LevelPreferences();


        // An empty stored value selects the default colour; any other value must be a string
        // Color.parseColor accepts, because it is parsed for the toolbar below.
        if (prefHelper.readString(getApplicationContext(), "ap_themes").equals("")) {
            themeColor = "#3a4e3c";
        } else {
            themeColor = prefHelper.readString(getApplicationContext(), "ap_themes");
        }

        if (prefHelper.readString(getApplicationContext(), "status").equals("")) {
            statusColor = "#213824";
        } else {
            statusColor = prefHelper.readString(getApplicationContext(), "status");
        }

        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        dbHelper = new DatabaseHelper(this);
        prefHelper = new LevelPreferences();
        gods = new ArrayList<>();

        temples = new ArrayList<>();

        prefs.getString("godstitle", "");
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.txttool);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        typeface = Typeface.createFromAsset(getAssets(), "baamini.ttf");
        setSupportActionBar(toolbar);
        titleText.setText("\u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bcd");
        titleText.setTypeface(typeface);
        toolbar.setBackgroundColor(Color.parseColor(themeColor));

        // setStatusBarColor only exists from API 21, hence the version check; the bar-background
        // flag is added and the translucent flag cleared because the colour is only drawn with
        // those flags in that state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(Color.parseColor(statusColor));
        }
        (findViewById(R.id.back_arrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        godList = findViewById(R.id.listgod);

        godList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is saved under two keys. Godsswipe reads godposswipe to open on the
                // same god, which lines up because both screens run the same God_master query.
                prefHelper.writeInt(Gods.this, "Positiongod", i);
                prefHelper.writeInt(Gods.this, "godposswipe", i);
                godName = gods.get(i).getDetails();
                godId = gods.get(i).getId();
                godImage = gods.get(i).getLocation();
                Intent intent = new Intent(Gods.this, Godsswipe.class);
                // commit writes synchronously, so the name and id are stored before the next
                // activity starts and reads them.
                prefsEditor.putString("s", godName);
                prefsEditor.putInt("s1", godId);
                prefsEditor.commit();
                startActivity(intent);
            }
        });
        adsLayout = findViewById(R.id.ads);

        // The adapter must exist before loadGods and loadTempleCounts run, since both call
        // notifyDataSetChanged on it and would hit a null godAdapter otherwise.
        godAdapter = new brinoria.temple.history_details.adapter.GodsAdapter(this, R.layout.custom_list,gods,temples);
        godList.setAdapter(godAdapter);
        loadGods();
        // Must follow loadGods, because the count queries iterate the gods it has just loaded.
        loadTempleCounts();
        for(int r=0;r<temples.size();r++){
            labels.add("pos : "+r);
        }

        if (AppUtils.isNetworkAvailable(this)){
            System.out.println("hhhhhhhhhhhhhh"+temples.size());
            // Insert a native ad label at position 1 and then every eighth position
            int prev = 0;
            // With 20 counts, labels starts as pos : 0 to 19. b=1 inserts an ad at index 1 and
            // sets prev to 9, b=9 inserts at 9 and sets prev to 17, and b=17 inserts at 17, giving
            // 23 labels. The prev>1 test stops the b=0 pass from matching the initial prev of 0,
            // and with fewer than two counts no ad is inserted.
            for (int b = 0; b<temples.size(); b++) {
                if (b == 1) {
                    labels.add(b, "NATIVE AD");
                    prev = b + 8;
                }
                else if (prev == b&&prev>1){
                    labels.add(b, "NATIVE AD");
                    prev=prev+8;

                }
            }
            godAdapter.notifyDataSetChanged();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on each resume, so connectivity is evaluated again when the user returns from
        // Godsswipe.
        if (AppUtils.isNetworkAvailable(this)) {
            MainActivity.attachAdView(this, adsLayout);
        }
        else
        {
            adsLayout.setVisibility(View.GONE);
        }
    }
}
