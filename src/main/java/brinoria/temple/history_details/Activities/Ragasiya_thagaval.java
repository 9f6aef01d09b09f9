/*
 * Lists the rows of Parikarathalangal_master whose godid matches an id passed in the launching
 * intent, and opens Ragasiya_thagaval_Deatils when a row is tapped. onCreate colours the status
 * bar and toolbar from stored theme values, with fallbacks. It reads the intent extras, then calls
 * loadThagavals to fill the static thagavalList and bind a TempleAdapter. After that it builds
 * rowLabels with one label per row, plus "NATIVE AD" labels when online. A tap saves the row
 * position, god id and title to preferences before the details screen starts. onResume attaches a
 * banner ad or hides its container, depending on connectivity.
 */
package brinoria.temple.history_details.Activities;

import android.content.Context;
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
import brinoria.temple.history_details.adapter.TempleAdapter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class Ragasiya_thagaval extends AppCompatActivity {

    /**
     * Public and static, and replaced with a new list in each onCreate, so it holds the rows
     * loaded by the most recently created instance.
     */
    public static ArrayList<HistoryItem> thagavalList;
    Typeface typeface;
    SharedPreferences preferences;
    SharedPreferences.Editor prefsEditor;
    Cursor cursor;
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    LevelPreferences prefHelper;
    ListView listView;
    TempleAdapter adapter;
    TextView titleText;
    String parikaramsExtra;
    LinearLayout adLayout;
    String themeColor;
    String statusColor;
    int godId;

    List<String> rowLabels = new ArrayList<>();

    Toolbar toolbar;

    /**
     * Appends to thagavalList without clearing it; onCreate calls it once, right after creating a
     * fresh list.
     */
    public void loadThagavals() {

        // godId is an int, so only digits go into this query; it is 0 when the intent
        // carries no "parikaramname" extra.
        cursor = dbHelper.query("select  templename,godid from Parikarathalangal_master where godid='" + godId + "' ");

        // The count check is needed because the do-while reads the cursor before testing
        // moveToNext; on an empty result it would read from an invalid position.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();

            do {

                HistoryItem item = new HistoryItem();

                // Columns are looked up by name, so the order of columns in the select does not
                // matter.
                item.setDetails(cursor.getString(cursor.getColumnIndex("templename")));
                item.setId(cursor.getInt(cursor.getColumnIndex("godid")));
                thagavalList.add(item);

            } while (cursor.moveToNext());
        }
        cursor.close();

        // At this point rowLabels is still empty, because onCreate fills it only after this method
        // returns.
        adapter = new TempleAdapter(this, R.layout.custom_favlist, thagavalList, rowLabels);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gods);

        dbHelper = new DatabaseHelper(this);
        database = openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        preferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = preferences.edit();
        prefHelper = new LevelPreferences();
        thagavalList = new ArrayList<>();
        typeface = Typeface.createFromAsset(getAssets(), "baamini.ttf");

        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.txttool);

        // An empty stored value means no theme was saved, so a built-in default colour is used;
        // the status colour below follows the same rule.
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

        // Custom status-bar colours need API 21 or higher; the system-bar flag must be set and
        // translucent status cleared for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Color.parseColor throws IllegalArgumentException if the stored string is not a valid
            // colour.
            window.setStatusBarColor(Color.parseColor(statusColor));
        }

        toolbar.setBackgroundColor(Color.parseColor(themeColor));

        Intent intent = getIntent();
        parikaramsExtra = intent.getStringExtra("parikarams");
        // Defaults to 0 when the extra is absent.
        godId = intent.getIntExtra("parikaramname", 0);

        setSupportActionBar(toolbar);
        // An empty action-bar title leaves titleText, with its custom typeface, as the only
        // visible heading.
        getSupportActionBar().setTitle("");

        ImageView imageView = findViewById(R.id.back_arrow);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Appending an empty string turns a missing extra into the text "null" rather than
        // throwing.
        titleText.setText(parikaramsExtra + "");
        titleText.setTypeface(typeface);

        listView = findViewById(R.id.listgod);

        loadThagavals();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The details intent carries no extras, so the position, god id and title reach
                // that screen only through these saved preferences.
                prefHelper.writeInt(Ragasiya_thagaval.this,"parikarathalangalpos",i);
                thagavalList.get(i).getDetails();
                thagavalList.get(i).getId();

                Intent bartth = new Intent(Ragasiya_thagaval.this, Ragasiya_thagaval_Deatils.class);

                prefsEditor.putInt("parikaramthalangal", godId);
                prefsEditor.putString("parikaram", parikaramsExtra);
                // commit writes synchronously, so the values are stored before startActivity runs.
                prefsEditor.commit();
                startActivity(bartth);

            }
        });

        adLayout = findViewById(R.id.ads);

        // Gives each loaded row a "pos : n" label, in row order.
        for (int pos=0;pos<thagavalList.size();pos++){
            rowLabels.add("pos : "+pos);
        }

        if (AppUtils.isNetworkAvailable(this)) {

            // Holds the index where the next ad label goes after the first one.
            int oddVisible = 0;

            System.out.println("hhhhhhhhhhhhhh" + thagavalList.size());

            // Insert a native ad label at position 1 and then every 8 rows
            for (int ii = 0; ii < thagavalList.size(); ii++) {
                // Worked example with 20 rows: ii=1 inserts an ad label and sets oddVisible to 9,
                // ii=9 inserts one and sets it to 17, and ii=17 inserts one and sets it to 25.
                // That leaves 23 labels, with later "pos" labels shifted right. With one row or
                // none, no ad label is added.
                if (ii == 1) {
                    rowLabels.add(ii,"NATIVE AD");
                    oddVisible = ii + 8;
                } else if (oddVisible == ii && oddVisible > 1) {
                    rowLabels.add(ii,"NATIVE AD");
                    oddVisible = oddVisible + 8;
                }
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closes the database opened in onCreate before the activity is torn down.
        database.close();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Connectivity is rechecked on every resume, so returning to this screen can show or hide
        // the ad container.
        if (AppUtils.isNetworkAvailable(this)) {
            MainActivity.attachAdView(this, adLayout);
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }
}
