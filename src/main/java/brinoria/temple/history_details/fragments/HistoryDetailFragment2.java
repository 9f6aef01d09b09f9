/*
 * Shows one temple-history page inside a pager: onCreateView inflates the layout, applies the
 * theme color and backdrop image from LevelPreferences, sets the sticky title, and renders the
 * article HTML in a WebView using the text size, line height and night-mode colors read from the
 * same preferences. A tools button opens a popup whose controls write those preferences and call
 * updatePager, so pages are rebuilt with the new settings. A share button lists the activities
 * that accept a plain-text send intent and passes the current page's title, inside a fixed
 * message, to the one the user picks. The int flags popupOpen and menuVisible are shared by the
 * tools button, the popup's dismiss handler, the dialogs and the back-key listener, and track
 * whether the popup is showing.
 */
package brinoria.temple.history_details.fragments;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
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
import android.view.WindowManager;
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
import brinoria.temple.history_details.Activities.DetailHistory;
import brinoria.temple.history_details.Activities.Parikarathalangalmenna;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.TextFormatter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class HistoryDetailFragment2 extends Fragment {

   DatabaseHelper templeDb;
   String templeName;
   Typeface typeface;
   /**
    * Opened in onCreateView and closed in onDestroyView, so it lives for exactly one view lifetime
    * and is reopened if the view is recreated.
    */
   SQLiteDatabase database;
   WebView webView;
   ImageView backdropImage;
   TextView stickyText;
   /**
    * Index of this page, taken from the someInt argument in onCreate. It selects both the sticky
    * title from Parikarathalangalmenna.templeList and the article from DetailHistory.historyList,
    * so both lists must hold an entry at this index.
    */
   int position;
   FloatingActionButton shareButton;
   /**
    * Complete HTML document built at the end of onCreateView and handed to webView.
    */
   String pageHtml;
   String articleBody;
   DetailHistory detailHistory;
   WebSettings webSettings;
   LevelPreferences settings;




    /**
     * Stores the page index under someInt and the temple name under someTitle. onCreate reads them
     * back with the same keys, so a key renamed here must also be renamed there.
     */
    public static HistoryDetailFragment2 newInstance(int someInt, String someTitle) {
        HistoryDetailFragment2 myFragment = new HistoryDetailFragment2();

        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);
        myFragment.setArguments(args);

        return myFragment;
    }

    /**
     * Hex color from the ap_themes preference, or a fixed default when that preference is empty.
     * Color.parseColor must accept it, since it is parsed twice in onCreateView.
     */
    String themeColor;
   ImageButton homeButton;
   Button toolsButton;
   PopupWindow popupWindow;
   /**
    * popupOpen is 1 while the tools popup is up and decides what the back key does. menuVisible is
    * 1 while the menu is shown and makes the next tools tap close the menu instead of opening
    * another one.
    */
   int popupOpen = 0,menuVisible=0;


    // Create a ShareApp Adapter to adapt the list of ResolveInfos.
    class ShareAppAdapter extends BaseAdapter {

        /**
         * Fetched when the adapter is constructed, which needs the fragment attached to an
         * activity. getView reuses it to load the icon and label of every row.
         */
        PackageManager packageManager = getActivity().getPackageManager();

        /**
         * The adapter has no list of its own; every method reads shareInfos, which the share click
         * handler fills just before creating the adapter.
         */
        public Object getItem(int position) {
            return shareInfos.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public int getCount() {
            return shareInfos.size();
        }

        /**
         * Reuses a recycled row when one is passed in and takes its holder from the tag. Otherwise
         * it inflates layout_share_app and caches the three child views in a new holder, so later
         * binds skip findViewById. Each row then shows the target's icon, label and package name.
         */
        public View getView(int position, View contentView, ViewGroup parent) {
            View view = contentView;
            ShareViewHolder holder;
            if (view != null) {
                holder = (ShareViewHolder) view.getTag();
            } else {
                holder = new ShareViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_share_app, parent, false);
                holder.icon = view.findViewById(R.id.iv_logo);
                holder.title = view.findViewById(R.id.tv_app_name);
                holder.packageName = view.findViewById(R.id.tv_app_package_name);
                view.setTag(holder);
            }

            ResolveInfo info = shareInfos.get(position);
            holder.icon.setImageDrawable(info.loadIcon(packageManager));
            holder.title.setText(info.loadLabel(packageManager));
            holder.packageName.setText(info.activityInfo.packageName);
            return view;
        }
    }

    /**
     * Row views cached in each row's tag by getView.
     */
    static class ShareViewHolder {
        ImageView icon;
        TextView title;
        TextView packageName;
    }

    /**
     * Builds the share text around the title of the page the pager currently shows, taken from
     * viewPager's current item rather than from this fragment's position. One named package
     * receives a view intent with the message in a custom-scheme URI. Every other target receives
     * an explicit send intent addressed to the component the user chose.
     */
    private void shareToApp(ResolveInfo info) {
        Intent shareIntent;
        String title1 = "கோவில்  வரலாறு";
        String msg;
        String shrtlink = "http://bit.ly/2KsBjLe";
        // The title goes through Html.fromHtml to turn its markup into plain text, then through
        // TextFormatter.format with mode 0, before it is placed between the link and the closing
        // text.
        String title = DetailHistory.historyList.get(DetailHistory.viewPager.getCurrentItem()).getTitle();
        title = "" + Html.fromHtml(title).toString();
        title = TextFormatter.format(0, title);

        // For this single package the text travels as the text parameter of the data URI under
        // ACTION_VIEW, not as EXTRA_TEXT as in the other branch.
        if (info.activityInfo.packageName.equals("com.whatsapp")) {
            shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title1);
            msg = "கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்\n\n" + shrtlink + "\n\n" + title + "\n\nமாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசனை இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n\n" + shrtlink;
            Uri uri = Uri.parse("whatsapp://send?text=" + msg);
            shareIntent.setAction(Intent.ACTION_VIEW);
            shareIntent.setData(uri);
            // Restricting the intent to that package means no other app can resolve it.
            shareIntent.setPackage("com.whatsapp");
            startActivity(shareIntent);
        } else {
            shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, title1);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "கோவில்கள் வரலாறு செயலி மூலம் பகிரப்பட்டது. கோவில்கள் வரலாறு செயலியை தரவிறக்கம் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள்\n\n" + shrtlink + "\n\n" + title + "\n\nமாவட்டம் வாரியாக கோயில்கள் மற்றும் கடவுள்களின் வரலாறு, திருவிழாக்கள், கடவுள்களின் சிறப்புப் பெயர் மற்றும் அதன் காரணங்கள், குறிப்பிட்ட தோஷம் நீங்க எளிய வகை பரிகாரங்கள் மற்றும் அதன் பரிகார ஸ்தலங்கள், கோவில்களின் முகவரி மற்றும் வழி, கூகுள் மேப் வசதியுடன் கோவில் அமைந்துள்ள இடம் ஆகிய அனைத்தையும் உள்ளடக்கிய கோவில்கள் வரலாறு அப்ளிகேசனை இலவசமாக டவுன்லோட் செய்ய கீழுள்ள லிங்கை கிளிக் செய்யுங்கள் !\n\n" + shrtlink);
            ActivityInfo activity = info.activityInfo;
            // The explicit component sends the intent straight to the activity picked in the list,
            // so no system chooser appears.
            shareIntent.setComponent(new ComponentName(activity.packageName, activity.name));
            shareIntent.setType("text/*");
            startActivity(shareIntent);
        }

    }

    /**
     * Filled by queryShareTargets on each share tap. The adapter and the item click handler both
     * index into this same list, so a row's position always maps to the target that row displays.
     */
    private List<ResolveInfo> shareInfos;

    /**
     * Query all the application which can handle share intent and returns the
     * list.
     */
    private List<ResolveInfo> queryShareTargets() {
        List<ResolveInfo> infos = new ArrayList<ResolveInfo>();

        // The sample text and the text/plain type only serve to match activities that accept
        // plain-text sends; nothing is actually sent from here.
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        intent.setType("text/plain");

        PackageManager pm = getActivity().getPackageManager();
        // With flags of 0, matching activities not marked as default are included as well.
        return pm.queryIntentActivities(intent, 0);
    }

    /**
     * Makes the root view focusable in touch mode and gives it focus so its key listener receives
     * the back key. On key-up of back, a showing popup is dismissed and both flags are reset; when
     * popupOpen is 0 the whole host activity finishes instead of going back one step. Back is
     * consumed in every case, even when the flag is 1 but the popup is no longer showing, and
     * other keys pass through.
     */
    @Override
    public void onStart() {
        super.onStart();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (popupOpen == 1) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupOpen = 0;
                            menuVisible = 0;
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
    * Reads the arguments set by newInstance, and position falls back to 0 when someInt is absent.
    * getArguments() is dereferenced directly, so the fragment must carry arguments, as newInstance
    * provides.
    */
   @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       templeName = getArguments().getString("someTitle");
       position = getArguments().getInt("someInt", 0);
   }

    /**
     * Closes the database opened in onCreateView, so each open is paired with a close over one
     * view lifetime.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        database.close();
    }

    /**
     * Builds the page: opens the myDB database, loads the baamini font, wires the home, tools and
     * share buttons, applies the stored preferences and finally renders the article. settings is
     * created before any listener or preference read that needs it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.historydetails, container, false);
        database = getActivity().openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        templeDb = new DatabaseHelper(getActivity());
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "baamini.ttf");
        settings = new LevelPreferences();

        webView = view.findViewById(R.id.web);
        backdropImage = view.findViewById(R.id.backdrop);
        stickyText = view.findViewById(R.id.sticky);
        shareButton = view.findViewById(R.id.share_but);
        detailHistory = new DetailHistory();
        homeButton = view.findViewById(R.id.home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();

            }
        });
        toolsButton = view.findViewById(R.id.tools);
        toolsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // menuVisible 0 opens a new popup. A value of 1 means one is already shown, and
                // the else branch below closes it.
                if (menuVisible == 0) {
                    LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = inflater1.inflate(R.layout.popupmenu, null);
                    popupOpen = 1;
                    // A new PopupWindow and view are built on every open, so the switch state and
                    // the size and spacing labels are re-read from preferences each time.
                    popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    toolsButton.getBottom();

                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    // Closes the popup window when touched outside of it
                    popupWindow.setOutsideTouchable(true);
                    // Placed at the window's top right by gravity with zero offsets, not anchored
                    // to the tools button.
                    popupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.RIGHT, 0, 0);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // The flags are reset 100 ms after dismissal rather than at once. A
                            // tap that arrives within that window still sees menuVisible as 1 and
                            // takes the close branch instead of reopening the menu.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    popupOpen = 0;
                                    menuVisible = 0;
                                }
                            }, 100L);
                        }
                    });
                    RelativeLayout textsize = popupView.findViewById(R.id.textsize);
                    RelativeLayout linespace = popupView.findViewById(R.id.linespace);

                    RelativeLayout night_mode = popupView.findViewById(R.id.night_mode);

                    ImageView imgview3 = popupView.findViewById(R.id.img3);

                    Switch night_mode_view = popupView.findViewById(R.id.night);

                    TextView size = popupView.findViewById(R.id.size);
                    TextView space = popupView.findViewById(R.id.space);

                    // The switch and its icon start from the stored night_mode value, where 1
                    // means night.
                    if (settings.readInt(getActivity(), "night_mode") == 1) {
                        imgview3.setImageResource(R.drawable.night_mode);
                        night_mode_view.setChecked(true);
                    } else {
                        imgview3.setImageResource(R.drawable.daymode);
                        night_mode_view.setChecked(false);
                    }


                    /*Night Mode*/
                    night_mode_view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        // Each toggle stores night_mode, resets show_add to 0 and calls
                        // updatePager so the pages are rebuilt with the new colors.
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                imgview3.setImageResource(R.drawable.night_mode);
                                settings.writeInt(getActivity(), "night_mode", 1);
                                settings.writeInt(getActivity(), "show_add", 0);
                                detailHistory.updatePager();
                            } else {
                                imgview3.setImageResource(R.drawable.daymode);
                                settings.writeInt(getActivity(), "night_mode", 0);
                                settings.writeInt(getActivity(), "show_add", 0);
                                detailHistory.updatePager();
                            }

                        }
                    });

                    // Tapping the whole row flips the stored value. Its setChecked call also fires
                    // the switch listener above whenever the state changes, so the preference
                    // writes and updatePager run a second time.
                    night_mode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (settings.readInt(getActivity(), "night_mode") == 0) {
                                imgview3.setImageResource(R.drawable.night_mode);
                                settings.writeInt(getActivity(), "night_mode", 1);
                                night_mode_view.setChecked(true);
                                settings.writeInt(getActivity(), "show_add", 0);
                                detailHistory.updatePager();
                            } else {
                                imgview3.setImageResource(R.drawable.daymode);
                                settings.writeInt(getActivity(), "night_mode", 0);
                                night_mode_view.setChecked(false);
                                settings.writeInt(getActivity(), "show_add", 0);
                                detailHistory.updatePager();
                            }
                        }
                    });

                    // Labels show the stored pixel values for text size and line height, the same
                    // values the page CSS uses.
                    size.setText("" + settings.readInt(getActivity(), "textsizewebview"));
                    space.setText("" + settings.readInt(getActivity(), "linesizewebview"));

                    /*Text Size*/

                    textsize.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The popup is closed and both flags are cleared directly before the
                            // dialog opens. The delayed reset from the dismiss listener later
                            // writes the same values again.
                            final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                            dialog.setContentView(R.layout.textsize);
                            popupWindow.dismiss();
                            popupOpen = 0;
                            menuVisible = 0;
                            SeekBar seekBar = dialog.findViewById(R.id.ts_seek);
                            TextView seek_text = dialog.findViewById(R.id.ts_seek_text);
                            int seekprogress = settings.readInt(getActivity(), "seekprogresssize");
                            TextView text_head = dialog.findViewById(R.id.texthead);
                            text_head.setText("எழுத்துரு அளவு");
                            // Progress is set before the max of 10. SeekBar clamps progress to its
                            // current max, which is 100 by default, so any stored value from 0 to
                            // 10 survives.
                            seekBar.setProgress(seekprogress);
                            seekBar.setMax(10);
                            // The displayed size is progress plus 15, so the bar covers 15 to 25
                            // px; for example, progress 3 shows 18.
                            seek_text.setText("" + (seekprogress + 15));


                            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                    // Each move stores the pixel size and the raw progress. For
                                    // example, i = 4 gives textsizewebview 19 and seekprogresssize
                                    // 4. Parsing the label back only recovers i + 15; then the
                                    // pages are rebuilt.
                                    seek_text.setText("" + (i + 15));
                                    settings.writeInt(getActivity(), "textsizewebview", Integer.parseInt(seek_text.getText().toString()));
                                    settings.writeInt(getActivity(), "seekprogresssize", Integer.parseInt(seek_text.getText().toString()) - 15);
                                    settings.writeInt(getActivity(), "show_add", 0);
                                    detailHistory.updatePager();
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

                    /*Line Space*/

                    linespace.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                            dialog.setContentView(R.layout.textsize);
                            popupWindow.dismiss();
                            popupOpen = 0;
                            menuVisible = 0;
                            SeekBar seekBar = dialog.findViewById(R.id.ts_seek);
                            TextView seek_text = dialog.findViewById(R.id.ts_seek_text);

                            TextView text_head = dialog.findViewById(R.id.texthead);
                            // Reuses the text-size dialog layout with a different heading,
                            // different keys and an offset of 26.
                            text_head.setText("எழுத்துரு இடைவெளி");

                            int seekprogress = settings.readInt(getActivity(), "seekprogressline");

                            seekBar.setProgress(seekprogress);
                            seekBar.setMax(10);
                            // The line height is progress plus 26, covering 26 to 36 px; for
                            // example, progress 2 shows 28.
                            seek_text.setText("" + (seekprogress + 26));

                            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                    // For example, i = 5 stores linesizewebview 31 and
                                    // seekprogressline 5 before the pages are rebuilt.
                                    seek_text.setText("" + (i + 26));
                                    settings.writeInt(getActivity(), "linesizewebview", Integer.parseInt(seek_text.getText().toString()));
                                    settings.writeInt(getActivity(), "seekprogressline", Integer.parseInt(seek_text.getText().toString()) - 26);
                                    settings.writeInt(getActivity(), "show_add", 0);
                                    detailHistory.updatePager();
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
                    // Set only after every listener is wired; it marks the menu as shown for the
                    // next tools tap.
                    menuVisible = 1;
                } else {
                    // Second tap while the menu is shown: it closes the popup and clears both
                    // flags at once.
                    menuVisible = 0;
                    popupWindow.dismiss();
                    popupOpen = 0;
                }
            }
        });

        String backimage;

        Resources reso = getResources();
        backimage = settings.readString(getActivity(), "Parikarasthalangal_Img");
        // Looks up a drawable by the name stored under Parikarasthalangal_Img. getIdentifier
        // returns 0 when no drawable has that name.
        int imgresource = reso.getIdentifier(getActivity().getPackageName() + ":drawable/" + backimage, null, null);
        backdropImage.setImageResource(imgresource);

        /*Theme color retrieve*/
        if (settings.readString(getActivity(), "ap_themes").equals("")) {
            // An empty ap_themes preference falls back to this fixed dark green.
            themeColor = "#3a4e3c";
        } else {
            themeColor = settings.readString(getActivity(), "ap_themes");
        }

        if (!settings.readString(getActivity(), "status").equals("")) {
            String status = settings.readString(getActivity(), "status");
        }

        LinearLayout line = view.findViewById(R.id.lin);
        // The same color tints the header strip and the share button.
        line.setBackgroundColor(Color.parseColor(themeColor));
        shareButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));


        String title_name = getArguments().getString("title");
        // Single quotes are doubled so the name cannot break out of the SQL literal
        String que = "select * from Temple_master where templename='" + String.valueOf(templeName).replace("'", "''") + "'";
        Cursor cur = templeDb.query(que);
        cur.moveToFirst();
        cur.close();

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap queries share targets again, so the list reflects the apps installed at
                // that moment.
                final Dialog shareDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                shareDialog.setContentView(R.layout.share_dialog);
                ListView shareList = shareDialog.findViewById(R.id.share_list);
                shareInfos = queryShareTargets();

                // If the query gives null, the dialog still opens, with an empty list.
                if (shareInfos != null) {
                    AdapterView.OnItemClickListener listener1 = new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The clicked row index selects the same entry in shareInfos that the
                            // adapter displayed at that position, and the dialog closes once the
                            // share intent is started.
                            shareToApp(shareInfos.get(position));
                            shareDialog.dismiss();
                        }
                    };
                    ShareAppAdapter adapter = new ShareAppAdapter();
                    shareList.setAdapter(adapter);
                    shareList.setOnItemClickListener(listener1);

                }

                shareDialog.show();
            }
        });

        /*Title Name*/
        stickyText.setText(Parikarathalangalmenna.templeList.get(position).getDetails());
        // The title is drawn with the bundled baamini typeface loaded at the top of this method.
        stickyText.setTypeface(typeface);
        System.out.println("pos" + DetailHistory.historyList.size());

        System.out.println("------vvv retrive() pos -" + position);
        System.out.println("------vvv retrive() viewPager -" + DetailHistory.viewPager.getCurrentItem());


        /*Detail Html*/

        articleBody = DetailHistory.historyList.get(position).getTitle();

        // Pixel values written by the seek bars in the tools popup. They feed the CSS below
        // directly.
        int textSize = settings.readInt(getActivity(), "textsizewebview");
        int lineSize = settings.readInt(getActivity(), "linesizewebview");
        String backgroundHex;
        // Night mode makes the page background black and its text white.
        if (settings.readInt(getActivity(), "night_mode") == 1) {
            backgroundHex = "000000";
        } else {
            backgroundHex = "ffffff";
        }

        // For example, a text size of 18 and a line size of 28 give body{font-size:18px;
        // LINE-HEIGHT:28px }.
        String css = "<style> body{font-size:" + textSize + "px; LINE-HEIGHT:" + lineSize + "px } </style>";
        String tamilfont = "<style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style>";
        // articleBody, read at this page's position, is inserted as raw HTML inside the
        // justified div.
        pageHtml = "<!DOCTYPE html><head>" + css + tamilfont + AppUtils.textColorStyle(backgroundHex) + "</head><body bgcolor=#" + backgroundHex + "><meta charset=UTF-8> <div align=justify>" + articleBody + "</div></body></html>";
        webSettings = webView.getSettings();
        // Long presses are consumed, so the WebView's own long-press handling, such as text
        // selection, never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }

        });
        webSettings.setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL("file:///android_asset/images/", pageHtml, "text/html", "utf-8", null);
        return view;
    }

}
