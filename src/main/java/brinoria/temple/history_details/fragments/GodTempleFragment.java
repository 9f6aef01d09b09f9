/*
 * Renders one temple entry, chosen by the index passed through newInstance, as styled HTML in a
 * WebView, under a toolbar tinted with the stored theme colour. Display settings live in
 * LevelPreferences. The tools popup and its seek-bar dialogs write text size, line height and
 * night mode there and then call setupPager, while this fragment reads them only in onCreateView
 * to build the page CSS. menuState and menuVisible track whether the popup is open, and three
 * places share them: the tools button, the popup's dismiss listener and the back-key handler set
 * in onResume. The share button queries the apps that accept plain text, lists them through
 * ShareAdapter and passes the chosen one to shareToApp.
 */
package brinoria.temple.history_details.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.DatabaseUtils;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import brinoria.temple.history_details.Activities.Templehistorydistrict2;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.TextFormatter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.preferences.LevelPreferences;

/**
 * Shows the templeList entry at templePosition as HTML in a WebView. A tools popup adjusts text size,
 * line spacing and night mode, and a share dialog lists the apps that accept plain text.
 */
public class GodTempleFragment extends Fragment {
    /**
     * Loaded from the bundled asset font in onCreateView and applied only to titleView.
     */
    Typeface typeface;
    WebSettings webSettings;
    WebView webView;
    /**
     * 1 from the moment the popup is opened until it is closed. The back handler uses it to choose
     * between closing the popup and finishing the activity.
     */
    int menuState = 0;
    /**
     * Toggle flag for the tools button: 0 means the next click builds and shows a popup, 1 means
     * it dismisses the current one.
     */
    int menuVisible = 0;
    String htmlContent;
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    LevelPreferences prefHelper;
    String title;
    /**
     * Index into Templehistorydistrict2.templeList, fixed for the fragment's lifetime once
     * onCreate reads it.
     */
    int templePosition;
    Button toolsButton;
    ImageButton homeButton;
    FloatingActionButton shareButton;
    TextView titleView;
    ImageView backdropView;
    /**
     * Replaced by a new PopupWindow on every open and stays null until the first one. The back
     * handler reads it only while menuState is 1, which is set just before it is assigned.
     */
    PopupWindow popupWindow;
    String description;
    /**
     * Built with new in onCreateView. Every display-setting change calls setupPager on this
     * instance.
     */
    Templehistorydistrict2 templeActivity;
    /**
     * Refilled on each share click. ShareAdapter and the list's click handler both read it by
     * position, so its order is the row order.
     */
    private List<ResolveInfo> shareTargets;
    /**
     * A colour string handed to Color.parseColor, either the default below or whatever ap_themes
     * holds.
     */
    String themeColor;

    /**
     * The two argument keys must match the ones read back in onCreate. someInt is used as an index into
     * Templehistorydistrict2.templeList.
     */
    public static GodTempleFragment newInstance(int someInt, String someTitle) {
        GodTempleFragment myFragment = new GodTempleFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);
        myFragment.setArguments(args);
        return myFragment;
    }

    /**
     * Builds the message around the current entry's title and sends it to the picked target, using
     * one of two intent shapes depending on its package.
     */
    private void shareToApp(@NonNull ResolveInfo target) {
        // The stored title is HTML, so Html.fromHtml(...).toString() reduces it to plain text
        // before TextFormatter.format(0, ...) processes it for embedding.
        String desc = TextFormatter.format(0, Html.fromHtml(Templehistorydistrict2.templeList.get(templePosition).getTitle()).toString() + "");
        // One hard-coded package gets a view intent on a send URI that carries the text. Every
        // other target gets a send intent aimed at its exact activity, with the text in
        // EXTRA_TEXT.
        if (target.activityInfo.packageName.equals("com.whatsapp")) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("text/*");
            share.putExtra(android.content.Intent.EXTRA_SUBJECT, "கோவில்  வரலாறு");
            Uri msg = Uri.parse("whatsapp://send?text=" + "கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்\n\n" +
                    "http://temple-history.example/app\n\n" + desc
                    + "\n\nமாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசன் இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n" +
                    "\n" +
                    "http://temple-history.example/app");
            // The action set above is replaced, so the intent leaves as ACTION_VIEW on the URI.
            // setData also clears the type set earlier, so the intent resolves on the URI and the
            // package restriction alone.
            share.setAction(Intent.ACTION_VIEW);
            share.setData(msg);
            share.setPackage("com.whatsapp");
            startActivity(share);
        } else {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "கோவில்  வரலாறு");
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்\n\n" +
                            "http://temple-history.example/app\n\n" + desc
                            + "\n\nமாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசன் இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n" +
                            "\n" +
                            "http://temple-history.example/app");
            // Naming the exact activity from the ResolveInfo makes the system skip any chooser.
            // setType runs afterwards, and since no data is set on this intent nothing is cleared.
            shareIntent.setComponent(new ComponentName(target.activityInfo.packageName,
                    target.activityInfo.name));
            shareIntent.setType("text/*");
            startActivity(shareIntent);
        }
    }

    /**
     * Returns every activity that answers ACTION_SEND with type text/plain, queried with flags 0.
     * The sample EXTRA_TEXT plays no part in matching. The fragment must be attached, because
     * getActivity() supplies the PackageManager.
     */
    private List<ResolveInfo> getShareTargets() {
        List<ResolveInfo> targets = new ArrayList<>();
        final Intent theIntent = new Intent(Intent.ACTION_SEND, null);
        theIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        theIntent.setType("text/plain");
        final PackageManager pm = getActivity().getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(theIntent, 0);
        targets = matches;

        return targets;
    }

    @Override
    public void onResume() {
        // Each resume makes the root view focusable and focused again, so its key listener keeps
        // receiving the back key after other views held focus.
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-up of back is consumed. Its key-down and every other key return
                // false and pass on.
                if (event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    // While menuState is 1, back only closes a showing popup and never leaves. If
                    // an outside touch already closed the popup, menuState is still 1 for up to
                    // 100 ms, and a back press in that window is consumed with no effect.
                    if (menuState == 1) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            menuState = 0;
                            menuVisible = 0;

                        }
                    } else {

                        // With no popup open, back closes the hosting activity outright.
                        getActivity().finish();

                    }

                    return true;
                }
                return false;
            }
        });


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // title is used as the key of the Temple_master lookup in onCreateView.
        title = getArguments().getString("someTitle");
        // templePosition falls back to 0 when no index was passed. Every templeList lookup below
        // assumes it is in range.
        templePosition = getArguments().getInt("someInt", 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.historydetails, container, false);
        // Opens or creates the private database named myDB. The handle is closed in onDestroyView,
        // so each view creation pairs with one close.
        database = getActivity().openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        dbHelper = new DatabaseHelper(getActivity());
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "baamini.ttf");
        prefHelper = new LevelPreferences();
        webView = v.findViewById(R.id.web);
        backdropView = v.findViewById(R.id.backdrop);
        titleView = v.findViewById(R.id.sticky);
        shareButton = v.findViewById(R.id.share_but);
        templeActivity = new Templehistorydistrict2();

        // An empty ap_themes value falls back to the built-in default colour. Any other value is
        // used as-is and must be a format Color.parseColor accepts, or the two parseColor calls
        // below throw IllegalArgumentException.
        if (prefHelper.readString(getActivity(), "ap_themes").equals("")) {
            themeColor = "#3a4e3c";
        } else {
            String color = prefHelper.readString(getActivity(), "ap_themes");
            themeColor = color;
        }
        if (!prefHelper.readString(getActivity(), "status").equals("")) {
            String color = prefHelper.readString(getActivity(), "status");
        }

        LinearLayout toolBar = v.findViewById(R.id.lin);


        // The toolbar and the share button's tint take the same theme colour.
        toolBar.setBackgroundColor(Color.parseColor(themeColor));
        shareButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));

        getArguments().getString("title");
        // sqlEscapeString wraps the value in single quotes and doubles any quotes inside it.
        // String.valueOf turns a null title into the text null.
        @SuppressLint("Recycle") Cursor titleCursor = dbHelper.query("select * from Temple_master where templename=" + DatabaseUtils.sqlEscapeString(String.valueOf(title)));
        titleCursor.moveToFirst();
        titleCursor.close();
        homeButton = v.findViewById(R.id.home);
        // Home leaves the hosting activity instead of popping back to an earlier screen.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        toolsButton = v.findViewById(R.id.tools);
        // Builds a fresh popup and wires every control in it when menuVisible is 0. Otherwise it
        // dismisses the popup that is showing.
        toolsButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {

                if (menuVisible == 0) {

                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = inflater.inflate(R.layout.popupmenu, null);

                    menuState = 1;
                    popupWindow = new PopupWindow(
                            popupView, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Closes the popup window when touch outside.
                    int bottom = toolsButton.getBottom();
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);

                    // Anchored to the top right of the window that holds toolsButton, with zero
                    // offsets.
                    popupWindow.showAtLocation(toolsButton, Gravity.RIGHT | Gravity.TOP, 0, 0);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            // The flags reset 100 ms after any dismissal, so a tools click inside
                            // that window still sees menuVisible 1 and takes the dismiss branch
                            // instead of opening a new popup.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {

                                    menuState = 0;
                                    menuVisible = 0;

                                }
                            }, 100L);

                        }


                    });

                    RelativeLayout textsize = popupView.findViewById(R.id.textsize);
                    RelativeLayout linespace = popupView.findViewById(R.id.linespace);
                    RelativeLayout day_night = popupView.findViewById(R.id.night_mode);

                    final ImageView nightmode = popupView.findViewById(R.id.img3);
                    final Switch nightswitch = popupView.findViewById(R.id.night);
                    final TextView textsize1 = popupView.findViewById(R.id.size);
                    final TextView space = popupView.findViewById(R.id.space);
                    // night_mode 1 means night. Any other stored value shows the day icon and an
                    // unchecked switch.
                    if (prefHelper.readInt(getActivity(), "night_mode") == 1) {

                        nightmode.setImageResource(R.drawable.night_mode);
                        nightswitch.setChecked(true);
                    } else {
                        nightmode.setImageResource(R.drawable.daymode);
                        nightswitch.setChecked(false);
                    }

                    // Every switch change writes night_mode and resets show_add to 0, then asks
                    // setupPager to rebuild.
                    nightswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                            if (isChecked) {
                                nightmode.setImageResource(R.drawable.night_mode);
                                prefHelper.writeInt(getActivity(), "night_mode", 1);
                                prefHelper.writeInt(getActivity(), "show_add", 0);
                                templeActivity.setupPager();

                            } else {
                                nightmode.setImageResource(R.drawable.daymode);
                                prefHelper.writeInt(getActivity(), "night_mode", 0);
                                prefHelper.writeInt(getActivity(), "show_add", 0);
                                templeActivity.setupPager();

                            }

                        }
                    });

                    // Tapping the row flips the stored mode and sets the switch to match.
                    // setChecked triggers the switch listener above when the state changes, which
                    // writes the same values and calls setupPager once more.
                    day_night.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (prefHelper.readInt(getActivity(), "night_mode") == 0) {

                                nightmode.setImageResource(R.drawable.night_mode);
                                prefHelper.writeInt(getActivity(), "night_mode", 1);
                                nightswitch.setChecked(true);
                                prefHelper.writeInt(getActivity(), "show_add", 0);
                                templeActivity.setupPager();

                            } else {
                                nightmode.setImageResource(R.drawable.daymode);
                                prefHelper.writeInt(getActivity(), "night_mode", 0);
                                nightswitch.setChecked(false);
                                prefHelper.writeInt(getActivity(), "show_add", 0);
                                templeActivity.setupPager();

                            }
                        }
                    });
                    // Shows the stored pixel values that the seek dialogs wrote for text size and
                    // line height.
                    textsize1.setText(prefHelper.readInt(getActivity(), "textsizewebview") + "");
                    space.setText(prefHelper.readInt(getActivity(), "linesizewebview") + "");
                    textsize.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                            dialog.setContentView(R.layout.textsize);

                            // Opening a dialog closes the popup and clears both flags at once,
                            // without waiting for the delayed reset in the dismiss listener.
                            popupWindow.dismiss();
                            menuState = 0;
                            menuVisible = 0;
                            final SeekBar seek = dialog.findViewById(R.id.ts_seek);
                            final TextView textt = dialog.findViewById(R.id.ts_seek_text);

                            int seekprogress = prefHelper.readInt(getActivity(), "seekprogresssize");
                            TextView textHead = dialog.findViewById(R.id.texthead);
                            textHead.setText("எழுத்துரு அளவு");
                            // setProgress runs before setMax(10). SeekBar's default maximum is
                            // 100, so a stored value up to 10 survives, and setMax clamps anything
                            // larger. The listener is attached later, so restoring the position
                            // writes nothing.
                            seek.setProgress(seekprogress);
                            seek.setMax(10);
                            // Pixel size is progress plus 15, so the range 0..10 shows 15..25. A
                            // stored progress of 4 shows 19.
                            textt.setText(seekprogress + 15 + "");

                            seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress,
                                                              boolean fromUser) {
                                    // Each step of a drag stores the pixel size and the progress
                                    // behind it, and each write is followed by setupPager. For
                                    // progress 4 the label reads 19, then 19 is stored as the size
                                    // and 19 - 15 = 4 as the progress.
                                    textt.setText((progress + 15) + "");
                                    prefHelper.writeInt(getActivity(), "textsizewebview", Integer.parseInt(textt.getText().toString()));
                                    prefHelper.writeInt(getActivity(), "seekprogresssize", Integer.parseInt(textt.getText().toString()) - 15);
                                    prefHelper.writeInt(getActivity(), "show_add", 0);
                                    templeActivity.setupPager();

                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {

                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {

                                }
                            });

                            dialog.show();
                        }
                    });
                    linespace.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                            dialog.setContentView(R.layout.textsize);
                            popupWindow.dismiss();
                            menuState = 0;
                            menuVisible = 0;
                            final SeekBar seek = dialog.findViewById(R.id.ts_seek);
                            final TextView textt = dialog.findViewById(R.id.ts_seek_text);
                            TextView textHead = dialog.findViewById(R.id.texthead);
                            textHead.setText("எழுத்துரு இடைவெளி");
                            int seekprogress = prefHelper.readInt(getActivity(), "seekprogressline");
                            seek.setProgress(seekprogress);
                            seek.setMax(10);
                            // Line height is progress plus 26, so the range 0..10 shows 26..36 px.
                            // A stored progress of 3 shows 29.
                            textt.setText(seekprogress + 26 + "");

                            seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress,
                                                              boolean fromUser) {
                                    textt.setText((progress + 26) + "");
                                    // The same round trip as text size: a label of 29 stores 29 as
                                    // the line height and 29 - 26 = 3 as the progress.
                                    prefHelper.writeInt(getActivity(), "linesizewebview", Integer.parseInt(textt.getText().toString()));
                                    prefHelper.writeInt(getActivity(), "seekprogressline", Integer.parseInt(textt.getText().toString()) - 26);
                                    prefHelper.writeInt(getActivity(), "show_add", 0);
                                    templeActivity.setupPager();
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {

                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {

                                }
                            });

                            dialog.show();

                        }
                    });
                    // Marked open only after every control in the popup has its listener.
                    menuVisible = 1;
                } else {
                    menuVisible = 0;
                    // The dismiss listener also clears both flags 100 ms later. Clearing them here
                    // makes the toggle immediate.
                    popupWindow.dismiss();
                    menuState = 0;
                }

            }
        });

        Templehistorydistrict2.templeList.get(templePosition).getImageUrl();
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mShareMsg = Templehistorydistrict2.templeList.get(templePosition).getTitle();
                final Dialog share_dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                share_dialog.setContentView(R.layout.share_dialog);
                ListView shareList = share_dialog.findViewById(R.id.share_list);

                // Queried afresh on every click, so the list reflects the apps installed at that
                // moment. An empty result shows an empty list.
                shareTargets = getShareTargets();
                if (shareTargets != null) {

                    shareList.setAdapter(new ShareAdapter());
                    shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // position indexes shareTargets directly, which matches ShareAdapter's
                            // row order.
                            shareToApp(shareTargets.get(position));
                            share_dialog.dismiss();
                        }
                    });

                }

                share_dialog.show();
            }
        });
        // The sticky header shows the entry's details text, not its title, in the asset typeface.
        titleView.setText(Templehistorydistrict2.templeList.get(templePosition).getDetails());
        titleView.setTypeface(typeface);

        // The title is HTML and goes into the page body as markup.
        description = Templehistorydistrict2.templeList.get(templePosition).getTitle();
        int textSize = prefHelper.readInt(getActivity(), "textsizewebview");
        int lineSize = prefHelper.readInt(getActivity(), "linesizewebview");
        // Day mode is black text on white. Night mode swaps the two.
        String color = "ffffff";
        String textColor = "000000";
        if (prefHelper.readInt(getActivity(), "night_mode") == 1) {
            color = "000000";
            textColor = "ffffff";
        }

        // Sizes come from the seek dialogs in px. For example, 19 and 29 give body{font-size:19px;
        // LINE-HEIGHT:29px}. Night mode swaps the white background for black and the text for white.
        String css = "<style> body{font-size:" + textSize + "px; LINE-HEIGHT:" + lineSize + "px; color:#" + textColor + " } </style>";
        // Declares the bundled font file under the family name bamini, the same file loaded as
        // typeface above.
        css += "<style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style>";
        htmlContent = ("<!DOCTYPE html><head>" + css + " </head><body bgcolor=#" + color + ">" +
                "<meta charset=UTF-8> <div align=justify>" + description + "</div></body></html>");
        webSettings = webView.getSettings();
        // Consume long clicks so no text selection starts
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                return true;
            }
        });
        // JavaScript is switched on for the page, which is built from the entry's HTML.
        webSettings.setJavaScriptEnabled(true);
        // With the base URL set to the asset images folder, relative image paths in the entry HTML
        // resolve against it. The page is passed as UTF-8 text/html.
        webView.loadDataWithBaseURL("file:///android_asset/images/", htmlContent, "text/html", "utf-8", null);

        return v;
    }

    @Override
    public void onDestroyView() {
        // Closes the database handle from onCreateView. A new handle is opened if the view is
        // created again.
        super.onDestroyView();
        database.close();
    }

    /**
     * Feeds shareTargets to the share dialog's list, one row per target showing its icon, label
     * and package name. Every call reads the outer field, so the adapter must only be used after
     * shareTargets is filled.
     */
    class ShareAdapter extends BaseAdapter {
        final PackageManager packageManager;

        public ShareAdapter() {
            // Captured once at construction, which requires the fragment to be attached at that
            // moment.
            packageManager = getActivity().getPackageManager();
        }

        @Override
        public int getCount() {
            return shareTargets.size();
        }

        @Override
        public Object getItem(int position) {
            return shareTargets.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. The click handler works by position, so ids are never
            // needed.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses HistoryFragment's ShareViewHolder, so both fragments' share rows share one
            // holder type and the same layout ids.
            HistoryFragment.ShareViewHolder viewHolder;
            View convertView1;
            if (convertView == null) {
                // A new row inflates the layout once and caches its three views in the tag.
                viewHolder = new HistoryFragment.ShareViewHolder();

                convertView1 = LayoutInflater.from(getActivity()).inflate(R.layout.layout_share_app, parent, false);
                viewHolder.icon = convertView1.findViewById(R.id.iv_logo);
                viewHolder.appNameView = convertView1.findViewById(R.id.tv_app_name);
                viewHolder.packageNameView = convertView1.findViewById(R.id.tv_app_package_name);

                convertView1.setTag(viewHolder);
            } else {
                // A recycled row already carries its holder, so no lookups are repeated.
                convertView1 = convertView;
                viewHolder = (HistoryFragment.ShareViewHolder) convertView1.getTag();
            }

            ResolveInfo resolveInfo = shareTargets.get(position);

            // Icon and label are loaded from the PackageManager on every bind, on the main thread.
            viewHolder.icon.setImageDrawable(resolveInfo.loadIcon(packageManager));
            viewHolder.appNameView.setText(resolveInfo.loadLabel(packageManager));
            viewHolder.packageNameView.setText(resolveInfo.activityInfo.packageName);

            return convertView1;
        }

    }


}
