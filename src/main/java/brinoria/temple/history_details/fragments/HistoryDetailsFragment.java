/*
 * Shows one god's history page. onCreate reads a list index and a god name from the arguments.
 * onCreateView takes the HTML history at that index from SpecialHistory.specialHistories, wraps it
 * in a page styled from LevelPreferences values and loads it into a WebView under a toolbar tinted
 * with the theme colour. A tools popup toggles night mode and opens seek-bar dialogs for text size
 * and line spacing; each change writes preferences and calls setupPager on a SpecialHistory
 * instance. The int flags popupShowing and menuBuilt track the popup and are shared by the tools
 * button, its dialogs, the dismiss listener and the back-key listener. The share button lists apps
 * that accept plain-text sends and hands the chosen one to shareVia.
 */
package brinoria.temple.history_details.fragments;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.Activities.Godspecialnames;
import brinoria.temple.history_details.Activities.SpecialHistory;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.TextFormatter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.preferences.LevelPreferences;

/**
 * Must be created through newInstance so that onCreate finds its argument keys. The cursor and
 * database opened in onCreateView are closed in onDestroyView, so that order of calls is assumed.
 */
public class HistoryDetailsFragment extends Fragment {
    View rootView;
    WebView webView;
    String historyHtml;
    String pageHtml;
    ImageView backdropView;
    TextView titleView;
    ImageButton homeButton;
    Button toolsButton;
    FloatingActionButton shareButton;
    /**
     * Set to 1 while the tools popup is open and to 0 otherwise. The back-key listener reads it to
     * choose between closing the popup and finishing the activity.
     */
    int popupShowing = 0;
    /**
     * Set to 1 once the tools button has built and shown a popup, so the next tap on that button
     * dismisses it instead of building a second one.
     */
    int menuBuilt = 0;
    PopupWindow optionsPopup;
    SpecialHistory specialHistory;
    Cursor cursor;
    SQLiteDatabase database;
    SharedPreferences sharedPreferences;
    DatabaseHelper dbHelper;
    WebSettings webSettings;
    LevelPreferences prefHelper;
    Typeface typeface;
    String godImageName;
    String godName;
    /**
     * Index into both Godspecialnames.specials and SpecialHistory.specialHistories; both lists
     * need an entry at this index, or the get calls throw.
     */
    int position;
    /**
     * Reassigned each time the share dialog opens. ShareAppAdapter and the row click handler both
     * read this field, so row n and entry n are the same app.
     */
    private List<ResolveInfo> shareApps;
    /**
     * Passed to Color.parseColor, so it must be a form that parser accepts, as the default
     * "#3a4e3c" is.
     */
    String themeColor;
    /**
     * Builds the fragment with its list index and god name. The keys "someInt" and "someTitle"
     * must match the ones read in onCreate.
     */
    public static HistoryDetailsFragment newInstance(int someInt, String someTitle) {
        HistoryDetailsFragment f = new HistoryDetailsFragment();

        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);

        f.setArguments(args);

        return f;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Focusable-in-touch-mode plus requestFocus lets the root view receive key events after
        // touch input, which the back handling below needs. The listener is attached again on
        // every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Acts only on the key-up of back, so one press is handled once. With the popup
                // flagged open, back closes it and resets both flags. Otherwise it calls finish on
                // getActivity().
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // When the flag is 1 but the popup is no longer showing, the press is still
                    // consumed and nothing changes.
                    if(popupShowing == 1) {
                        if (optionsPopup.isShowing()) {
                            optionsPopup.dismiss();
                            popupShowing = 0;
                            menuBuilt = 0;
                        }
                    }else{
                        getActivity().finish();
                    }
                    // Returning true consumes the back press, so the activity's own back handling
                    // does not also run.
                    return true;
                }
                // Key-down events and other keys return false and keep their default handling.
                return false;
            }
        } );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, which newInstance ensures. A missing "someInt"
        // gives position 0.
        godName = getArguments().getString("someTitle");
        position = getArguments().getInt("someInt", 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both were opened in onCreateView, so their lifetime matches the fragment's view.
        cursor.close();
        database.close();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.historydetails, container, false);

        prefHelper = new LevelPreferences();
        // This handle is closed in onDestroyView. The query below goes through dbHelper, not this
        // handle.
        database = getActivity().openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        dbHelper = new DatabaseHelper(getActivity());
        // Loaded once per view and applied to the title text. The WebView loads the same asset
        // file separately through @font-face.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "baamini.ttf");
        webView = rootView.findViewById(R.id.web);
        backdropView = rootView.findViewById(R.id.backdrop);
        titleView = rootView.findViewById(R.id.sticky);
        shareButton = rootView.findViewById(R.id.share_but);
        specialHistory = new SpecialHistory();
        sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        sharedPreferences.edit();
        godImageName = sharedPreferences.getString("imagesgod", "");
        // Resolves the drawable by the name stored under "imagesgod". getIdentifier returns 0 when
        // no drawable has that name.
        int id = getResources().getIdentifier(getActivity().getPackageName()+":drawable/"+godImageName, null, null);
        backdropView.setImageResource(id);
        // An empty stored theme falls back to the default colour. Any other value is used as is.
        if (prefHelper.readString(getActivity(), "ap_themes").equals("")) {
            themeColor = "#3a4e3c";
        } else {
            themeColor = prefHelper.readString(getActivity(), "ap_themes");
        }
        if (!(prefHelper.readString(getActivity(), "status").equals(""))) {
            prefHelper.readString(getActivity(), "status");
        }
        LinearLayout toolbar = rootView.findViewById(R.id.lin);
        // The toolbar background and the share button tint use the same colour.
        toolbar.setBackgroundColor(Color.parseColor(themeColor));
        shareButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        homeButton = rootView.findViewById(R.id.home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        toolsButton = rootView.findViewById(R.id.tools);
        toolsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // menuBuilt toggles the button. At 0 a fresh popup is built and shown; at 1 the
                // open popup is dismissed. Any dismissal clears it 100 ms later.
                if (menuBuilt == 0) {
                    // Each opening inflates a new popup view, so the listeners below are bound to
                    // fresh views every time.
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View customView = layoutInflater.inflate(R.layout.popupmenu, null);
                    popupShowing = 1;
                    optionsPopup = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    toolsButton.getBottom();
                    //Lets a touch outside close the popup and shows it at the top right
                    optionsPopup.setBackgroundDrawable(new BitmapDrawable());
                    optionsPopup.setOutsideTouchable(true);
                    optionsPopup.showAtLocation(customView, Gravity.RIGHT | Gravity.TOP, 0, 0);
                    // Resets the flags 100 ms after any dismissal. A tools tap that arrives within
                    // that window still sees menuBuilt as 1 and takes the dismiss branch instead
                    // of building a new popup.
                    optionsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    popupShowing = 0;
                                    menuBuilt = 0;
                                }
                            }, 100);
                        }
                    });
                    RelativeLayout textSize = customView.findViewById(R.id.textsize);
                    RelativeLayout lineSpace = customView.findViewById(R.id.linespace);
                    RelativeLayout nightmode = customView.findViewById(R.id.night_mode);
                    ImageView night_img = customView.findViewById(R.id.img3);
                    Switch night = customView.findViewById(R.id.night);
                    TextView size = customView.findViewById(R.id.size);
                    TextView space = customView.findViewById(R.id.space);
                    // A stored value of 1 means night mode; any other value shows the day state.
                    // The switch is set before its listener is attached, so opening the popup
                    // writes nothing.
                    if(prefHelper.readInt(getActivity(), "night_mode") == 1){
                        night_img.setImageResource(R.drawable.night_mode);
                        night.setChecked(true);

                    }else {
                        night_img.setImageResource(R.drawable.daymode);
                        night.setChecked(false);
                    }
                    // Writes the new mode, resets "show_add" and calls setupPager so the change
                    // takes effect without closing the popup.
                    night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked){
                                night_img.setImageResource(R.drawable.night_mode);
                                prefHelper.writeInt(getActivity(), "night_mode", 1);
                                prefHelper.writeInt(getActivity(), "show_add", 0);
                                specialHistory.setupPager();
                            }else {
                                night_img.setImageResource(R.drawable.daymode);
                                prefHelper.writeInt(getActivity(), "night_mode", 0);
                                prefHelper.writeInt(getActivity(), "show_add", 0);
                                specialHistory.setupPager();
                            }
                        }
                    });
                    // Tapping the row flips the stored mode. Its setChecked call changes the
                    // switch state, which also fires the switch listener above, so the same writes
                    // and the setupPager call run again.
                    nightmode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(prefHelper.readInt(getActivity(), "night_mode") == 0){
                                night_img.setImageResource(R.drawable.night_mode);
                                prefHelper.writeInt(getActivity(), "night_mode", 1);
                                night.setChecked(true);
                                prefHelper.writeInt(getActivity(), "show_add", 0);
                                specialHistory.setupPager();
                            }else {
                                night_img.setImageResource(R.drawable.daymode);
                                prefHelper.writeInt(getActivity(), "night_mode", 0);
                                night.setChecked(false);
                                prefHelper.writeInt(getActivity(), "show_add", 0);
                                specialHistory.setupPager();
                            }

                        }
                    });


                    // These labels show the stored pixel values, such as 18, not the seek-bar
                    // offsets.
                    size.setText(prefHelper.readInt(getActivity(), "textsizewebview")+"");
                    space.setText(prefHelper.readInt(getActivity(), "linesizewebview")+"");
                    textSize.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Both the size dialog and the line dialog use the same textsize
                            // layout and ids. Only the heading and the base number differ.
                            final Dialog ts_dialog = new Dialog(getActivity(),
                                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);

                            ts_dialog.setContentView(R.layout.textsize);
                            // The popup closes before the dialog opens; menuBuilt is cleared too, so
                            // the next tools tap opens the popup.
                            optionsPopup.dismiss();
                            popupShowing = 0;
                            menuBuilt = 0;
                            SeekBar ts_seek = ts_dialog.findViewById(R.id.ts_seek);
                            final TextView ts_seek_text = ts_dialog.findViewById(R.id.ts_seek_text);
                            // The stored offset within 0..10 that places the thumb when the dialog
                            // reopens.
                            int seekprogress = prefHelper.readInt(getActivity(), "seekprogresssize");
                            TextView texthead = ts_dialog.findViewById(R.id.texthead);
                            texthead.setText("எழுத்துரு அளவு");
                            // The progress is set before the listener is attached, so opening the
                            // dialog writes no preferences.
                            ts_seek.setProgress(seekprogress);
                            ts_seek.setMax(10);
                            // The label shows 15 plus the offset, giving 15..25 px. An offset of 3
                            // shows 18.
                            ts_seek_text.setText(15 + seekprogress + "");
                            ts_seek.setOnSeekBarChangeListener(
                                    new SeekBar.OnSeekBarChangeListener() {
                                        @Override
                                        public void onProgressChanged(SeekBar seekBar,
                                                                      int progress, boolean fromUser) {
                                            ts_seek_text.setText(15 + progress + "");
                                            // The size is parsed back from the label just set, so
                                            // label and stored value match. Progress 3 stores
                                            // textsizewebview 18 and seekprogresssize 18 - 15 = 3.
                                            prefHelper.writeInt(getActivity(), "textsizewebview",
                                                    Integer.parseInt(ts_seek_text.getText().toString()));
                                            prefHelper.writeInt(getActivity(), "seekprogresssize",
                                                    Integer.parseInt(ts_seek_text.getText().toString()) - 15);
                                             // Runs on every progress step while dragging, not
                                             // only on release, so setupPager is called once per
                                             // step.
                                             prefHelper.writeInt(getActivity(), "show_add", 0);
                                             specialHistory.setupPager();
                                        }

                                        @Override
                                        public void onStartTrackingTouch(SeekBar seekBar) {

                                        }

                                        @Override
                                        public void onStopTrackingTouch(SeekBar seekBar) {

                                        }
                                    });
                            // The dialog is built from scratch on each tap, with no reference kept
                            // after it is shown.
                            ts_dialog.show();
                        }
                    });

                    lineSpace.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog li_dialog = new Dialog(getActivity(),
                                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);

                            // Same layout and ids as the size dialog; this one keeps its own
                            // preference keys.
                            li_dialog.setContentView(R.layout.textsize);
                            // Closed and cleared here for the same reason as in the size dialog.
                            optionsPopup.dismiss();
                            popupShowing = 0;
                            menuBuilt = 0;
                            SeekBar li_seek = li_dialog.findViewById(R.id.ts_seek);
                            final TextView li_seek_text = li_dialog.findViewById(R.id.ts_seek_text);

                            TextView texthead = li_dialog.findViewById(R.id.texthead);
                            texthead.setText("எழுத்துரு இடைவெளி");
                            // The stored offset for line spacing, kept separate from the size
                            // offset.
                            int seekprogress_line = prefHelper.readInt(getActivity(), "seekprogressline");
                            li_seek.setProgress(seekprogress_line);
                            li_seek.setMax(10);
                            // Line spacing is 26 plus the offset, giving 26..36 px. An offset of 4
                            // shows 30.
                            li_seek_text.setText(26 + seekprogress_line + "");
                            li_seek.setOnSeekBarChangeListener(
                                    new SeekBar.OnSeekBarChangeListener() {
                                        @Override
                                        public void onProgressChanged(SeekBar seekBar,
                                                                      int progress, boolean fromUser) {
                                            li_seek_text.setText(26 + progress + "");
                                            // Progress 4 stores linesizewebview 30 and
                                            // seekprogressline 30 - 26 = 4.
                                            prefHelper.writeInt(getActivity(), "linesizewebview",
                                                    Integer.parseInt(li_seek_text.getText().toString()));
                                            prefHelper.writeInt(getActivity(), "seekprogressline",
                                                    Integer.parseInt(li_seek_text.getText().toString()) - 26);
                                            prefHelper.writeInt(getActivity(), "show_add", 0);
                                            specialHistory.setupPager();
                                        }

                                        @Override
                                        public void onStartTrackingTouch(SeekBar seekBar) {

                                        }

                                        @Override
                                        public void onStopTrackingTouch(SeekBar seekBar) {

                                        }
                                    });
                            li_dialog.show();
                        }
                    });


                    // Set only after every popup listener is attached, marking the popup as open
                    // for the next tools tap.
                    menuBuilt = 1;
                } else {
                    // Second tap while the popup is open: clears both flags and closes it. The
                    // delayed reset from the dismiss listener then sets the same zeros again.
                    menuBuilt = 0;
                    optionsPopup.dismiss();
                    popupShowing = 0;
                }

            }
        });
        getArguments().getString("title");
        // Quotes in the name are doubled so the SQL literal stays intact
        String query = "select * from God_specialnames where god_Name=" + "'" + String.valueOf(godName).replace("'", "''") + "'";
        // Kept in the field that onDestroyView closes. moveToFirst positions the cursor on its
        // first row when there is one.
        cursor = dbHelper.query(query);
        cursor.moveToFirst();
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every share tap and populated from a fresh app query.
                final Dialog shaew_dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);

                shaew_dialog.setContentView(R.layout.share_dialog);
                ListView shaew_list = shaew_dialog.findViewById(R.id.share_list);
                // Rerunning the query on each tap means the list matches the apps installed at
                // that moment. The adapter reads the field, not a copy.
                shareApps = queryShareApps();
                if (shareApps != null) {
                    ShareAppAdapter adapter = new ShareAppAdapter();
                    shaew_list.setAdapter(adapter);
                    shaew_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            // Here position is the tapped row, which shadows the field of the same
                            // name. It indexes the same shareApps list the adapter displays.
                            shareVia(shareApps.get(position));
                            shaew_dialog.dismiss();
                        }
                    });
                }
                shaew_dialog.show();

            }
        });
        // The title comes from getDetails on Godspecialnames.specials and the body from getTitle
        // on specialHistories, both at the same index.
        titleView.setText(Godspecialnames.specials.get(position).getDetails());
        titleView.setTypeface(typeface);
        historyHtml = SpecialHistory.specialHistories.get(position).getTitle();

        int textSize = prefHelper.readInt(getActivity(), "textsizewebview");
        int lineSize = prefHelper.readInt(getActivity(), "linesizewebview");
        // Hex without a leading #. It is used both as the body bgcolor and as the argument to
        // AppUtils.textColorStyle.
        String color = "ffffff";
        if (prefHelper.readInt(getActivity(), "night_mode") == 1) {
            color = "000000";
        }
        // The first style block sets the body size and line height from the stored pixel values.
        // The second block makes the 'bamini' font from the assets available to the page.
        String myCustomStyle =
                "<style> body{font-size:" + (textSize) + "px; LINE-HEIGHT:" + (lineSize) + "px } </style>" +
                        "<style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style>";


        // With textsizewebview 18 and linesizewebview 28, the body style reads font-size:18px;
        // LINE-HEIGHT:28px. Night mode switches the background from ffffff to 000000 and the text to white.
        pageHtml = "<!DOCTYPE html><head>" + myCustomStyle + AppUtils.textColorStyle(color) + "</head>" + "<body bgcolor=#" + color + "><meta charset=UTF-8> <div align=justify>" + historyHtml + "</div></body></html>";

        webSettings = webView.getSettings();
        // Returning true consumes every long press, so the WebView's default long-press handling
        // never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        webSettings.setJavaScriptEnabled(true);
        // The asset images folder is the base URL, so relative image paths in the history HTML
        // resolve inside it.
        webView.loadDataWithBaseURL("file:///android_asset/images/", pageHtml, "text/html", "utf-8", null);
        return rootView;
    }

    /**
     * Builds and starts the share intent for one chosen app. The shared body is a fixed intro, a
     * link, the history text and a closing paragraph, separated by blank lines.
     */
    private void shareVia(ResolveInfo resolveInfo) {
        // The shared text is the stored history HTML reduced to plain text by Html.fromHtml, then
        // passed through TextFormatter.format.
        String value = SpecialHistory.specialHistories.get(position).getTitle();
        value = TextFormatter.format(0, "" + Html.fromHtml(value).toString());
        // One package name gets its own path: instead of EXTRA_TEXT, the whole message goes into
        // the query of a send URI.
        if (resolveInfo.activityInfo.packageName.equals("com.whatsapp")) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/*");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "கோவில் " + " வரலாறு");
            Uri uri = Uri.parse("whatsapp://send?text=" + "கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்" + "\n\nhttp://short.example/app\n\n" + value + "" + "\n\nமாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசன் இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !" + "\n\nhttp://short.example/app");
            // This setAction replaces the earlier ACTION_SEND, so the intent becomes a VIEW of the
            // URI and setPackage limits it to that one package.
            sendIntent.setAction(Intent.ACTION_VIEW);
            sendIntent.setData(uri);
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
        } else {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "கோவில் " + " வரலாறு");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்" + "\n\nhttp://short.example/app\n\n" + value + "" + "\n\nமாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசன் இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !" + "\n\nhttp://short.example/app");

            // The explicit component from the chosen ResolveInfo sends the intent straight to that
            // activity, with no system chooser.
            shareIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            shareIntent.setType("text/*");
            startActivity(shareIntent);
        }
    }

    /**
     * Asks PackageManager for every activity that handles ACTION_SEND with type text/plain. Extras
     * play no part in intent resolution, so the sample text does not affect which apps are
     * returned.
     */
    private List<ResolveInfo> queryShareApps() {
        final List<ResolveInfo> apps = new ArrayList<>();

        Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        shareIntent.setType("text/plain");
        PackageManager pm = getActivity().getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(shareIntent, 0);

        return list;
    }

    /**
     * Adapter over the shareApps field. getCount, getItem and getView all index the same list.
     * getItemId returns 0 for every row.
     */
    class ShareAppAdapter extends BaseAdapter {
        /**
         * Initialised when the adapter is constructed, so the fragment must be attached to an
         * activity at that point.
         */
        PackageManager packageManager = getActivity().getPackageManager();


        @Override
        public int getCount() {
            return shareApps.size();
        }

        @Override
        public Object getItem(int position) {
            return shareApps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoryDetailFragment.ShareViewHolder viewHolder;
            // Row views are recycled. A new row is inflated and given a view holder once; a reused
            // row gets its holder back from the tag.
            if (convertView == null) {
                viewHolder = new HistoryDetailFragment.ShareViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_share_app, parent, false);
                viewHolder.icon = convertView.findViewById(R.id.iv_logo);
                viewHolder.appName = convertView.findViewById(R.id.tv_app_name);
                viewHolder.packageName = convertView.findViewById(R.id.tv_app_package_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HistoryDetailFragment.ShareViewHolder)convertView.getTag();
            }

            ResolveInfo launchable = shareApps.get(position);
            // The icon and label are loaded through PackageManager on every bind, and the package
            // name is shown under the label.
            viewHolder.icon.setImageDrawable(launchable.loadIcon(packageManager));
            viewHolder.appName.setText(launchable.loadLabel(packageManager));
            viewHolder.packageName.setText(launchable.activityInfo.packageName);

            return convertView;
        }
    }
}
