/*
 * Shows the temples of one district and one god as swipeable pages. onCreate reads the district id
 * ("distid") and god id ("idgod") from the "MyPref" preferences. loadTemples then fills the static
 * templeList from Temple_master, and the nested adapter builds one page per list entry, opening at
 * the position stored under "Posdistgod". The static pager, adapter and list are shared by all
 * instances of this screen and are replaced by each onCreate.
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
import brinoria.temple.history_details.fragments.HistoryDetailsFragment3;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class Templehistorydistrict extends AppCompatActivity
{
	private static int currentPage;
	public static ArrayList<HistoryItem> templeList;
	SharedPreferences preferences;
	DatabaseHelper dbHelper;
	SQLiteDatabase database;
	Cursor cursor;
	LevelPreferences prefs;
	int distId, godId;
	public static ViewPager viewPager;
	public static DistrictGodPagerAdapter pagerAdapter;
	LinearLayout adsLayout;
	
	/**
	 * Re-binds the static adapter and returns to the stored start page; onCreate must have set
	 * both static fields first.
	 */
	public void setupPager()
	{
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentPage);
	}
	
	/**
	 * Each row becomes a HistoryItem with the history text as title and the temple name as
	 * details. With no rows the list is left unchanged, and the cursor is closed either way.
	 */
	public void loadTemples()
	{
		cursor = dbHelper.query("select templehistory,templename from Temple_master where distid='" + distId + "' and godid='" + godId + "'");
		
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
		godId = preferences.getInt("idgod", 0);
		
		currentPage = prefs.readInt(getApplicationContext(), "Posdistgod");
		viewPager = findViewById(R.id.myviewpager);
		
		loadTemples();
		// The adapter keeps the same list object as templeList, so its page count follows that
		// list.
		pagerAdapter = new DistrictGodPagerAdapter(getSupportFragmentManager(), templeList);
		for (int i = 0; i < templeList.size(); i++)
		{
			pagerAdapter.addPage(new HistoryDetailsFragment3(), "" + templeList.get(i).getDetails());
		}
		viewPager.setAdapter(pagerAdapter);
		// ViewPager moves a stored position beyond the last page to the last page, and ignores the
		// call while there are no pages.
		viewPager.setCurrentItem(prefs.readInt(getApplicationContext(), "Posdistgod"));
		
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
		MainActivity.attachAdView(this,adsLayout);
	}
	
	@Override
	protected void onDestroy()
	{
		// Another instance may have replaced the static pager since this one was created.
		// Comparing it with this activity's own view keeps that newer pager and adapter from being
		// cleared.
		if (viewPager == findViewById(R.id.myviewpager))
		{
			viewPager = null;
			pagerAdapter = null;
		}
		database.close();
		super.onDestroy();
	}
	
	/**
	 * Pages come from the temple list: getCount is its size and getItem builds
	 * HistoryDetailsFragment3.newInstance(position, name), so page 2 shows the third temple.
	 * addPage attaches a "title" argument and records the fragment and title in its own lists.
	 */
	static class DistrictGodPagerAdapter extends FragmentPagerAdapter
	{
		private final List<Fragment> fragments = new ArrayList<Fragment>();
		private final List<String> titles = new ArrayList<String>();
		ArrayList<HistoryItem> temples = new ArrayList<HistoryItem>();
		
		public DistrictGodPagerAdapter(FragmentManager fm, ArrayList<HistoryItem> temples)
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
			return HistoryDetailsFragment3.newInstance(position, temples.get(position).getDetails());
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
