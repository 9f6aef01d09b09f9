/*
 * Lists the temples in Parikarathalangal_master for one god id, which arrives as an int in the
 * parikaramname extra. The toolbar title comes from the parikarams string extra. onCreate reads
 * both extras, then loadTemplates queries the rows into templeList and attaches a TempleAdapter,
 * and onCreate appends position entries and "NATIVE AD" markers to adPositions. Tapping a row
 * stores its position through LevelPreferences and commits the god id and title to MyPref before
 * opening ParikaramthalangalDetails. onResume shows or hides the banner, and onDestroy closes
 * myDB.
 */
package brinoria.temple.history_details.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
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
import brinoria.temple.history_details.adapter.TempleAdapter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class Parikarathalangalmenna extends AppCompatActivity {
    Toolbar toolbar;
    Typeface typeface;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Static, so it is shared by every instance and reachable from other classes; each onCreate
     * replaces it with a new empty list before loadTemplates fills it.
     */
    public static ArrayList<HistoryItem> templeList ;
    Cursor cursor;
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    LevelPreferences preferences;
    ListView listView;
    TempleAdapter adapter;
    TextView titleText;
    /**
     * Title shown in the toolbar, taken from the parikarams extra.
     */
    String parikaramName;
    LinearLayout adsLayout;
    String themeColor, statusColor;
    List<String> adPositions = new ArrayList<String>();

    /**
     * God id from the parikaramname extra; loadTemplates filters on it.
     */
    int godId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.gods);
        dbHelper = new DatabaseHelper(this);
        database = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        sharedPreferences = this.getApplicationContext().getSharedPreferences("MyPref",
                MODE_PRIVATE);
        editor = sharedPreferences.edit();
        preferences = new LevelPreferences();
        templeList = new ArrayList<HistoryItem>();
        typeface = Typeface.createFromAsset(getAssets(), "baamini.ttf");
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.txttool);

        // Empty stored values fall back to the default toolbar and status colours.
        if (preferences.readString(getApplicationContext(),"ap_themes").equals("")){

            themeColor="#3a4e3c";
        }else {

            themeColor=preferences.readString(getApplicationContext(), "ap_themes");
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
        // The two extras use different keys: parikarams carries the display name and parikaramname
        // carries the int god id.
        Intent intent = getIntent();
        System.out.println("parikaramane  "+intent.getStringExtra("parikarams"));
        System.out.println("parikaramane  1 "+intent.getIntExtra("parikaramname",0));
        parikaramName = intent.getStringExtra("parikarams");
        // getIntExtra gives 0 when the extra is missing, and the query then matches godid '0'.
        godId = intent.getIntExtra("parikaramname",0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        ImageView back = findViewById(R.id.back_arrow);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleText.setText( parikaramName + "");
        titleText.setTypeface(typeface);
        listView = findViewById(R.id.listgod);
        // Must follow the listView lookup and the godId read, since loadTemplates uses both.
        loadTemplates();

        // Each row stores the same godId rather than a value from the tapped row, and commit
        // writes synchronously before startActivity. The parikaram key written here is the one
        // Parikaram reads as its toolbar title.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long idli) {

                // The tapped position goes to LevelPreferences under parikarathalangalpos; it is
                // the only per-row value this handler saves.
                preferences.writeInt(Parikarathalangalmenna.this, "parikarathalangalpos", position);

                templeList.get(position).getDetails();
                templeList.get(position).getId();

                Intent in = new Intent(Parikarathalangalmenna.this,ParikaramthalangalDetails.class);
                editor.putInt("parikaramthalangal", godId);
                editor.putString("parikaram",parikaramName);
                editor.commit();
                startActivity(in);

            }
        });

        adsLayout = findViewById(R.id.ads);


        // Runs after loadTemplates, so templeList is filled and one entry is added per temple.
        for (int i = 0; i < templeList.size(); i++) {

            adPositions.add("pos : " + i);

        }
        if (AppUtils.isNetworkAvailable(Parikarathalangalmenna.this)) {

            System.out.println("hhhhhhhhhhhhhh" + templeList.size());
            // Mark a native ad slot at position 1 and then every 8 rows
            int m = 0;
            // With 9 temples, k=1 inserts a marker at index 1 and sets m=9. The loop stops at k=8
            // and never reaches m, so adPositions ends with 10 entries.
            for (int k = 0; k < templeList.size(); k++) {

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

    }

    /**
     * Reads each temple row for godId into templeList, then creates and attaches the adapter.
     * templeList is not cleared here; the fresh list made in onCreate keeps it from holding old
     * rows.
     */
    public void loadTemplates() {
        cursor = dbHelper.query("select  templename,godid from Parikarathalangal_master where godid='" + godId + "' ");
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();

        // The do-while reads a row before any check, so it runs only when the cursor has rows.
        do {
            HistoryItem vo2 = new HistoryItem();

            vo2.setDetails(cursor.getString(cursor.getColumnIndex("templename")));
            // Each row's id is godid, which equals godId for every row this query returns.
            vo2.setId(cursor.getInt(cursor.getColumnIndex("godid")));
            templeList.add(vo2);

        } while (cursor.moveToNext());
        }
        // Closed once the rows are copied, before the adapter is built.
        cursor.close();


        adapter = new TempleAdapter(Parikarathalangalmenna.this, R.layout.custom_favlist, templeList, adPositions);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Finishes explicitly after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Closes the myDB handle opened in onCreate.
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
        if (AppUtils.isNetworkAvailable(Parikarathalangalmenna.this)) {

            MainActivity.attachAdView(Parikarathalangalmenna.this, adsLayout);
        } else {
            adsLayout.setVisibility(View.GONE);
        }
    }

}
