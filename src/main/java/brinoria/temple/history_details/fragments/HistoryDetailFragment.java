/*
 * Shows one district entry, picked from the static districts lists by the position argument, as a
 * styled HTML page in a WebView with a backdrop image and a title. onCreateView reads shared
 * preferences for text size, line height, night mode and theme colour. For two fixed detail values
 * it also joins rows of district_master, and it then loads the built page. A tools popup and two
 * seek-bar dialogs write those preferences back and then call restoreSelectedPage on a
 * HistoryDistrict instance. A share button lists ACTION_SEND targets through ShareAppAdapter and
 * passes the chosen one to shareToApp, while the popupState and popupBuilt flags are shared by the
 * tools button, the popup's dismiss listener and the back-key listener set in onResume.
 */
package brinoria.temple.history_details.fragments;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import brinoria.temple.history_details.Activities.Districtsswipe;
import brinoria.temple.history_details.Activities.HistoryDistrict;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.TextFormatter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.preferences.LevelPreferences;

/**
 * Instances must come from newInstance, because onCreate reads both arguments from getArguments()
 * with no null check.
 */
public class HistoryDetailFragment extends Fragment {

    /**
     * Stores the list position under "someInt" and the district name under "someTitle". onCreate
     * reads them back under the same keys, so renaming a key on one side breaks the other.
     */
    public static HistoryDetailFragment newInstance(int someInt, String title) {
        HistoryDetailFragment myFragment = new HistoryDetailFragment();

        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", title);
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * Filled by queryShareTargets on each share tap. ShareAppAdapter and the dialog's item click
     * listener both index into this list, so it must stay the same while the dialog is open.
     */
    private List<ResolveInfo> shareApps;
    HistoryDistrict historyDistrict;
    WebView webView;
    ImageButton homeButton;
    Button toolsButton;
    ImageView backdropImage;
    LevelPreferences prefs;
    PopupWindow popupWindow;

    SQLiteDatabase database;
    Cursor cursor;
    DatabaseHelper dbHelper;
    String districtDetail;
    String districtText;
    String districtName;
    int position;
    TextView titleText;
    int savedLine;

    String htmlContent;

    FloatingActionButton shareFab;

    WebSettings webSettings;
    /**
     * Set to 1 when the popup is built. It goes back to 0 on a tools tap that closes the popup,
     * when a seek-bar row is chosen, on a back-key close, or 100 ms after any dismissal. While it
     * is 1 the back key closes the popup instead of finishing the activity.
     */
    int popupState = 0;
    /**
     * Set to 1 while the next tools tap should close the popup rather than build a new one. It is
     * cleared on the same paths as popupState.
     */
    int popupBuilt = 0;
    /**
     * Hex colour string taken from the "ap_themes" preference, or the default set in onCreateView.
     * It is passed to Color.parseColor, which throws IllegalArgumentException for a string it
     * cannot parse.
     */
    String themeColor;

    View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        districtName = args.getString("someTitle");
        // Defaults to 0 when "someInt" is absent. It indexes HistoryDistrict.districts and
        // Districtsswipe.districts below, so it must be within the size of both.
        position = args.getInt("someInt", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflate.inflate(R.layout.historydetails, container, false);
        prefs = new LevelPreferences();
        // Opened on every onCreateView and closed in onDestroyView.
        database = getActivity().openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        dbHelper = new DatabaseHelper(getActivity());

        Typeface baam = Typeface.createFromAsset(getActivity().getAssets(), "baamini.ttf");

        webView = rootView.findViewById(R.id.web);
        backdropImage = rootView.findViewById(R.id.backdrop);
        titleText = rootView.findViewById(R.id.sticky);
        // Every preference change made from the popup or the dialogs calls restoreSelectedPage on
        // this instance.
        historyDistrict = new HistoryDistrict();
        homeButton = rootView.findViewById(R.id.home);
        homeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home button ends the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });

        toolsButton = rootView.findViewById(R.id.tools);
        toolsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {


                // Toggle: with no popup built, the popup is inflated and shown at the top right of
                // the tools button's window. Otherwise the else branch closes it.
                if (popupBuilt == 0) {
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.popupmenu, null);
                    popupState = 1;
                    popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    int toolsButtonPosition = toolsButton.getBottom();
                    // A background drawable is set so that setOutsideTouchable takes effect. A
                    // touch outside the popup then dismisses it and runs the dismiss listener
                    // below.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.showAtLocation(toolsButton, Gravity.TOP | Gravity.RIGHT, 0, 0);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // The flags are cleared 100 ms after any dismissal rather than at once.
                            // Until then popupState stays 1, so a back-key release handled by the
                            // key listener below only closes the popup and does not finish the
                            // activity.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    popupState = 0;
                                    popupBuilt = 0;
                                }
                            }, 100);
                        }
                    });

                    final RelativeLayout szone = popupView.findViewById(R.id.textsize);
                    final RelativeLayout lzone = popupView.findViewById(R.id.linespace);

                    final RelativeLayout nightMode = popupView.findViewById(R.id.night_mode);
                    final ImageView nightMod = popupView.findViewById(R.id.img3);
                    final Switch night = popupView.findViewById(R.id.night);

                    final TextView size = popupView.findViewById(R.id.size);
                    final TextView space = popupView.findViewById(R.id.space);

                    // The switch and its icon start from the stored "night_mode" value, and any
                    // value other than 1 shows day mode.
                    if (prefs.readInt(getActivity(), "night_mode") == 1) {
                        nightMod.setImageResource(R.drawable.night_mode);
                        night.setChecked(true);
                    } else {
                        nightMod.setImageResource(R.drawable.daymode);
                        night.setChecked(false);
                    }

                    // Writes 1 or 0 to "night_mode" to match the switch and 0 to "show_add", then
                    // calls restoreSelectedPage, with the icon updated to match.
                    night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (b) {
                                nightMod.setImageResource(R.drawable.night_mode);
                                prefs.writeInt(getActivity(), "night_mode", 1);
                                prefs.writeInt(getActivity(), "show_add", 0);
                                historyDistrict.restoreSelectedPage();
                            } else {
                                nightMod.setImageResource(R.drawable.daymode);
                                prefs.writeInt(getActivity(), "night_mode", 0);
                                prefs.writeInt(getActivity(), "show_add", 0);
                                historyDistrict.restoreSelectedPage();
                            }
                        }
                    });

                    // Tapping the whole row flips the stored value. Its setChecked call changes
                    // the switch, which fires the switch listener above, so the same preferences
                    // are written and restoreSelectedPage is called a second time.
                    nightMode.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (prefs.readInt(getActivity(), "night_mode") == 0) {
                                nightMod.setImageResource(R.drawable.night_mode);
                                prefs.writeInt(getActivity(), "night_mode", 1);
                                night.setChecked(true);
                                prefs.writeInt(getActivity(), "show_add", 0);
                                historyDistrict.restoreSelectedPage();
                            } else {
                                nightMod.setImageResource(R.drawable.daymode);
                                prefs.writeInt(getActivity(), "night_mode", 0);
                                night.setChecked(false);
                                prefs.writeInt(getActivity(), "show_add", 0);
                                historyDistrict.restoreSelectedPage();
                            }
                        }
                    });

                    // The labels show the stored text size and line height in pixels, which are
                    // the values the seek-bar dialogs write, for example 18 and 30.
                    size.setText("" + prefs.readInt(getActivity(), "textsizewebview"));

                    space.setText("" + prefs.readInt(getActivity(), "linesizewebview"));

                    szone.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {

                            // Both the size dialog and the spacing dialog use the textsize layout
                            // and differ only in heading, preference keys and offset.
                            final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                            dialog.setContentView(R.layout.textsize);

                            // The popup closes before the dialog opens. popupState is cleared here
                            // directly instead of waiting for the delayed reset in the dismiss
                            // listener, and popupBuilt too, so the next tools tap opens the popup.
                            popupWindow.dismiss();
                            popupState = 0;
                            popupBuilt = 0;

                            final SeekBar progressSz = dialog.findViewById(R.id.ts_seek);
                            final TextView progressTx = dialog.findViewById(R.id.ts_seek_text);
                            // The stored seek position runs from 0 to 10, and the size shown is
                            // that value plus 15, so sizes range from 15 to 25 px. setMax(10)
                            // follows setProgress, so a stored value above 10 is clamped to 10.
                            int progressValueSz = prefs.readInt(getActivity(), "seekprogresssize");
                            TextView textHead = dialog.findViewById(R.id.texthead);
                            textHead.setText("எழுத்துரு அளவு");

                            progressSz.setProgress(progressValueSz);
                            progressSz.setMax(10);
                            progressTx.setText("" + (progressValueSz + 15));

                            // The listener is attached after the initial setProgress and setMax,
                            // so opening the dialog writes nothing; only moving the bar does.
                            progressSz.setOnSeekBarChangeListener(
                                    new SeekBar.OnSeekBarChangeListener() {
                                        @Override
                                        public void onStartTrackingTouch(SeekBar seekBar) {
                                        }

                                        @Override
                                        public void onStopTrackingTouch(SeekBar seekBar) {

                                        }

                                        @Override
                                        public void onProgressChanged(SeekBar seekBar,
                                                                      int progress, boolean fromUser) {

                                            // Example: progress 3 shows 18, stores
                                            // "textsizewebview" = 18 and stores "seekprogresssize"
                                            // = 18 - 15 = 3. Both values are parsed back from this
                                            // label, which keeps the label and the two preferences
                                            // in step.
                                            progressTx.setText("" + (progress + 15));


                                            prefs.writeInt(getActivity(), "textsizewebview", Integer.parseInt(progressTx.getText().toString()));

                                            prefs.writeInt(getActivity(), "seekprogresssize", Integer.parseInt(progressTx.getText().toString()) - 15);

                                            // This write and the restoreSelectedPage call run on
                                            // every step of the bar, not only when the finger
                                            // lifts.
                                            prefs.writeInt(getActivity(), "show_add", 0);
                                            historyDistrict.restoreSelectedPage();

                                        }
                                    });


                            dialog.show();

                        }
                    });

                    lzone.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {

                            final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                            dialog.setContentView(R.layout.textsize);

                            popupWindow.dismiss();
                            popupState = 0;
                            popupBuilt = 0;


                            // The spacing dialog reuses the same seek bar and label views with an
                            // offset of 26 instead of 15.
                            final SeekBar progressLn = dialog.findViewById(R.id.ts_seek);

                            final TextView progressTxHead = dialog.findViewById(R.id.ts_seek_text);


                            TextView textHead = dialog.findViewById(R.id.texthead);
                            textHead.setText("எழுத்துரு இடைவெளி");

                            // Line height is the position plus 26, giving 26 to 36 px. Example:
                            // progress 4 stores "linesizewebview" = 30 and "seekprogressline" = 4.
                            final int progressValueLn = prefs.readInt(getActivity(), "seekprogressline");
                            progressLn.setProgress(progressValueLn);

                            progressLn.setMax(10);
                            progressTxHead.setText("" + (progressValueLn + 26));


                            progressLn.setOnSeekBarChangeListener(
                                    new SeekBar.OnSeekBarChangeListener() {
                                        @Override
                                        public void onStartTrackingTouch(SeekBar seekBar) {
                                        }

                                        @Override
                                        public void onStopTrackingTouch(SeekBar seekBar) {

                                        }

                                        @Override
                                        public void onProgressChanged(SeekBar seekBar,
                                                                      int progress, boolean fromUser) {

                                            progressTxHead.setText("" + (progress + 26));


                                            prefs.writeInt(getActivity(), "linesizewebview", Integer.parseInt(progressTxHead.getText().toString()));

                                            prefs.writeInt(getActivity(), "seekprogressline", Integer.parseInt(progressTxHead.getText().toString()) - 26);

                                            prefs.writeInt(getActivity(), "show_add", 0);
                                            historyDistrict.restoreSelectedPage();

                                        }
                                    });


                            dialog.show();
                        }
                    });

                    // Marks the popup as built so the next tools tap takes the else branch and
                    // closes it.
                    popupBuilt = 1;
                } else {
                    // Closing through the tools button clears both flags at once. The dismiss
                    // listener still runs and clears them again after 100 ms.
                    popupBuilt = 0;
                    popupWindow.dismiss();
                    popupState = 0;
                }
            }

        });

        // An empty "ap_themes" value selects the default colour. The chosen colour tints both the
        // header layout and the share button.
        if (prefs.readString(getActivity(), "ap_themes").equals("")) {
            themeColor = "#3a4e3c";

        } else {
            themeColor = prefs.readString(getActivity(), "ap_themes");
        }

        if (!prefs.readString(getActivity(), "status").equals("")) {
            prefs.readString(getActivity(), "status");

        }

        LinearLayout layout = rootView.findViewById(R.id.lin);
        layout.setBackgroundColor(Color.parseColor(themeColor));

        Bundle bd = getArguments();
        String title = bd.getString("title");

        // quotes are doubled so the name stays inside the SQL literal
        cursor = dbHelper.query("select * from district_master where District='" + String.valueOf(districtName).replace("'", "''") + "'");
        // This cursor is closed right away. In the default branch below it stays in the field, and
        // onDestroyView closes it again.
        cursor.moveToFirst();
        cursor.close();

        shareFab = rootView.findViewById(R.id.share_but);
        shareFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));

        // Builds a "package:drawable/name" identifier from the entry's category, so each category
        // must match a drawable name. getIdentifier returns 0 when no drawable matches.
        int districtImageResourceId = getResources().getIdentifier(getActivity().getPackageName() + ":drawable/" + HistoryDistrict.districts.get(position).getCategory(), null, null);
        backdropImage.setImageResource(districtImageResourceId);

        shareFab.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.share_dialog);
                ListView listView = dialog.findViewById(R.id.share_list);
                // Queried again on every tap, so the list reflects the apps installed at that
                // moment.
                shareApps = queryShareTargets();
                if (shareApps != null) {
                    listView.setAdapter(new ShareAppAdapter());
                    listView.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Here position is the tapped row, which shadows the fragment's
                            // position field.
                            ResolveInfo ri = shareApps.get(position);
                            shareToApp(ri);
                            dialog.dismiss();
                        }
                    });
                }

                dialog.show();
            }
        });
        // Collects the District_Detail text of all matching rows in the two joined branches below.
        StringBuffer buffer = new StringBuffer();
        // The title comes from Districtsswipe.districts at the same position, passed through
        // TextFormatter.format with 0 as the first argument.
        titleText.setText(TextFormatter.format(0, Districtsswipe.districts.get(position).getDetails()));

        // Two fixed detail values mark entries whose text is split over several district_master
        // rows. Each row whose District starts with the matching prefix is appended, in cursor
        // order, into one body. Any other entry uses its own title string as the body.
        if (HistoryDistrict.districts.get(position).getDetails().equals("nrd;id gFjp1")) {
            cursor = dbHelper.query("select District_Detail from district_master where District like 'nrd;id%' ");
            if (cursor.getCount() != 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    districtDetail = cursor.getString(cursor.getColumnIndex("District_Detail"));
                    buffer.append(districtDetail);
                }
            }
            savedLine = prefs.readInt(getActivity(), "VALline");
            int txt = prefs.readInt(getActivity(), "textsizewebview");
            int lns = prefs.readInt(getActivity(), "linesizewebview");

            String color = "ffffff";
            // A night_mode of 1 gives a black page background, and any other value gives white.
            // The text colour is set below to contrast with it.
            if (prefs.readInt(getActivity(), "night_mode") == 1) {
                color = "000000";
            }

            // Example: a "textsizewebview" of 18 and a "linesizewebview" of 30 give
            // body{font-size:18px; LINE-HEIGHT:30px}. The @font-face rule loads baamini.ttf from
            // the app's assets.
            String myFont = "<style> body{font-size:" + txt + "px; LINE-HEIGHT:" + lns + "px } </style><style> @font-face { "
                    + "font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style>";

            // The body text is inserted into the page as raw HTML, so markup in the stored detail
            // is rendered. AppUtils.textColorStyle adds the text colour rule for the chosen
            // background.
            htmlContent = "<!DOCTYPE html><head>" + myFont + AppUtils.textColorStyle(color) + "</head>"
                    + "<body bgcolor=#" + color + "><meta charset=UTF-8> <div align=justify>" + buffer.toString() + "</div></body></html>";

        } else if (HistoryDistrict.districts.get(position).getDetails().equals("J}j;Jf;Fb gFjp1")) {
            // Same join as the branch above, using the second fixed prefix.
            cursor = dbHelper.query("select District_Detail from district_master where District like 'J}j;Jf;Fb%' ");
            if (cursor.getCount() != 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    districtDetail = cursor.getString(cursor.getColumnIndex("District_Detail"));
                    buffer.append(districtDetail);
                }
            }
            int line = prefs.readInt(getActivity(), "VALline");
            int txt = prefs.readInt(getActivity(), "textsizewebview");
            int lns = prefs.readInt(getActivity(), "linesizewebview");

            String color = "ffffff";
            if (prefs.readInt(getActivity(), "night_mode") == 1) {
                color = "000000";
            }

            String myFont = "<style> body{font-size:" + txt + "px; LINE-HEIGHT:" + lns + "px } </style><style> @font-face { "
                    + "font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style>";

            htmlContent = "<!DOCTYPE html><head>" + myFont + AppUtils.textColorStyle(color) + "</head>"
                    + "<body bgcolor=#" + color + "><meta charset=UTF-8> <div align=justify>" + buffer.toString() + "</div></body></html>";

        } else {
            // The entry's title string is used directly as the HTML body. shareToApp sends the
            // same string with its markup stripped.
            districtText = HistoryDistrict.districts.get(position).getTitle();

            int line = prefs.readInt(getActivity(), "VALline");
            int txt = prefs.readInt(getActivity(), "textsizewebview");
            int lns = prefs.readInt(getActivity(), "linesizewebview");

            String color = "ffffff";
            if (prefs.readInt(getActivity(), "night_mode") == 1) {
                color = "000000";
            }

            String myFont = "<style> body{font-size:" + txt + "px; LINE-HEIGHT:" + lns + "px } </style><style> @font-face { "
                    + "font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style>";

            htmlContent = "<!DOCTYPE html><head>" + myFont + AppUtils.textColorStyle(color) + "</head>"
                    + "<body bgcolor=#" + color + "><meta charset=UTF-8> <div align=justify>" + districtText + "</div></body></html>";
        }


        webSettings = webView.getSettings();
        // Returning true consumes the long press, so the WebView's own long-press handling, such
        // as starting a text selection, does not begin.
        webView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });

        webSettings.setJavaScriptEnabled(true);
        // Relative src paths in the body resolve under assets/images/. The font URL in the style
        // is absolute, so it still loads from the asset root.
        webView.loadDataWithBaseURL("file:///android_asset/images/", htmlContent, "text/html", "utf-8", null);

        return rootView;
    }

    /**
     * Asks the package manager for every activity that accepts a plain-text ACTION_SEND. The extra
     * text only shapes the query intent and is never sent, and the ArrayList first assigned is
     * replaced by the query result.
     */
    private List<ResolveInfo> queryShareTargets() {
        List<ResolveInfo> activities = new ArrayList();
        Intent sendIntent = new Intent(Intent.ACTION_SEND, null);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        sendIntent.setType("text/plain");
        PackageManager pm = getActivity().getPackageManager();
        activities = pm.queryIntentActivities(sendIntent, 0);
        return activities;
    }

    private void shareToApp(ResolveInfo activity) {
        int i = 0;
        // The shared text is the entry's detail with its HTML markup stripped. It then goes
        // through TextFormatter.format with 0 as the first argument, the same call used for the
        // title.
        String info = "" + Html.fromHtml(HistoryDistrict.districts.get(position).getTitle()).toString();
        String codeedit = TextFormatter.format(i, info);
        // For the one package checked here, the message travels in a send?text= URI opened with
        // ACTION_VIEW and limited to that package. The setAction call below replaces the
        // ACTION_SEND set first.
        if (activity.activityInfo.packageName.equals("com.whatsapp")) {

            Intent whatsappInt = new Intent();
            whatsappInt.setAction(Intent.ACTION_SEND);
            whatsappInt.setType("text/*");
            whatsappInt.putExtra(Intent.EXTRA_SUBJECT, "கோவில்  வரலாறு");

            Uri uri = Uri.parse("whatsapp://send?text=கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்\n\n" +
                    "http://app.example/temple-history\n\n" +
                    codeedit + "\n\nமாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசனை இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n\n" +
                    "http://app.example/temple-history");
            whatsappInt.setAction(Intent.ACTION_VIEW);
            whatsappInt.setData(uri);
            whatsappInt.setPackage("com.whatsapp");
            startActivity(whatsappInt);
        } else {
            // Every other target gets an explicit component from the chosen ResolveInfo, so the
            // system chooser is skipped, and receives the same message in EXTRA_TEXT.
            Intent otherInt = new Intent();
            otherInt.setAction(Intent.ACTION_SEND);
            otherInt.putExtra(Intent.EXTRA_SUBJECT, "கோவில்  வரலாறு");
            otherInt.putExtra(Intent.EXTRA_TEXT, "கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்\n\n" +
                    "http://app.example/temple-history\n\n" +
                    codeedit + "\n\nமாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசனை இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n\n" +
                    "http://app.example/temple-history");
            otherInt.setComponent(new ComponentName(activity.activityInfo.packageName, activity.activityInfo.name));
            otherInt.setType("text/*");
            startActivity(otherInt);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view is made focusable and takes focus so it receives key events. The listener
        // is set again on each resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is handled, and it is always consumed. If the
                // popup is open, the key dismisses it and clears both flags. Within 100 ms after
                // an outside-touch dismissal, popupState is still 1 but the popup is not showing,
                // so the key does nothing. In every other case the activity finishes.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (popupState == 1) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupState = 0;
                            popupBuilt = 0;
                        }
                    } else {
                        getActivity().finish();
                    }

                    return true;
                }
                // Every other key, and the press half of the back key, is left to default
                // handling.
                return false;
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the cursor left in the field by the last query and the database opened in
        // onCreateView. Both are opened again by the next onCreateView.
        cursor.close();
        database.close();
    }

    /**
     * Adapts shareApps for the share dialog's list. It is only set on the list after
     * queryShareTargets has returned a non-null list.
     */
    class ShareAppAdapter extends BaseAdapter {
        /**
         * Taken from the activity when the adapter is built and used to load each row's icon and
         * label.
         */
        PackageManager pm = null;

        public ShareAppAdapter() {
            pm = getActivity().getPackageManager();
        }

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
            // Every row reports id 0, and the click listener uses the position rather than the id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareViewHolder viewHolder;
            // A recycled row keeps its holder in the view tag, so findViewById runs only when a
            // row is first inflated.
            if (null == convertView) {
                viewHolder = new ShareViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_share_app, parent, false);
                viewHolder.icon = convertView.findViewById(R.id.iv_logo);
                viewHolder.appName = convertView.findViewById(R.id.tv_app_name);
                viewHolder.packageName = convertView.findViewById(R.id.tv_app_package_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ShareViewHolder) convertView.getTag();
            }
            ResolveInfo info = shareApps.get(position);
            viewHolder.icon.setImageDrawable(info.loadIcon(pm));
            viewHolder.appName.setText(info.loadLabel(pm));
            viewHolder.packageName.setText(info.activityInfo.packageName);
            return convertView;
        }
    }

    /**
     * Holds one share row's three views so getView can reuse them without looking them up again.
     */
    static class ShareViewHolder {
        ImageView icon;
        TextView appName;
        TextView packageName;
    }
}
