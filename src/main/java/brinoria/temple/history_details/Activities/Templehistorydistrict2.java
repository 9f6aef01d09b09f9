/*
 * Shows, as swipeable pages, the temples of the stored district except the one whose name is
 * stored under "temple" in the "MyPref" preferences. TemplesGod writes that name when its
 * nearest-temples option is tapped. loadTemples fills the static templeList from Temple_master,
 * and the adapter builds one GodTempleFragment page per entry. The pager opens at the position
 * stored under "Posgod", and currentIndex then follows the selected page.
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
import brinoria.temple.history_details.fragments.GodTempleFragment;
import brinoria.temple.history_details.fragments.TempleHistoryFragment;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class Templehistorydistrict2 extends AppCompatActivity
{
	private static int currentPage;
	public static ArrayList<HistoryItem> templeList;
	SharedPreferences preferences;
	DatabaseHelper dbHelper;
	SQLiteDatabase database;
	Cursor cursor;
	LevelPreferences prefs;
	/**
	 * Name of the temple left out of the list, read from the "temple" preference.
	 */
	String templeName;
	int distId, intentId, currentIndex;
	static GodTemplePagerAdapter pagerAdapter;

	LinearLayout adsLayout;

	static ViewPager viewPager;
	
	public void setupPager()
	{
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(currentPage);
	}
	
	/**
	 * NOT IN with a single name leaves out only rows with exactly that name, so templeName must be
	 * read before this runs. When no rows remain, templeList keeps its earlier contents, and the
	 * cursor is closed either way.
	 */
	public void loadTemples()
	{
		// Quotes in the temple name are doubled so the SQL literal stays intact
		cursor = dbHelper.query("select templehistory,templename from Temple_master where distid='" + distId + "' and templename NOT IN ('" + templeName.replace("'", "''") + "')");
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
	public void onBackPressed() {
		super.onBackPressed();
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
		templeName = preferences.getString("temple", "");
		
		currentPage = prefs.readInt(getApplicationContext(), "Posgod");
		viewPager = findViewById(R.id.myviewpager);
		
		Intent i = new Intent();
		intentId = i.getIntExtra("id", 1);
		
		loadTemples();
		// The adapter holds the templeList object itself, so its page count is that list's size.
		pagerAdapter = new GodTemplePagerAdapter(getSupportFragmentManager(), templeList);
		for (int j = 0; j < templeList.size(); j++)
		{
			pagerAdapter.addPage(new TempleHistoryFragment(), "" + templeList.get(j).getDetails());
		}
		viewPager.setAdapter(pagerAdapter);
		// A stored position past the last page lands on the last page; with no pages the call does
		// nothing.
		viewPager.setCurrentItem(prefs.readInt(getApplicationContext(), "Posgod"));

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int s) {
				// Updated on each page change after the listener is attached. The setCurrentItem
				// call above ran before that, so currentIndex starts at 0 rather than the stored
				// position.
				currentIndex = s;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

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
	protected void onDestroy() {
		super.onDestroy();
		database.close();
		// The static fields are cleared only while they still point at this activity's pager, so a
		// newer instance keeps its own.
		if (viewPager == findViewById(R.id.myviewpager)) {
			viewPager = null;
			pagerAdapter = null;
		}
	}

	/**
	 * getCount and getItem work from the temple list: page n is GodTempleFragment.newInstance(n,
	 * name of temple n). addPage sets a "title" argument on the given fragment and records it and
	 * the title in the adapter's own lists.
	 */
	static class GodTemplePagerAdapter extends FragmentPagerAdapter
	{
		private final List<Fragment> fragments = new ArrayList<Fragment>();
		private final List<String> titles = new ArrayList<String>();
		ArrayList<HistoryItem> temples = new ArrayList<HistoryItem>();
		
		public GodTemplePagerAdapter(FragmentManager fm, ArrayList<HistoryItem> temples)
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
			return GodTempleFragment.newInstance(position, temples.get(position).getDetails());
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
