/*
 * Lists the temples of one god within one district, read from MyPref under distid and idgod, and
 * opens a full-screen detail dialog when a temple is tapped. onCreate reads those preferences,
 * applies the theme colours and calls loadTemples, which fills the static templeList, builds the
 * TempleListAdapter and builds the ad-marker list. The dialog reuses the activity's toolbar,
 * titleText and backArrow fields for its own views. It offers history, contacts, map, reach,
 * nearby and festival actions, most of which commit the temple name under temple first. Banners
 * are attached in onResume and again when a dialog closes.
 */
package brinoria.temple.history_details.Activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

public class TempleDistrictGod extends AppCompatActivity {

    LevelPreferences helper;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    TextView titleText;
    Typeface typeface;
    Cursor cursor;
    LinearLayout adsLayout, dialogAdsLayout;
    ImageView backArrow;
    /**
     * dialogOpened changes from 0 to 1 when the first dialog is shown, and nothing in this class
     * sets it back.
     */
    int districtId, godId, dialogOpened = 0;
    /**
     * Static and recreated in onCreate. The click handler indexes it directly with the tapped
     * ListView position.
     */
    public static ArrayList<HistoryItem> templeList;
    TempleListAdapter adapter;
    ListView templeListView;
    /**
     * Coordinates of the most recently tapped temple. The map action reads these fields at click
     * time rather than values captured for its own dialog.
     */
    double longitude, latitude;
    String godName, themeColor, statusColor, godImage;
    List<String> listItems = new ArrayList<String>();
    Toolbar toolbar;

    /**
     * Creates and attaches the adapter itself, so templeListView must already be found when it is
     * called. It appends to templeList and listItems without clearing them.
     */
    public void loadTemples() {

        // Both ids come from preferences. With the default of 0, only rows whose distid or godid
        // is 0 can match.
        cursor = dbHelper.query("select templename,Latitude,Longitude,howtoreach,festivals from Temple_master where distid='" + districtId + "' and godid='" + godId + "'");

        // With no rows, templeList stays empty. The adapter is still created and attached, so the
        // list simply shows nothing.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();

        do {
            HistoryItem item = new HistoryItem();
            item.setDetails(cursor.getString(cursor.getColumnIndex("templename")));
            // festivals is stored as the date and howtoreach as the name. The dialog later
            // compares these two against " - " to decide whether to hide their actions.
            item.setDate(cursor.getString(cursor.getColumnIndex("festivals")));
            item.setName(cursor.getString(cursor.getColumnIndex("howtoreach")));
            item.setLatitude(cursor.getDouble(cursor.getColumnIndex("Latitude")));
            item.setLongitude(cursor.getDouble(cursor.getColumnIndex("Longitude")));
            templeList.add(item);

        } while (cursor.moveToNext());
        }
        cursor.close();

        adapter = new TempleListAdapter(this, R.layout.custom_list, templeList, listItems);

        templeListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Markers are added after the adapter was given listItems, one "pos : i" per loaded
        // temple.
        for (int i = 0; i < templeList.size(); i++) {
            listItems.add("pos : " + i);
        }

        if (AppUtils.isNetworkAvailable(this)) {

            System.out.println("hhhhhhhhhhhhhh" + templeList.size());

            int pos = 0;

            // Insert a native ad marker at index 1 and then every 8 positions
            for (int i = 0; i < templeList.size(); i++) {

                // Uses the same spacing as in TempleDistrict. With 10 temples, markers land at
                // indices 1 and 9, and pos moves from 9 to 17.
                if (i == 1) {
                    listItems.add(i, "NATIVE AD");
                    pos = i + 8;
                } else if (pos == i && pos > 1) {
                    listItems.add(i, "NATIVE AD");
                    pos = pos + 8;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.gods);

        dbHelper = new DatabaseHelper(this);

        database = openOrCreateDatabase("myDB", MODE_PRIVATE, null);

        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        helper = new LevelPreferences();
        // Kept in a field because both the screen title and each dialog title are set in this
        // font.
        typeface = Typeface.createFromAsset(getAssets(), "baamini.ttf");
        templeList = new ArrayList<>();

        districtId = prefs.getInt("distid", 0);
        // These three keys are committed by TempleDistrict's row click just before it starts this
        // activity. districtname holds the god's name and imagegods the name of its drawable.
        godId = prefs.getInt("idgod", 0);
        godName = prefs.getString("districtname", "");
        godImage = prefs.getString("imagegods", "");

        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.txttool);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        if (helper.readString(getApplicationContext(), "ap_themes").equals("")) {
            themeColor = "#3a4e3c";
        } else {
            themeColor = helper.readString(getApplicationContext(), "ap_themes");
        }

        if (helper.readString(getApplicationContext(), "status").equals("")) {
            statusColor = "#213824";
        } else {
            statusColor = helper.readString(getApplicationContext(), "status");
        }

        toolbar.setBackgroundColor(Color.parseColor(themeColor));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = TempleDistrictGod.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(statusColor));
        }

        backArrow = findViewById(R.id.back_arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TempleDistrictGod.this.onBackPressed();
            }
        });

        // The screen title shows only the god name, in the asset font loaded above.
        titleText.setText("" + godName);
        titleText.setTypeface(typeface);

        templeListView = findViewById(R.id.listgod);

        loadTemples();

        templeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Stores the tapped position in LevelPreferences under Posdistgod before the
                // dialog is built.
                helper.writeInt(TempleDistrictGod.this, "Posdistgod", position);


                latitude = templeList.get(position).getLatitude();
                longitude = templeList.get(position).getLongitude();

                // A full-screen translucent dialog built from the dialog2 layout. The temple name
                // is captured as a final local so every action listener below uses this row's
                // name.
                final Dialog dialog = new Dialog(TempleDistrictGod.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                dialog.setContentView(R.layout.dialog2);
                final String templeName = templeList.get(position).getDetails();

                // From here on, the toolbar, titleText and backArrow fields point at the dialog's
                // views instead of the activity's.
                toolbar = dialog.findViewById(R.id.toolbar);
                titleText = dialog.findViewById(R.id.txttool);
                backArrow = dialog.findViewById(R.id.back_arrow);
                final LinearLayout dialogLayout = dialog.findViewById(R.id.dist_god_lin);

                // Marks that a dialog was shown, which makes onResume run its extra ad branch.
                dialogOpened = 1;
                dialogAdsLayout = dialog.findViewById(R.id.ads);

                // The dialog has its own ad container, attached with the application context when
                // a network is available and hidden otherwise.
                if (AppUtils.isNetworkAvailable(TempleDistrictGod.this)) {
                    MainActivity.attachAdView(getApplicationContext(), dialogAdsLayout);
                } else {
                    dialogAdsLayout.setVisibility(View.GONE);
                }

                // Theme colours are read again so the dialog uses whatever theme is stored at the
                // moment it opens.
                if (helper.readString(getApplicationContext(), "ap_themes").equals("")) {
                    themeColor = "#3a4e3c";
                } else {
                    themeColor = helper.readString(getApplicationContext(), "ap_themes");
                }

                if (helper.readString(getApplicationContext(), "status").equals("")) {
                    statusColor = "#213824";
                } else {
                    statusColor = helper.readString(getApplicationContext(), "status");
                }

                backArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialogLayout.setBackgroundColor(Color.parseColor(themeColor));
                toolbar.setBackgroundColor(Color.parseColor(themeColor));
                titleText.setText(godName + " - " + templeName);
                titleText.setTypeface(typeface);

                final View reach = dialog.findViewById(R.id.txtreach);
                ImageView image = dialog.findViewById(R.id.imagegod);
                LinearLayout varalaru = dialog.findViewById(R.id.varalaru);
                LinearLayout contacts = dialog.findViewById(R.id.contacts);
                LinearLayout place = dialog.findViewById(R.id.place);
                LinearLayout reaches = dialog.findViewById(R.id.reach);
                LinearLayout nearest = dialog.findViewById(R.id.nearest);
                LinearLayout festival = dialog.findViewById(R.id.festival);

                // Builds a "package:drawable/name" lookup from the imagegods value. When no
                // drawable has that name, getIdentifier returns 0 and setBackgroundResource(0)
                // leaves the view without a background.
                int resId = getResources().getIdentifier(TempleDistrictGod.this.getPackageName() + ":" + "drawable"
                        + "/" + godImage, null, null);
                image.setBackgroundResource(resId);

                varalaru.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Stores the god's image name, not the temple name, under God_Name before
                        // opening Templehistorydistrict.
                        helper.writeString(getApplicationContext(), "God_Name", godImage);
                        Intent intent = new Intent(TempleDistrictGod.this, Templehistorydistrict.class);
                        startActivity(intent);
                    }
                });

                contacts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(TempleDistrictGod.this, Contactsdistrict.class);

                        // commit writes synchronously, so Contactsdistrict sees this temple's name
                        // under temple when it starts. The reach, nearest and festival actions
                        // follow the same pattern.
                        prefsEditor.putString("temple", templeName);
                        prefsEditor.commit();

                        startActivity(intent);
                    }
                });

                place.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Builds the q=loc: parameter from the latitude and longitude fields; for
                        // example, 11.5 and 78.2 give loc:11.5,78.2. The ACTION_VIEW intent goes
                        // to whichever app handles the link.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://maps.google.com/maps?q=loc:" + latitude + ","
                                        + longitude));
                        startActivity(intent);
                    }
                });

                // A howtoreach value of exactly " - " hides both the reach row and its label view.
                // Any other value, including an empty string, keeps the action.
                if (templeList.get(position).getName().equals(" - ")) {
                    reaches.setVisibility(View.GONE);
                    reach.setVisibility(View.GONE);
                } else {
                    reaches.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(TempleDistrictGod.this, ReachDistrictGod.class);

                            prefsEditor.putString("temple", templeName);
                            prefsEditor.commit();

                            startActivity(intent);
                        }
                    });
                }

                nearest.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(TempleDistrictGod.this, NearTemple.class);

                        prefsEditor.putString("temple", templeName);
                        prefsEditor.commit();

                        startActivity(intent);
                    }
                });

                // Likewise, the festival row is hidden only when festivals is exactly " - ".
                if (templeList.get(position).getDate().equals(" - ")) {
                    festival.setVisibility(View.GONE);
                } else {
                    festival.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(TempleDistrictGod.this, FestivalDistrict.class);

                            prefsEditor.putString("temple", templeName);
                            prefsEditor.commit();

                            startActivity(intent);
                        }
                    });
                }

                // Closing the dialog re-attaches a banner to the activity's adsLayout, or hides
                // that container when there is no network.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (AppUtils.isNetworkAvailable(TempleDistrictGod.this)) {
                            MainActivity.attachAdView(TempleDistrictGod.this, adsLayout);
                        } else {
                            adsLayout.setVisibility(View.GONE);
                        }
                    }
                });

                dialog.show();
            }
        });

        // Assigned at the end of onCreate, which is still before onResume or any dialog dismissal
        // can use it.
        adsLayout = findViewById(R.id.ads);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (AppUtils.isNetworkAvailable(this)) {
            MainActivity.attachAdView(TempleDistrictGod.this, adsLayout);
        } else {
            adsLayout.setVisibility(View.GONE);
        }

        // Once any dialog has been shown, this branch runs on every later resume and repeats the
        // attach-or-hide step on adsLayout.
        if (dialogOpened == 1) {

            if (AppUtils.isNetworkAvailable(this)) {
                MainActivity.attachAdView(TempleDistrictGod.this, adsLayout);
            } else {
                adsLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the myDB handle before the superclass teardown runs.
        database.close();
        super.onDestroy();
    }
}
