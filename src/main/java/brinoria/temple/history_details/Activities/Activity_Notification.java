/*
 * Shows the rows of the noti_cal table in the private myDB database as a newest-first list, and
 * lets the user open a notification, delete one, or delete all of them. onCreate opens the
 * database, applies colors from preferences and fills the list. onResume clears the list and
 * rebuilds it, and the dismiss listeners of both dialogs rebuild it through loadNotifications.
 * Each rebuild reads every row into NotificationItem objects and gives a new NotificationAdapter
 * to the shared recyclerView. The adapter writes to the same database handle: a row tap sets
 * isclose to 1, then uses the row's stored type to start ST_Activity_up or open a dialog that can
 * load the message as a web page.
 */
package brinoria.temple.history_details.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.TextFormatter;
import brinoria.temple.history_details.preferences.LevelPreferences;
import brinoria.temple.history_details.webview.ScrollAwareWebView;

/**
 * Activity_Notification - Displays and manages user notifications.
 *
 * <p>
 * Functional overview:
 *  - Show list of notifications stored in the local SQLite DB
 *  - Allow opening notification detail screens or web dialogs depending on type
 *  - Support marking or deleting individual notifications
 *  - Show no-data view when no notifications exist
 * </p>
 */
public class Activity_Notification extends AppCompatActivity {

    // === [Dependencies] ===
    LinearLayout adLayout;                 // Ad container
    LinearLayout noDataLayout;             // Shown when there are no notifications
    RecyclerView recyclerView;            // List view for notifications
    Toolbar toolbar;                      // App toolbar
    SQLiteDatabase database;               // Local database handle
    NotificationAdapter adapter;           // Current adapter of the list
    LevelPreferences prefs = new LevelPreferences(); // Shared preferences helper
    String themeColor;                   // Theme color loaded from prefs
    String statusColor;                  // Status bar color loaded from prefs
    /**
     * Overwritten on every bind, so after a bind pass it holds the bm text of the last row bound.
     */
    String bookmarkText;                 // Temporary holder for bookmark text
    String decodedTitle;                   // Decoded bookmark text used as detail title
    /**
     * Adapters keep this list by reference, so code that clears it in place changes the adapter
     * built on it, while code that assigns a new list leaves older adapters untouched.
     */
    ArrayList<NotificationItem> notifications = new ArrayList<>(); // Backing list for adapter

    /**
     * Load notifications from DB and set to RecyclerView adapter.
     * If no rows exist, shows the noDataLayout instead.
     */
    public void loadNotifications() {
        // This query only counts the rows. Its cursor stays open until the end of the method and
        // is closed after the second cursor.
        Cursor cur1 = database.rawQuery("select * from noti_cal", null);
        cur1.moveToFirst();
        // On an empty table only noDataLayout changes. The list, the current adapter and the
        // delete-all icon keep their previous state.
        if (cur1.getCount() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            // rebuild list fresh
            notifications = new ArrayList<NotificationItem>();
            // Descending id puts the most recently inserted row first, so position 0 always holds
            // the highest id.
            Cursor cur = database.rawQuery("select * from noti_cal order by id desc", null);

            int count = cur.getCount();
            if (count != 0) {
                // The cursor starts before the first row. moveToFirst positions it on row one, and
                // isAfterLast ends the loop once the last row has been read.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {

                    NotificationItem j = new NotificationItem();

                    // getColumnIndex returns -1 for a column the table lacks, and the get call
                    // then fails. noti_cal must therefore have all nine columns read here.
                    j.setTitle(cur.getString(cur.getColumnIndex("title")));
                    j.setMessage(cur.getString(cur.getColumnIndex("message")));
                    // setType keeps nothing. The row click reads the type back from the database
                    // by id.
                    j.setType(cur.getString(cur.getColumnIndex("type")));
                    j.setId(cur.getInt(cur.getColumnIndex("id")));
                    j.setDate(cur.getString(cur.getColumnIndex("date")));
                    j.setTime(cur.getString(cur.getColumnIndex("time")));
                    j.setIsClose(cur.getInt(cur.getColumnIndex("isclose")));
                    j.setBookmark(cur.getString(cur.getColumnIndex("bm")));
                    j.setUrl(cur.getString(cur.getColumnIndex("url")));

                    notifications.add(j);
                }
            }
            cur.close();

            // The lookup returns the same view onCreate already stored in this field.
            recyclerView = findViewById(R.id.r_notify);
            // The new adapter replaces the previous one, so isclose values written by earlier taps
            // now decide the card colors.
            adapter = new NotificationAdapter(getApplicationContext(), notifications);

            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        cur1.close();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_notifications_view);
        // permitAll turns off StrictMode thread checks, so disk and network work on the main
        // thread, such as the database queries below, is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Setup ad layout
        adLayout = findViewById(R.id.ad_lay);
        // Ads are attached only when AppUtils reports a network. Otherwise the container is set to
        // GONE so it takes no space.
        if (AppUtils.isNetworkAvailable(this)) {
            MainActivity.attachAdView(Activity_Notification.this, adLayout);
        } else {
            adLayout.setVisibility(View.GONE);
        }

        // Load theme and status bar color from prefs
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

        // Apply status bar color for newer Android versions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(statusColor));
        }

        // Open or create database
        database = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
        recyclerView = findViewById(R.id.r_notify);
        noDataLayout = findViewById(R.id.no_notification);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor(themeColor));

        ImageView backBtn = findViewById(R.id.back_arrow);
        // The arrow behaves like the system back key.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Delete-all button in toolbar
        ImageView deleteAll = findViewById(R.id.del_all);

        // The delete-all icon's visibility is first decided here, from the row count at creation.
        Cursor cursor = database.rawQuery("select * from noti_cal", null);
        cursor.moveToFirst();
        if (cursor.getCount() == 0) {
            deleteAll.setVisibility(View.GONE);
        } else {
            deleteAll.setVisibility(View.VISIBLE);
        }
        cursor.close();

        deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Notification.this);
                builder.setTitle("அனைத்து அறிவிப்புகளையும் நீக்க வேண்டுமா?");
                // Back and outside taps do not close this dialog, so the user must choose one of
                // the two buttons.
                builder.setCancelable(false);
                builder.setPositiveButton("ஆம்", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // remove all rows from noti_cal
                        database.execSQL("delete from noti_cal");
                        // The check runs on the same handle right after the delete, so the
                        // expected branch is the empty one: list hidden, placeholder shown, icon
                        // hidden. onResume shows the list and icon again once rows exist.
                        Cursor cursor = database.rawQuery("select * from noti_cal", null);
                        if (cursor.getCount() == 0) {
                            recyclerView.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            deleteAll.setVisibility(View.GONE);
                        } else {
                            // populate list from DB
                            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

                                NotificationItem j = new NotificationItem();

                                j.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                                j.setMessage(cursor.getString(cursor.getColumnIndex("message")));
                                j.setType(cursor.getString(cursor.getColumnIndex("type")));
                                j.setId(cursor.getInt(cursor.getColumnIndex("id")));
                                j.setDate(cursor.getString(cursor.getColumnIndex("date")));
                                j.setTime(cursor.getString(cursor.getColumnIndex("time")));
                                j.setIsClose(cursor.getInt(cursor.getColumnIndex("isclose")));
                                j.setBookmark(cursor.getString(cursor.getColumnIndex("bm")));
                                j.setUrl(cursor.getString(cursor.getColumnIndex("url")));

                                // Rows are appended to the current notifications list, which this
                                // branch does not clear first.
                                notifications.add(j);
                            }

                            adapter = new NotificationAdapter(Activity_Notification.this, notifications);
                            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                        cursor.close();
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("இல்லை", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.create().show();
            }
        });
        // Initial load of notifications
        Cursor cur1 = database.rawQuery("select * from noti_cal order by id desc ", null);

        if (cur1.getCount() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            for (cur1.moveToFirst(); !cur1.isAfterLast(); cur1.moveToNext()) {

                NotificationItem j = new NotificationItem();

                j.setTitle(cur1.getString(cur1.getColumnIndex("title")));
                j.setMessage(cur1.getString(cur1.getColumnIndex("message")));
                j.setType(cur1.getString(cur1.getColumnIndex("type")));
                j.setId(cur1.getInt(cur1.getColumnIndex("id")));
                j.setDate(cur1.getString(cur1.getColumnIndex("date")));
                j.setTime(cur1.getString(cur1.getColumnIndex("time")));
                j.setIsClose(cur1.getInt(cur1.getColumnIndex("isclose")));
                j.setBookmark(cur1.getString(cur1.getColumnIndex("bm")));
                j.setUrl(cur1.getString(cur1.getColumnIndex("url")));

                notifications.add(j);
            }
            // The adapter holds the notifications list itself, so the in-place clear and refill in
            // onResume also change what this adapter shows.
            adapter = new NotificationAdapter(Activity_Notification.this, notifications);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        cur1.close();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The check is repeated on every resume, so the container follows the network state at
        // that moment and an ad view is attached again each time.
        adLayout = findViewById(R.id.ad_lay);
        if (AppUtils.isNetworkAvailable(this)) {
            MainActivity.attachAdView(Activity_Notification.this, adLayout);
        } else {
            adLayout.setVisibility(View.GONE);
        }

        // Refresh list when coming back to this screen
        notifications.clear();
        // Because the cleared list is refilled rather than appended to, each row appears once even
        // though onCreate already loaded them.
        Cursor cur1 = database.rawQuery("select * from noti_cal order by id desc ", null);

        // With no rows only the placeholder changes. recyclerView and the delete-all icon keep
        // whatever visibility they had.
        if (cur1.getCount() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            // The list and icon are made visible here because both delete paths hide them when the
            // table empties.
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            findViewById(R.id.del_all).setVisibility(View.VISIBLE);
            for (cur1.moveToFirst(); !cur1.isAfterLast(); cur1.moveToNext()) {
                NotificationItem j = new NotificationItem();

                j.setTitle(cur1.getString(cur1.getColumnIndex("title")));
                j.setMessage(cur1.getString(cur1.getColumnIndex("message")));
                j.setType(cur1.getString(cur1.getColumnIndex("type")));
                j.setId(cur1.getInt(cur1.getColumnIndex("id")));
                j.setDate(cur1.getString(cur1.getColumnIndex("date")));
                j.setTime(cur1.getString(cur1.getColumnIndex("time")));
                j.setIsClose(cur1.getInt(cur1.getColumnIndex("isclose")));
                j.setBookmark(cur1.getString(cur1.getColumnIndex("bm")));
                j.setUrl(cur1.getString(cur1.getColumnIndex("url")));

                notifications.add(j);
            }
            adapter = new NotificationAdapter(Activity_Notification.this, notifications);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        cur1.close();
    }

    @Override
    protected void onDestroy() {
        // The handle from onCreate is closed before the superclass call. Queries on a closed
        // SQLiteDatabase throw IllegalStateException.
        database.close();
        super.onDestroy();
    }

    /**
     * NotificationItem - simple model representing one notification.
     * Contains getters/setters for title, message, date/time, isClose, bookmark, url;
     * the type setter accepts a value but does not store it.
     */
    public class NotificationItem {

        /**
         * title holds the title column. bookmark holds bm, which the list displays and which the
         * "s" and "st" types pass as the detail title.
         */
        String title, message, date, time, bookmark, url;
        /**
         * The loaders fill id and isClose with getInt, which returns a primitive, so after a load
         * they are not null. onBindViewHolder unboxes isClose without a check.
         */
        Integer id;
        Integer isClose;

        /**
         * As an inner class, each instance also needs an enclosing Activity_Notification. The
         * loaders, which run inside the activity, supply it implicitly.
         */
        NotificationItem() {
        }

        public String getBookmark() {
            return bookmark;
        }

        public String getDate() {
            return date;
        }

        public Integer getId() {
            return id;
        }

        public Integer getIsClose() {
            return isClose;
        }

        public String getMessage() {
            return message;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setBookmark(String bookmark) {
            this.bookmark = bookmark;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setIsClose(Integer isClose) {
            this.isClose = isClose;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * NotificationAdapter - RecyclerView adapter to show notifications.
     * Responsibilities:
     *  - bind data to rows
     *  - handle click / delete actions
     *  - show web dialog for certain types
     */
    public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

        // === [Dependencies] ===
        final Context context;
        /**
         * Set in the constructor and replaced in onCreateViewHolder.
         */
        LayoutInflater inflater;
        NotificationViewHolder lastHolder;     // Reference to the most recently created holder
        /**
         * The empty default is replaced in the constructor by the caller's list, kept by
         * reference.
         */
        List<NotificationItem> items = Collections.emptyList(); // Dataset used by adapter
        NotificationAdapter refreshedAdapter;  // Helper adapter instance when refreshing UI
        /**
         * Every page load in every web dialog of this adapter shares this dialog. onPageStarted
         * replaces it and onPageFinished dismisses it.
         */
        ProgressDialog progressDialog;         // Dialog used by web view

        // Color palette
        Integer[] color = {-7860657, -11922292, -10011977, -12627531, -14575885, -16738680, -11751600, -1683200, -43230,
                -16777216, -13407970, -16689253, -16752540, -13611010, -15064194, -13558894, -5635841, -12582848,
                -5111808, -3075775, -821451, -16731815, -16738890, -3751034, -14536869};

        /**
         * Callers pass either the application context or the activity. Dialogs and intents below
         * use Activity_Notification.this rather than this context.
         */
        NotificationAdapter(Context context, ArrayList<NotificationItem> objects) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // keep dataset reference for onBindViewHolder
            this.items = objects;
        }

        /**
         * openDetail - navigate to detail screen for a given notification
         */
        public void openDetail(String title, String message, String url, int id) {
            // The extra keys "Url", "message", "title" and "id" must match the keys ST_Activity_up
            // reads. onResume rebuilds the list when the user returns.
            Intent intent = new Intent(Activity_Notification.this, ST_Activity_up.class);
            intent.putExtra("Url", url);
            intent.putExtra("message", message);
            intent.putExtra("title", title);
            intent.putExtra("id", id);
            startActivity(intent);
        }

        // === [Data Binding] ===
        @Override
        public void onBindViewHolder(final NotificationViewHolder holder, final int position) {

            // position indexes items directly, and items is in descending id order.
            NotificationItem current = items.get(position);

            // Shuffle the palette with a fixed seed
            List<Integer> colorList = Arrays.asList(color);
            // Arrays.asList is a view over the color array, so the shuffle reorders color itself.
            // The seed is the array length, 25, so each call applies the same permutation to the
            // array's current order, and the order still changes from one bind to the next.
            Collections.shuffle(colorList, new Random(color.length));

            // Set bookmark text (truncated)
            bookmarkText = current.getBookmark();
            // Text of 25 or more characters keeps its first 25 and gains "...". A 30-character
            // text shows 28 characters, and an exactly 25-character text also gains the ellipsis.
            // bm must not be null, because length() is called on it.
            if (bookmarkText.length() >= 25) {
                holder.notifyText.setText(bookmarkText.substring(0, 25) + "...");
            } else {
                holder.notifyText.setText(bookmarkText);
            }

            holder.notifyText.setTag(current.getId());

            // Numbering starts at 1, so the newest notification, at the top, shows 1.
            holder.notifyCount.setText("" + (position + 1));

            prefs.readString(context, "ImgUrl" + items.get(position).getId());

            holder.notifyCount.setTextColor(Color.WHITE);

            holder.notifyDate.setText(current.getDate());
            holder.notifyTime.setText(current.getTime());

            // isclose 0, which a row tap changes to 1, gives a grey card. Any other value gives a
            // white card. The text is black either way.
            if (items.get(position).getIsClose() == 0) {
                holder.cardView.setCardBackgroundColor(Color.parseColor("#bdbdbd"));
                holder.notifyText.setTextColor(Color.BLACK);

            } else {
                holder.cardView.setCardBackgroundColor(Color.WHITE);
                holder.notifyText.setTextColor(Color.BLACK);
            }

            // Click on the row to open notification detail or web dialog
            holder.clearLayout.setTag(items.get(position).getId());
            holder.clearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id comes from the tag set during this bind, so a recycled holder uses
                    // the id of its latest item.
                    int id = (Integer) holder.clearLayout.getTag();
                    // mark as closed (isclose = 1)
                    database.execSQL("update noti_cal set isclose='1' where id='" + id + "'");
                    // The type is read from the database because NotificationItem does not keep
                    // it. moveToFirst must find the row: a missing row makes getString throw, and
                    // a null type makes the equals calls throw.
                    Cursor m_cursor = database.rawQuery("select * from noti_cal where id='" + id + "'", null);
                    m_cursor.moveToFirst();
                    String type = m_cursor.getString(m_cursor.getColumnIndex("type"));
                    m_cursor.close();
                    // "s" and "st" both open ST_Activity_up and differ only in the title: "s"
                    // passes bm as stored, and "st" URL-decodes it first. "w" and "ot" open the
                    // link dialog. Any other type only gets the isclose update.
                    if (type.equals("s")) {
                        openDetail(items.get(position).getBookmark(),
                                items.get(position).getMessage(),
                                items.get(position).getUrl(),
                                items.get(position).getId());

                    } else if (type.equals("st")) {
                        try {
                            // URLDecoder turns plus signs and percent escapes into characters, for
                            // example "a+b%20c" becomes "a b c". UTF-8 is always supported, so the
                            // catch is not expected to run. decodedTitle is a field and would
                            // otherwise keep the previous value.
                            decodedTitle = URLDecoder.decode(items.get(position).getBookmark(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        openDetail(decodedTitle,
                                items.get(position).getMessage(),
                                items.get(position).getUrl(),
                                items.get(position).getId());
                    } else if (type.equals("w")) {
                        // For these types the message column holds the address that showUrlDialog
                        // passes on to openWebDialog.
                        showUrlDialog(items.get(position).getTitle(), items.get(position).getMessage());
                    } else if (type.equals("ot")){
                        showUrlDialog(items.get(position).getTitle(), items.get(position).getMessage());

                    }
                }
            });

            holder.deleteView.setTag(items.get(position).getId());
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // rowId is read before the dialog opens and captured by the confirm handler
                    // below.
                    int rowId = (Integer) holder.deleteView.getTag();

                    AlertDialog.Builder builder = new AlertDialog.Builder(Activity_Notification.this);
                    builder.setMessage("அறிவிப்பை நீக்க வேண்டுமா?");
                    // Unlike delete-all, this dialog can be closed by back or an outside tap,
                    // which deletes nothing.
                    builder.setCancelable(true);
                    builder.setPositiveButton("ஆம்", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // delete single notification row
                            database.execSQL("DELETE FROM noti_cal WHERE id='" + rowId + "'");
                            // The activity's notifications field now points to a new list, so this
                            // adapter's own items stay as they were. The table is then read again,
                            // newest first.
                            notifications = new ArrayList<NotificationItem>();
                            Cursor cur1 = database.rawQuery("select * from noti_cal order by id desc", null);

                            if (cur1.getCount() != 0) {
                                for (cur1.moveToFirst(); !cur1.isAfterLast(); cur1.moveToNext()) {

                                    NotificationItem j = new NotificationItem();

                                    j.setTitle(cur1.getString(cur1.getColumnIndex("title")));
                                    j.setMessage(cur1.getString(cur1.getColumnIndex("message")));
                                    j.setType(cur1.getString(cur1.getColumnIndex("type")));
                                    j.setId(cur1.getInt(cur1.getColumnIndex("id")));
                                    j.setDate(cur1.getString(cur1.getColumnIndex("date")));
                                    j.setTime(cur1.getString(cur1.getColumnIndex("time")));
                                    j.setIsClose(cur1.getInt(cur1.getColumnIndex("isclose")));
                                    j.setBookmark(cur1.getString(cur1.getColumnIndex("bm")));
                                    j.setUrl(cur1.getString(cur1.getColumnIndex("url")));

                                    notifications.add(j);
                                }
                            } else {
                                // When the last row is gone, the placeholder appears and the
                                // delete-all icon hides. recyclerView stays visible but gets an
                                // empty adapter below.
                                noDataLayout.setVisibility(View.VISIBLE);
                                findViewById(R.id.del_all).setVisibility(View.GONE);
                            }
                            cur1.close();

                            // Activity_Notification.this.new creates the inner class instance
                            // bound to the activity. The new adapter reuses this adapter's context
                            // and replaces it in recyclerView. The activity's adapter field is not
                            // changed.
                            refreshedAdapter = Activity_Notification.this.new NotificationAdapter(context, notifications);
                            recyclerView.setLayoutManager(new LinearLayoutManager(context));
                            recyclerView.setAdapter(refreshedAdapter);
                            refreshedAdapter.notifyDataSetChanged();
                        }
                    });

                    builder.setNegativeButton("இல்லை", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // cancel closes the dialog like dismiss and also fires a cancel
                            // listener, but none is set.
                            dialog.cancel();
                        }
                    });

                    builder.create().show();
                }
            });
        }

        @Override
        public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each call replaces the constructor's inflater with one fetched from the context. The
            // row is inflated without attaching it to parent, because RecyclerView attaches rows
            // itself.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.notify_text, parent, false);
            lastHolder = new NotificationViewHolder(view);
            return lastHolder;
        }

        @Override
        public int getItemCount() {
            // The count follows the list this adapter holds, not the activity's current
            // notifications field.
            return items.size();
        }

        // === [Web Dialog] ===
        /**
         * openWebDialog - shows a full-screen WebView (Translucent dialog) with share FAB.
         */
        public void openWebDialog(final String Url) {
            // Full Screen Dialog view prepare
            final Dialog dialog = new Dialog(Activity_Notification.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.setContentView(R.layout.common_web);

            LinearLayout lyt = dialog.findViewById(R.id.addview);

            Button close = dialog.findViewById(R.id.version2);
            final FloatingActionButton share = dialog.findViewById(R.id.web_share);
            // With the close button hidden, the dialog is closed with the back key. The dialog is
            // cancelable by default, so back dismisses it and fires the dismiss listener.
            close.setVisibility(View.GONE);

            // Setting MATCH_PARENT after setContentView makes the dialog window fill the screen.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            // Setup WebView for content
            final ScrollAwareWebView web = dialog.findViewById(R.id.common_web);
            WebSettings ws = web.getSettings();
            // JavaScript and zoom are enabled for every page loaded in this view, including pages
            // reached through links.
            ws.setJavaScriptEnabled(true);
            ws.setBuiltInZoomControls(true);
            ws.setSupportZoom(true);

            // Url is the notification's message column, received through showUrlDialog.
            web.loadUrl(Url);
            web.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    try {
                        // The catch absorbs any failure here, for example progressDialog still
                        // being null when no page start was seen, so page completion cannot crash
                        // the dialog.
                        progressDialog.dismiss();
                    } catch (Exception e) {

                    }
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // A new blocking progress dialog is shown on every page start, including links
                    // followed inside the WebView. It is closed in onPageFinished or when the next page starts.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = ProgressDialog.show(Activity_Notification.this, null, "Loading please wait");
                    // A progress dialog that cannot be cancelled blocks input until onPageFinished
                    // or the next page start closes it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the address in this view and returning true keeps every followed
                    // link inside the dialog instead of passing it to another app.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                }
            });

            // Hide share FAB on scroll down, show on scroll up
            web.setOnScrollChangedCallback(new ScrollAwareWebView.OnScrollChangedListener() {
                @Override
                public void onScrollChanged(WebView view, int l, int t, int oldl, int oldt) {

                    // t is the new vertical offset and oldt the old one. Scrolling from 100 to 150
                    // hides the button, scrolling back to 120 shows it, and at offset 0 the button
                    // is never hidden.
                    if (t > oldt && t > 0) {
                        share.hide();
                    }

                    if (t < oldt) {
                        share.show();
                    }
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Html.fromHtml resolves markup and entities in the address before formatting,
                    // for example "x=1&amp;y=2" becomes "x=1&y=2".
                    String tn = TextFormatter.format(0, Html.fromHtml(Url).toString());
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text is a fixed message, a store address built from
                    // getPackageName(), a newline and the formatted page address.
                    sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, "மாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசனை இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !-https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=utm_source%3DCONTENT_SHARE\n" + tn);
                    sendIntent.setType("text/*");
                    startActivity(Intent.createChooser(sendIntent, "Share text using"));

                }
            });

            // Show the dialog and reload the list once it is dismissed
            dialog.show();
            // The listener is set after show but before any dismissal. On dismiss the list is
            // rebuilt, so the card reflects the isclose update made by the row tap.
            dialog.setOnDismissListener(new Dialog.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadNotifications();
                }
            });

        }

        // === [ViewHolder] ===
        /**
         * NotificationViewHolder - holds references to views inside notify_text.xml row.
         */
        class NotificationViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout notiClear;     // row area (noti_clr)
            RelativeLayout fullLayout;    // whole row layout
            RelativeLayout deleteView;    // delete click area
            RelativeLayout clearLayout;   // click handler on row
            RelativeLayout countClear;    // count area
            TextView notifyText, notifyDate, notifyTime, notifyCount;
            CardView cardView;            // card container
            ImageView deleteIcon;         // delete icon

            public NotificationViewHolder(View itemView) {
                super(itemView);

                notifyText = itemView.findViewById(R.id.notify_text);
                notifyDate = itemView.findViewById(R.id.notify_date);
                notifyTime = itemView.findViewById(R.id.notify_time);
                notifyCount = itemView.findViewById(R.id.notify_count);

                notiClear = itemView.findViewById(R.id.noti_clr);
                fullLayout = itemView.findViewById(R.id.full);
                deleteView = itemView.findViewById(R.id.del_view);
                // notiClear and clearLayout both look up R.id.noti_clr, so they refer to the same
                // view.
                clearLayout = itemView.findViewById(R.id.noti_clr);
                countClear = itemView.findViewById(R.id.cnt_clr);
                deleteIcon = itemView.findViewById(R.id.del);
                cardView = itemView.findViewById(R.id.cv);
            }
        }

        /**
         * showUrlDialog - shows a small dialog with the notification heading and
         * a "Click here" button which opens the full webpage in a dialog.
         */
        public void showUrlDialog(final String heading, final String message) {

            // Full Screen Dialog view
            final Dialog dialog = new Dialog(Activity_Notification.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

            // Like the web dialog, this one uses a translucent fullscreen theme and is stretched
            // to the whole screen on the next line.
            dialog.setContentView(R.layout.notification_url);

            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            TextView head = dialog.findViewById(R.id.txtHeading);
            Button clkHere = dialog.findViewById(R.id.btnClkHere);

            // Set header text and actions
            head.setText(heading);

            clkHere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The network is checked at the moment of the tap, not when the dialog opened.
                    boolean is = AppUtils.isNetworkAvailable(context);

                    // Check the internet connection
                    if (is) {
                        // Open the details
                        openWebDialog(message);
                        // Dismissing this dialog fires its listener, so loadNotifications runs now
                        // and again when the web dialog closes.
                        dialog.dismiss();
                    } else {
                        // When offline the dialog stays open, so the user can connect and tap
                        // again.
                        Toast.makeText(context, "Hey buddy, connect to the network", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // Show the dialog and reload the list once it is dismissed
            dialog.show();
            dialog.setOnDismissListener(new Dialog.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The rebuild shows the grey-to-white change made when this row was tapped,
                    // even if the user never opened the page.
                    loadNotifications();
                }
            });

        }
    }
}
