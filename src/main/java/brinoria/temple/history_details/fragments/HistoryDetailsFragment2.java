/*
 * Shows one temple history entry in a WebView, chosen by the position and title passed as
 * arguments, with a header text, a themed backdrop, a tools popup and a share dialog. The tools
 * popup changes night mode, text size and line spacing; each change writes a LevelPreferences key,
 * resets show_add to 0 and calls showPager on a Templehistory instance. onCreateView reads those
 * same keys to build the page's CSS and background, so stored values and rendering stay tied
 * together. The flags popupOpen and toolsMenuOpen are shared by the tools button, the popup's
 * dismiss listener and the back-key handler set up in onStart. The fragment must be built through
 * newInstance so that onCreate finds its arguments.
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
import brinoria.temple.history_details.Activities.Templehistory;
import brinoria.temple.history_details.Activities.TemplesGod;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.TextFormatter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class HistoryDetailsFragment2 extends Fragment
{
    WebView webView;
    Typeface typeface;
    ImageView backdrop;
    TextView stickyText;
    FloatingActionButton shareButton;
    String htmlContent, templeText;
    WebSettings webSettings;
    DatabaseHelper dbHelper;
    SQLiteDatabase database;
    Templehistory templeHistory;
    /**
     * templePosition indexes both Templehistory.historyList and TemplesGod.temples. popupOpen is 1
     * while the tools popup is showing and 0 otherwise, and the back-key handler reads it to
     * choose between closing the popup and finishing the activity.
     */
    int templePosition, popupOpen = 0;
    LevelPreferences prefsHelper;
    String templeName;
    PopupWindow popupWindow;
    Button toolsButton;
    /**
     * Toggle for the tools button: 0 means the next click opens the popup, 1 means it closes it.
     * The dismiss listener, both dialog openers and the back handler all set it back to 0.
     */
    int toolsMenuOpen = 0;
    /**
     * Refilled by queryShareApps on each share click. The adapter and the item click both index
     * this same list by position, so each row and its click refer to the same app.
     */
    private List<ResolveInfo> shareList;
    /**
     * Color string passed to Color.parseColor for the header bar and the share button tint; it
     * falls back to a fixed hex value when the ap_themes preference is empty.
     */
    String the_color;
    SharedPreferences prefs;
    String imageName;
    ImageButton homeButton;

    public HistoryDetailsFragment2() {
    }

    /**
     * Stores the position under someInt and the title under someTitle, the keys onCreate reads
     * back. onCreate calls getArguments() with no null check, so a fragment created only through
     * the empty constructor would throw there.
     */
    public static HistoryDetailsFragment2 newInstance(int position, String title) {
        HistoryDetailsFragment2 f = new HistoryDetailsFragment2();
        Bundle b = new Bundle();
        b.putInt("someInt", position);
        b.putString("someTitle", title);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        templeName = getArguments().getString("someTitle");
        // Defaults to 0 when the key is absent. The value must be a valid index into both
        // historyList and TemplesGod.temples, because onCreateView indexes both lists with it.
        templePosition = getArguments().getInt("someInt", 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.historydetails, container, false);

        // Opened each time the view is created and closed in onDestroyView, so open and close pair
        // up over one view lifetime.
        database = getActivity().openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);

        dbHelper = new DatabaseHelper(getActivity());

        // The same asset font is applied to the header text here and declared by @font-face in the
        // page's CSS below.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "baamini.ttf");

        prefsHelper = new LevelPreferences();

        webView = rootView.findViewById(R.id.web);
        backdrop = rootView.findViewById(R.id.backdrop);
        stickyText = rootView.findViewById(R.id.sticky);
        shareButton = rootView.findViewById(R.id.share_but);
        // This instance is used only to call showPager after a reader setting changes; the history
        // data itself is read through the static historyList.
        templeHistory = new Templehistory();

        homeButton = rootView.findViewById(R.id.home);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });

        //tools button one clicked open the propupwindow menu
        toolsButton = rootView.findViewById(R.id.tools);

        //menu button function handling
        toolsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 0 opens and wires a fresh popup, and the else branch closes the open one. A new
                // popup view and new listeners are built on every open.
                if (toolsMenuOpen == 0) {
                    //one for inflat the layout
                    LayoutInflater layoutInflater
                            = (LayoutInflater) getActivity()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated with a null parent because the view becomes the root of a
                    // PopupWindow, not a child of this layout.
                    final View structureview = layoutInflater.inflate(R.layout.popupmenu, null);
                    //2 for open the popup with inflated layout and dismisson
                    popupOpen = 1;
                    // The size is WRAP_CONTENT, so the menu takes the measured size of the
                    // inflated layout.
                    popupWindow = new PopupWindow(
                            structureview,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    //bottom position of the tools button
                    int popupHeight = toolsButton.getBottom();

                    //3 show the popup in background and dismiss
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    // Together with the empty background drawable set just above, this lets a
                    // touch outside the popup close it, which then runs the dismiss listener
                    // below.
                    popupWindow.setOutsideTouchable(true);

                    //top right corner
                    popupWindow.showAtLocation(toolsButton, Gravity.TOP | Gravity.RIGHT, 0, 0);

                    // The flags are reset 100 ms after dismissal rather than at once. A tap on the
                    // tools button that closed the popup as an outside touch therefore still sees
                    // toolsMenuOpen as 1, takes the else branch and leaves the menu closed instead
                    // of reopening it at once.
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {

                            // Created inside the dismiss callback, which runs on the UI thread, so
                            // the delayed reset also runs there.
                            Handler handler = new Handler();
                            Runnable r = new Runnable() {

                                @Override
                                public void run() {
                                    popupOpen = 0;
                                    toolsMenuOpen = 0;
                                }
                            };

                            handler.postDelayed(r, 100);
                        }
                    });

                    RelativeLayout textsize = structureview.findViewById(R.id.textsize);
                    RelativeLayout linespace = structureview.findViewById(R.id.linespace);
                    final RelativeLayout night_mode = structureview.findViewById(R.id.night_mode);
                    final ImageView imageView = structureview.findViewById(R.id.img3);
                    Switch nightMode = structureview.findViewById(R.id.night);
                    final TextView sizeText = structureview.findViewById(R.id.size);
                    final TextView lineText = structureview.findViewById(R.id.space);

                    // A stored night_mode of 1 means night. The switch state is set here, before
                    // its listener is attached, so this setChecked writes nothing and does not
                    // call showPager.
                    if (prefsHelper.readInt(getActivity(), "night_mode") == 1) {
                        imageView.setImageResource(R.drawable.night_mode);
                        nightMode.setChecked(true);
                    } else {
                        imageView.setImageResource(R.drawable.daymode);
                        nightMode.setChecked(false);
                    }

                    nightMode.setOnCheckedChangeListener
                            (new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    // Both branches store the new mode, reset show_add to 0 and
                                    // call showPager so the pages are rebuilt with the new
                                    // background.
                                    if (isChecked) {
                                        imageView.setImageResource(R.drawable.night_mode);
                                        prefsHelper.writeInt(getActivity(), "night_mode", 1);
                                        prefsHelper.writeInt(getActivity(), "show_add", 0);
                                        templeHistory.showPager();

                                    } else {
                                        imageView.setImageResource(R.drawable.daymode);
                                        prefsHelper.writeInt(getActivity(), "night_mode", 0);
                                        prefsHelper.writeInt(getActivity(), "show_add", 0);
                                        templeHistory.showPager();
                                    }
                                }
                            });


                    // Tapping the row flips the stored value instead of reading the switch.
                    // Because the switch listener is already attached, the setChecked call here
                    // fires it too, which writes the same keys again and calls showPager a second
                    // time.
                    night_mode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (prefsHelper.readInt(getActivity(), "night_mode") == 0) {
                                imageView.setImageResource(R.drawable.night_mode);
                                prefsHelper.writeInt(getActivity(), "night_mode", 1);
                                nightMode.setChecked(true);
                                prefsHelper.writeInt(getActivity(), "show_add", 0);
                                templeHistory.showPager();
                            } else {
                                imageView.setImageResource(R.drawable.daymode);
                                prefsHelper.writeInt(getActivity(), "night_mode", 0);
                                nightMode.setChecked(false);
                                prefsHelper.writeInt(getActivity(), "show_add", 0);
                                templeHistory.showPager();
                            }
                        }
                    });

                    // Shows the stored pixel values that the size and spacing dialogs write,
                    // prefixed with "" to turn the int into text.
                    sizeText.setText("" + prefsHelper.readInt(getActivity(), "textsizewebview"));
                    lineText.setText("" + prefsHelper.readInt(getActivity(), "linesizewebview"));

                    textsize.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opening a dialog dismisses the popup and clears both flags at once.
                            // The dismiss listener will also clear them again after its delay.
                            final Dialog textSizeDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                            textSizeDialog.setContentView(R.layout.textsize);
                            popupWindow.dismiss();
                            popupOpen = 0;
                            toolsMenuOpen = 0;
                            final SeekBar seekbar = textSizeDialog.findViewById(R.id.ts_seek);
                            // and a textview that is used for displaying seekbar's progress
                            final TextView seekBarProgress = textSizeDialog.findViewById(R.id.ts_seek_text);
                            // The stored progress is an offset from 0 to 10, and the shown size is
                            // progress + 15, giving a range of 15 to 25 px. For example, a
                            // progress of 3 shows 18.
                            int progress = prefsHelper.readInt(getActivity(), "seekprogresssize");

                            TextView text = textSizeDialog.findViewById(R.id.texthead);
                            // A fixed heading; the line-spacing dialog reuses the same layout with
                            // a different heading.
                            text.setText("எழுத்துரு அளவு");
                            seekbar.setProgress(progress);
                            // setProgress runs before setMax, so setMax(10) clamps any larger
                            // stored progress down to 10.
                            seekbar.setMax(10);
                            // The label and progress are set before the listener is attached, so
                            // opening the dialog writes no preferences.
                            seekBarProgress.setText("" + (progress + 15));
                            //seekbar listener
                            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    // Every step writes values, whether it comes from the user or
                                    // not, because fromUser is never checked. For progress 3,
                                    // textsizewebview becomes 18 and seekprogresssize becomes 18 -
                                    // 15 = 3, so the dialog reopens at the same position.
                                    seekBarProgress.setText("" + (progress + 15));
                                    prefsHelper.writeInt(getActivity(), "textsizewebview", Integer.parseInt(seekBarProgress.getText().toString()));
                                    prefsHelper.writeInt(getActivity(), "seekprogresssize", Integer.parseInt(seekBarProgress.getText().toString()) - 15);
                                    prefsHelper.writeInt(getActivity(), "show_add", 0);
                                    // showPager is called on every step, so the pages are rebuilt
                                    // while the thumb is dragged, not only when it is released.
                                    templeHistory.showPager();
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {
                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {
                                }
                            });
                            textSizeDialog.show();
                        }
                    });
                    linespace.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Dialog textSizeDialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                            textSizeDialog.setContentView(R.layout.textsize);
                            popupWindow.dismiss();
                            popupOpen = 0;
                            toolsMenuOpen = 0;
                            final SeekBar seekbar = textSizeDialog.findViewById(R.id.ts_seek);
                            // and a textview that is used for displaying seekbar's progress
                            final TextView seekBarProgress = textSizeDialog.findViewById(R.id.ts_seek_text);
                            TextView text = textSizeDialog.findViewById(R.id.texthead);
                            text.setText("எழுத்துரு இடைவெளி");

                            // Line spacing uses an offset of 26, giving a LINE-HEIGHT range of 26
                            // to 36 px. For example, a stored progress of 4 shows 30 and writes
                            // linesizewebview 30 and seekprogressline 4.
                            int progress = prefsHelper.readInt(getActivity(), "seekprogressline");

                            seekbar.setProgress(progress);
                            seekbar.setMax(10);
                            seekBarProgress.setText("" + (progress + 26));
                            //seekbar listener
                            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    seekBarProgress.setText("" + (progress + 26));
                                    prefsHelper.writeInt(getActivity(), "linesizewebview", Integer.parseInt(seekBarProgress.getText().toString()));
                                    prefsHelper.writeInt(getActivity(), "seekprogressline", Integer.parseInt(seekBarProgress.getText().toString()) - 26);
                                    prefsHelper.writeInt(getActivity(), "show_add", 0);
                                    templeHistory.showPager();
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {
                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {
                                }
                            });

                            textSizeDialog.show();
                        }
                    });
                    // Set last, after all the wiring, so that the next click on the tools button
                    // takes the closing branch.
                    toolsMenuOpen = 1;
                } else {
                    // Dismissing here also runs the dismiss listener, which clears the same flags
                    // again after 100 ms.
                    toolsMenuOpen = 0;
                    popupWindow.dismiss();
                    popupOpen = 0;
                }
            }
        });

        prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();

        // The backdrop image name is read from the separate MyPref preferences file under
        // imagesgod, with an empty string as the default.
        imageName = prefs.getString("imagesgod", "");

        // The name is written as package:drawable/name, so getIdentifier needs no separate type or
        // package arguments. It returns 0 when no drawable by that name exists.
        int id = getResources().getIdentifier(getActivity().getPackageName() + ":drawable/" + imageName, null, null);

        backdrop.setImageResource(id);

        if (prefsHelper.readString(getActivity(), "ap_themes").equals("")) {
            the_color = "#3a4e3c";

        } else {
            the_color = prefsHelper.readString(getActivity(), "ap_themes");
        }

        if (prefsHelper.readString(getActivity(), "status").equals("")) {
        } else {
            prefsHelper.readString(getActivity(), "status");
        }

        String a;

        LinearLayout ll = rootView.findViewById(R.id.lin);

        // Color.parseColor throws IllegalArgumentException if the stored theme string is not a
        // valid color, so ap_themes must hold a parseable value.
        ll.setBackgroundColor(Color.parseColor(the_color));

        shareButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(the_color)));

        String tt = getArguments().getString("title");

        // quotes in the name are doubled so they stay inside the SQL literal
        a = "select * from Temple_master where templename='" + String.valueOf(templeName).replace("'", "''") + "'";

        Cursor res = dbHelper.query(a);
        res.moveToFirst();
        res.close();

        String templeid_ = Templehistory.historyList.get(templePosition).getDetails();

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog shareDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                shareDialog.setContentView(R.layout.share_dialog);

                ListView sh_list = shareDialog.findViewById(R.id.share_list);

                // Queried on every click, so the list reflects the apps installed at that moment.
                // When the result is null, the dialog still opens but without an adapter.
                shareList = queryShareApps();
                if (shareList != null) {
                    ShareAppsAdapter adapter = new ShareAppsAdapter();
                    sh_list.setAdapter(adapter);
                    sh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position maps straight into shareList, the list the adapter drew
                            // the rows from.
                            ResolveInfo ri = shareList.get(position);
                            shareToApp(ri);
                            shareDialog.dismiss();
                        }
                    });
                }

                shareDialog.show();
            }
        });

        // The header text comes from TemplesGod.temples at the same position as the body, so both
        // lists must be at least templePosition + 1 long.
        stickyText.setText(TemplesGod.temples.get(templePosition).getDetails());
        stickyText.setTypeface(typeface);

        // The title field holds the body HTML inserted into the page below. It is inserted as raw
        // markup, not escaped.
        templeText = Templehistory.historyList.get(templePosition).getTitle();

        int getpref_textsize = prefsHelper.readInt(getActivity(), "textsizewebview");
        int getpref_line = prefsHelper.readInt(getActivity(), "linesizewebview");
        String backgroundHex;
        // The hex is kept without '#' because it is used twice: prefixed with '#' in the bgcolor
        // attribute and passed bare to AppUtils.textColorStyle.
        if (prefsHelper.readInt(getActivity(), "night_mode") == 1) {
            backgroundHex = "000000";
        } else {
            backgroundHex = "ffffff";
        }

        // For a stored size of 18 and spacing of 30, this gives body{font-size:18px;
        // LINE-HEIGHT:30px }. The second style block declares the asset font under the family name
        // bamini.
        String font = "<style> body{font-size:" + getpref_textsize + "px; LINE-HEIGHT:" + getpref_line + "px } </style>" +
                "<style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style>";

        htmlContent = "<!DOCTYPE html><head>" + font + AppUtils.textColorStyle(backgroundHex) + "</head><body bgcolor=#" + backgroundHex + "><meta charset=UTF-8> " +
                "<div align=justify>" + templeText + "</div></body></html>";

        webSettings = webView.getSettings();

        // Returning true consumes the long press, so the WebView's own long-press handling, such
        // as starting text selection, does not begin.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });

        webSettings.setJavaScriptEnabled(true);
        // With the base URL under the asset images folder, relative image paths inside the history
        // HTML load from assets/images.
        webView.loadDataWithBaseURL("file:///android_asset/images/", htmlContent, "text/html", "utf-8", null);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the database opened in onCreateView.
        database.close();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The root view must be focusable and focused to receive key events, so the back-key
        // listener below can run.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP of the back key is handled, so one press acts once. The matching
                // down event returns false.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    // Back closes the popup when one is open and otherwise finishes the activity.
                    // During the 100 ms after a dismissal, popupOpen can still be 1 while the
                    // popup is no longer showing, so that press is consumed with no action.
                    if (popupOpen == 1) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupOpen = 0;
                            toolsMenuOpen = 0;
                        }

                    } else {
                        getActivity().finish();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Html.fromHtml strips the markup from the history HTML before TextFormatter.format builds the
     * plain text. The chosen app's package then decides between sending through a URI and using a
     * direct ACTION_SEND.
     */
    private void shareToApp(ResolveInfo appInfo) {
        String text = TextFormatter.format(0, "" + Html.fromHtml(Templehistory.historyList.get(templePosition).getTitle()).toString());
        String title = "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd  \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1";
        // Matches one hard-coded package name. That app gets the whole message placed in the query
        // of a custom-scheme URI instead of in an extra.
        if (appInfo.activityInfo.packageName.equals("com.whatsapp")) {

            String url = "whatsapp://send?text=" + "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd" +
                    "\n\nhttp://share.example/app" + "\n\n" + text + "\n\n" + "\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !" +
                    "\n\nhttp://share.example/app";

            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.setType("text/*");
            whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, title);

            Uri uri = Uri.parse(url);
            // The action is overwritten to ACTION_VIEW, and the setData call next clears the type
            // set above, as Intent.setData does. Only the action, the URI, the package and the
            // subject extra remain.
            whatsappIntent.setAction(Intent.ACTION_VIEW);
            whatsappIntent.setData(uri);
            whatsappIntent.setPackage("com.whatsapp");

            // startActivity throws ActivityNotFoundException when no installed activity in that
            // package handles the URI.
            startActivity(whatsappIntent);
        } else {
            // Every other app gets a plain ACTION_SEND carrying the message in EXTRA_TEXT. It is
            // sent straight to the activity chosen from the list, with no system chooser.
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, title);
            share.putExtra(Intent.EXTRA_TEXT, "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd" +
                    "\n\nhttp://share.example/app" + "\n\n" + text + "\n\n" + "\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !" +
                    "\n\nhttp://share.example/app");
            // The explicit component comes from the chosen ResolveInfo, so it must be an activity
            // that queryShareApps found for text sends.
            share.setComponent(new ComponentName(appInfo.activityInfo.packageName, appInfo.activityInfo.name));
            share.setType("text/*");
            startActivity(share);
        }
    }

    /**
     * Lists the activities able to receive a text/plain ACTION_SEND. The sample extra text plays
     * no part in matching, which uses the action and type. The new ArrayList is replaced by the
     * query result.
     */
    private List<ResolveInfo> queryShareApps() {
        List<ResolveInfo> packageList = new ArrayList<ResolveInfo>();
        Intent main = new Intent(Intent.ACTION_SEND, null);
        main.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        main.setType("text/plain");
        PackageManager pm = getActivity().getPackageManager();
        packageList = pm.queryIntentActivities(main, 0);
        return packageList;
    }

    /**
     * ViewHolder for the share apps
     */
    private static class ShareItemHolder {
        /**
         * Holds the three row views and is stored in the row's tag, so a recycled convertView
         * skips the findViewById lookups.
         */
        TextView packageName;
        TextView appName;
        ImageView icon;
    }

    /**
     * Adapter listing the apps that can receive the shared text.
     */
    class ShareAppsAdapter extends BaseAdapter {
        /**
         * Read when the adapter is constructed, so the adapter must be created while the fragment
         * is attached and getActivity() is non-null.
         */
        PackageManager pm = getActivity().getPackageManager();

        public ShareAppsAdapter() {
        }

        @Override
        public int getCount() {
            // Reads the shared field directly, so shareList must not be replaced while this
            // adapter is showing it.
            return shareList.size();
        }

        @Override
        public Object getItem(int position) {
            return shareList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids do not tell rows apart; the item click uses the
            // position instead.
            return 0;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareItemHolder holder;
            // A null convertView means a new row: it is inflated without attaching to the parent,
            // and its holder is stored in the tag. Otherwise the cached holder is reused.
            if (convertView == null) {
                holder = new ShareItemHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_share_app,
                        parent, false);
                holder.icon = convertView.findViewById(R.id.iv_logo);
                holder.appName = (TextView) convertView
                        .findViewById(R.id.tv_app_name);
                holder.packageName = convertView.findViewById(R.id.tv_app_package_name);
                convertView.setTag(holder);
            } else {
                holder = (ShareItemHolder) convertView.getTag();
            }
            ResolveInfo handleInfo = shareList.get(position);
            // The icon and label are loaded from the PackageManager each time a row is bound, on
            // the UI thread.
            holder.icon.setImageDrawable(handleInfo.loadIcon(pm));
            holder.appName.setText(handleInfo.loadLabel(pm));
            holder.packageName.setText(handleInfo.activityInfo.packageName);

            return convertView;
        }
    }
}
