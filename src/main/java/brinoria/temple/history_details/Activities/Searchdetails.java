package brinoria.temple.history_details.Activities;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import brinoria.temple.history_details.R;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.fragments.HistoryDetailsFragment4;
import brinoria.temple.history_details.model.HistoryItem;

/**
 * Pages through the temple picked in Search_Act, whose name Search_Act stores under MyPref
 * "templename": one page per Temple_master row of that name. The pages start at the first row;
 * the level "Possearch" Search_Act also stores is the row's place in the search list, not here.
 */
public class Searchdetails extends AppCompatActivity {

    public static ArrayList<HistoryItem> searchResults;
    private static ViewPager viewPager;
    private static SearchPagerAdapter pagerAdapter;
    SharedPreferences preferences;
    DatabaseHelper dbHelper;
    LinearLayout adsLayout;

    /**
     * Re-attaches the shared adapter and stays on the page shown; the pages call it (on a new
     * Searchdetails, hence the static pager) after a text size, line spacing or night mode
     * change, so that they are built again with it.
     */
    public void refreshContent() {
        int page = viewPager.getCurrentItem();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(page);
    }

    /**
     * Each row's history goes in the title and its name in the details, as the sibling pagers
     * store them.
     */
    private void loadTemple(String templeName) {
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select templehistory,templename from Temple_master where templename=?", new String[]{templeName});
        while (cursor.moveToNext()) {
            HistoryItem hi = new HistoryItem();
            hi.setTitle(cursor.getString(cursor.getColumnIndex("templehistory")));
            hi.setDetails(cursor.getString(cursor.getColumnIndex("templename")));
            searchResults.add(hi);
        }
        cursor.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pageritem);

        dbHelper = new DatabaseHelper(this);
        preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        searchResults = new ArrayList<HistoryItem>();

        loadTemple(preferences.getString("templename", ""));

        viewPager = findViewById(R.id.myviewpager);
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager(), searchResults);
        viewPager.setAdapter(pagerAdapter);

        adsLayout = findViewById(R.id.ads);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.attachAdView(this, adsLayout);
    }

    private static class SearchPagerAdapter extends FragmentPagerAdapter {
        ArrayList<HistoryItem> temples;

        public SearchPagerAdapter(FragmentManager fm, ArrayList<HistoryItem> temples) {
            super(fm);
            this.temples = temples;
        }

        @Override
        public int getCount() {
            return temples.size();
        }

        @Override
        public Fragment getItem(int position) {
            return HistoryDetailsFragment4.newInstance(position, temples.get(position).getDetails());
        }
    }

    @Override
    protected void onDestroy() {
        if (viewPager == findViewById(R.id.myviewpager)) {
            viewPager = null;
            pagerAdapter = null;
        }
        super.onDestroy();
    }
}
