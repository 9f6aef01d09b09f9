/*
 * Lists the special names recorded for one god in God_specialnames and opens SpecialHistory for
 * the tapped name. The god's name comes from the TemplesGod key of the MyPref SharedPreferences,
 * written by Godsswipe before it starts this screen, and serves both as the toolbar title and as
 * the query filter. loadSpecialNames runs in onCreate once the adapter exists and again on every
 * resume, refilling the static specials list that the adapter also holds. A tap stores the
 * position under Posspl in LevelPreferences and the chosen name under specialnames in MyPref.
 */
package brinoria.temple.history_details.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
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

import brinoria.temple.history_details.R;
import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.adapter.TempleListAdapter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class Godspecialnames extends AppCompatActivity {
    /**
     * Position labels passed to the adapter along with specials; they are built only in onCreate.
     */
    List<String>items=new ArrayList<>();
    Toolbar toolbar;
    TextView titleText;
    Typeface typeface;
    ListView specialListView;
    Cursor cursor;
    DatabaseHelper dbHelper;
    TempleListAdapter specialAdapter;
    /**
     * Public and static, so other code can read the current rows directly; onCreate replaces it
     * with a new list each time the activity is created.
     */
    public static ArrayList<HistoryItem> specials;
    LevelPreferences prefHelper;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String godName;
    LinearLayout adsLayout;
    String themeColor;
    String statusColor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Reuses the gods layout, so the list view id here is also listgod.
        setContentView(R.layout.gods);
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        dbHelper = new DatabaseHelper(this);
        prefHelper = new LevelPreferences();

        specials=new ArrayList<>();
        typeface=Typeface.createFromAsset(getAssets(),"baamini.ttf");
        toolbar=findViewById(R.id.toolbar);
        titleText=findViewById(R.id.txttool);

        // Read only here, so a later change to TemplesGod is not picked up by the onResume reload
        // until the activity is created again.
        godName=prefs.getString("TemplesGod","");

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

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
        toolbar.setBackgroundColor(Color.parseColor(themeColor));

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

        // The fixed prefix is drawn with the baamini font set on the next line and is followed by
        // the god name as stored.
        titleText.setText("rpwg;G ngaHfs; - " + godName);
        titleText.setTypeface(typeface);
        specialListView=findViewById(R.id.listgod);
        // The adapter has to exist before loadSpecialNames, which calls notifyDataSetChanged and
        // setAdapter on it.
        specialAdapter=new TempleListAdapter(this,R.layout.custom_temple,specials,items);
        loadSpecialNames();
        specialListView.setAdapter(specialAdapter);
        specialListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                prefHelper.writeInt(Godspecialnames.this, "Posspl", i);
                String specialName=specials.get(i).getDetails();
                Intent intent=new Intent(Godspecialnames.this, SpecialHistory.class);
                prefsEditor.putString("specialnames",specialName);
                prefsEditor.commit();
                startActivity(intent);
            }
        });
        adsLayout=findViewById(R.id.ads);
        // Counts only the rows from the onCreate load; the onResume reload does not rebuild these
        // labels.
        for(int r=0;r<specials.size();r++){
            items.add("pos : "+r);
        }
        if (AppUtils.isNetworkAvailable(this)){
            System.out.println("hhhhhhhhhhhhhh"+specials.size());
            // Insert a native ad label at position 1 and then every eighth position
            int prev = 0;
            // Same splice as in Gods: with 10 names, ads land at indices 1 and 9 and items ends
            // with 12 labels.
            for (int b = 0; b<specials.size(); b++) {
                if (b == 1) {
                    items.add(b, "NATIVE AD");
                    prev = b + 8;
                }
                else if (prev == b&&prev>1){
                    items.add(b, "NATIVE AD");
                    prev=prev+8;

                }
            }
        }
    }
    public void loadSpecialNames() {
        // Both onCreate and onResume call this, so the cursor from the previous call is closed
        // before a new one is opened.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // sqlEscapeString wraps the name in quotes and doubles any single quote, so names
        // containing an apostrophe still form a valid literal and match.
        cursor = dbHelper.query("select sp_id,special_Name,spl_history from God_specialnames where god_Name=" + DatabaseUtils.sqlEscapeString(godName));
        // With no rows the list and its visibility stay as they were, and the adapter is not
        // notified.
        if (cursor.getCount() != 0) {
            specialListView.setVisibility(View.VISIBLE);
            specials.clear();
            cursor.moveToFirst();
            do {
                HistoryItem special = new HistoryItem();
                special.setTitle(cursor.getString(cursor.getColumnIndex("spl_history")));
                special.setDetails(cursor.getString(cursor.getColumnIndex("special_Name")));
                special.setId(cursor.getInt(cursor.getColumnIndex("sp_id")));
                specials.add(special);
            } while ((cursor.moveToNext()));
            specialAdapter.notifyDataSetChanged();
            specialListView.setAdapter(specialAdapter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start this runs right after the load in onCreate; later it refreshes the rows
        // on return from SpecialHistory.
        loadSpecialNames();

        if (AppUtils.isNetworkAvailable(this)) {
            MainActivity.attachAdView(this, adsLayout);

        }
        else
        {
            adsLayout.setVisibility(View.GONE);
        }
    }
}
