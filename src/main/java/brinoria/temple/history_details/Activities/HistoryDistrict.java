/*
 * Shows district history as full-screen swipeable pages. onCreate loads two lists from
 * District_master through DatabaseHelper queries. loadDistrictNames fills districtNames, which
 * sets the pager's page count and page titles. loadDistrictHistory fills the shared static
 * districts list with each district's detail text, image value and id. The ViewPager and its
 * adapter are public static, so they can be reached without this instance; restoreSelectedPage
 * reattaches them, and onDestroy clears them only while they still belong to this instance. On
 * resume an ad view is attached when the network is available; otherwise the ad area is hidden.
 */
package brinoria.temple.history_details.Activities;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import brinoria.temple.history_details.R;
import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.fragments.HistoryDetailFragment;
import brinoria.temple.history_details.model.HistoryItem;

public class HistoryDistrict extends AppCompatActivity {

    /**
     * Shared by all instances and filled by loadDistrictHistory. It is cleared before refilling
     * only when the query returns rows, so an empty result leaves the earlier contents in place.
     */
    public static ArrayList<HistoryItem> districts=new ArrayList<>();
    brinoria.temple.history_details.database.DatabaseHelper dbHelper;
    brinoria.temple.history_details.preferences.LevelPreferences prefHelper;
    SQLiteDatabase database;
    Cursor cursor;
    /**
     * One entry per page: the adapter keeps this same list, so its size is the page count.
     */
    ArrayList<HistoryItem>districtNames;
    public static ViewPager viewPager;
    public static  DistrictPagerAdapter pagerAdapter;
    /**
     * Static, so it keeps the last value read in onCreate across instances until
     * restoreSelectedPage applies it.
     */
    private static int startPosition;
    LinearLayout adsLayout;
    SharedPreferences preferences;

    /**
     * Reattaches the existing adapter and jumps to startPosition, which onCreate reads from the
     * "distswipe" preference.
     */
    public void restoreSelectedPage(){

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition);

    }

    public void loadDistrictHistory(){
        // The NOT IN clause drops the same two District values that loadDistrictNames skips, so
        // neither list contains those rows.
        cursor=dbHelper.query("select District_Detail,District,District_id,dist_imag from District_master where District Not IN ('nrd;id gFjp2','J}j;Jf;Fb gFjp2')");
        // moveToFirst is needed because a fresh cursor sits before the first row; with zero rows
        // the do-while is skipped entirely.
        if(cursor.getCount()!=0) {
            districts.clear();
            cursor.moveToFirst();
            do {
                HistoryItem item = new HistoryItem();
                // Field mapping: title holds District_Detail, category holds dist_imag, details
                // holds the district name and id holds District_id.
                item.setTitle(cursor.getString(cursor.getColumnIndex("District_Detail")));
                item.setCategory(cursor.getString(cursor.getColumnIndex("dist_imag")));
                item.setDetails(cursor.getString(cursor.getColumnIndex("District")));
                item.setId(cursor.getInt(cursor.getColumnIndex("District_id")));
                districts.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public void loadDistrictNames(){
        // distinct collapses repeated District values, so each name yields at most one page.
        cursor=dbHelper.query("select distinct District from District_master ");
        if(cursor.getCount()!=0){
            districtNames.clear();
            cursor.moveToFirst();
        }
        // The loop counts rows and calls moveToNext at the end of every pass, skipped names
        // included, so the cursor stays in step with i. With zero rows the body never runs and
        // districtNames is not cleared.
        for(int i=0;i<cursor.getCount();i++){
            HistoryItem item=new HistoryItem();
            item.setDetails(cursor.getString(cursor.getColumnIndex("District")));
            // Names with the "2" suffix are skipped; those with the "1" suffix are shown without it
            if(!item.getDetails().equals("nrd;id gFjp2") && !item.getDetails().equals("J}j;Jf;Fb gFjp2")) {
            if (item.getDetails().equals("nrd;id gFjp1"))
                item.setDetails("nrd;id");
            else if (item.getDetails().equals("J}j;Jf;Fb gFjp1"))
                item.setDetails("J}j;Jf;Fb");
            districtNames.add(item);
            }
            cursor.moveToNext();
        }
        cursor.close();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // hide status bar
        setContentView(R.layout.pageritem);
        // Opens the app-private database file myDB, creating it if absent; onDestroy closes it.
        // The queries in this class go through dbHelper.
        database = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor = preferences.edit();

        dbHelper=new brinoria.temple.history_details.database.DatabaseHelper(this);
        prefHelper=new brinoria.temple.history_details.preferences.LevelPreferences();

        districtNames=new ArrayList<>();
        // Names must be loaded before the adapter is built, because the adapter takes its page
        // count from districtNames.
        loadDistrictNames();
        loadDistrictHistory();
        // Reads the "distswipe" key, which also sets the initial page below.
        startPosition=prefHelper.readInt(getApplicationContext(),"distswipe");
        viewPager=findViewById(R.id.myviewpager);
        pagerAdapter=new DistrictPagerAdapter(getSupportFragmentManager(),districtNames);

        // Registers one fragment and title per name. The pages actually displayed come from
        // getItem, which creates them with HistoryDetailFragment.newInstance.
        for(int i=0;i<districtNames.size();i++)
            pagerAdapter.addFragment(new HistoryDetailFragment(),"" + districtNames.get(i).getDetails());
        viewPager.setAdapter(pagerAdapter);
        // The starting page comes from "distswipe", as restoreSelectedPage's does.
        viewPager.setCurrentItem(prefHelper.readInt(getApplicationContext(), "distswipe"));
        // All three callbacks are empty, so swiping changes neither startPosition nor any stored
        // preference.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        adsLayout =  findViewById(R.id.ads);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad is attached only with network access; without it the ad area is collapsed so it
        // takes no space.
        if (AppUtils.isNetworkAvailable(this)) {
            MainActivity.attachAdView(HistoryDistrict.this, adsLayout);
        } else{
            adsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // The static fields outlive this activity. They are cleared only when the static pager is
        // still the view in this activity's layout, so a newer instance that has already replaced
        // them keeps its own.
        if (viewPager == findViewById(R.id.myviewpager)) {
            viewPager = null;
            pagerAdapter = null;
        }
        database.close();
        super.onDestroy();
    }

    /**
     * Page count and page contents both come from items. getItem creates a new
     * HistoryDetailFragment for each position from that item's details.
     */
    static class DistrictPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        ArrayList<HistoryItem>items=new ArrayList<>();


        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Keeps a reference to the caller's list rather than a copy, so later changes to that list
         * change the page count.
         */
        public DistrictPagerAdapter(FragmentManager fm, ArrayList<HistoryItem>items) {
            super(fm);
            this.items=items;
        }

        @Override
        public Fragment getItem(int position) {
            // position indexes items, so it must stay below items.size(), which getCount() returns.
            return HistoryDetailFragment.newInstance(position,items.get(position).getDetails());
        }

        /**
         * Stores the title in a Bundle under "title" as the fragment's arguments and appends
         * fragment and title to parallel lists, so index i of each list matches.
         */
        public void addFragment(Fragment fragment, String title) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            titles.add(title);
        }
    }
}
