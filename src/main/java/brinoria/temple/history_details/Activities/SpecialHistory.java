/*
 * Shows the special-name entries of one god from the God_specialnames table as swipeable pages.
 * onCreate takes the god's name from the "MyPref" shared preferences and fills two lists with the
 * same filter. It then builds a FragmentAdapter over items, giving one page per row. Each page is
 * a HistoryDetailsFragment built from its position and the god's name. The start page comes from
 * the "Posspl" preference. The pager, adapter and specialHistories are static, shared across
 * instances, and onDestroy clears them only when they belong to the instance being destroyed.
 */
package brinoria.temple.history_details.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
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
import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.fragments.HistoryDetailsFragment;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

/*
 * Shows the special histories of the selected temple god in a view pager.
 */
public class SpecialHistory extends AppCompatActivity {

    /**
     * Static list, refilled on each onCreate by loadSpecialHistories.
     */
    public static ArrayList<HistoryItem> specialHistories;
    public static FragmentAdapter pagerAdapter;
    public static ViewPager viewPager;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    Cursor cursor;
    ArrayList<HistoryItem> items;
    int selectedId;
    /**
     * Start page read from "Posspl" in onCreate; setupPager jumps to it.
     */
    private static int position;
    String godName;
    LinearLayout adsLayout;
    SharedPreferences sharedPrefs;
    LevelPreferences prefHelper;

    /**
     * Builds pages from the list passed in. getCount() returns its size, and getItem() creates a
     * HistoryDetailsFragment from the position and the god's name.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        /**
         * Filled by addFragment; getItem builds its pages separately from the position and
         * godName.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        ArrayList<HistoryItem> historyItems = new ArrayList<>();

        public FragmentAdapter(FragmentManager fm, ArrayList<HistoryItem> historyItems) {
            super(fm);
            this.historyItems = historyItems;
        }

        @Override
        public int getCount() {
            return historyItems.size();
        }

        @Override
        public Fragment getItem(int position) {
            return HistoryDetailsFragment.newInstance(position, godName);
        }

        /**
         * Stores the title in the fragment's argument bundle under "title"; onCreate passes each
         * item's id as the title.
         */
        public void addFragment(Fragment fragment, String title) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * Reattaches the static adapter and moves to the stored position, so it needs viewPager and
     * pagerAdapter already set.
     */
    public void setupPager() {
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
    }

    /**
     * Loads every row for godName, including god_Name as the item's note. sqlEscapeString quotes
     * the name and doubles embedded quotes. The count check makes the do-while safe. With no rows
     * the list is neither cleared nor changed.
     */
    public void loadSpecialHistories() {
        cursor = dbHelper.query("select sp_id,spl_history,special_Name,god_Name from God_specialnames where god_Name=" + DatabaseUtils.sqlEscapeString(godName));
        if (cursor.getCount() != 0) {
            specialHistories.clear();
            cursor.moveToFirst();
            do {
                HistoryItem item = new HistoryItem();
                item.setTitle(cursor.getString(cursor.getColumnIndex("spl_history")));
                item.setDetails(cursor.getString(cursor.getColumnIndex("special_Name")));
                item.setId(cursor.getInt(cursor.getColumnIndex("sp_id")));
                item.setNote(cursor.getString(cursor.getColumnIndex("god_Name")));

                specialHistories.add(item);

            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Loads the same rows without god_Name into items, which backs the adapter, so the page count
     * equals the number of matching rows. A loop bounded by getCount advances the cursor once per
     * row.
     */
    public void loadSpecialNames() {

        cursor = dbHelper.query("select sp_id,special_Name,spl_history from God_specialnames where god_Name=" + DatabaseUtils.sqlEscapeString(godName));
        if (cursor.getCount() != 0) {
            items.clear();
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                HistoryItem item = new HistoryItem();
                item.setTitle(cursor.getString(cursor.getColumnIndex("spl_history")));
                item.setDetails(cursor.getString(cursor.getColumnIndex("special_Name")));
                item.setId(cursor.getInt(cursor.getColumnIndex("sp_id")));
                items.add(item);
                cursor.moveToNext();
            }
        }
        cursor.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pageritem);

        sharedPrefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        database = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        dbHelper = new DatabaseHelper(this);

        prefHelper = new LevelPreferences();

        specialHistories = new ArrayList<>();

        items = new ArrayList<>();

        // Falls back to an empty string when no god name is stored.
        godName = sharedPrefs.getString("TemplesGod", "");

        Intent intent = getIntent();
        if (intent != null) {
            // selectedId is 1 when the intent carries no "id" extra.
            selectedId = intent.getIntExtra("id", 1);
        }

        // Both loads must finish before the adapter is built, because getCount reads the size of
        // items.
        loadSpecialHistories();
        loadSpecialNames();

        position = prefHelper.readInt(getApplicationContext(), "Posspl");
        //Connecting the views with layout file
        viewPager = findViewById(R.id.myviewpager);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), items);
        // One addFragment call per loaded row, titled with that row's id.
        for (int i = 0; i < items.size(); i++) {
            pagerAdapter.addFragment(new HistoryDetailsFragment(), items.get(i).getId() + "");
        }
        viewPager.setAdapter(pagerAdapter);
        // Reads "Posspl" again rather than the static position; both hold the same value here.
        viewPager.setCurrentItem(prefHelper.readInt(getApplicationContext(), "Posspl"));

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(final int position) {
            }
        });

        adsLayout = findViewById(R.id.ads);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad view is attached only when a network is available; otherwise the ad area is
        // hidden.
        if (AppUtils.isNetworkAvailable(SpecialHistory.this)) {
            MainActivity.attachAdView(SpecialHistory.this, adsLayout);
        } else {
            adsLayout.setVisibility(LinearLayout.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static references only if they still point at this instance's pager. This
        // way, an older instance destroyed after a newer one started does not null out the newer
        // pager.
        if (viewPager == findViewById(R.id.myviewpager)) {
            viewPager = null;
            pagerAdapter = null;
        }
        // Closes the database opened with openOrCreateDatabase in onCreate.
        database.close();
        super.onDestroy();
    }


}
