/*
 * Shows daily events fetched from a remote service for one date, across two tabs, with each event
 * as a page in a ViewPager. The date comes from the "event_dateeee" preference, or today when that
 * is empty; the tab index comes from "eve_select". Picking a tab or a date writes the preference
 * and restarts the activity, so each onCreate loads for the stored pair. A background task posts
 * the type and date and caches the raw JSON response in preferences under a date_tab key. Later
 * visits reuse that cache; on completion the task adds one ShareFragment per event or shows the
 * empty layout.
 */
package brinoria.temple.history_details.Activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import brinoria.temple.history_details.R;
import brinoria.temple.history_details.HttpPoster;
import brinoria.temple.history_details.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainEvent extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    LinearLayout adsLayout;
    /**
     * Base for the reminder URIs built in onPostExecute.
     */
    private static final Uri calendarUri = Uri.parse("http://calendar.example/calendar/");

    /**
     * Static; onDestroy clears it only while it is still the adapter of this instance's pager.
     */
    public static EventPagerAdapter pagerAdapter;

    /**
     * Inflates the tab layout without a parent and sets its label text, giving each tab a custom
     * view.
     */
    private static View createTabView(Context context, String text) {
        View customView = LayoutInflater.from(context).inflate(R.layout.tab_custom1, null, false);
        TextView tabTv = customView.findViewById(R.id.tabTitleText);
        tabTv.setText(text);
        return customView;
    }

    brinoria.temple.history_details.preferences.LevelPreferences prefHelper;

    RelativeLayout emptyLayout;

    private void scheduleReminder(String title, Uri data) {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... aurl) {

                return null;

            }
        }.execute();
    }

    /**
     * Full-screen translucent dialog that closes on its OK button; onCreate shows it once, guarded
     * by "demo_dialog_1".
     */
    public void showDemoDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.demo_lay);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

        Button btnok = dialog.findViewById(R.id.btnok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns the stored date if one is set, otherwise today's date as day-month-year.
     * Calendar.MONTH is zero-based, so month index 2 becomes 3 before padding. The result is also
     * the prefix of the response cache key.
     */
    public String getEventDate() {
        String eventDate = "";
        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        int day = c.get(Calendar.DAY_OF_MONTH);
        if (prefHelper.readString(this, "event_dateeee").equals("")) {
            eventDate = AppUtils.padWithZero("" + day) + "-" + AppUtils.padWithZero("" + (1 + month)) + "-" + year;
        } else {
            eventDate = "" + prefHelper.readString(this, "event_dateeee");
        }
        return eventDate;
    }

    @Override
    public void onBackPressed() {
        // When "Main_Daily_Click" is nonzero, MainActivity is started after finishing; otherwise
        // the activity only finishes.
        super.onBackPressed();
        if (prefHelper.readInt(this, "Main_Daily_Click") == 0) {
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            finish();
            startActivity(intent);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        prefHelper = new brinoria.temple.history_details.preferences.LevelPreferences();
        viewPager = findViewById(R.id.view_pager);
        emptyLayout = findViewById(R.id.empty_lay);
        pagerAdapter = new EventPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.tab_layout);
        adsLayout = findViewById(R.id.ads_lay);

        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(createTabView(MainEvent.this, "வரலாற்றில் இன்று"));
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setCustomView(createTabView(MainEvent.this, "இன்றைய பிறந்தநாள்"));
        tabLayout.addTab(tab);

        // Restores the last selected tab. The stored value must be 0 or 1, because only two tabs
        // exist. The listener is attached after this select, so restoring the tab does not trigger
        // a restart.
        tabLayout.getTabAt(prefHelper.readInt(this, "eve_select")).select();

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Saves the new tab and restarts the activity, so onCreate reloads events for that
                // tab instead of swapping pages in place.
                int pos = tab.getPosition();
                prefHelper.writeInt(MainEvent.this, "eve_select", pos);
                Intent intent = new Intent(MainEvent.this, MainEvent.class);
                finish();
                startActivity(intent);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        FloatingActionButton fabSearch = findViewById(R.id.fab_search);

        fabSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar c = Calendar.getInstance();

                DatePickerDialog dialog = new DatePickerDialog(MainEvent.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, hence the +1. The string uses the same layout
                        // as getEventDate, so it lines up with the cache keys.
                        String date = AppUtils.padWithZero("" + dayOfMonth) + "-" + AppUtils.padWithZero("" + (1 + monthOfYear)) + "-" + year;
                        prefHelper.writeString(MainEvent.this, "event_dateeee", date);
                        Intent intent = new Intent(MainEvent.this, MainEvent.class);
                        finish();
                        startActivity(intent);

                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                Calendar c1 = Calendar.getInstance();
                // Earliest selectable date: 1 December 2016
                c1.set(2016, 11, 1);
                // The upper bound is now, so future dates cannot be picked.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.getDatePicker().setMinDate(c1.getTimeInMillis());
                dialog.show();
            }
        });

        // The network post runs off the main thread in doInBackground, and the pages and views are
        // updated in onPostExecute on the main thread.
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... aurl) {
                System.out.println("response : " + getEventDate());
                Log.i("EVENT", "response : " + getEventDate());

                String res = "";
                // Responses are cached per date and tab; fetch only when nothing is cached
                if (prefHelper.readString(MainEvent.this, getEventDate() + "_" + prefHelper.readInt(MainEvent.this, "eve_select")).equals("")) {
                    System.out.println("response : " + getEventDate());
                    Log.i("EVENT", "response : " + getEventDate());
                    HttpPoster httpPoster = new HttpPoster();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // The service's type is the tab index plus one, so tab 0 sends "1" and tab
                        // 1 sends "2".
                        jsonObject.put("type", "" + (1 + prefHelper.readInt(MainEvent.this, "eve_select")));
                        jsonObject.put("date", getEventDate());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    res = httpPoster.postForm("http://events.example/apps/calevents/getevents.php", jsonObject);
                    System.out.println("response : " + res);
                    Log.i("EVENT", "response : " + res);
                    // Caches whatever postForm returned under date_tab. The NoData and
                    // parse-failure paths below reset this key to empty, so the next visit fetches
                    // again.
                    prefHelper.writeString(MainEvent.this, getEventDate() + "_" + prefHelper.readInt(MainEvent.this, "eve_select"), res);
                } else {
                    System.out.println("response : " + prefHelper.readString(MainEvent.this, getEventDate() + "_" + prefHelper.readInt(MainEvent.this, "eve_select")));
                    res = prefHelper.readString(MainEvent.this, getEventDate() + "_" + prefHelper.readInt(MainEvent.this, "eve_select"));
                }

                return res;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                // Only a non-null response is parsed and leads to dismissing the progress dialog.
                if (response != null) {
                    try {

                        JSONArray list = new JSONArray(response);
                        // A single element is either the NoData marker, which shows the empty
                        // layout and clears the cache entry, or exactly one event.
                        if(list.length()==1){

                            if (list.getJSONObject(0).optString("Data").equals("NoData")) {

                                emptyLayout.setVisibility(View.VISIBLE);
                                prefHelper.writeString(MainEvent.this, getEventDate() + "_" + prefHelper.readInt(MainEvent.this, "eve_select"), "");
                            } else {

                                // The event becomes one page whose "title" argument joins date,
                                // image, title and content with commas.
                                JSONObject obj = list.getJSONObject(0);
                                String date = obj.getString("date");
                                String image = obj.getString("image");
                                String title = obj.getString("title");
                                String content = obj.getString("content");
                                ((EventPagerAdapter) viewPager.getAdapter()).addFragment(new ShareFragment(), date + "," + image + "," + title + "," + content);

                            }

                        }else{

                        // With zero or several elements, each element becomes one page in array
                        // order, with the same comma-joined argument.
                        for (int i = 0; i < list.length(); i++) {
                            System.out.println(list.length()+"---"+i);
                            JSONObject obj = list.getJSONObject(i);
                            String date = obj.getString("date");
                            String image = obj.getString("image");
                            String title = obj.getString("title");
                            String content = obj.getString("content");
                            scheduleReminder("" + title, calendarUri.buildUpon().appendPath("" + 0 + "" + "-main").build());
                            ((EventPagerAdapter) viewPager.getAdapter()).addFragment(new ShareFragment(), date + "," + image + "," + title + "," + content);

                        }
                        }
                        // Tells the pager that fragments were added so it refreshes its page
                        // count.
                        viewPager.getAdapter().notifyDataSetChanged();
                    } catch (JSONException e) {
                        // Malformed JSON or a missing field shows the empty layout and clears the
                        // cache, so the bad response is not reused.
                        e.printStackTrace();
                        Log.i("EVENT", "response : " + e);
                        emptyLayout.setVisibility(View.VISIBLE);
                        prefHelper.writeString(MainEvent.this, getEventDate() + "_" + prefHelper.readInt(MainEvent.this, "eve_select"), "");
                    }
                    try {
                        AppUtils.progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                AppUtils.showProgressDialog(MainEvent.this, "ஏற்றுகிறது. காத்திருக்கவும் ", false).show();
                System.out.println("response : " + getEventDate());
                Log.i("EVENT", "response : " + getEventDate());
            }
        }.execute();

        // The flag is written before the dialog is shown, so the demo dialog appears only on the
        // first launch.
        if (prefHelper.readInt(this, "demo_dialog_1") == 0) {

            prefHelper.writeInt(this, "demo_dialog_1", 1);
            showDemoDialog();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static adapter only while this instance's pager still uses it.
        if (pagerAdapter == viewPager.getAdapter()) {
            pagerAdapter = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isNetworkAvailable(this)) {
            MainActivity.attachAdView(MainEvent.this, adsLayout);
        } else{
            adsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pages are exactly the fragments passed to addFragment, in insertion order. getCount()
     * returns how many there are.
     */
    static class EventPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public EventPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Sets the comma-joined title as the fragment's "title" argument before storing it. The
         * caller must call notifyDataSetChanged afterwards for the pager to show the new page.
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
