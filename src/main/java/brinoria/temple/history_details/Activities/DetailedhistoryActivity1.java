/*
 * Builds the remedy-temple history pages for the god stored under "titid", keeping only temples
 * that have a Temple_master row. For each name from Parikarathalangal_master it runs a second
 * query by templename and adds one item holding the name and its history. The finished list, the
 * pager, a new HistoryPagerAdapter and the saved position are then written into DetailHistory's
 * static fields. onDestroy clears the pager and adapter only while they are still this activity's.
 */
package brinoria.temple.history_details.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class DetailedhistoryActivity1 extends AppCompatActivity {

    ViewPager viewPager;
    SharedPreferences prefs;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    Cursor ritualCursor;
    Cursor historyCursor;
    int godId = 0;
    LevelPreferences prefsHelper;
    LinearLayout adsLayout;
    private ArrayList<HistoryItem> items;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(DetailedhistoryActivity1.this, ParikaramthalangalDetails.class);
        finish();
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailedhistory1);


        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        database = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        dbHelper = new DatabaseHelper(this);

        prefsHelper = new LevelPreferences();
        // Position saved under "Posgodthalangal", the same key DetailHistory reads.
        int savedPosition = prefsHelper.readInt(getApplicationContext(), "Posgodthalangal");
        viewPager = findViewById(R.id.myviewpager);
        adsLayout = findViewById(R.id.ads);


        items = new ArrayList<>();
        godId = prefs.getInt("titid", 0);
        String sname = prefs.getString("name", "");

        ritualCursor = dbHelper.query("select templename from Parikarathalangal_master where godid='" + godId + "'");

        if (ritualCursor != null && ritualCursor.getCount() > 0) {
            System.out.println("size------ " + ritualCursor.getCount());
            // Names without a matching temple are skipped, so items can be shorter than the
            // cursor, and page i follows the i-th matched name. For example, names [A, B, C] with
            // rows only for A and C give two pages, A then C.
            for (int i = 0; i < ritualCursor.getCount(); i++) {

                ritualCursor.moveToPosition(i);
                String name = ritualCursor.getString(ritualCursor.getColumnIndexOrThrow("templename"));


                // Quotes in the name are doubled so they stay inside the SQL string literal
                historyCursor = dbHelper.query("select templehistory from Temple_master where templename='" + String.valueOf(ritualCursor.getString(ritualCursor.getColumnIndexOrThrow("templename"))).replace("'", "''") + "'");
                System.out.println("size------ 7 " + historyCursor);

                if (historyCursor.getCount() > 0) {
                    System.out.println("size------ 5 " + historyCursor.getCount());
                    // When a name has more than one Temple_master row, only the first row's
                    // history is used.
                    historyCursor.moveToFirst();
                    HistoryItem hi = new HistoryItem();
                    hi.setDetails("" + ritualCursor.getString(ritualCursor.getColumnIndexOrThrow("templename")));
                    hi.setTitle(historyCursor.getString(historyCursor.getColumnIndexOrThrow("templehistory")));
                    items.add(hi);
                }
                // Closed on each pass because a new cursor is opened for every name.
                historyCursor.close();
            }
        }
        ritualCursor.close();
        System.out.println("size------ " + items.size());
        // The pages are DetailHistory's, whose fragment reads its history and pager there.
        DetailHistory.historyList = items;
        DetailHistory.viewPager = viewPager;
        DetailHistory.savedPosition = savedPosition;
        // The adapter's page count is items.size(), so the pager and DetailHistory.historyList
        // agree on length.
        DetailHistory.pagerAdapter = new DetailHistory.HistoryPagerAdapter(getSupportFragmentManager(), items);
        viewPager.setAdapter(DetailHistory.pagerAdapter);
        viewPager.setCurrentItem(savedPosition);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared statics only when they still hold this activity's pager, so another
        // instance that took them over keeps its references.
        if (DetailHistory.viewPager == viewPager) {
            DetailHistory.viewPager = null;
            DetailHistory.pagerAdapter = null;
        }
        database.close();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isNetworkAvailable(this)) {
            MainActivity.attachAdView(this, adsLayout);
        } else {
            adsLayout.setVisibility(View.GONE);
        }
    }
}
