/*
 * Shows every temple of one district as swipeable pages, with no god condition in the query.
 * onCreate reads the district id from the "distid" key of the "MyPref" preferences. loadTemples
 * fills the static templeList from Temple_master, and the nested adapter turns each entry into a
 * TempleHistoryFragment page, opening at the position stored under "Posdisttemple". Each onCreate
 * replaces the static pager, adapter and list.
 */
package brinoria.temple.history_details.Activities;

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
import brinoria.temple.history_details.fragments.TempleHistoryFragment;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class Templehistorydistrict1 extends AppCompatActivity
{
	/**
	 * Start page read from the "Posdisttemple" level preference; setupPager jumps back to it.
	 */
	private static int currentPage;
	public static ArrayList<HistoryItem> templeList;
	SharedPreferences preferences;
	DatabaseHelper dbHelper;
	SQLiteDatabase database;
	Cursor cursor;
	LevelPreferences prefs;
	int distId;
	private static ViewPager viewPager;
	private static DistrictTemplePagerAdapter pagerAdapter;
	LinearLayout adsLayout;
	
	/**
	 * Relies on onCreate having set the static viewPager and pagerAdapter.
	 */
	public void setupPager()
	{
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentPage);
	}
	
	/**
	 * Rows whose distid matches the stored district, whatever their god, become HistoryItems with
	 * the history text as title and the name as details. An empty result leaves templeList as it
	 * was.
	 */
	public void loadTemples()
	{
		cursor = dbHelper.query("select templehistory,templename from Temple_master where distid='" + distId + "' ");
		
		if (cursor.getCount() != 0)
		{
			templeList.clear();
			cursor.moveToFirst();
			
			do
			{
				HistoryItem hi = new HistoryItem();
				hi.setTitle(cursor.getString(cursor.getColumnIndex("templehistory")));
				hi.setDetails(cursor.getString(cursor.getColumnIndex("templename")));
				templeList.add(hi);
			}
			while (cursor.moveToNext());
		}
		cursor.close();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.pageritem);
		
		database = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
		dbHelper = new DatabaseHelper(this);
		preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		preferences.edit();
		prefs = new LevelPreferences();
		templeList = new ArrayList<HistoryItem>();
		
		distId = preferences.getInt("distid", 0);
		preferences.getInt("godid", 0);
		
		currentPage = prefs.readInt(getApplicationContext(), "Posdisttemple");
		viewPager = findViewById(R.id.myviewpager);
		
		loadTemples();
		// The adapter is given the templeList object itself, so later changes to that list change
		// its page count.
		pagerAdapter = new DistrictTemplePagerAdapter(getSupportFragmentManager(), templeList);
		for (int i = 0; i < templeList.size(); i++)
		{
			pagerAdapter.addPage(new TempleHistoryFragment(), "" + templeList.get(i).getDetails());
		}
		viewPager.setAdapter(pagerAdapter);
		// If the stored position is past the last temple, ViewPager settles on the last page; with
		// no temples the call does nothing.
		viewPager.setCurrentItem(prefs.readInt(getApplicationContext(), "Posdisttemple"));
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageSelected(int s) {

			}
		});
		adsLayout = findViewById(R.id.ads);

		
	}
	@Override
	protected  void onResume(){
		super.onResume();
		// adsLayout was looked up at the end of onCreate, which always runs before onResume.
		MainActivity.attachAdView(this,adsLayout);
	}
	
	@Override
	protected void onDestroy()
	{
		// The static pager is only cleared while it is still this activity's view, so a newer
		// instance's pager survives this one being destroyed.
		if (viewPager == findViewById(R.id.myviewpager))
		{
			viewPager = null;
			pagerAdapter = null;
		}
		database.close();
		super.onDestroy();
	}
	
	/**
	 * getCount and getItem read the temple list, so page n shows temple n through
	 * TempleHistoryFragment.newInstance(n, name). addPage sets a "title" argument on a fragment
	 * and stores that fragment and its title in its own lists.
	 */
	static class DistrictTemplePagerAdapter extends FragmentPagerAdapter
	{
		private final List<Fragment> fragments = new ArrayList<Fragment>();
		private final List<String> titles = new ArrayList<String>();
		ArrayList<HistoryItem> temples = new ArrayList<HistoryItem>();
		
		public DistrictTemplePagerAdapter(FragmentManager fm, ArrayList<HistoryItem> temples)
		{
			super(fm);
			this.temples = temples;
		}
		
		@Override
		public int getCount()
		{
			return temples.size();
		}
		
		@Override
		public Fragment getItem(int position)
		{
			return TempleHistoryFragment.newInstance(position, temples.get(position).getDetails());
		}
		
		// Keep a reference to the fragment and its title
		public void addPage(Fragment fragment, String title)
		{
			Bundle args = new Bundle();
			args.putString("title",title);
			fragment.setArguments(args);
			fragments.add(fragment);
			titles.add(title);
		}
	}
}
