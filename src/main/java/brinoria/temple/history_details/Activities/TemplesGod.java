/*
 * Lists the temples of one god and opens a full-screen options dialog for a tapped temple.
 * onCreate reads the god's name, id and image name from the "MyPref" preferences, applies the
 * stored theme colours, and sets up the list and its tap handler. The list is first filled in
 * onResume, which reloads it from Temple_master on every resume. Each dialog button starts another
 * screen, and the selection travels through shared preferences: "Pos" for the row, "contacts" for
 * the row's god id and "temple" for the temple name. dialogShown and the dialog's ad layout let
 * onResume refresh the dialog's ad after returning.
 */
package brinoria.temple.history_details.Activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.adapter.TempleListAdapter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class TemplesGod extends AppCompatActivity
{
	/**
	 * Public and static, so other classes can reach the loaded rows; onCreate replaces it with a
	 * new list and loadTemples refills it.
	 */
	public static ArrayList<HistoryItem> temples;
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	Cursor cursor;
	DatabaseHelper dbHelper;
	LevelPreferences prefs;
	/**
	 * Per-row labels handed to TempleListAdapter alongside the temples; "NATIVE AD" entries mark
	 * ad slots.
	 */
	List<String> labels = new ArrayList<>();
	Toolbar toolbar;
	Typeface typeface;
	TextView titleText;
	ListView listView;
	TempleListAdapter adapter;
	String godName,godImageName;
	int godId;
	String  themeColor, statusBarColor;
	LinearLayout adsLayout;
	LinearLayout dialogAdsLayout;

	/**
	 * Set to 1 once any dialog has been opened; onResume then also refreshes the ad in
	 * dialogAdsLayout.
	 */
	int dialogShown = 0;

	double latitude ,longitude;
	/**
	 * Selects rows by the god id from preferences and keeps the name, coordinates, row godid and
	 * howtoreach text in each HistoryItem. An empty result leaves the previous rows in place. The
	 * adapter is notified and set again after every load, and onResume calls this each time the
	 * screen returns.
	 */
	public void loadTemples()
	{
		cursor = dbHelper.query("select templename,Latitude,Longitude,godid,howtoreach from Temple_master where godid='" + godId + "' ");
		if (cursor.getCount() != 0)
		{
			temples.clear();
			cursor.moveToFirst();
			do
			{
				// This local shadows the field. The row's own godid goes into the id field, and
				// the contacts button later stores it under "contacts".
				int godId = cursor.getInt(cursor.getColumnIndex("godid"));
				String templeName = cursor.getString(cursor.getColumnIndex("templename"));
				String reach = cursor.getString(cursor.getColumnIndex("howtoreach"));
				double Latitude = cursor.getDouble(cursor.getColumnIndex("Latitude"));
				double Longitude = cursor.getDouble(cursor.getColumnIndex("Longitude"));

				HistoryItem hi = new HistoryItem();
				hi.setId(godId);
				hi.setDetails(templeName);
				hi.setLatitude(Latitude);
				hi.setLongitude(Longitude);
				// The howtoreach text is kept in the name field. A value of " - " hides the reach
				// option in the dialog.
				hi.setName(reach);
				temples.add(hi);
				
			}
			while (cursor.moveToNext());
		}
		cursor.close();
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.gods);
		preferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = preferences.edit();
		dbHelper = new DatabaseHelper(this);
		prefs = new LevelPreferences();
		temples = new ArrayList<>();
		
		// Loaded from the app's assets and used for the toolbar title here and in each dialog.
		typeface = Typeface.createFromAsset(this.getAssets(), "baamini.ttf");
		toolbar = findViewById(R.id.toolbar);
		titleText = findViewById(R.id.txttool);
		godName = preferences.getString("TemplesGod", "");
		godId = preferences.getInt("godid", 0);
		godImageName = preferences.getString("imagesgod","");
		
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("");

		ImageView  iv = findViewById(R.id.back_arrow);
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// An empty stored theme falls back to the default colour. A stored value must be a string
		// Color.parseColor accepts, such as "#3a4e3c", or parseColor throws
		// IllegalArgumentException.
		if (prefs.readString(getApplicationContext(),"ap_themes").equals("")){
			themeColor = "#3a4e3c";
		}else{
			themeColor = prefs.readString(getApplicationContext(),"ap_themes");
		}


		if (prefs.readString(getApplicationContext(),"status").equals("")){
			statusBarColor  = "#213824";
		}else{
			statusBarColor = prefs.readString(getApplicationContext(),"status");
		}

		toolbar.setBackgroundColor(Color.parseColor(themeColor));
		// Window.setStatusBarColor exists only from API 21, so older devices keep their default
		// status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(Color.parseColor(statusBarColor));
		}
		titleText.setText("jpUj;jyq;fs; - " + godName);
		titleText.setTypeface(typeface);
		
		listView = findViewById(R.id.listgod);
		// temples is still empty here; loadTemples fills it in onResume.
		adapter = new TempleListAdapter(this, R.layout.custom_temple, temples, labels);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// templeGodId and details are final locals, fixed for this dialog. latitude and longitude
				// are fields, so the map button uses whichever row was tapped last.
				final int templeGodId = temples.get(position).getId();
				final String details = temples.get(position).getDetails();
				latitude = temples.get(position).getLatitude();
				longitude =  temples.get(position).getLongitude();
				prefs.writeInt(TemplesGod.this,"Pos",position);

				// A new Dialog is built on every tap, and the listeners below capture this row's
				// final locals.
				final Dialog dialog = new Dialog(TemplesGod.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				dialog.setContentView(R.layout.dialog3);

				// From here on, the activity's toolbar and titleText fields point at this dialog's
				// views.
				toolbar = dialog.findViewById(R.id.toolbar);
				dialogShown = 1;
				// Theme colours are read again so each dialog shows the current stored theme, with
				// the same defaults as onCreate.
				if (prefs.readString(getApplicationContext(),"ap_themes").equals("")){
					themeColor = "#3a4e3c";
				}else{
					themeColor = prefs.readString(getApplicationContext(),"ap_themes");
				}

				if (prefs.readString(getApplicationContext(),"status").equals("")){
					statusBarColor  = "#213824";
				}else{
					statusBarColor = prefs.readString(getApplicationContext(),"status");
				}

				LinearLayout rr = dialog.findViewById(R.id.god_lin);

				rr.setBackgroundColor(Color.parseColor(themeColor));
				toolbar.setBackgroundColor(Color.parseColor(themeColor));

				dialogAdsLayout = dialog.findViewById(R.id.ads);

				// Without a network connection the dialog's ad area is hidden instead of filled.
				if (AppUtils.isNetworkAvailable(TemplesGod.this)){
					MainActivity.attachAdView(getApplicationContext(), dialogAdsLayout);
				}else {
					dialogAdsLayout.setVisibility(View.GONE);
				}

				titleText = dialog.findViewById(R.id.txttool);
				titleText.setText(godName + " - " + details);
				titleText.setTypeface(typeface);

				final LinearLayout varalaru = dialog.findViewById(R.id.varalaru);
				final View textview1 = dialog.findViewById(R.id.txtreach);
				ImageView imagetemple = dialog.findViewById(R.id.imagegod);
				final LinearLayout contacts = dialog.findViewById(R.id.contacts);
				final LinearLayout place = dialog.findViewById(R.id.place);
				final LinearLayout reach = dialog.findViewById(R.id.reach);
				final LinearLayout nearest = dialog.findViewById(R.id.nearest);
				final LinearLayout festivals = dialog.findViewById(R.id.festival);
				// The image is looked up by the drawable name stored under "imagesgod".
				// getIdentifier returns 0 for an unknown name, and setBackgroundResource(0) leaves
				// the image without a background.
				imagetemple.setBackgroundResource(getResources().getIdentifier(getPackageName()+":drawable/"+godImageName, null, null));

				ImageView  iv = dialog.findViewById(R.id.back_arrow);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				varalaru.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent i = new Intent(TemplesGod.this, Templehistory.class);
						startActivity(i);
					}
				});
				
				// Stores the row's godid under "contacts" (see loadTemples) and commits it
				// synchronously before Contacts starts.
				contacts.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent i = new Intent(TemplesGod.this, Contacts.class);
						editor.putInt("contacts", templeGodId);
						editor.commit();
						Toast.makeText(TemplesGod.this, "Please click phonenumber to call or email to send Email", Toast.LENGTH_SHORT).show();
						startActivity(i);
						
					}
				});
				// For a row at 10.5, 78.2 the query becomes loc:10.5,78.2, and the view intent
				// opens it in whatever app handles map web links.
				place.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						String uri = "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude;
						Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse(uri));
						startActivity(intent);
					}
				});
				// A howtoreach of " - " hides both the reach row and its label, and no click
				// listener is attached to the row.
				if(temples.get(position).getName().equals(" - ")){
					reach.setVisibility(View.GONE);
					textview1.setVisibility(View.GONE);
				}else
				{ 
					
					reach.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Intent i = new Intent(TemplesGod.this, ReachGod.class);
							startActivity(i);
						}
					});
			    }
				// Commits the temple name under "temple", the key Templehistorydistrict2 reads to
				// exclude that temple from its list.
				nearest.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent i = new Intent(TemplesGod.this, NearTempleGod.class);
						editor.putString("temple", details);
						editor.commit();
						startActivity(i);
					}
				});
				
				festivals.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent i = new Intent(TemplesGod.this, Festival.class);
						startActivity(i);
					}
				});

				// When the dialog closes, the activity's own ad area is filled again, or hidden
				// when offline.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialogInterface) {

						if (AppUtils.isNetworkAvailable(TemplesGod.this)){
							MainActivity.attachAdView(TemplesGod.this,adsLayout);
						}else {
							adsLayout.setVisibility(View.GONE);
						}
					}
				});
				dialog.show();
			}
			
		});
		for (int i = 0; i < temples.size(); i++)
		{
			labels.add("pos : "+i);
		}

		// Mark row 1 and every eighth row after it as a native ad slot
		if (AppUtils.isNetworkAvailable(TemplesGod.this)){
			// nexad holds the next ad index. With 20 temples: i=0 matches nexad 0 but fails nexad
			// > 1; i=1 inserts and sets 9; i=9 inserts and sets 17; i=17 inserts, giving slots 1,
			// 9 and 17. Each insert shifts later labels down by one.
			int nexad = 0;

			System.out.println("hhhhhhhhhhhhhh"+temples.size());
			for (int i = 0; i < temples.size(); i++) {
				if (i == 1) {
					labels.add(i, "NATIVE AD");
					nexad = i + 8;
				} else if (nexad == i) {
					if (nexad > 1) {
						labels.add(i, "NATIVE AD");
						nexad = i + 8;

					}
				}
			}

	}

		// Must be set here, before onResume and any dialog dismiss use it.
		adsLayout = findViewById(R.id.ads);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Runs after onCreate and on every return, so the list is filled here and refreshed after
		// the dialog's screens close.
		loadTemples();

		if (AppUtils.isNetworkAvailable(TemplesGod.this)){
			MainActivity.attachAdView(this,adsLayout);
		}else {
			adsLayout.setVisibility(View.GONE);
		}
		// dialogAdsLayout belongs to the last dialog opened, and its ad is refreshed whether or
		// not that dialog is still showing.
		if (dialogShown == 1) {
			if (AppUtils.isNetworkAvailable(TemplesGod.this)) {
				MainActivity.attachAdView(this, dialogAdsLayout);
			} else {
				dialogAdsLayout.setVisibility(View.GONE);
			}
		}
	}

}
