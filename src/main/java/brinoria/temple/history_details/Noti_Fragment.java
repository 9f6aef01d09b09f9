/*
 * Lists the notifications stored in the local SQLite table noti_cal, newest first, and lets the
 * user open one or select several and delete them. loadNotifications copies every row into
 * parallel arrays and a list of maps, and NotiAdapter draws one row for each map. The adapter's
 * click handlers and the menu handlers share the selection state: selectMode, singleSelect,
 * allChecked, checkedStates and whereClause, a run of " or id='N'" pieces that showDeleteDialog
 * turns into a delete statement. Each handler sets which menu items are visible to match the
 * current mode, using the menu kept by onCreateOptionsMenu. Tapping a row outside select mode
 * marks it closed in the table and starts ST_Activity with its text.
 */
package brinoria.temple.history_details;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

import brinoria.temple.history_details.Activities.MainActivity;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.preferences.LevelPreferences;

/**
 * An AppCompatActivity that owns the database handle from onCreate until onDestroy.
 */
public class Noti_Fragment extends AppCompatActivity {

    /**
     * Parallel arrays indexed by list position and rebuilt by each non-empty load, one slot per
     * noti_cal row in id-descending order.
     */
    String[] titles, messages, types, dateTimes, notifyTypes, urls, bmTexts;

    /**
     * Row maps that back the adapter, with keys "idd", "title", "isclose", "msgTime" (date and
     * time joined by a comma), "message", "bm", "msgType", "ntype", "urll" and "ismarkk".
     */
    ArrayList<HashMap<String, Object>> items;

    /**
     * closedFlags copies column isclose, where 1 means the row was opened; markedFlags is 1 when
     * notify_mark holds a row with the same id.
     */
    int[] ids, closedFlags, markedFlags;
    LevelPreferences prefs;

    /**
     * Shown in place of the list when the table has no rows.
     */
    RelativeLayout emptyLayout;

    /**
     * One checkbox state per row, replaced by a new array whenever the selection mode changes;
     * getView reads it so recycled rows show the right tick.
     */
    boolean[] checkedStates;
    LayoutInflater inflater;
    NotiAdapter adapter;
    LinearLayout adsLayout;
    /**
     * Opened in onCreate and closed in onDestroy; every query and update in this class goes
     * through it.
     */
    SQLiteDatabase database;
    ListView listView;
    /**
     * Font loaded from assets in onCreate and applied to the header text and the dialog controls.
     */
    Typeface typeface;
    /**
     * themeColor and statusColor hold colour strings for Color.parseColor, read from preferences
     * with built-in defaults.
     */
    String themeColor;
    String statusColor;
    /**
     * Its getThemeId value colours the numbered badge image in each row.
     */
    private ThemeConfig config = ThemeConfig.DEFAULT;
    /**
     * selectMode shows the checkboxes, singleSelect means a long press picked only
     * selectedPosition, and allChecked means the "all" action ticked every row so delete empties
     * the whole table.
     */
    Boolean selectMode = false, singleSelect = false, allChecked = false;
    /**
     * whereClause collects one " or id='N'" piece per ticked row; an empty string means nothing is
     * selected and delete does nothing.
     */
    String tableName = "noti_cal", whereClause = "";
    /**
     * listEmpty is 1 when the last load found no rows; the refresh action then refuses to enter
     * select mode.
     */
    int selectedPosition = 0, listEmpty = 0;
    /**
     * Set in onCreateOptionsMenu; every handler below calls findItem on it, so they rely on the
     * menu having been created first.
     */
    private Menu menu = null;

    public Noti_Fragment() {
    }

    // Converts a 24-hour "HH:mm" time to "hh:mm AM/PM"
    public String formatTime(String str) {
        String[] hoursMins = str.split(":");
        int hour = Integer.parseInt(hoursMins[0]);
        String mins = hoursMins[1];
        String ampm = "AM";

        // Noon, "12:xx", drops to 0 here and is turned back to 12 below, so it reads "12:xx PM".
        if (hour >= 12) {
            ampm = "PM";
            hour -= 12;
        }

        if (hour == 0) {
            hour = 12;
        }
        String strHour = String.valueOf(hour);
        // Single-digit hours get a leading zero, so each result has a two-digit hour.
        if (String.valueOf(hour).length() == 1) {
            strHour = "0" + hour;
        }
        String finalTime = strHour + ":" + mins + " " + ampm;
        return finalTime;
    }

    /**
     * Shows a full-screen confirm dialog; mode 0 deletes only the ids named in where, and any
     * other mode empties noti_cal. On confirm it resets the selection state and the menu to normal
     * mode and reloads the list.
     */
    public void showDeleteDialog(final String where, final int mode) {

        final Dialog dialog = new Dialog(Noti_Fragment.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.nodate_dia);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final Button set = dialog.findViewById(R.id.btnSet);
        final Button cancel = dialog.findViewById(R.id.btnok);
        final TextView txt = dialog.findViewById(R.id.head_txt);
        final TextView txt_msg = dialog.findViewById(R.id.editText1);
        set.setTypeface(typeface);
        cancel.setTypeface(typeface);
        txt_msg.setTypeface(typeface);
        // Both button labels are literal strings drawn with the loaded typeface.
        set.setText("Mk;");
        set.setBackgroundColor(Color.parseColor(themeColor));
        cancel.setText(",y;iy");
        cancel.setBackgroundColor(Color.parseColor(themeColor));
        txt.setVisibility(View.GONE);
        // mode chooses which of the two Tamil prompts appears.
        if (mode == 0)
            txt_msg.setText("தேர்வு செய்யப்பட்ட அறிவிப்பை நீக்க வேண்டுமா? ");
        else
            txt_msg.setText("அனைத்து அறிவிப்பையும் நீக்க வேண்டுமா?");
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the preference whose key is "imgURL" followed by the whole where string.
                prefs.removeKey(Noti_Fragment.this, "imgURL" + where);
                // Example: " or id='7' or id='3'" loses its first four characters and becomes
                // "id='7' or id='3'".
                if (mode == 0) {
                    // where starts with " or ", which is skipped
                    database.execSQL("delete from noti_cal where " + where.substring(4));
                } else {
                    database.execSQL("delete from noti_cal");
                }
                // Back to the normal menu: only refresh shows, and the up arrow is hidden.
                MenuItem delete = menu.findItem(R.id.action_delete);
                MenuItem refresh = menu.findItem(R.id.action_refresh);
                MenuItem no = menu.findItem(R.id.action_no);
                MenuItem all = menu.findItem(R.id.action_all);

                delete.setVisible(false);
                no.setVisible(false);
                all.setVisible(false);
                refresh.setVisible(true);
                Noti_Fragment.this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                Noti_Fragment.this.getSupportActionBar().setDisplayShowHomeEnabled(false);
                whereClause = "";
                selectMode = singleSelect = allChecked = false;
                selectedPosition = 0;
                // Rebuilds the arrays and the adapter so that deleted rows disappear.
                loadNotifications();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reads every row newest first. With no rows it hides the ads and the list, shows the empty
     * layout and sets listEmpty to 1, leaving the arrays from any earlier load as they were;
     * otherwise it refills every array, the map list and a new adapter.
     */
    public void loadNotifications() {
        String myPath = "select * from " + tableName + " order by id desc";

        Cursor cursor = database.rawQuery("" + myPath, null);

        if (cursor.getCount() == 0) {
            adsLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            listEmpty = 1;
        } else {

            // The ads area is made visible only when the network is up; otherwise it keeps its
            // current visibility.
            if (AppUtils.isNetworkAvailable(this)) {
                adsLayout.setVisibility(View.VISIBLE);

            }
            listEmpty = 0;
            emptyLayout.setVisibility(View.GONE);
            items = new ArrayList<HashMap<String, Object>>();
            ids = new int[cursor.getCount()];
            markedFlags = new int[cursor.getCount()];
            closedFlags = new int[cursor.getCount()];
            titles = new String[cursor.getCount()];
            messages = new String[cursor.getCount()];
            types = new String[cursor.getCount()];
            dateTimes = new String[cursor.getCount()];
            bmTexts = new String[cursor.getCount()];
            urls = new String[cursor.getCount()];
            notifyTypes = new String[cursor.getCount()];
            int[] imagesArray = new int[cursor.getCount()];
            // Moving the cursor to position i keeps index i the same in every array and in items.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                ids[i] = cursor.getInt(cursor.getColumnIndex("id"));

                // One extra query per row; markedFlags is 1 if notify_mark has any row with this
                // id.
                String myPath2 = "select * from notify_mark where id =" + ids[i];

                Cursor cursor2 = database.rawQuery("" + myPath2, null);
                if (cursor2.getCount() == 0)
                    markedFlags[i] = 0;
                else
                    markedFlags[i] = 1;
                cursor2.close();
                titles[i] = cursor.getString(cursor.getColumnIndex("title"));
                messages[i] = cursor.getString(cursor.getColumnIndex("message"));
                types[i] = cursor.getString(cursor.getColumnIndex("type"));
                closedFlags[i] = cursor.getInt(cursor.getColumnIndex("isclose"));

                bmTexts[i] = cursor.getString(cursor.getColumnIndex("bm"));
                urls[i] = cursor.getString(cursor.getColumnIndex("url"));
                notifyTypes[i] = cursor.getString(cursor.getColumnIndex("ntype"));
                // getView splits this value on the comma and uses part 0 as the date and part 1 as
                // the time.
                dateTimes[i] = cursor.getString(cursor.getColumnIndex("date")) + "," + cursor.getString(cursor.getColumnIndex("time"));

                HashMap<String, Object> hd = new HashMap<String, Object>();
                hd.put("idd", ids[i]);

                hd.put("title", titles[i]);
                hd.put("isclose", closedFlags[i]);
                hd.put("msgTime", dateTimes[i]);
                hd.put("message", messages[i]);
                hd.put("bm", bmTexts[i]);
                hd.put("msgType", types[i]);
                hd.put("ntype", notifyTypes[i]);
                hd.put("urll", urls[i]);
                hd.put("ismarkk", markedFlags[i]);
                items.add(hd);
            }
            // After a reload every row starts unticked, and the new adapter replaces the old one.
            checkedStates = new boolean[items.size()];
            adapter = new NotiAdapter(Noti_Fragment.this, R.layout.notify_item, items);
            listView.setAdapter(adapter);
        }
        cursor.close();
    }

    /**
     * onKeyDown returns true for KEYCODE_BACK, so the back key is handled there; this method just
     * finishes.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.noti_view);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        prefs = new LevelPreferences();

        // An empty preference falls back to the default theme colour; the status colour below
        // works the same way.
        if (prefs.readString(getApplicationContext(), "ap_themes").equals("")) {
            themeColor = "#3a4e3c";
        } else {
            themeColor = prefs.readString(getApplicationContext(), "ap_themes");
        }
        if (prefs.readString(getApplicationContext(), "status").equals("")) {
            statusColor = "#213824";
        } else {
            statusColor = prefs.readString(getApplicationContext(), "status");
        }

        // The status bar colour is set only on API 21 and later, where setStatusBarColor exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.setStatusBarColor(Color.parseColor(statusColor));
        }

        // The helper is built and not kept; the queries here use the handle opened below.
        new DatabaseHelper(this);
        typeface = Typeface.createFromAsset(getAssets(), "baamini.ttf");
        TextView txt1 = findViewById(R.id.text);
        txt1.setTypeface(typeface);
        // Both tables are created if they are absent, so the first load also works on a fresh
        // install.
        database = this.openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (id integer NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "title VARCHAR,message VARCHAR,date VARCHAR,time VARCHAR,isclose INT(4),isshow INT(4) default 0,type VARCHAR,bm VARCHAR,ntype VARCHAR,url VARCHAR);");
        database.execSQL("CREATE TABLE IF NOT EXISTS notify_mark (uid integer NOT NULL PRIMARY KEY AUTOINCREMENT,id integer);");
        Toolbar toolbar = findViewById(R.id.app_bar);
        toolbar.setTitle("அறிவிப்புகள்");
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("அறிவிப்புகள்");
        toolbar.setBackgroundColor(Color.parseColor(themeColor));
        emptyLayout = findViewById(R.id.txtNoNotification);
        adsLayout = findViewById(R.id.ads_lay);
        listView = findViewById(R.id.listView1);
        // An ad view is attached only when the network is up; otherwise the ads area is hidden.
        if (AppUtils.isNetworkAvailable(this)) {
            MainActivity.attachAdView(Noti_Fragment.this, adsLayout);

        } else {
            adsLayout.setVisibility(View.GONE);
        }
        loadNotifications();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so that the click and menu handlers can show and hide items later.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (selectMode) {
                    MenuItem delete = menu.findItem(R.id.action_delete);
                    MenuItem refresh = menu.findItem(R.id.action_refresh);
                    MenuItem all = menu.findItem(R.id.action_all);
                    MenuItem no = menu.findItem(R.id.action_no);
                    delete.setVisible(false);
                    no.setVisible(false);
                    all.setVisible(false);
                    refresh.setVisible(true);
                    this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    this.getSupportActionBar().setDisplayShowHomeEnabled(false);
                    whereClause = "";
                    selectMode = singleSelect = allChecked = false;
                    selectedPosition = 0;
                    // selectMode was just set to false, so the else branch runs and every checkbox
                    // ends up cleared.
                    if (selectMode) {
                        checkedStates = new boolean[items.size()];

                        for (int i = 0; i < items.size(); i++) {

                            if (singleSelect)
                                checkedStates[i] = (selectedPosition == i);
                            else
                                checkedStates[i] = allChecked;
                        }
                    } else {
                        checkedStates = new boolean[items.size()];
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    finish();
                }
                // Returning true stops the back key from reaching super.
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_refresh:
                // Ignored when the last load found no rows.
                if (listEmpty == 0) {
                    item.setVisible(false);
                    MenuItem delete = menu.findItem(R.id.action_delete);
                    MenuItem all = menu.findItem(R.id.action_all);
                    MenuItem no = menu.findItem(R.id.action_no);
                    delete.setVisible(true);
                    all.setVisible(true);
                    no.setVisible(false);
                    this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    this.getSupportActionBar().setDisplayShowHomeEnabled(true);
                    whereClause = "";
                    selectMode = true;
                    singleSelect = false;
                    selectedPosition = 0;
                    // With selectMode true and singleSelect false, each state takes allChecked's
                    // current value.
                    if (selectMode) {
                        checkedStates = new boolean[items.size()];

                        for (int i = 0; i < items.size(); i++) {

                            if (singleSelect)
                                checkedStates[i] = (selectedPosition == i);
                            else
                                checkedStates[i] = allChecked;
                        }
                    } else {
                        checkedStates = new boolean[items.size()];
                    }
                    adapter.notifyDataSetChanged();
                }
                return true;
            case R.id.action_all:
                MenuItem delete = menu.findItem(R.id.action_delete);
                MenuItem refresh = menu.findItem(R.id.action_refresh);
                MenuItem all = menu.findItem(R.id.action_all);
                MenuItem no = menu.findItem(R.id.action_no);
                delete.setVisible(true);
                no.setVisible(true);
                all.setVisible(false);
                refresh.setVisible(false);

                whereClause = "";
                // Builds a clause that covers every loaded id; for ids {9, 4} it gives " or id='9'
                // or id='4'".
                for (int i = 0; i < ids.length; i++) {
                    whereClause += " or id='" + ids[i] + "'";
                }
                // allChecked makes delete pick mode 1, which empties the whole table.
                selectMode = allChecked = true;
                singleSelect = false;
                checkedStates = new boolean[items.size()];

                for (int i = 0; i < items.size(); i++) {

                    checkedStates[i] = true;
                }
                adapter.notifyDataSetChanged();
                return true;
            case R.id.action_no:
                MenuItem del = menu.findItem(R.id.action_delete);
                MenuItem refr = menu.findItem(R.id.action_refresh);
                MenuItem nn = menu.findItem(R.id.action_no);
                MenuItem al = menu.findItem(R.id.action_all);
                del.setVisible(true);
                al.setVisible(true);
                nn.setVisible(false);
                refr.setVisible(false);
                // After "no" the clause is empty, so delete does nothing until a row is ticked
                // again.
                whereClause = "";
                allChecked = false;
                selectMode = true;
                singleSelect = false;
                checkedStates = new boolean[items.size()];

                for (int i = 0; i < items.size(); i++) {
                    checkedStates[i] = false;
                }
                adapter.notifyDataSetChanged();
                return true;
            case R.id.action_delete:
                // An empty clause means nothing is ticked, so no dialog opens.
                if (!whereClause.equals("")) {
                    if (allChecked)
                        showDeleteDialog(whereClause, 1);
                    else
                        showDeleteDialog(whereClause, 0);
                }
                return true;
            // The up arrow gives the same reset as the back key in select mode.
            case android.R.id.home:
                MenuItem delete1 = menu.findItem(R.id.action_delete);
                MenuItem refresh1 = menu.findItem(R.id.action_refresh);
                MenuItem all1 = menu.findItem(R.id.action_all);
                MenuItem no1 = menu.findItem(R.id.action_no);
                delete1.setVisible(false);
                all1.setVisible(false);
                no1.setVisible(false);
                refresh1.setVisible(true);
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                this.getSupportActionBar().setDisplayShowHomeEnabled(false);
                whereClause = "";
                selectMode = singleSelect = allChecked = false;
                selectedPosition = 0;
                if (selectMode) {
                    checkedStates = new boolean[items.size()];

                    for (int i = 0; i < items.size(); i++) {

                        if (singleSelect)
                            checkedStates[i] = (selectedPosition == i);
                        else
                            checkedStates[i] = allChecked;
                    }
                } else {
                    checkedStates = new boolean[items.size()];
                }
                adapter.notifyDataSetChanged();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Closes the handle opened in onCreate.
        database.close();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppUtils.isNetworkAvailable(this)) {
            String myPath = "select * from " + tableName + " order by id desc";
            Cursor cursor = database.rawQuery("" + myPath, null);
            if (cursor.getCount() == 0) {
                adsLayout.setVisibility(View.GONE);
            } else {
                adsLayout.setVisibility(View.VISIBLE);
                MainActivity.attachAdView(Noti_Fragment.this, adsLayout);
            }
            cursor.close();
        }
    }

    /**
     * Draws each map in items as a row with a numbered badge, the bm text as title, the date and
     * formatted time, and a checkbox in select mode; its click handlers change the activity's
     * shared selection state.
     */
    private class NotiAdapter extends ArrayAdapter<HashMap<String, Object>> {
        ViewHolder holder;

        public NotiAdapter(Context context, int textViewResourceId, ArrayList<HashMap<String, Object>> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // The first use inflates the row and caches its views in the tag; recycled rows reuse
            // them.
            if (rowView == null) {

                holder = new ViewHolder();
                rowView = inflater.inflate(R.layout.notify_item, null);

                holder.titleView = rowView.findViewById(R.id.textView1);
                holder.timeView = rowView.findViewById(R.id.time_txt);
                holder.imageView = rowView.findViewById(R.id.image_view);
                holder.checkBox = rowView.findViewById(R.id.checkk);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            // Checkbox visibility is set here for unmarked rows and set again below for every row.
            if (markedFlags[position] == 0) {

                if (!selectMode)
                    holder.checkBox.setVisibility(View.GONE);
                else
                    holder.checkBox.setVisibility(View.VISIBLE);
            }
            int colorToImage = config.getThemeId();
            // The badge text is the 1-based position, so row 0 shows "1".
            TextImageFactory imageFactory = TextImageFactory.builder().createImage("" + (position + 1), colorToImage, 15);
            holder.imageView.setImageDrawable(imageFactory);

            // Restored from checkedStates because a recycled view still holds the previous row's
            // tick.
            holder.checkBox.setChecked(checkedStates[position]);
            holder.titleView.setText("" + items.get(position).get("bm"));
            // Part 1 goes through formatTime, so a stored time of 18:45 appears as "06:45 PM"
            // after the date.
            String[] dateTime = items.get(position).get("msgTime").toString().split(",");

            String time = String.valueOf(formatTime(dateTime[1]));
            Log.e("timeeee", dateTime[1] + "hai" + time);
            holder.timeView.setText(dateTime[0] + "     " + time);
            if (!selectMode)
                holder.checkBox.setVisibility(View.GONE);
            else
                holder.checkBox.setVisibility(View.VISIBLE);
            // Ticking appends this row's id piece to whereClause, and unticking removes it;
            // clearing allChecked makes delete use mode 0.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    allChecked = false;
                    MenuItem delete = menu.findItem(R.id.action_delete);
                    MenuItem refresh = menu.findItem(R.id.action_refresh);
                    MenuItem all = menu.findItem(R.id.action_all);
                    MenuItem no = menu.findItem(R.id.action_no);
                    delete.setVisible(true);
                    no.setVisible(false);
                    all.setVisible(true);
                    refresh.setVisible(false);
                    if (((CheckBox) v).isChecked()) {
                        checkedStates[position] = true;
                        whereClause += " or id='" + items.get(position).get("idd") + "'";
                    } else {
                        checkedStates[position] = false;
                        // replace removes every copy of this row's piece from the clause.
                        whereClause = whereClause.replace(" or id='" + items.get(position).get("idd") + "'", "");
                    }
                }
            });
            // Opened rows have a white background and the rest a fixed tint.
            if (closedFlags[position] == 1) {
                rowView.setBackgroundColor(Color.WHITE);
            } else {
                rowView.setBackgroundColor(Color.parseColor("#B2DFDB"));
            }

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    allChecked = false;
                    // In select mode a row tap toggles its checkbox just like tapping the box;
                    // otherwise it opens the notification.
                    if (holder.checkBox.getVisibility() == View.VISIBLE) {
                        MenuItem delete = menu.findItem(R.id.action_delete);
                        MenuItem refresh = menu.findItem(R.id.action_refresh);
                        MenuItem all = menu.findItem(R.id.action_all);
                        MenuItem no = menu.findItem(R.id.action_no);
                        delete.setVisible(true);
                        no.setVisible(false);
                        all.setVisible(true);
                        refresh.setVisible(false);
                        CheckBox checkBoxHolder = v.findViewById(R.id.checkk);
                        if (!checkBoxHolder.isChecked()) {
                            checkBoxHolder.setChecked(true);
                            checkedStates[position] = true;
                            whereClause += " or id='" + items.get(position).get("idd") + "'";
                        } else {
                            checkBoxHolder.setChecked(false);
                            checkedStates[position] = false;
                            whereClause = whereClause.replace(" or id='" + items.get(position).get("idd") + "'", "");
                        }
                    } else {
                        // Marks the row opened both in memory and in the table, so the white
                        // background shows now and after later loads.
                        closedFlags[position] = 1;

                        database.execSQL("update " + tableName + " set isclose='1' where id='" + items.get(position).get("idd") + "'");

                        adapter.notifyDataSetChanged();
                        // Passes the message, bm as title, the id and Noti_add 0 to ST_Activity.
                        Intent intent = new Intent(Noti_Fragment.this, ST_Activity.class);
                        intent.putExtra("message", (String) items.get(position).get("message"));
                        intent.putExtra("title", (String) items.get(position).get("bm"));
                        intent.putExtra("idd", ((Integer) items.get(position).get("idd")).intValue());
                        intent.putExtra("Noti_add", 0);

                        startActivity(intent);

                    }
                }
            });
            // A long press enters single-select mode with only this row ticked, replacing any
            // earlier selection, and shows delete, all and the up arrow.
            rowView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    MenuItem delete = menu.findItem(R.id.action_delete);
                    MenuItem refresh = menu.findItem(R.id.action_refresh);
                    MenuItem all = menu.findItem(R.id.action_all);
                    MenuItem no = menu.findItem(R.id.action_no);
                    delete.setVisible(true);
                    all.setVisible(true);
                    no.setVisible(false);
                    refresh.setVisible(false);
                    Noti_Fragment.this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    Noti_Fragment.this.getSupportActionBar().setDisplayShowHomeEnabled(true);

                    // The pressed row becomes the only selected one, as checkedStates shows below.
                    whereClause = " or id='" + items.get(position).get("idd") + "'";
                    selectMode = true;
                    singleSelect = true;
                    allChecked = false;
                    selectedPosition = position;
                    // This writes to the old array, which is replaced just below; the loop then
                    // ticks only selectedPosition.
                    checkedStates[selectedPosition] = true;
                    if (selectMode) {
                        checkedStates = new boolean[items.size()];

                        for (int i = 0; i < items.size(); i++) {

                            if (singleSelect)
                                checkedStates[i] = (selectedPosition == i);
                            else
                                checkedStates[i] = allChecked;
                        }
                    } else {
                        checkedStates = new boolean[items.size()];
                    }
                    adapter.notifyDataSetChanged();
                    return true;
                }
            });
            return rowView;
        }

        /**
         * Caches a row's child views so that findViewById runs once per inflated row.
         */
        private class ViewHolder {

            TextView timeView, titleView;
            ImageView imageView;
            AppCompatCheckBox checkBox;
        }
    }

}
