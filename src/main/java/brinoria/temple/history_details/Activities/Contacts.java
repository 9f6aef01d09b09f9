/*
 * Shows the contact details of each Temple_master row for one god id as swipeable pages, with
 * arrows and an "n / total" counter. onCreate colours the status bar, reads the god id and the
 * start page from preferences, and fills temples through loadTemples. Only then does it hand that
 * same list to ContactsAdapter, so the pager sees the loaded rows. The adapter builds each page
 * from one HistoryItem, and the page listener keeps the counter and arrows in step with the
 * current page. onResume adds or hides the ad strip, and onDestroy closes the database and drops
 * the static arrow references.
 */
package brinoria.temple.history_details.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class Contacts extends AppCompatActivity {

    ViewPager viewPager;
    ContactsAdapter adapter;
    Toolbar toolbar;
    int godId;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    SharedPreferences prefs;
    TextView toolbarTitle;
    LinearLayout adsLayout;
    ArrayList<HistoryItem> temples;
    /**
     * These are static, so they outlive this instance; onDestroy clears them only while they still
     * point at this instance's views.
     */
    public static ImageButton prevButton, nextButton;
    LevelPreferences settings;
    String themeColor, statusColor;
    /**
     * Every instantiateItem call reassigns these, so they hold the views of the most recently
     * built page, which need not be the page on screen.
     */
    TextView emailView, contactNumberView, addressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        settings = new LevelPreferences();

        // An empty stored value means no colour was saved, so the fixed dark green is used; a
        // stored value must be a string Color.parseColor accepts, such as "#213824", or parsing
        // throws.
        if (settings.readString(getApplicationContext(), "status").equals("")) {
            statusColor = "#213824";
        } else {
            statusColor = settings.readString(getApplicationContext(), "status");
        }
        // setStatusBarColor exists only from Lollipop on, and the translucent flag has to be
        // cleared, with the draw-backgrounds flag set, for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(statusColor));
        }

        database = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        dbHelper = new DatabaseHelper(this);
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        temples = new ArrayList<>();
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.txttool);
        // The god id stored under "contacts" picks which rows loadTemples reads, and it falls back
        // to 0 when nothing is stored.
        godId = prefs.getInt("contacts", 0);
        // This must run before the adapter is created and before setCurrentItem, so the pager
        // knows its page count when the start page is applied.
        loadTemples();
        viewPager = findViewById(R.id.viewpager);
        adapter = new ContactsAdapter(Contacts.this, temples);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(settings.readInt(getApplicationContext(), "Pos"));
        prevButton = findViewById(R.id.img_pre);
        nextButton = findViewById(R.id.img_next);

        TextView pageCounter = findViewById(R.id.pno);
        // The count starts at one, so with 4 temples and current item 2 the text is "3 / 4"; with
        // no temples it reads "0 / 0" instead of "1 / 0".
        pageCounter.setText((temples.isEmpty() ? 0 : viewPager.getCurrentItem() + 1) + " / " + temples.size());
        // Hide the arrow that has no page to move to
        if (viewPager.getCurrentItem() == 0) {
            prevButton.setVisibility(View.INVISIBLE);
            // With a single temple, page 0 is also the last page, so both arrows stay hidden; with
            // 3 temples the next arrow is shown.
            nextButton.setVisibility(temples.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        } else if (temples.size() == viewPager.getCurrentItem() + 1) {
            nextButton.setVisibility(View.INVISIBLE);
            prevButton.setVisibility(View.VISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onPageSelected(int i) {
                TextView pageCounter = findViewById(R.id.pno);
                // i is the zero-based page just selected, so index 1 of 5 shows "2 / 5".
                pageCounter.setText((i + 1) + " / " + temples.size());

                // The first, last and middle rules are applied again on every selection, so the
                // arrows follow both swipes and arrow taps.
                if (viewPager.getCurrentItem() == 0) {
                    prevButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                } else if (temples.size() == viewPager.getCurrentItem() + 1) {
                    nextButton.setVisibility(View.INVISIBLE);
                    prevButton.setVisibility(View.VISIBLE);
                } else {
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }
        });
        // It is assigned here so that onResume, which runs after onCreate, can attach ads to it or
        // hide it.
        adsLayout = findViewById(R.id.ads);
    }

    /**
     * Runs one query filtered on godId and maps each row into a HistoryItem: templename to
     * details, templeaddress to name, the contact number to subtitle and emailid to imageUrl,
     * which are the getters the adapter reads back.
     */
    public void loadTemples() {
        Cursor cursor = dbHelper.query("select templename,templeaddress,templecontactnumber,emailid from Temple_master where godid='" + godId + "' ");

        // An empty result leaves the list untouched; otherwise the list is cleared first, so a
        // repeated call does not add the rows twice.
        if (cursor.getCount() != 0) {
            temples.clear();
            cursor.moveToFirst();
            do {
                HistoryItem temple = new HistoryItem();
                temple.setDetails(cursor.getString(cursor.getColumnIndex("templename")));
                temple.setName(cursor.getString(cursor.getColumnIndex("templeaddress")));
                temple.setSubtitle(cursor.getString(cursor.getColumnIndex("templecontactnumber")));
                temple.setImageUrl(cursor.getString(cursor.getColumnIndex("emailid")));
                temples.add(temple);
            } while (cursor.moveToNext());

        }
        cursor.close();
    }

    /**
     * The pages are backed by the activity's own temples list, which is passed by reference, so
     * getCount follows that list.
     */
    public class ContactsAdapter extends PagerAdapter {
        LayoutInflater inflater;
        Context context;
        ArrayList<HistoryItem> items;

        Typeface typeface;

        public ContactsAdapter(Context context, ArrayList<HistoryItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View viewLayout = inflater.inflate(R.layout.contactsdetails, container, false);
            typeface = Typeface.createFromAsset(context.getAssets(), "baamini.ttf");
            TextView webTitle = viewLayout.findViewById(R.id.txttool);

            Toolbar toolbar = viewLayout.findViewById(R.id.toolbar);

            // The page toolbar colour is read from "ap_themes" for each page, with a fixed green
            // when nothing is stored.
            if (settings.readString(getApplicationContext(), "ap_themes").equals("")) {
                themeColor = "#3a4e3c";
            } else {
                themeColor = settings.readString(getApplicationContext(), "ap_themes");
            }
            toolbar.setBackgroundColor(Color.parseColor(themeColor));

            ImageView back_arrow = viewLayout.findViewById(R.id.back_arrow);


            back_arrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This calls the activity's onBackPressed, so the back arrow leaves the whole
                    // pager screen.
                    onBackPressed();
                }
            });

            webTitle.setText("" + items.get(position).getDetails());
            webTitle.setTypeface(typeface);
            addressView = viewLayout.findViewById(R.id.address);
            contactNumberView = viewLayout.findViewById(R.id.contactnumber);
            emailView = viewLayout.findViewById(R.id.email);

            addressView.setText("" + items.get(position).getName());
            addressView.setTypeface(typeface);

            // " - " marks a missing value and is shown as empty text; because equals is called on
            // the number and the email, neither may be null.
            if (items.get(position).getSubtitle().equals(" - ")) {
                contactNumberView.setText("");
            } else {
                contactNumberView.setText("" + items.get(position).getSubtitle());
            }

            if (items.get(position).getImageUrl().equals(" - ")) {
                emailView.setText("");
            } else {
                emailView.setText("" + items.get(position).getImageUrl());
            }

            contactNumberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_DIAL only opens the dialer with the number filled in, and it uses the
                    // stored subtitle as it is.
                    Intent dial = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + items.get(position).getSubtitle()));
                    startActivity(dial);
                }
            });

            container.addView(viewLayout);
            return viewLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of the contactsdetails layout to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a network the ad area is set to GONE instead of being left empty.
        if (AppUtils.isNetworkAvailable(this))
            MainActivity.attachAdView(this, adsLayout);
        else
            adsLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the handle opened in onCreate with openOrCreateDatabase; the queries themselves
        // go through dbHelper.
        database.close();
        // A newer Contacts instance may already have replaced the static buttons with its own
        // views, so only references to this instance's views are cleared.
        if (prevButton == findViewById(R.id.img_pre)) {
            prevButton = null;
        }
        if (nextButton == findViewById(R.id.img_next)) {
            nextButton = null;
        }
    }

}
