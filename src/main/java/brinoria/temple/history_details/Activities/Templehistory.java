/*
 * Shows a swipeable pager with one page per temple of the god whose id is stored under godid in
 * MyPref, opening at the page index saved in LevelPreferences under Pos. onCreate runs loadHistory
 * and loadTempleNames against Temple_master, then builds the nested HistoryPagerAdapter over
 * templeNames. The adapter's getItem creates each page fragment from its position and temple name.
 * pager, pagerAdapter and historyList are public static, so other classes can reach them while
 * this activity lives. onDestroy clears the first two only when they still belong to this
 * instance.
 */
package brinoria.temple.history_details.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import brinoria.temple.history_details.R;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.fragments.HistoryDetailsFragment2;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class Templehistory extends AppCompatActivity {

    public static ViewPager pager;
    Cursor cursor;
    public static ArrayList<HistoryItem> historyList;
    ArrayList<HistoryItem> templeNames;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    SharedPreferences prefs;
    public static HistoryPagerAdapter pagerAdapter;
    /**
     * Read from Pos in onCreate. showPager uses it to restore the selected page.
     */
    private static int pagerPosition;
    LevelPreferences helper;
    int godId, selectedId;
    LinearLayout ads;

    /**
     * Reattaches the shared adapter and jumps back to pagerPosition, so both statics must already
     * be set, as onCreate does.
     */
    public void showPager() {

        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(pagerPosition);
    }

    /**
     * Each row's templehistory text is stored as an item title. The list is cleared only when rows
     * exist; with none, it keeps whatever it already held.
     */
    public void loadHistory() {

        cursor = dbHelper.query("select templehistory from Temple_master where godid='" + godId + "' ");

        if (cursor.getCount() != 0) {

            historyList.clear();
            cursor.moveToFirst();

            do {
                HistoryItem item = new HistoryItem();
                item.setTitle(cursor.getString(cursor.getColumnIndex("templehistory")));
                historyList.add(item);

            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Walks the cursor with a counted loop instead of do/while. With zero rows the body never runs
     * and templeNames is left unchanged.
     */
    public void loadTempleNames() {

        cursor = dbHelper.query("select templename from Temple_master where godid='" + godId + "'");

        if (cursor.getCount() != 0) {
            templeNames.clear();
            cursor.moveToFirst();
        }

        for (int i = 0; i < cursor.getCount(); i++) {

            HistoryItem item = new HistoryItem();
            item.setDetails(cursor.getString(cursor.getColumnIndex("templename")));
            templeNames.add(item);

            cursor.moveToNext();
        }
        cursor.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.pageritem);

        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefs.edit();
        database = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        dbHelper = new DatabaseHelper(this);
        helper = new LevelPreferences();
        historyList = new ArrayList<HistoryItem>();

        templeNames = new ArrayList<>();

        // The default 0 is used when no god id was stored.
        godId = prefs.getInt("godid", 0);

        loadHistory();
        loadTempleNames();

        pagerPosition = helper.readInt(getApplicationContext(), "Pos");

        pager = findViewById(R.id.myviewpager);

        Intent intent = getIntent();
        if (intent != null) {
            selectedId = intent.getIntExtra("id", 1);
        }

        // The page count and the page fragments come from templeNames through getCount() and
        // getItem(). The fragments added below stay in the adapter's own lists.
        pagerAdapter = new HistoryPagerAdapter(getSupportFragmentManager(), templeNames);

        // Adds one HistoryDetailsFragment2 per temple name, with that name as its title argument.
        // With 3 names the adapter's own list holds 3 fragments, and getCount also reports 3 from
        // templeNames.
        for (int i = 0; i < templeNames.size(); i++) {

            String myValue = templeNames.get(i).getDetails();

            HistoryDetailsFragment2 fragment = new HistoryDetailsFragment2();

            pagerAdapter.addFragment(fragment, "" + myValue);
        }

        pager.setAdapter(pagerAdapter);
        // Reads the saved Pos value again rather than reusing pagerPosition; both come from the
        // same key.
        pager.setCurrentItem(helper.readInt(getApplicationContext(), "Pos"));

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {

            }
        });

        ads = findViewById(R.id.ads);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Attaches the banner on every resume; this screen does no network check first.
        MainActivity.attachAdView(Templehistory.this, ads);
    }

    @Override
    protected void onDestroy() {
        // A newer instance of this activity may already have replaced the static pager. Comparing
        // it with this instance's own view keeps that newer pager and adapter from being cleared.
        if (pager == findViewById(R.id.myviewpager)) {
            pager = null;
            pagerAdapter = null;
        }
        database.close();
        super.onDestroy();
    }

    /**
     * Declared static, so it holds no reference to the activity. temples is the very list passed
     * in, so getCount reflects templeNames' size at the moment it is called.
     */
    static class HistoryPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        ArrayList<HistoryItem> temples = new ArrayList<HistoryItem>();


        public HistoryPagerAdapter(FragmentManager manager, ArrayList<HistoryItem> templeNames) {
            super(manager);
            temples = templeNames;
        }

        /* Returns the number of pages, one per temple */
        @Override
        public int getCount() {
            return temples.size();
        }

        /* Creates the page fragment for the temple at the given position */
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its FragmentManager does not already hold
            // a fragment for that position.
            return HistoryDetailsFragment2.newInstance(position, temples.get(position).getDetails());
        }


        /* Stores a fragment together with its title, which is also passed as its "title" argument */
        public void addFragment(Fragment fragment, String title) {

            // The title is placed in a fresh Bundle set as the fragment's arguments, replacing any
            // arguments it had before.
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            titles.add(title);
        }


    }
}
