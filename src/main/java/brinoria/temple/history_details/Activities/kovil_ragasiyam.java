/*
 * Lists the distinct titles stored in the templesecret table of the app's private temple.db
 * database, and opens a detail screen for the title the user taps. onCreate does all the setup in
 * order: theme colours from preferences, views, a single database read into the shared titles
 * list, then the adapter and click listeners. Both the adapter and the click listener read the
 * same titles list, so a row position maps straight to its title. onResume shows or hides the ad
 * area depending on network availability each time the screen returns.
 */
package brinoria.temple.history_details.Activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import brinoria.temple.history_details.preferences.LevelPreferences;

public class kovil_ragasiyam extends AppCompatActivity {
    SQLiteDatabase database;
    Cursor cursor;
    ImageView roundImage, backArrow;
    TextView titleText;
    ListView listView;
    LevelPreferences prefs;
    Toolbar toolbar;
    LinearLayout adsLayout;
    String themeColor, statusColor;
    /**
     * Filled once in onCreate and never changed afterwards, so list positions stay stable for the
     * click handler.
     */
    List<String> titles = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Ends this screen directly; the toolbar back arrow also routes here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gods);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        prefs = new LevelPreferences();
        // An empty stored value falls back to the default hex colour. A non-empty value is used as
        // is, and Color.parseColor throws IllegalArgumentException if it is not a valid colour
        // string.
        if (prefs.readString(getApplicationContext(), "ap_themes").equals("")) {
            themeColor = "#3a4e3c";
        } else {
            themeColor = prefs.readString(getApplicationContext(), "ap_themes");
        }
        if (prefs.readString(getApplicationContext(), "status").equals("")) {
            statusColor = "#213824";
        } else {
            statusColor = prefs.readString(getApplicationContext(), "status");
        }
        // setStatusBarColor exists only from API 21. The status bar colour shows only when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and the translucent-status flag is cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(statusColor));
        }
        roundImage = findViewById(R.id.round);
        listView = findViewById(R.id.listgod);
        titleText = findViewById(R.id.txttool);
        toolbar = findViewById(R.id.toolbar);
        adsLayout = findViewById(R.id.ads);
        backArrow = findViewById(R.id.back_arrow);
        titleText.setText("கோவில் ரகசியங்கள்");
        toolbar.setBackgroundColor(Color.parseColor(themeColor));
        database = openOrCreateDatabase("temple.db", MODE_PRIVATE, null);
        // DISTINCT keeps each title once, so repeated Title rows give a single list entry.
        cursor = database.rawQuery("select distinct Title FROM templesecret", null);
        System.out.println("val  " + cursor.getCount());
        if (cursor.getCount() > 0) {
            // Each row is read by absolute position. With an empty result the loop is skipped and
            // the list stays empty.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                titles.add(cursor.getString(cursor.getColumnIndex("Title")));
            }
        }
        // The titles are already copied into memory, so the cursor and database can be closed
        // before the adapter is built.
        cursor.close();
        database.close();

        TitleAdapter adapter = new TitleAdapter(this, R.layout.list_item, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplication(), Ragasiya_thagaval_Deatils.class);
                // The detail screen receives the title text under "content" and the row index
                // under "position".
                intent.putExtra("content", (titles.get(position)));
                intent.putExtra("position", (position));
                startActivity(intent);
            }
        });
        backArrow.setOnClickListener(new View.OnClickListener() {


            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isNetworkAvailable(kovil_ragasiyam.this)) {
            MainActivity.attachAdView(kovil_ragasiyam.this, adsLayout);
        } else {
            adsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds each row by inflating list_item fresh on every getView call, and puts the title at
     * that position into its name TextView.
     */
    public static class TitleAdapter extends ArrayAdapter<String> {
        private final Context context;
        private List<String> titles = new ArrayList<>();

        public TitleAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
            this.context = context;
            // Keeps the same list object that was passed to super, so titles.get(position) matches
            // the adapter's own item at that position.
            this.titles = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.list_item, parent, false);
            TextView txt_name = rowView.findViewById(R.id.name);
            txt_name.setText(titles.get(position));
            return rowView;
        }
    }
}
