/*
 * Shows one swipeable page per remedy temple of the god whose id is stored under "titid" in the
 * "MyPref" preferences. onCreate first loads the temple names from Parikarathalangal_master into
 * ritualList. It then fills historyList from Temple_master in the same order and builds a
 * HistoryPagerAdapter whose page count is ritualList's size. The pager, adapter, history list and
 * saved position are static, so DetailedhistoryActivity1 can put its own pager and list in them
 * and updatePager can re-apply them later. onDestroy clears the pager and adapter only while they
 * still belong to this activity.
 */
package brinoria.temple.history_details.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.fragments.HistoryDetailFragment2;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class DetailHistory extends AppCompatActivity {
    public static ViewPager viewPager;
    /**
     * Static and shared with DetailedhistoryActivity1, which replaces it with its own list; entry
     * i holds the history for page i.
     */
    public static ArrayList<HistoryItem> historyList = new ArrayList<>();
    static ArrayList<HistoryItem> ritualList;
    public static HistoryPagerAdapter pagerAdapter;
    /**
     * Page to reopen, read from LevelPreferences under "Posgodthalangal"; updatePager restores it.
     */
    static int savedPosition;
    LinearLayout adsLayout;

    SharedPreferences prefs;
    DatabaseHelper dbHelper;
    Cursor cursor;
    SQLiteDatabase database;
    int godId;
    LevelPreferences prefsHelper;

    /**
     * Relies on the static viewPager, pagerAdapter and savedPosition that onCreate (or
     * DetailedhistoryActivity1's) sets, so it must not run before it.
     */
    public void updatePager() {
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(savedPosition);
    }

    /**
     * Keeps the templehistory column of the Temple_master row of each remedy temple in ritualList,
     * in ritualList's order, so that page i shows the history of the temple named on page i.
     */
    public void loadTempleHistory() {
        historyList.clear();

            System.out.println("------vvv retrive() listhintu.size() -" + ritualList.size());
            cursor = dbHelper.query("select templename,templehistory from Temple_master where godid='" + godId + "'");
            System.out.println("------vvv retrive() - select templehistory from Temple_master where godid='" + godId + "'");
        System.out.println("------vvv retrive() c.getCount() -"+cursor.getCount());

            // Each ritual gets exactly one entry, with an empty title when no row matches, so
            // historyList stays the same length as ritualList. For example, rituals [A, B] with a
            // Temple_master row only for B give ["", history of B].
            for (int r = 0; r < ritualList.size(); r++) {
            HistoryItem hi = new HistoryItem();
            hi.setTitle("");
            // Every row is scanned for each ritual; the first row whose templename equals the
            // ritual's name wins, and the break skips the rest.
            for (int m = 0; m < cursor.getCount(); m++) {
                cursor.moveToPosition(m);
                if (!cursor.getString(cursor.getColumnIndex("templename")).equals(ritualList.get(r).getDetails())) continue;
            System.out.println ("-----vvv   " +cursor.getString(cursor.getColumnIndex("templehistory")));
                hi.setTitle(cursor.getString(cursor.getColumnIndex("templehistory")));
                break;
            }
            historyList.add(hi);
            }
            cursor.close();
        System.out.println("pos" + historyList.size());
        Log.e("ALcount",""+historyList.size());
    }

    /**
     * Loads the temple names for godId from Parikarathalangal_master into ritualList, one item per
     * row, with the name in details. When the query has no rows the list is left as it was, which
     * in onCreate is the fresh empty list.
     */
    public void loadRituals() {
        cursor = dbHelper.query("select templename from Parikarathalangal_master where godid='" + godId + "'");
        if (cursor.getCount() != 0) {
            ritualList.clear();
            for (int j = 0; j < cursor.getCount(); j++) {
                cursor.moveToPosition(j);
                System.out.println("------vvv 0  " +cursor.getString(cursor.getColumnIndex("templename")));
                HistoryItem hi = new HistoryItem();
                hi.setDetails(cursor.getString(cursor.getColumnIndex("templename")));
                ritualList.add(hi);
            }
            cursor.moveToNext();
        }
        cursor.close();
        Log.e("LHcount",""+ritualList.size());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, this activity is finished and ParikaramthalangalDetails
        // is started as a new screen.
        Intent intent = new Intent(DetailHistory.this, ParikaramthalangalDetails.class);
        finish();
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pageritem);

        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        database = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        dbHelper = new DatabaseHelper(this);
        prefsHelper = new LevelPreferences();
        // A new static list on each creation, so names from an earlier instance are not kept when
        // the query finds no rows. loadTempleHistory walks ritualList, so it must run after
        // loadRituals.
        ritualList = new ArrayList<>();
        godId = prefs.getInt("titid", 0);
        String sname = prefs.getString("name", "");

        System.out.println("temple   " + sname);
        loadRituals();
        loadTempleHistory();

        savedPosition = prefsHelper.readInt(getApplicationContext(), "Posgodthalangal");
        viewPager = findViewById(R.id.myviewpager);
        // The adapter takes ritualList itself, so the page count is the number of remedy temples
        // and page i gets the i-th name.
        pagerAdapter = new HistoryPagerAdapter(getSupportFragmentManager(), ritualList);
        for (int i = 0; i < ritualList.size(); i++) {
            pagerAdapter.addFragment(new HistoryDetailFragment2(), "" + ritualList.get(i).getDetails());
        }
        viewPager.setAdapter(pagerAdapter);
        // ViewPager clamps the stored position into the page range, so a value saved for a longer
        // list opens the last page.
        viewPager.setCurrentItem(prefsHelper.readInt(getApplicationContext(), "Posgodthalangal"));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {


            }
        });
        adsLayout = findViewById(R.id.ads);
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

    @Override
    protected void onDestroy() {
        // Compared against this layout's pager so that a newer instance, or
        // DetailedhistoryActivity1 after it replaced the static fields, keeps its references.
        if (viewPager == findViewById(R.id.myviewpager)) {
            viewPager = null;
            pagerAdapter = null;
        }
        database.close();
        super.onDestroy();
    }

    /**
     * FragmentPagerAdapter calls getItem only for positions whose fragment the FragmentManager
     * does not already hold.
     */
    static class HistoryPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> fragmentTitles = new ArrayList<>();
        ArrayList<HistoryItem> historyItems = new ArrayList<>();
        public HistoryPagerAdapter(FragmentManager fm, ArrayList<HistoryItem> historyItems1) {
            super(fm);
            this.historyItems = historyItems1;
        }

        @Override
        public int getCount() {
            return historyItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            System.out.println("------vvv DetailHistory--- position -" + position);
            // The fragment receives only the page index and the temple name taken from the list
            // passed to the constructor.
            Fragment fragment = HistoryDetailFragment2.newInstance(position, historyItems.get(position).getDetails());
            return fragment;
        }

        /**
         * Wraps the title in a Bundle as the "title" argument and keeps the fragment and title in
         * parallel lists at the same index.
         */
        public void addFragment(Fragment fragment, String title) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            fragmentTitles.add(title);
        }
    }
}
