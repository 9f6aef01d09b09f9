/*
 * Lists the temples of one district, chosen by the distid int saved in the MyPref preferences, and
 * opens a detail screen for the tapped temple. onCreate prepares the database helper, preferences,
 * theme colours and views, then calls loadTemples. loadTemples fills the static templeList from
 * Temple_master and attaches a TempleAdapter over templeList and the items list. When a network is
 * available, items also gets ad markers. A tap stores the chosen temple in preferences before
 * Templehistorydistrict1 starts, and onResume shows or hides the banner area depending on
 * connectivity.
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

public class NearTemple extends AppCompatActivity
{
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    LevelPreferences prefHelper;
    Cursor cursor;
    /**
     * Public and static, so it is shared across instances and reachable from other classes;
     * onCreate replaces it with a new list before loadTemples fills it.
     */
    public static ArrayList<HistoryItem> templeList;
    ListView listView;
    TempleAdapter adapter;
    Typeface typeface;
    TextView titleView;
    int distid;
    LinearLayout adLayout;
    /**
     * Row markers handed to the adapter: one "pos : i" entry per temple plus "NATIVE AD" entries,
     * all added after the adapter is built.
     */
    List<String> items = new ArrayList<>();
    Toolbar toolbar;
    String statusColor,themeColor;
    public void loadTemples()
    {

        // Only the templename column is read, so each HistoryItem gets its details text and setId
        // is not called here; distid is 0 when the preference was never saved.
        cursor = dbHelper.query("select templename from Temple_master where distid='" + distid + "'");
        // An empty result skips the loop and leaves templeList empty, but the cursor is still
        // closed and the adapter still attached.
        if (cursor.getCount() != 0)
        {
            cursor.moveToFirst();
            do
            {
                HistoryItem historyItem = new HistoryItem();
                historyItem.setDetails(cursor.getString(cursor.getColumnIndex("templename")));
                templeList.add(historyItem);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        // The adapter receives the items list while it is still empty; the entries added below go
        // into that same list object.
        adapter = new TempleAdapter(this, R.layout.custom_list, templeList, items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //ad

        int adPosition = 0;
        int gap = 0;

        // One entry per temple first, so items matches templeList in size before any markers are
        // inserted.
        for (int i = 0; i < templeList.size(); i++) {
            items.add("pos : " + i);
        }
        boolean cdnt = AppUtils.isNetworkAvailable(this);
        if (cdnt) {
            System.out.println("hhhhhhhhhhhhhh"+templeList.size());

            // Markers go in at index 1, then every 8 indices, while the index stays below
            // templeList.size(). For 20 temples, i=1 inserts and sets adPosition to 9, i=9 inserts
            // and moves it to 17, and i=17 inserts, giving 23 items. A single temple gets no
            // marker.
            for (int i = adPosition; i < templeList.size(); i++) {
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

        dbHelper = new DatabaseHelper(this);
        database = openOrCreateDatabase("myDB",MODE_PRIVATE,null);
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefHelper = new LevelPreferences();
        templeList = new ArrayList<>();

        // Read before loadTemples runs, since its query uses this value.
        distid = prefs.getInt("distid", 0);
        typeface = Typeface.createFromAsset(getAssets(),"baamini.ttf");
        toolbar = findViewById(R.id.toolbar);
        // An empty stored value falls back to the default colour; both colours go through
        // Color.parseColor, which throws on a string it cannot parse.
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
        // The stored TemplesGod text is followed by fixed text, drawn in the baamini.ttf typeface
        // loaded above.
        titleView.setText(str+" - khtl;lj;jpy; cs;s kw;w jpUj;jyq;fs;");
        titleView.setTypeface(typeface);
        listView = findViewById(R.id.listgod);

        loadTemples();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row position from the list view is saved and also used directly as an index
                // into templeList.
                prefHelper.writeInt(NearTemple.this,"Posdisttemple",position);


                int templeid = templeList.get(position).getId();
                String disname = templeList.get(position).getDetails();

                Intent intent = new Intent(NearTemple.this,Templehistorydistrict1.class);

                // commit writes synchronously, so godid and districtname are stored before
                // startActivity is called.
                prefsEditor.putInt("godid", templeid);
                prefsEditor.putString("districtname", disname);
                prefsEditor.commit();
                startActivity(intent);
            }
        });



        // Looked up here because onResume, which runs after onCreate, either fills it with a
        // banner or hides it.
        adLayout=findViewById(R.id.ads);

    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean net = AppUtils.isNetworkAvailable(this);

        if(net) {

            MainActivity.attachAdView(this,adLayout);

        }
        else {
            adLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the handle opened by openOrCreateDatabase in onCreate; the dbHelper cursors were
        // already closed in loadTemples.
        database.close();
        super.onDestroy();
    }
}
