/*
 * Lists the Title_name2 entries of Parikaram_master whose title_name equals the name passed in the
 * parikaramname extra, with that name as the title. onCreate reads the extra, then loadSubTitles
 * queries the rows and attaches a TempleAdapter over subTitleList and adPositions. It also fills
 * adPositions with one entry per row, plus "NATIVE AD" markers when a network is available.
 * Tapping a row records its position through LevelPreferences, stores the row's title_id and the
 * name in MyPref, and opens ParikaramDetails. onResume shows or hides the banner, and onDestroy
 * closes myDB.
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

public class Parikaramenna extends AppCompatActivity {

    Toolbar toolbar;
    Typeface typeface;
    SharedPreferences sharedPreferences;
    /**
     * Editor kept from onCreate; the click handler writes through it and commits before starting
     * ParikaramDetails.
     */
    SharedPreferences.Editor editor;
    /**
     * Filled by loadSubTitles with Title_name2 in details and title_id in id.
     */
    ArrayList<HistoryItem> subTitleList;

    Cursor cursor;
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    LevelPreferences preferences;
    ListView listView;
    TempleAdapter adapter;
    LinearLayout adsLayout;
    TextView titleText;
    String parikaramName, themeColor, statusColor;
    /**
     * One entry per row plus "NATIVE AD" markers, handed to TempleAdapter.
     */
    List<String> adPositions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.gods);

        dbHelper = new DatabaseHelper(this);
        database = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        sharedPreferences = this.getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        preferences = new LevelPreferences();
        subTitleList = new ArrayList<>();
        typeface = Typeface.createFromAsset(getAssets(),"baamini.ttf");
        toolbar = findViewById(R.id.toolbar);

        // Empty stored values give the default toolbar and status colours.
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

        // Colouring the status bar needs Lollipop or later and the draws-system-bar-backgrounds
        // flag; a stored colour that cannot be parsed makes Color.parseColor throw.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(Color.parseColor(statusColor));
        }

        toolbar.setBackgroundColor(Color.parseColor(themeColor));

        titleText = findViewById(R.id.txttool);
        // Null if the launching Intent lacks the extra, in which case the title shows "null"
        // through the + "" concatenation.
        parikaramName = getIntent().getStringExtra("parikaramname");
        System.out.println("school " + parikaramName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        ImageView back = findViewById(R.id.back_arrow);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        titleText.setText(parikaramName + "");
        titleText.setTypeface(typeface);
        listView = findViewById(R.id.listgod);
        // Must run after listView is found, since loadSubTitles sets the adapter on it.
        loadSubTitles();

        // The tapped row's title_id and the screen's name are saved with commit, which writes
        // synchronously, so they are stored before startActivity runs. The parikaramthalangal key
        // is the same one Parikarathalangalmenna writes a god id into.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long idli) {
                // The position goes to LevelPreferences under Posparikaram, apart from the MyPref
                // values below.
                preferences.writeInt(Parikaramenna.this, "Posparikaram", position);
                int idss = subTitleList.get(position).getId();

                Intent in = new Intent(Parikaramenna.this, ParikaramDetails.class);
                editor.putInt("parikaramthalangal", idss);
                editor.putString("pna", parikaramName);
                editor.commit();
                startActivity(in);

            }
        });

        adsLayout = findViewById(R.id.ads);

    }


    /**
     * Finishes explicitly after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    /**
     * Queries rows by name, builds and attaches the adapter, then builds adPositions. onCreate
     * calls it once, so subTitleList is not cleared first.
     */
    public void loadSubTitles() {

        // Quotes are doubled so the name is matched as a literal
        cursor = dbHelper.query("select  Title_name2,title_id from Parikaram_master where title_name='" + String.valueOf(parikaramName).replace("'", "''") + "'");
        // Only a non-empty cursor is read, because the do-while reads the first row before testing
        // moveToNext.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
        do {
            HistoryItem vo2 = new HistoryItem();

            vo2.setDetails(cursor.getString(cursor.getColumnIndex("Title_name2")));
            vo2.setId(cursor.getInt(cursor.getColumnIndex("title_id")));
            subTitleList.add(vo2);

        } while (cursor.moveToNext());
        }
        cursor.close();


        adapter = new TempleAdapter(Parikaramenna.this, R.layout.custom_favlist, subTitleList, adPositions);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        // One entry per sub-title, with markers inserted among them below. With 3 rows and a
        // network, k=1 inserts at index 1 and sets m to 9, which is never reached, giving 4
        // entries.
        for (int i = 0; i < subTitleList.size(); i++) {

            adPositions.add("pos : " + i);

        }
        if (AppUtils.isNetworkAvailable(Parikaramenna.this)) {

            System.out.println("hhhhhhhhhhhhhh" + subTitleList.size());
            // Mark a native ad slot at position 1 and then every 8 rows
            int m = 0;
            // m > 1 stops k=0 from matching the starting m of 0; each later marker sets the next
            // target 8 further on.
            for (int k = 0; k < subTitleList.size(); k++) {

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

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Closes the myDB handle opened in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        database.close();
    }

    /**
     * On each resume, attaches the banner when a network is available, otherwise hides the ads
     * layout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isNetworkAvailable(Parikaramenna.this)) {

            MainActivity.attachAdView(Parikaramenna.this, adsLayout);
        } else {
            adsLayout.setVisibility(View.GONE);
        }
    }
}
