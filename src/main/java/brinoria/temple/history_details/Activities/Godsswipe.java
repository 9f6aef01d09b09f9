/*
 * Presents every god from God_master as a full-screen ViewPager page with previous and next
 * buttons and a "n / total" counter, opening on the position that Gods saved under godposswipe.
 * Each page, built by the inner GodPagerAdapter, shows the god's name and drawable image and runs
 * two queries to decide whether the special-names and temples sections appear. Section taps store
 * the chosen god in the MyPref SharedPreferences or in LevelPreferences and start HistoryGod,
 * TemplesGod, Specialimages or Godspecialnames. The adapter holds the same list object as the
 * static gods field, so loadGods must fill it before the adapter is set.
 */
package brinoria.temple.history_details.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import brinoria.temple.history_details.R;
import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class Godsswipe extends AppCompatActivity {

    ViewPager pager;
    GodPagerAdapter pagerAdapter;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    DatabaseHelper dbHelper;
    LevelPreferences prefHelper;
    /**
     * Static; onDestroy clears them only while they still refer to this activity's own views.
     */
    public static ImageButton prevButton,nextButton;

    /**
     * Replaced by a new list in each onCreate and then filled by loadGods.
     */
    public static ArrayList<HistoryItem> gods;
    Cursor cursor;
    Toolbar toolbar;
    TextView titleText;
    LinearLayout adsLayout;

    /**
     * Same query and field mapping as Gods.loadGods, so page i here is row i of that list. No
     * adapter is notified because the pager adapter is created only after this call.
     */
    public void loadGods() {
        cursor = dbHelper.query("select god_Name,god_id,images,images1 from God_master");

        if (cursor.getCount() != 0) {
            gods.clear();
            cursor.moveToFirst();
            do {
                HistoryItem god = new HistoryItem();
                god.setDetails(cursor.getString(cursor.getColumnIndex("god_Name")));
                god.setId(cursor.getInt(cursor.getColumnIndex("god_id")));
                god.setCategory(cursor.getString(cursor.getColumnIndex("images")));
                god.setLocation(cursor.getString(cursor.getColumnIndex("images1")));

                gods.add(god);
            } while ((cursor.moveToNext()));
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
        prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        dbHelper = new DatabaseHelper(this);
        prefHelper = new LevelPreferences();
        gods = new ArrayList<HistoryItem>();

        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.txttool);

        prefs.getString("s", "");
        prefs.getInt("s1", 0);


        pager = findViewById(R.id.vpimage);
        loadGods();
        pagerAdapter = new brinoria.temple.history_details.Activities.Godsswipe.GodPagerAdapter(this, gods);
        pager.setAdapter(pagerAdapter);
        // Called after setAdapter, because the pager needs the page count before it can move to a
        // page.
        pager.setCurrentItem(prefHelper.readInt(getApplicationContext(), "godposswipe"));
        prevButton=findViewById(R.id.img_pre);
        nextButton=findViewById(R.id.img_next) ;
        if (!prefHelper.readString(getApplicationContext(), "ap_themes").equals("")) {
            prefHelper.readString(getApplicationContext(), "ap_themes");
        }


        TextView page= findViewById(R.id.pno);
        // The displayed number is one-based: index 0 of 12 gods reads 1 / 12.
        page.setText(pager.getCurrentItem()+1+" / "+gods.size());
        // With a single god the first branch wins, so the next arrow stays visible even though
        // there is no later page.
        if (pager.getCurrentItem() == 0) {
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
        else if(gods.size()==(pager.getCurrentItem()+1))
        {
            nextButton.setVisibility(View.INVISIBLE);
            prevButton.setVisibility(View.VISIBLE);
        }
        else {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
        // The one listener that keeps the counter and the arrows in step with the current page,
        // including page changes made by the arrow buttons below.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageSelected(int i) {
                TextView page= findViewById(R.id.pno);
                page.setText(i+1+" / "+gods.size());
                if (pager.getCurrentItem() == 0) {
                    prevButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                }
                else if(gods.size()==(pager.getCurrentItem()+1))
                {
                    nextButton.setVisibility(View.INVISIBLE);
                    prevButton.setVisibility(View.VISIBLE);
                }
                else {
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                }

            }
        });
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow is invisible on the first page, so a tap only reaches this from page 1
                // or later; the next arrow is hidden on the last page in the same way.
                pager.setCurrentItem(pager.getCurrentItem () -1);

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
            }

        });

        // Assigned before onResume runs, which attaches or hides the ad view in this layout.
        adsLayout=findViewById(R.id.ads);

    }

    /**
     * Inner, non-static class: it uses the activity's dbHelper, prefHelper, prefsEditor and
     * onBackPressed directly, so it can only be built from a Godsswipe instance.
     */
    public class GodPagerAdapter extends PagerAdapter {
        Context context;
        Typeface typeface;
        ArrayList<HistoryItem> gods;
        LayoutInflater inflater;

        GodPagerAdapter(Context context, ArrayList<HistoryItem> gods) {
            this.context = context;
            this.gods = gods;
        }

        @Override
        public int getCount() {
            return gods.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated view itself as the page key, so an identity
            // comparison pairs each page with its view.
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.imageviews, container,
                    false);

            typeface = Typeface.createFromAsset(context.getAssets(),"baamini.ttf");
            TextView title = itemView.findViewById(R.id.txttool);
            Toolbar toolbar = itemView.findViewById(R.id.toolbar);
            (itemView.findViewById(R.id.back_arrow)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // The theme colour is read again for every page, because each page inflates its own
            // toolbar.
            String themeColor ="";
            if (prefHelper.readString(getApplicationContext(), "ap_themes").equals("")) {
                themeColor = "#3a4e3c";
            } else {
                themeColor = prefHelper.readString(getApplicationContext(), "ap_themes");
            }
            toolbar.setBackgroundColor(Color.parseColor(themeColor));
            LinearLayout history = itemView.findViewById(R.id.history);
            LinearLayout specialImages = itemView.findViewById(R.id.specialimages);
            LinearLayout templesGod = itemView.findViewById(R.id.temples);
            LinearLayout special = itemView.findViewById(R.id.special);
            title.setText("" + gods.get(position).getDetails());
            title.setTypeface(typeface);
            ImageView imageView = itemView.findViewById(R.id.backdrop);
            // Resolves a drawable by name from the god's images1 value at run time; getIdentifier
            // returns 0 when no drawable has that name.
            imageView.setImageResource(context.getResources()

                    .getIdentifier(context.getPackageName()+ ":drawable/" + gods.get(position).getLocation(), null, null));
            // Single quotes in the name are doubled so that a name with an apostrophe stays inside
            // the SQL string literal; the special section shows only when at least one row names
            // this god.
            Cursor cursor = dbHelper.query("select distinct god_Name from God_specialnames where god_Name='" + (gods.get(position).getDetails().replace("'", "''") ) + "' ");
            cursor.moveToFirst();
            if (cursor.getCount()!=0){
                special.setVisibility(View.VISIBLE);
            } else {
                special.setVisibility(View.GONE);
            }
            cursor.close();
            // The temples section shows only when some Temple_master row carries this god's id.
            cursor = dbHelper.query("select templename from Temple_master where godid='" + gods.get(position).getId() + "'");
            cursor.moveToFirst();
            if (cursor.getCount() != 0) {
                templesGod.setVisibility(View.VISIBLE);
            } else {
                templesGod.setVisibility(View.GONE);
            }
            cursor.close();

            // The name is stored as the view tag and read back in the click handler as the title
            // value.
            history.setTag(gods.get(position).getDetails());
            history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Godsswipe.this, HistoryGod.class);
                    prefHelper.writeInt(getApplicationContext(), "godswipe", position);
                    // Passes the id minus one, so god_id 1 is sent as 0.
                    intent.putExtra("id", gods.get(position).getId() - 1);
                    prefsEditor.putString("title", v.getTag().toString());
                    prefsEditor.commit();
                    startActivity(intent);
                }
            });
            templesGod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Godsswipe.this, TemplesGod.class);
                    prefsEditor.putString("imagesgod", gods.get(position).getLocation());
                    // Godspecialnames reads this key as its query filter and title, so it carries
                    // the god name for that screen too.
                    prefsEditor.putString("TemplesGod", gods.get(position).getDetails());
                    prefsEditor.putInt("godid", gods.get(position).getId());
                    prefsEditor.commit();
                    startActivity(intent);
                }
            });
            specialImages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Godsswipe.this, Specialimages.class);
                    prefsEditor.putInt("godid", gods.get(position).getId());
                    prefsEditor.putString("namegod", gods.get(position).getDetails());
                    prefsEditor.commit();
                    startActivity(intent);
                }
            });
            special.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Godsswipe.this, Godspecialnames.class);
                    prefsEditor.putString("TemplesGod", gods.get(position).getDetails());
                    prefsEditor.putString("imagesgod",gods.get(position).getLocation());
                    prefsEditor.commit();
                    startActivity(intent);
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast assumes the root of R.layout.imageviews is a LinearLayout; any other root
            // type would throw ClassCastException here.
            container.removeView((LinearLayout) object);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isNetworkAvailable(this)) {
            MainActivity.attachAdView(this, adsLayout);
        }
        else
        {
            adsLayout.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onDestroy() {
        // The static buttons outlive this activity, so they are nulled only while they still point
        // at this instance's views, and buttons set by a newer instance are left in place.
        if (prevButton == findViewById(R.id.img_pre)) {
            prevButton = null;
        }
        if (nextButton == findViewById(R.id.img_next)) {
            nextButton = null;
        }
        super.onDestroy();
    }
}
