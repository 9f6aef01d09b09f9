/*
 * Lists the other temples in the same district as the temple named by the "temple" string in
 * MyPref, and opens a district screen for the tapped one. onCreate loads preferences, theme
 * colours and views, then calls loadNearbyTemples. That method runs two queries: the first finds
 * the district of the named temple, and the second lists the rest of that district's temples,
 * storing each one's distid in its id field. The static nearbyTemples list and the items list both
 * feed a TempleAdapter, with ad markers added to items when online. A tap saves the row's district
 * into preferences and an intent extra before Templehistorydistrict2 starts.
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
import brinoria.temple.history_details.adapter.TempleAdapter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class NearTempleGod extends AppCompatActivity
{
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    LevelPreferences prefHelper;
    Cursor cursor;
    /**
     * Static and package-visible, so it is shared across instances; onCreate assigns a new list
     * each time before loadNearbyTemples adds to it.
     */
    static ArrayList<HistoryItem> nearbyTemples;
    ListView listView;
    TempleAdapter adapter;
    Typeface typeface;
    TextView titleView;
    String templeName;
    LinearLayout adLayout;
    List<String> items = new ArrayList<>();
    Toolbar toolbar;
    String statusColor,themeColor;
    public void loadNearbyTemples()
    {
        // quotes are doubled so the name stays a single SQL literal
        String safeName = templeName.replace("'", "''");
        // Only the first row is read, so if several temples share this name, the first match's
        // district is used. The name has to exist in Temple_master for getInt to have a row to
        // read.
        Cursor cq = dbHelper.query("select  distid from Temple_master where templename='" + safeName + "' ");
        cq.moveToFirst();
        // Same district as the named temple, excluding that temple by its escaped name. The distid
        // is kept in each item's id field for the click handler.
        cursor = dbHelper.query("select  templename,distid from  Temple_master where  distid='" + cq.getInt(cq.getColumnIndex("distid")) + "' and templename NOT IN ('"+safeName+"')");
        cq.close();
        // When the district has no other temples, nearbyTemples stays empty, and the adapter is
        // still attached to the empty list.
        if (cursor.getCount() != 0)
        {
            cursor.moveToFirst();
            do
            {
                HistoryItem historyItem = new HistoryItem();
                historyItem.setDetails(cursor.getString(cursor.getColumnIndex("templename")));
                historyItem.setId(cursor.getInt(cursor.getColumnIndex("distid")));
                nearbyTemples.add(historyItem);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        // items is still empty when handed over; the loops below add to that same list object.
        adapter = new TempleAdapter(this, R.layout.custom_list, nearbyTemples, items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        //ad
        int adPosition = 0;
        int gap = 0;

        // Adds one "pos : i" entry per temple, so before any ad markers items is as long as
        // nearbyTemples.
        for (int i = 0; i < nearbyTemples.size(); i++) {
            items.add("pos : " + i);
        }
        boolean cdnt = AppUtils.isNetworkAvailable(this);
        if (cdnt) {
            System.out.println("hhhhhhhhhhhhhh"+nearbyTemples.size());

            // Ad markers go in at index 1 and then every 8 indices below nearbyTemples.size(). For 12
            // temples that gives markers at 1 and 9, and items grows to 14.
            for (int i = adPosition; i < nearbyTemples.size(); i++) {
                // gap becomes 8 only at i == 1, so the else branch can fire only after that first
                // marker, once adPosition has moved to 9.
                if (i == 1) {
                    gap = 8;
                    items.add(i, "NATIVE AD");
                    adPosition = 1 + gap;
                } else if (adPosition == i && adPosition > 1) {
                    items.add(i, "NATIVE AD");
                    adPosition = adPosition + gap;
                }
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.gods);

        // dbHelper runs the queries in loadNearbyTemples; the handle opened on the next line is
        // used only to be closed in onDestroy.
        dbHelper = new DatabaseHelper(this);
        database = openOrCreateDatabase("myDB",MODE_PRIVATE,null);
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefHelper = new LevelPreferences();
        nearbyTemples = new ArrayList<>();

        prefs.getInt("godid", 0);
        prefs.getInt("distid", 0);
        // Empty when unset. The name is used in both queries in loadNearbyTemples.
        templeName = prefs.getString("temple", "");
        typeface = Typeface.createFromAsset(getAssets(),"baamini.ttf");
        toolbar = findViewById(R.id.toolbar);
        // An empty stored value falls back to a fixed default; Color.parseColor below throws
        // IllegalArgumentException for a value it cannot parse.
        if (prefHelper.readString(getApplicationContext(),"ap_themes").equals("")){
            themeColor = "#3a4e3c";
        }
        else{
            themeColor = prefHelper.readString(getApplicationContext(),"ap_themes");
        }
        if (prefHelper.readString(getApplicationContext(),"status").equals("")){
            statusColor = "#213824";
        }
        else{
            statusColor = prefHelper.readString(getApplicationContext(),"status");
        }
        toolbar.setBackgroundColor(Color.parseColor(themeColor));

        // setStatusBarColor needs API 21, and the bar background flag must be set with
        // translucency cleared for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(Color.parseColor(statusColor));
        }

        titleView = findViewById(R.id.txttool);
        String str = prefs.getString("TemplesGod","");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        final ImageView imgClose = findViewById(R.id.back_arrow);
        imgClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        // The stored TemplesGod text is placed before fixed text and rendered in the baamini.ttf
        // typeface.
        titleView.setText(str+"Nfhtpy; - mUfpy; cs;s kw;w jpUj;jyq;fs;");
        titleView.setTypeface(typeface);
        listView = findViewById(R.id.listgod);

        // Runs only after listView is assigned, since loadNearbyTemples sets its adapter.
        loadNearbyTemples();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped row position is saved under Posgod and also used directly as an index
                // into nearbyTemples.
                prefHelper.writeInt(NearTempleGod.this,"Posgod",position);


                // Reads back the distid that loadNearbyTemples stored in the id field.
                int distid = nearbyTemples.get(position).getId();
                String disname = nearbyTemples.get(position).getDetails();

                Intent intent = new Intent(NearTempleGod.this,Templehistorydistrict2.class);

                // The extra carries distid minus one while preferences keep the raw value: for
                // distid 5 the intent gets id 4 and preferences get 5.
                intent.putExtra("id",distid-1);
                prefsEditor.putInt("distid", distid);
                prefsEditor.putString("districtname", disname);
                // commit writes synchronously, so distid and districtname are stored before the
                // next screen starts.
                prefsEditor.commit();
                startActivity(intent);
            }
        });



        adLayout=findViewById(R.id.ads);

    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean net = AppUtils.isNetworkAvailable(this);

        if(net) {

            // With a connection the banner is attached to adLayout on every resume; without one
            // the area is removed from layout with GONE.
            MainActivity.attachAdView(this,adLayout);

        }
        else {
            adLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the handle from openOrCreateDatabase; the query cursors were already closed in
        // loadNearbyTemples.
        database.close();
        super.onDestroy();
    }
}
