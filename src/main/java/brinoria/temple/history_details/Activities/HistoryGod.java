/*
 * Shows god histories as full-screen swipeable pages, one per row of God_master. onCreate loads
 * the static gods list (history text, image value, id) and the godNames list (name and image
 * value) through DatabaseHelper queries. It then builds a pager whose page count and page contents
 * come from godNames. The first page shown is read from the "godswipe" preference. The page
 * listener records each selection in the static selectedPosition, which restoreSelectedGodPage
 * reapplies together with the static adapter.
 */
package brinoria.temple.history_details.Activities;

import android.content.Intent;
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
import brinoria.temple.history_details.fragments.HistoryFragment;
import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.model.HistoryItem;

public class HistoryGod extends AppCompatActivity {

    /**
     * Static, and replaced by a new list in each onCreate before loadGods fills it.
     */
    public static ArrayList<HistoryItem> gods;
    brinoria.temple.history_details.database.DatabaseHelper dbHelper;
    public static brinoria.temple.history_details.preferences.LevelPreferences prefHelper;
    Cursor cursor;
    SQLiteDatabase database;
    ArrayList<HistoryItem> godNames;
    public static ViewPager viewPager;
    public static GodPagerAdapter pagerAdapter;
    /**
     * Set from initialId in onCreate, then overwritten on every page selection.
     */
    private static int selectedPosition;
    LinearLayout adsLayout;
    /**
     * Defaults to 1 when the intent carries no "id" extra.
     */
    int initialId;
    SharedPreferences preferences;

    public void restoreSelectedGodPage(){

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectedPosition);

    }

    public void loadGods(){
        // Each row becomes one entry in gods. godNames is loaded from the same table by a separate
        // query, and neither query has an ORDER BY.
        cursor=dbHelper.query("select god_id,god_history,images1 from God_master ");
        if(cursor.getCount()!=0) {
            gods.clear();
            cursor.moveToFirst();
            do {
                HistoryItem item = new HistoryItem();
                item.setTitle(cursor.getString(cursor.getColumnIndex("god_history")));
                item.setCategory(cursor.getString(cursor.getColumnIndex("images1")));
                item.setId(cursor.getInt(cursor.getColumnIndex("god_id")));
                gods.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public void loadGodNames(){
        cursor=dbHelper.query("select god_Name,images1 from God_master");
        if(cursor.getCount()!=0){
            godNames.clear();
            cursor.moveToFirst();
        }
        // Every row is kept, so godNames has exactly one entry per God_master row returned. The
        // cursor advances at the end of each pass to stay in step with i.
        for(int i=0;i<cursor.getCount();i++){
            HistoryItem item=new HistoryItem();
            item.setDetails(cursor.getString(cursor.getColumnIndex("god_Name")));
            item.setCategory(cursor.getString(cursor.getColumnIndex("images1")));
            godNames.add(item);
            cursor.moveToNext();
        }
        cursor.close();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, // hide status bar
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pageritem);
        preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor = preferences.edit();
        database = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        dbHelper=new brinoria.temple.history_details.database.DatabaseHelper(this);
        prefHelper=new brinoria.temple.history_details.preferences.LevelPreferences();
        gods=new ArrayList<>();
        godNames=new ArrayList<>();
        String myDistrict = preferences.getString("district", "");

        // gods and godNames are both created above, before these loaders call clear and add on
        // them.
        loadGods();
        loadGodNames();
        int pos = prefHelper.readInt(getApplicationContext(), "Positiongod");
        viewPager=findViewById(R.id.myviewpager);
        Intent intent = getIntent();
        if (intent!= null){
            initialId = intent.getIntExtra("id",1);
        }
        pagerAdapter=new GodPagerAdapter(getSupportFragmentManager(),godNames);

        for(int i=0;i<godNames.size();i++)
            pagerAdapter.addFragment(new HistoryFragment(),"" + godNames.get(i).getDetails());
        viewPager.setAdapter(pagerAdapter);
        // The visible page starts at "godswipe", but selectedPosition is set from initialId, not
        // from this page.
        viewPager.setCurrentItem(prefHelper.readInt(getApplicationContext(), "godswipe"));
        selectedPosition=initialId;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the visible page so that restoreSelectedGodPage returns to it.
                selectedPosition = position;
            }
        });

        adsLayout =  findViewById(R.id.ads);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isNetworkAvailable(this)) {
            MainActivity.attachAdView(HistoryGod.this, adsLayout);
        } else{
            adsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static pager and adapter only while the pager is still this instance's view,
        // so a newer instance keeps its own.
        if (viewPager == findViewById(R.id.myviewpager)) {
            viewPager = null;
            pagerAdapter = null;
        }
        database.close();
        super.onDestroy();
    }
    static class GodPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        ArrayList<HistoryItem>items=new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }
        public GodPagerAdapter(FragmentManager fm, ArrayList<HistoryItem>items) {
            super(fm);
            this.items=items;
        }

        @Override
        public Fragment getItem(int position) {
            // Creates a new HistoryFragment on each request from the position and that god's name;
            // position must stay below getCount().
            return HistoryFragment.newInstance(position,items.get(position).getDetails());
        }
        /**
         * Puts the title in the fragment's arguments under "title" and appends fragment and title
         * to parallel lists.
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
