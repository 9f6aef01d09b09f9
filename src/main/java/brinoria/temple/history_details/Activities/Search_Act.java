/*
 * Provides a search screen over a local database of temples, gods and districts, where the query
 * is typed on an in-app key grid rather than the system keyboard. Each change to the search field
 * runs one LIKE query across three tables and fills resultList. Tapping a result runs a second
 * query that fills the static selectedTemples list and swaps the screen to contentList. Tapping a
 * temple there stores its name and position in preferences and opens Searchdetails. The key grid
 * writes straight into Material_SearchView.inputField at the cursor, and the fields layoutState
 * and lastKey link consonant presses to the vowel-sign press that follows; the back key leaves the
 * detail list before it closes the activity.
 */
package brinoria.temple.history_details.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import brinoria.temple.history_details.KeyConverter;
import brinoria.temple.history_details.MaterialSearchView.Material_SearchView;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.adapter.SearchAdapter;
import brinoria.temple.history_details.model.HistoryOption;
import brinoria.temple.history_details.preferences.LevelPreferences;

/**
 * Every view is looked up in onCreate, so the helpers and listeners all depend on onCreate having
 * run. The vowel views are assigned after the consonant listeners are attached, but clicks only
 * arrive after onCreate returns, so setModifierLabels always finds them set.
 */
public class Search_Act extends AppCompatActivity {
    /**
     * Static, so the list belongs to the class rather than to one activity instance. The
     * result-list handler clears and refills it, and the content-list handler indexes it by tapped
     * position, so its order must match the adapter that contentList shows.
     */
    public static ArrayList<HistoryOption> selectedTemples = new ArrayList<>();
    Typeface typefaceBanna;
    /**
     * Opened on the "MyPref" file in onCreate; its editor is how the chosen temple name reaches
     * the next screen.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Hex colour strings read from LevelPreferences, with built-in defaults when the stored value
     * is empty; both go through Color.parseColor, which throws IllegalArgumentException on a
     * string it cannot parse.
     */
    String themeColor, statusColor;
    Material_SearchView searchView;

    ListView resultList, contentList;
    TextView noResultsText;
    /**
     * Rebuilt from scratch on every text change; resultList positions index into it, and the
     * adapter is replaced on each rebuild so list and rows stay in step.
     */
    ArrayList<HistoryOption> searchResults = new ArrayList<HistoryOption>();
    ArrayList<HistoryOption> arraySelectPlace = new ArrayList<HistoryOption>();
    LevelPreferences levelPrefs;
    brinoria.temple.history_details.database.DatabaseHelper dbHelper;
    /**
     * 0 means the vowel row shows standalone vowels and 1 means it shows vowel signs;
     * toggleLetters only moves between these two, and any other value would leave the labels
     * unchanged.
     */
    int layoutState = 0;
    ImageView shiftButton, newlineButton, spaceButton;
    Button backspaceButton;
    TextView vowelA, vowelAa, vowelE, vowelEe, vowelO, vowelOo, vowelYe, vowelYea, vowelI, vowelOh, vowelOhh, vowelOw;
    TextView consonantKa, consonantGna, consonantCha, consonantNya, consonantTa, consonantNnna, consonantTha, consonantPa, consonantMa, consonantYa, consonantRa,
            consonantLa, consonantVa, consonantLla, consonantLlla, consonantRra, consonantNna, consonantNa, consonantJha, consonantSha, consonantSa, consonantHa;
    TextView letterAk;
    /**
     * True while contentList replaces the search views; onKeyDown uses it to decide between
     * restoring the search screen and closing the activity.
     */
    boolean inDetailView = false;
    /**
     * Set to 1 by the vowelA, vowelAa, vowelE and vowelEe handlers when they add a sign.
     */
    int pendingModifier;
    /**
     * Holds the converted text of the last consonant key or letterAk pressed. It starts empty and
     * no handler here clears it, so it keeps its value across later vowel, space, newline and
     * backspace presses. The sign handlers either compare it with fixed strings or pass it to
     * KeyConverter.convert with mode 5.
     */
    String lastKey = "";
    LinearLayout keyboardLayout;
    Toolbar toolbar;

    /**
     * Puts the vowel row into its sign labels without touching layoutState. Consonant handlers
     * call it only after they have already moved layoutState to 1, so the labels and the state
     * agree. The vowelOh, vowelOhh and vowelOw labels are built by joining two string resources,
     * which matches the state-1 branch of toggleLetters exactly.
     */
    public void setModifierLabels(String key2nd) {
        vowelA.setText(getApplicationContext().getString(R.string.dot));
        vowelAa.setText(getApplicationContext().getString(R.string.umaa));
        vowelE.setText(getApplicationContext().getString(R.string.ume));
        vowelEe.setText(getApplicationContext().getString(R.string.umee));
        vowelO.setText(getApplicationContext().getString(R.string.umo));
        vowelOo.setText(getApplicationContext().getString(R.string.umoo));
        vowelYe.setText(getApplicationContext().getString(R.string.umye));
        vowelYea.setText(getApplicationContext().getString(R.string.umyea));
        vowelI.setText(getApplicationContext().getString(R.string.umai));
        vowelOh.setText(getApplicationContext().getString(R.string.umye) + getApplicationContext().getString(R.string.umaa));
        vowelOhh.setText(getApplicationContext().getString(R.string.umyea) + getApplicationContext().getString(R.string.umaa));
        vowelOw.setText(getApplicationContext().getString(R.string.umye) + getApplicationContext().getString(R.string.llla));
    }


    // Switches the vowel keys between standalone vowels (0) and vowel signs (1)
    public void toggleLetters() {
        // The state is flipped first and the labels are then drawn from the new value, so one call
        // always leaves the visible labels matching layoutState; two calls in a row restore the
        // original row.
        if (layoutState == 0) {
            layoutState = 1;
        } else if (layoutState == 1) {
            layoutState = 0;
        }

        // State 0 uses one resource per key; every state-1 label except three comes from a single
        // resource, and those three are joined pairs.
        if (layoutState == 0) {
            vowelA.setText(getApplicationContext().getString(R.string.a));
            vowelAa.setText(getApplicationContext().getString(R.string.aa));
            vowelE.setText(getApplicationContext().getString(R.string.e));
            vowelEe.setText(getApplicationContext().getString(R.string.ee));
            vowelO.setText(getApplicationContext().getString(R.string.o));
            vowelOo.setText(getApplicationContext().getString(R.string.oo));
            vowelYe.setText(getApplicationContext().getString(R.string.ye));
            vowelYea.setText(getApplicationContext().getString(R.string.yea));
            vowelI.setText(getApplicationContext().getString(R.string.i));
            vowelOh.setText(getApplicationContext().getString(R.string.oh));
            vowelOhh.setText(getApplicationContext().getString(R.string.ohh));
            vowelOw.setText(getApplicationContext().getString(R.string.ow));
        } else if (layoutState == 1) {
            vowelA.setText(getApplicationContext().getString(R.string.dot));
            vowelAa.setText(getApplicationContext().getString(R.string.umaa));
            vowelE.setText(getApplicationContext().getString(R.string.ume));
            vowelEe.setText(getApplicationContext().getString(R.string.umee));
            vowelO.setText(getApplicationContext().getString(R.string.umo));
            vowelOo.setText(getApplicationContext().getString(R.string.umoo));
            vowelYe.setText(getApplicationContext().getString(R.string.umye));
            vowelYea.setText(getApplicationContext().getString(R.string.umyea));
            vowelI.setText(getApplicationContext().getString(R.string.umai));
            vowelOh.setText(getApplicationContext().getString(R.string.umye) + getApplicationContext().getString(R.string.umaa));
            vowelOhh.setText(getApplicationContext().getString(R.string.umyea) + getApplicationContext().getString(R.string.umaa));
            vowelOw.setText(getApplicationContext().getString(R.string.umye) + getApplicationContext().getString(R.string.llla));
        }
    }

    /**
     * Finishes at once and never steps back out of the detail list. The back image calls this, so
     * it closes the activity even while contentList is shown; only the hardware back key, handled
     * in onKeyDown, returns to the search view first.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen flags are set before the layout is inflated so the first layout pass already
        // uses the fullscreen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_search);
        dbHelper = new brinoria.temple.history_details.database.DatabaseHelper(this);
        levelPrefs = new LevelPreferences();
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = prefs.edit();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // An empty stored value means nothing was saved, so the built-in theme colour is used; any
        // non-empty value is trusted to parse as a colour.
        if (levelPrefs.readString(getApplicationContext(), "ap_themes").equals("")) {
            themeColor = "#3a4e3c";
        } else {
            themeColor = levelPrefs.readString(getApplicationContext(), "ap_themes");
        }
        if (levelPrefs.readString(getApplicationContext(), "status").equals("")) {
            statusColor = "#213824";
        } else {
            statusColor = levelPrefs.readString(getApplicationContext(), "status");
        }
        // setStatusBarColor exists only from API 21, hence the version check; the system-bar flag
        // must be added and translucency cleared for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(statusColor));
        }
        searchView = findViewById(R.id.search_view);
        resultList = findViewById(R.id.lists);
        contentList = findViewById(R.id.content_list);
        noResultsText = findViewById(R.id.txtno);

        // The search view is put into its active state before the hint, colours and listener are
        // set.
        searchView.setSearchActive(true);

        searchView.setHint("Njly; ciu");
        searchView.setHintTextColor(Color.WHITE);
        searchView.setTextColor(Color.WHITE);

        // The toolbar and the search view share one colour so they read as a single bar.
        toolbar.setBackgroundColor(Color.parseColor(themeColor));
        searchView.setBackgroundColor(Color.parseColor(themeColor));

        ImageView img = findViewById(R.id.back);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // All searching happens on text change; submit does nothing extra.
        searchView.setOnQueryTextListener(new Material_SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit handling to the search view itself.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Cleared before every query so results never pile up across keystrokes; an empty
                // field leaves the list empty.
                searchResults.clear();

                if (newText.length() > 0) {

                    // Escape quotes so the text stays inside the SQL literal
                    String search = newText.replace("'", "''").replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
                    // Backslashes are doubled before % and _ get a backslash prefix, so the
                    // escapes added for those two are not doubled again. With escape '\' in each
                    // LIKE, the input 5%_a becomes 5\%\_a and matches those characters literally
                    // instead of as wildcards. As in standard SQL, the UNION takes its column
                    // names from the first select, and it drops rows that repeat across the three
                    // tables.
                    String qry = "select templename,godid,distid from Temple_master where templename like '%" + search + "%' escape '\\' " +
                            "union select god_name,god_id,images from God_master where god_name like '%" + search + "%' escape '\\' " +
                            "union select District,District_id,distimages from district_master where District like '%" + search + "%' escape '\\'";

                    // dbHelper.query returns an android Cursor that this handler must close
                    // itself.
                    Cursor cursor = dbHelper.query(qry);
                    // A count of zero shows the no-results text and leaves searchResults empty.
                    if (cursor.getCount() != 0) {
                        noResultsText.setVisibility(View.GONE);

                        // Rows are read by position from 0 to getCount() - 1, so the list keeps
                        // the cursor's order.
                        for (int i = 0; i < cursor.getCount(); i++) {

                            cursor.moveToPosition(i);

                            HistoryOption option = new HistoryOption();
                            // Because of the UNION naming, the "templename" column holds a temple
                            // name, a god_name or a District, and "godid" holds godid, god_id or
                            // District_id, depending on which table the row came from. The third
                            // column is not read.
                            option.setLabel(cursor.getString(cursor.getColumnIndex("templename")));
                            option.setId(cursor.getInt(cursor.getColumnIndex("godid")));

                            searchResults.add(option);

                        }

                    } else {

                        noResultsText.setVisibility(View.VISIBLE);
                    }
                    // Closed after the rows have been copied into HistoryOption objects, so the
                    // list no longer depends on the cursor.
                    cursor.close();

                } else {

                    // On empty text no query runs; only a leftover no-results message is hidden.
                    if (noResultsText.getVisibility() == View.VISIBLE)
                        noResultsText.setVisibility(View.GONE);

                }

                // A new adapter over the same list is attached on every change, including empty
                // text, so clearing the field also clears the visible list.
                BaseAdapter adapter = new SearchAdapter(getApplicationContext(), searchResults);

                resultList.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                return true;
            }
        });

        // Switches to the detail state: the search views and key grid are hidden and contentList
        // is shown, and inDetailView lets onKeyDown undo this.
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {

                inDetailView = true;
                resultList.setVisibility(View.GONE);
                keyboardLayout.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                contentList.setVisibility(View.VISIBLE);
                // Emptied first so rows from a previous tap never mix with this one.
                selectedTemples.clear();

                // Escape quotes so the label stays inside the SQL literal
                String label = String.valueOf(searchResults.get(pos).getLabel()).replace("'", "''");
                // Each branch tests both the id and the label, because one id value can belong to
                // a god row, a district row and a temple row at once. The first branch finds
                // temples of a god whose god_id and god_Name both match; the second finds temples
                // of a district the same way; the third matches the temple itself, since a temple
                // row carries its godid as the id. For example, a god row labelled X with id 3
                // returns every templename whose godid is 3, provided God_master has god_id 3
                // named X.
                String qry = "select T.templename from Temple_master T inner join God_master G " +
                        "on T.godid=G.god_id and T.godid='" + searchResults.get(pos).getId() + "' " +
                        "and G.god_Name='" + label + "' " +
                        "union select T.templename from Temple_master T " +
                        " inner join district_master D on T.distid=D.District_id " +
                        "and T.distid='" + searchResults.get(pos).getId() + "' " +
                        "and D.District='" + label + "' " +
                        "union select templename from Temple_master where templename='" + label + "' and godid='" + searchResults.get(pos).getId() + "'";

                // Same contract as the search cursor: it must be closed here once the rows are
                // read.
                Cursor cursor = dbHelper.query(qry);
                if (cursor.getCount() != 0) {
                    noResultsText.setVisibility(View.GONE);

                    for (int i = 0; i < cursor.getCount(); i++) {

                        cursor.moveToPosition(i);

                        HistoryOption option = new HistoryOption();
                        // Every branch selects a single templename column, so index 0 is read
                        // instead of looking up a column name.
                        option.setLabel(cursor.getString(0));

                        selectedTemples.add(option);
                    }

                    // contentList gets its own adapter over the static list, so a later tap on it
                    // indexes the same list the rows came from.
                    BaseAdapter adapter = new SearchAdapter(getApplicationContext(), selectedTemples);

                    contentList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {

                    // An adapter over the now-empty list is still attached, so contentList cannot
                    // keep showing rows from an earlier tap.
                    noResultsText.setVisibility(View.VISIBLE);
                    contentList.setAdapter(new SearchAdapter(getApplicationContext(), selectedTemples));
                }
                cursor.close();
            }
        });

        // The position i indexes selectedTemples, which is only valid because this adapter was
        // built over that list.
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The position goes to LevelPreferences under "Possearch", while the name goes to
                // the "MyPref" file; both are written before the next screen starts.
                levelPrefs.writeInt(Search_Act.this, "Possearch", i);
                String tname = selectedTemples.get(i).getLabel();

                Intent in = new Intent(Search_Act.this, Searchdetails.class);
                // commit writes synchronously, so the name is stored before startActivity runs.
                editor.putString("templename", tname);
                editor.commit();

                startActivity(in);
            }
        });


        // The key grid container is hidden and shown together with the search views when the
        // detail list opens and closes.
        keyboardLayout = findViewById(R.id.keyboardlay);
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "baamini.ttf");
        // The input field is reached through a static field on Material_SearchView and draws its
        // text in the baamini.ttf typeface, so the characters the keys insert are shown in that
        // font.
        Material_SearchView.inputField.setTypeface(typeface);
        typefaceBanna = Typeface.createFromAsset(this.getAssets(), "banna.ttf");

        // Returning true consumes every touch, so the field's own touch handling (focus and cursor
        // placement) does not run, and the soft keyboard is dismissed on each touch; text can only
        // arrive through the key grid below.
        Material_SearchView.inputField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Material_SearchView.inputField.getWindowToken(), 0);

                return true;
            }
        });

        // Hides the soft keyboard again on click, in the same way as the touch listener.
        Material_SearchView.inputField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(Material_SearchView.inputField.getWindowToken(), 0);}
        });

        // Keeps the soft keyboard hidden when the window first gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        shiftButton = findViewById(R.id.uptobutt);
        backspaceButton = findViewById(R.id.backspacebut);
        spaceButton = findViewById(R.id.spacebut);
        newlineButton = findViewById(R.id.nxtbut);

        // Lets the user switch the vowel row by hand without typing a consonant first.
        shiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleLetters();
            }
        });

        // The text is inserted at the selection start, so it lands at the cursor instead of being
        // appended at the end.
        newlineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "\n");
            }
        });

        // Only an ACTION_DOWN event is sent; it deletes the character before the cursor as a
        // hardware delete key would. lastKey is not changed.
        backspaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });

        // A space leaves lastKey as it was, so a sign pressed after a space still combines with
        // the last consonant.
        spaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), " ");
            }
        });

        // The first group of consonant keys; the rest are looked up further down.
        consonantJha = findViewById(R.id.jha);
        consonantSha = findViewById(R.id.sha);
        consonantSa = findViewById(R.id.sa);
        consonantHa = findViewById(R.id.ha);
        letterAk = findViewById(R.id.ak);


        // Flow shared by every consonant key: force the vowel row into sign mode, read this key's
        // label at click time, convert it with KeyConverter.convert in mode 0, insert it at the
        // cursor, and keep the converted text in lastKey. A following sign press then finds the
        // consonant directly before the cursor and in lastKey.
        consonantJha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the row is already in sign mode, nothing is toggled, so two consonants in a
                // row keep signs showing instead of flipping back to vowels.
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantJha.getText().toString();

                consonant = KeyConverter.convert(0, consonant);

                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                // lastKey holds the converted text, not the label, which is why the vowelO and
                // vowelOo handlers compare it with converted characters.
                lastKey = consonant;

                setModifierLabels(lastKey);
            }
        });

        // Same flow as consonantJha; the converted text of this key becomes lastKey.
        consonantSha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantSha.getText().toString();

                consonant = KeyConverter.convert(0, consonant);

                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;

                setModifierLabels(lastKey);
            }
        });

        // Same flow as consonantJha; a vowel-sign press right after this key deletes one
        // character, which is this consonant only while the cursor has not moved.
        consonantSa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantSa.getText().toString();

                consonant = KeyConverter.convert(0, consonant);

                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;

                setModifierLabels(lastKey);
            }
        });

        // Same flow as consonantJha, including the setModifierLabels call after insertion.
        consonantHa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantHa.getText().toString();

                consonant = KeyConverter.convert(0, consonant);

                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;

                setModifierLabels(lastKey);
            }
        });

        // Like the consonant keys, it forces sign mode and sets lastKey, but it skips
        // setModifierLabels; the labels are still correct because toggleLetters relabels whenever
        // it moves the state to 1.
        letterAk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (layoutState == 0) {
                    toggleLetters();

                }
                String consonant = letterAk.getText().toString();

                consonant = KeyConverter.convert(0, consonant);

                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;
            }
        });
        // The second group of consonant keys, all wired with the same handler shape as the first
        // group.
        consonantKa = findViewById(R.id.ka);
        consonantGna = findViewById(R.id.gna);
        consonantCha = findViewById(R.id.cha);
        consonantNya = findViewById(R.id.nya);
        consonantTa = findViewById(R.id.ta);
        consonantNnna = findViewById(R.id.nnna);
        consonantTha = findViewById(R.id.tha);
        consonantPa = findViewById(R.id.pa);
        consonantMa = findViewById(R.id.ma);
        consonantYa = findViewById(R.id.ya);
        consonantRa = findViewById(R.id.ra);
        consonantLa = findViewById(R.id.la);
        consonantVa = findViewById(R.id.va);
        consonantLla = findViewById(R.id.lla);
        consonantLlla = findViewById(R.id.llla);
        consonantRra = findViewById(R.id.rra);
        consonantNna = findViewById(R.id.nna);
        consonantNa = findViewById(R.id.na);

        // Same flow as consonantJha: force sign mode, convert the label in mode 0, insert at the
        // cursor, record it in lastKey, and show sign labels.
        consonantKa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantKa.getText().toString();

                consonant = KeyConverter.convert(0, consonant);

                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;
                setModifierLabels(lastKey);
            }
        });


        // Same flow; conversion happens before insertion, so the field never holds the raw label
        // text.
        consonantGna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantGna.getText().toString();
                consonant = KeyConverter.convert(0, consonant);

                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;
                setModifierLabels(lastKey);
            }
        });

        // Same flow; lastKey is overwritten on each press, so only the most recent consonant can
        // combine with a sign.
        consonantCha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantCha.getText().toString();

                consonant = KeyConverter.convert(0, consonant);

                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;
                setModifierLabels(lastKey);
            }
        });


        // Same flow as the other consonant keys.
        consonantNya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantNya.getText().toString();

                consonant = KeyConverter.convert(0, consonant);

                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;
                setModifierLabels(lastKey);
            }
        });

        // Same flow; the inserted text is whatever KeyConverter.convert returns for this key's
        // current label.
        consonantTa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantTa.getText().toString();

                consonant = KeyConverter.convert(0, consonant);

                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;
                setModifierLabels(lastKey);
            }
        });

        // Same flow as the other consonant keys.
        consonantNnna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantNnna.getText().toString();
                consonant = KeyConverter.convert(0, consonant);

                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;
                setModifierLabels(lastKey);
            }
        });


        // Same flow; sign mode stays on until a vowel-row key or the shift key flips it back.
        consonantTha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantTha.getText().toString();

                consonant = KeyConverter.convert(0, consonant);

                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;
                setModifierLabels(lastKey);
            }
        });


        // Same flow as the other consonant keys.
        consonantPa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantPa.getText().toString();

                consonant = KeyConverter.convert(0, consonant);

                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;
                setModifierLabels(lastKey);
            }
        });


        // Same flow; insertion uses getSelectionStart, so typing in the middle of existing text
        // works as well as typing at the end.
        consonantMa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantMa.getText().toString();

                consonant = KeyConverter.convert(0, consonant);

                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;
                setModifierLabels(lastKey);
            }
        });


        // Same flow as the other consonant keys.
        consonantYa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantYa.getText().toString();

                consonant = KeyConverter.convert(0, consonant);

                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;
                setModifierLabels(lastKey);
            }
        });


        // Same flow as the other consonant keys.
        consonantRa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantRa.getText().toString();
                consonant = KeyConverter.convert(0, consonant);
                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;
                setModifierLabels(lastKey);
            }
        });

        // Same flow; a following vowelO or vowelOo press replaces this consonant only if its
        // converted text is one of the strings those handlers list.
        consonantLa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantLa.getText().toString();
                consonant = KeyConverter.convert(0, consonant);

                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;
                setModifierLabels(lastKey);
            }
        });


        // Same flow as the other consonant keys.
        consonantVa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantVa.getText().toString();
                consonant = KeyConverter.convert(0, consonant);
                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;
                setModifierLabels(lastKey);
            }
        });

        // Same flow as the other consonant keys.
        consonantLla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantLla.getText().toString();
                consonant = KeyConverter.convert(0, consonant);
                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;
                setModifierLabels(lastKey);
            }
        });

        // Same flow as the other consonant keys.
        consonantLlla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantLlla.getText().toString();
                consonant = KeyConverter.convert(0, consonant);
                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;
                setModifierLabels(lastKey);
            }
        });


        // Same flow as the other consonant keys.
        consonantRra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantRra.getText().toString();
                consonant = KeyConverter.convert(0, consonant);
                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;
                setModifierLabels(lastKey);
            }
        });

        // Same flow as the other consonant keys.
        consonantNna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantNna.getText().toString();
                consonant = KeyConverter.convert(0, consonant);
                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;
                setModifierLabels(lastKey);
            }
        });

        // Same flow; this is the last consonant key wired before the vowel row.
        consonantNa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    toggleLetters();
                }
                String consonant = consonantNa.getText().toString();
                consonant = KeyConverter.convert(0, consonant);
                Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), consonant);
                lastKey = consonant;
                setModifierLabels(lastKey);
            }
        });


        // These views are assigned only after all consonant listeners exist, which works because
        // no click can run before onCreate returns.
        vowelA = findViewById(R.id.a);
        vowelAa = findViewById(R.id.aa);
        vowelE = findViewById(R.id.e);
        vowelEe = findViewById(R.id.ee);
        vowelO = findViewById(R.id.o);
        vowelOo = findViewById(R.id.oo);
        vowelYe = findViewById(R.id.ye);
        vowelYea = findViewById(R.id.yea);
        vowelI = findViewById(R.id.i);
        vowelOh = findViewById(R.id.oh);
        vowelOhh = findViewById(R.id.ohh);
        vowelOw = findViewById(R.id.ow);

        // Only the vowel row uses banna.ttf; the consonant keys keep the font set by their layout.
        vowelA.setTypeface(typefaceBanna);
        vowelAa.setTypeface(typefaceBanna);
        vowelE.setTypeface(typefaceBanna);
        vowelEe.setTypeface(typefaceBanna);
        vowelO.setTypeface(typefaceBanna);
        vowelOo.setTypeface(typefaceBanna);
        vowelYe.setTypeface(typefaceBanna);
        vowelYea.setTypeface(typefaceBanna);
        vowelI.setTypeface(typefaceBanna);
        vowelOh.setTypeface(typefaceBanna);
        vowelOhh.setTypeface(typefaceBanna);
        vowelOw.setTypeface(typefaceBanna);

        // In vowel mode the label is converted and inserted like a consonant, but lastKey and
        // layoutState stay unchanged. In sign mode a fixed character is added after whatever
        // precedes the cursor, with no deletion, and the row flips back to vowels.
        vowelA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    String vowel = vowelA.getText().toString();
                    vowel = KeyConverter.convert(0, vowel);
                    Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), vowel);
                } else {

                    // Nothing is deleted in this branch, so the sign is appended after the
                    // consonant rather than merged with it.
                    pendingModifier = 1;
                    Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), ";");
                    toggleLetters();
                }
            }
        });

        // Same two-mode handling as vowelA, with its own fixed sign character inserted in sign
        // mode.
        vowelAa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    String vowel = vowelAa.getText().toString();
                    vowel = KeyConverter.convert(0, vowel);
                    Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), vowel);
                } else {


                    pendingModifier = 1;
                    Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "h");
                    toggleLetters();
                }
            }
        });

        // Same two-mode handling as vowelA, with its own fixed sign character.
        vowelE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    String vowel = vowelE.getText().toString();
                    vowel = KeyConverter.convert(0, vowel);
                    Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), vowel);
                } else {


                    pendingModifier = 1;
                    Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "p");
                    toggleLetters();
                }
            }
        });

        // Same two-mode handling as vowelA, with its own fixed sign character.
        vowelEe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    String vowel = vowelEe.getText().toString();
                    vowel = KeyConverter.convert(0, vowel);
                    Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), vowel);
                } else {


                    pendingModifier = 1;
                    Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "P");
                    toggleLetters();
                }
            }
        });

        // In sign mode this key can change the consonant itself, so it is replaced rather than
        // appended to.
        vowelO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    String vowel = vowelO.getText().toString();
                    vowel = KeyConverter.convert(0, vowel);
                    Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), vowel);
                } else {


                    // Each listed lastKey value selects a replacement. A delete event first
                    // removes the character before the cursor, then the replacement is inserted at
                    // the new cursor position, which is where the consonant was. For example,
                    // lastKey "q" deletes one character and inserts "q{", while lastKey "f" turns
                    // it into the single character "F". The deleted character is the consonant
                    // only if the cursor has not moved since it was typed.
                    if (lastKey.equals("f")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "F");
                    } else if (lastKey.equals("q")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "q{");
                    } else if (lastKey.equals("r")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "R");
                    } else if (lastKey.equals("Q")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "Q{");
                    } else if (lastKey.equals("l")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "L");
                    } else if (lastKey.equals("z")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "Z");
                    } else if (lastKey.equals("j")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "J");
                    } else if (lastKey.equals("e")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "E");

                    } else if (lastKey.equals("g")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "G");
                    } else if (lastKey.equals("k")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "K");
                    } else if (lastKey.equals("a")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "A");
                    } else if (lastKey.equals("u")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "U");
                    } else if (lastKey.equals("y")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "Y");
                    } else if (lastKey.equals("t")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "T");
                    } else if (lastKey.equals("o")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "O");
                    } else if (lastKey.equals("s")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "S");
                    } else if (lastKey.equals("w")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "W");
                    } else if (lastKey.equals("d")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "D");
                    } else if (lastKey.equals("[")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "[{");
                    } else if (lastKey.equals("\\")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "\\{");
                    } else if (lastKey.equals("]")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "]{");
                    } else if (lastKey.equals("`")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "`{");
                    } else {

                        // For a lastKey outside the list, nothing is deleted and the key's sign
                        // label is inserted unconverted.
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), vowelO.getText().toString());
                    }
                    // Every sign-mode branch ends here, so one sign press always returns the row
                    // to standalone vowels.
                    toggleLetters();


                }
            }
        });

        // Works like vowelO but with its own replacement table; some entries widen the consonant
        // to several characters.
        vowelOo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    String vowel = vowelOo.getText().toString();
                    vowel = KeyConverter.convert(0, vowel);
                    Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), vowel);
                } else {


                    // Same delete-then-insert pattern as vowelO. For example, lastKey "s" deletes
                    // one character and inserts the three characters "s{h", and lastKey "k" turns
                    // it into "%".
                    if (lastKey.equals("f")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "$");
                    } else if (lastKey.equals("q")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "q+");
                    } else if (lastKey.equals("r")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "#");
                    } else if (lastKey.equals("Q")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "Q{h");
                    } else if (lastKey.equals("l")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "^");
                    } else if (lastKey.equals("z")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "Z}");
                    } else if (lastKey.equals("j")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "J}");
                    } else if (lastKey.equals("e")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "E}");

                    } else if (lastKey.equals("g")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "g+");
                    } else if (lastKey.equals("k")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "%");
                    } else if (lastKey.equals("a")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "a+");
                    } else if (lastKey.equals("u")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "&");
                    } else if (lastKey.equals("y")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "Y}");
                    } else if (lastKey.equals("t")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "t+");
                    } else if (lastKey.equals("o")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "*");
                    } else if (lastKey.equals("s")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "s{h");
                    } else if (lastKey.equals("w")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "W}");
                    } else if (lastKey.equals("d")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "D}");
                    } else if (lastKey.equals("[")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "[_");
                    } else if (lastKey.equals("\\")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "\\_");
                    } else if (lastKey.equals("]")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "]_");
                    } else if (lastKey.equals("`")) {
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "`_");
                    } else {


                        // Same fallback as vowelO: the unconverted sign label is inserted and
                        // nothing is deleted.
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), vowelOo.getText().toString());
                    }
                    toggleLetters();


                }
            }
        });

        // In sign mode the consonant and this sign are combined by KeyConverter instead of by a
        // fixed table.
        vowelYe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    String vowel = vowelYe.getText().toString();
                    vowel = KeyConverter.convert(0, vowel);
                    Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), vowel);
                } else {
                    // A non-empty lastKey with "n" appended is passed to KeyConverter.convert in
                    // mode 5, and the result replaces the character before the cursor. For
                    // example, lastKey "k" sends "kn". Since lastKey is never cleared, this branch
                    // runs on every sign press after the first consonant of the session.
                    if (lastKey.length() != 0) {
                        String replacedKey = KeyConverter.convert(5, lastKey + "n");
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), replacedKey);
                    } else {

                        // With no consonant typed yet, the sign character is inserted alone and
                        // nothing is deleted.
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "n");
                    }
                    toggleLetters();
                }
            }
        });

        // Same as vowelYe, but "N" is appended to lastKey before conversion.
        vowelYea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    String vowel = vowelYea.getText().toString();
                    vowel = KeyConverter.convert(0, vowel);
                    Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), vowel);
                } else {
                    // A non-empty lastKey becomes lastKey + "N" for KeyConverter.convert in mode 5
                    // and replaces the character before the cursor.
                    if (lastKey.length() != 0) {
                        String replacedKey = KeyConverter.convert(5, lastKey + "N");
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), replacedKey);
                    } else {

                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "N");
                    }
                    toggleLetters();
                }
            }
        });

        // Same as vowelYe, with "i" appended before conversion.
        vowelI.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    String vowel = vowelI.getText().toString();
                    vowel = KeyConverter.convert(0, vowel);
                    Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), vowel);
                } else {
                    // A non-empty lastKey becomes lastKey + "i"; the delete event comes before the
                    // insert, so the converted result takes the consonant's place.
                    if (lastKey.length() != 0) {
                        String replacedKey = KeyConverter.convert(5, lastKey + "i");
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), replacedKey);
                    } else {

                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), "i");
                    }
                    toggleLetters();
                }
            }
        });

        // Same as vowelYe, but a two-character suffix "nh" is appended before conversion.
        vowelOh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    String vowel = vowelOh.getText().toString();
                    vowel = KeyConverter.convert(0, vowel);
                    Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), vowel);
                } else {
                    if (lastKey.length() != 0) {
                        String replacedKey = KeyConverter.convert(5, lastKey + "nh");
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), replacedKey);
                    } else {

                        // Without a lastKey, the label is inserted as shown, and in sign mode that
                        // label is the two joined resources.
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), vowelOh.getText().toString());
                    }
                    toggleLetters();
                }
            }
        });

        // Same as vowelOh, with the suffix "Nh".
        vowelOhh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    String vowel = vowelOhh.getText().toString();
                    vowel = KeyConverter.convert(0, vowel);
                    Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), vowel);
                } else {

                    if (lastKey.length() != 0) {
                        // The conversion runs before the delete event, so the result is known
                        // before the field is changed.
                        String replacedKey = KeyConverter.convert(5, lastKey + "Nh");

                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), replacedKey);
                    } else {

                        // Falls back to the joined label text, as vowelOh does.
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), vowelOhh.getText().toString());
                    }
                    toggleLetters();
                }
            }
        });

        // Same as vowelOh, with the suffix "ns".
        vowelOw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layoutState == 0) {
                    String vowel = vowelOw.getText().toString();
                    vowel = KeyConverter.convert(0, vowel);
                    Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), vowel);
                } else {
                    if (lastKey.length() != 0) {
                        // lastKey + "ns" goes through mode 5, and one character is deleted before
                        // the result is inserted.
                        String replacedKey = KeyConverter.convert(5, lastKey + "ns");
                        Material_SearchView.inputField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), replacedKey);
                    } else {

                        Material_SearchView.inputField.getEditableText().insert(Material_SearchView.inputField.getSelectionStart(), vowelOw.getText().toString());
                    }
                    toggleLetters();
                }
            }
        });


    }

    /**
     * The back key is consumed in both branches; any other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Outside the detail view, back closes the activity through onBackPressed.
            if (!inDetailView) {
                onBackPressed();
            } else {
                // Undoes the result-list click: the detail list and no-results text are hidden and
                // the search views and key grid return. resultList still holds its last adapter,
                // so the previous search results reappear without a new query.
                inDetailView = false;
                contentList.setVisibility(View.GONE);
                noResultsText.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                keyboardLayout.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
            }
            // Returning true stops the system from also finishing the activity on this key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * No state is saved on pause; layoutState, lastKey and the result lists live only in fields,
     * and selectedTemples lives in a static field.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
