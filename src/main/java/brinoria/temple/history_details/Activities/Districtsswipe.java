/*
 * Shows the districts from district_master one per page in a ViewPager, with previous and next
 * buttons and a "current / total" counter. loadDistricts fills the static districts list with the
 * same filtering as District, and DistrictPagerAdapter inflates a page for each item showing its
 * name, drawable and buttons. Each page queries Temple_master to decide whether its temples button
 * shows, and its buttons open a map search, HistoryDistrict or TempleDistrict. The opening page
 * comes from LevelPreferences under "Posdistswipe". The static buttons are cleared in onDestroy
 * only while they belong to this activity.
 */
package brinoria.temple.history_details.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.TextFormatter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class Districtsswipe extends AppCompatActivity {
    /**
     * Public and static, and rebuilt in every onCreate; page i shows item i.
     */
    public static ArrayList<HistoryItem> districts;
    public static ImageButton prevButton;
    public static ImageButton nextButton;
    DistrictPagerAdapter pagerAdapter;
    LevelPreferences prefsHelper;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    DatabaseHelper dbHelper;
    Cursor cursor;
    Toolbar toolbar;
    TextView titleText;
    LinearLayout adsLayout;
    int distId;
    ViewPager viewPager;

    /**
     * Uses the same query and filtering as District.loadDistricts: the two names ending in "2" are
     * dropped and the two ending in "1" are shortened to the text before the space. Only the list
     * is filled; the caller builds the adapter afterwards.
     */
    public void loadDistricts() {

        cursor = dbHelper.query("select distinct District,District_id,dist_imag,distimages from district_master ");
        if (cursor.getCount() != 0) {
            districts.clear();
            cursor.moveToFirst();
            for (int j = 0; j < cursor.getCount(); j++) {
                HistoryItem hi = new HistoryItem();
                hi.setDetails(cursor.getString(cursor.getColumnIndex("District")));
                hi.setLocation(cursor.getString(cursor.getColumnIndex("dist_imag")));
                hi.setCategory(cursor.getString(cursor.getColumnIndex("distimages")));
                hi.setId(cursor.getInt(cursor.getColumnIndex("District_id")));
                if(!hi.getDetails().equals("nrd;id gFjp2")
                        &&!hi.getDetails().equals("J}j;Jf;Fb gFjp2")){
                    if (hi.getDetails().equals("nrd;id gFjp1")){
                        hi.setDetails("nrd;id");
                    } else if (hi.getDetails().equals("J}j;Jf;Fb gFjp1")){
                        hi.setDetails("J}j;Jf;Fb");
                    }
                    districts.add(hi);
                }

                cursor.moveToNext();
            }

        }
        cursor.close();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.history1);
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // Kept as a field because the temples button on each page writes through it.
        prefsEditor = prefs.edit();
        dbHelper = new DatabaseHelper(this);
        prefsHelper = new LevelPreferences();
        districts = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.txttool);

        Intent intent = getIntent();
        intent.getStringExtra("s");
        distId = intent.getIntExtra("s1", 0);

        viewPager = findViewById(R.id.vpimage);
        // Must run before the adapter is built, because the adapter's page count is the size of
        // districts.
        loadDistricts();
        pagerAdapter = new DistrictPagerAdapter(this, districts);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager clamps the stored index into the page range, so an index past the end opens
        // the last page.
        viewPager.setCurrentItem(prefsHelper.readInt(getApplicationContext(), "Posdistswipe"));
        prevButton = findViewById(R.id.img_pre);
        nextButton = findViewById(R.id.img_next);

        TextView pageCounter = findViewById(R.id.pno);

        // The counter is one-based: page 0 of 30 shows "1 / 30".
        pageCounter.setText((viewPager.getCurrentItem() + 1) + " / " + districts.size());


        // Hides previous on the first page and next on the last. With one district only the first
        // branch runs, so next stays visible; pressing it asks for page 1, which ViewPager clamps
        // back to 0.
        if (viewPager.getCurrentItem() == 0) {
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            if (districts.size() == viewPager.getCurrentItem() + 1) {
                nextButton.setVisibility(View.INVISIBLE);
                prevButton.setVisibility(View.VISIBLE);
            } else {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            }
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {


                TextView pageCounter = findViewById(R.id.pno);
                pageCounter.setText((i + 1) + " / " + districts.size());

                if (viewPager.getCurrentItem() == 0) {
                    prevButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    if (districts.size() == viewPager.getCurrentItem() + 1) {
                        nextButton.setVisibility(View.INVISIBLE);
                        prevButton.setVisibility(View.VISIBLE);
                    } else {
                        prevButton.setVisibility(View.VISIBLE);
                        nextButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps the target into range, so the call needs no bound check; the
                // buttons are also hidden at the ends.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Each button is cleared only while the static still refers to this layout's button, so a
        // newer instance's buttons stay set.
        if (prevButton == findViewById(R.id.img_pre)) {
            prevButton = null;
        }
        if (nextButton == findViewById(R.id.img_next)) {
            nextButton = null;
        }
        super.onDestroy();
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

    /**
     * An inner, non-static class, so each page uses the activity's prefsHelper, dbHelper,
     * prefsEditor and startActivity. The page view is its own key, which isViewFromObject checks
     * by identity.
     */
    public class DistrictPagerAdapter extends PagerAdapter {

        Context context;
        ArrayList<HistoryItem> historyItems = new ArrayList<>();
        LayoutInflater inflater;

        DistrictPagerAdapter(Context context, ArrayList<HistoryItem> items) {
            this.context = context;
            historyItems = items;
        }

        @Override
        public int getCount() {
            return historyItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Each call inflates a new page view and adds it to the container; destroyItem removes
            // it again.
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.imagedistrictviews, container,
                    false);

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "baamini.ttf");
            TextView titleText = itemView.findViewById(R.id.txttool);
            Toolbar toolbar = itemView.findViewById(R.id.toolbar);
            TextView locationText = itemView.findViewById(R.id.loca);
            LinearLayout temple = itemView.findViewById(R.id.temples1);
            // Uses the same theme colour fallback as District; a stored value must be parseable by
            // Color.parseColor.
            String toolbarColor;
            if (prefsHelper.readString(getApplicationContext(), "ap_themes").equals("")) {
                toolbarColor = "#3a4e3c";
            } else {
                toolbarColor = prefsHelper.readString(getApplicationContext(), "ap_themes");
            }
            toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
            ImageView backButton = itemView.findViewById(R.id.back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            LinearLayout history = itemView.findViewById(R.id.history);
            LinearLayout temples = itemView.findViewById(R.id.temples);

            String title = TextFormatter.format(0, historyItems.get(position).getDetails());
            titleText.setText(title);
            ImageView imageView = itemView.findViewById(R.id.backdrop);
            // The location field is used as a drawable name. getIdentifier looks up
            // "<package>:drawable/<location>" and returns 0 when no such drawable exists.
            imageView.setImageResource(context.getResources().getIdentifier(context.getPackageName() + ":drawable/" + historyItems.get(position).getLocation(), null, null));
            locationText.setText(title);
            // The temples row shows only if Temple_master has rows for this page's district.
            Cursor cursor = dbHelper.query("select templename from Temple_master where distid='" + historyItems.get(position).getId() + "'");
            cursor.moveToFirst();
            if (cursor.getCount() != 0) {
                temples.setVisibility(View.VISIBLE);
            } else {
                temples.setVisibility(View.GONE);
            }
            cursor.close();
            temple.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a network, a toast is shown instead of the map search for the
                    // formatted title.
                    if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                        String uri = "http://maps.google.com/maps?q=" + title;
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        startActivity(mapIntent);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please connect to your internet  ", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Districtsswipe.this, HistoryDistrict.class);
                    // position is this page's own index, captured when the page was built; it is
                    // stored under "distswipe" before HistoryDistrict starts.
                    prefsHelper.writeInt(getApplicationContext(), "distswipe", position);
                    startActivity(intent);
                }
            });
            temples.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Districtsswipe.this, TempleDistrict.class);
                    // commit writes the district name and id synchronously, so both are stored
                    // before TempleDistrict is started.
                    prefsEditor.putString("TemplesGod", historyItems.get(position).getDetails());
                    prefsEditor.putInt("distid",historyItems.get(position).getId());
                    prefsEditor.commit();
                    startActivity(intent);
                }
            });


            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of the inflated imagedistrictviews layout to be a
            // LinearLayout; any other root type throws ClassCastException.
            container.removeView((LinearLayout) object);
        }
    }
}
