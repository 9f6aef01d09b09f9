/*
 * Shows one temple's history in a WebView, picked by a list position and a name passed in through
 * newInstance, with a tools popup for text size, line spacing and night mode, and a share dialog
 * listing apps that accept plain text. onCreate reads the arguments. onCreateView opens the
 * database, builds the page from stored preferences and wires the home, tools and share buttons.
 * onResume takes over the back key, and onDestroyView closes the database. Popup state lives in
 * two int flags, popupOpen and menuBuilt, which the tools button, the popup listeners and the back
 * handler all share. Each settings change calls setupPager on a Templehistorydistrict1 instance.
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
import brinoria.temple.history_details.Activities.NearTemple;
import brinoria.temple.history_details.Activities.Templehistorydistrict1;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.TextFormatter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class TempleHistoryFragment extends Fragment {

    /**
     * Index into both Templehistorydistrict1.templeList and NearTemple.templeList. It is read from
     * the arguments in onCreate and defaults to 0.
     */
    int templePosition;
    /**
     * Title argument, used here only to look up the temple row by name.
     */
    String templeName;
    String themeColor;
    /**
     * Set to 1 while the tools popup counts as open. While it is 1, the back handler consumes back
     * presses instead of finishing the activity.
     */
    int popupOpen = 0;
    /**
     * Set to 1 once the tools button has built and shown the popup, so the next tools tap
     * dismisses it instead of building another.
     */
    int menuBuilt = 0;
    /**
     * Complete HTML document for the WebView, built once per view from the stored size, spacing
     * and night mode.
     */
    String htmlPage;
    PopupWindow popupWindow;
    /**
     * Opened in onCreateView and closed in onDestroyView, once for each view.
     */
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    Typeface typeface;
    TextView stickyView;
    /**
     * A fresh instance made in onCreateView. Every text size, line spacing or night mode change
     * calls its setupPager.
     */
    Templehistorydistrict1 templeDistrict;
    String description;
    LevelPreferences prefs;
    WebView webView;
    ImageView backdropView;
    ImageButton homeButton;
    Button toolsButton;
    FloatingActionButton shareButton;
    WebSettings webSettings;
    /**
     * Apps found by queryShareApps on the latest share tap. ShareAppAdapter and the list's item
     * click both read this same list by position.
     */
    private List<ResolveInfo> shareInfos;

    /**
     * Stores the position under "someInt" and the title under "someTitle". onCreate reads the
     * bundle under those keys, so it needs this bundle to be present.
     */
    public static TempleHistoryFragment newInstance(int value, String title) {

        TempleHistoryFragment templeFragment = new TempleHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", value);
        args.putString("someTitle", title);
        templeFragment.setArguments(args);
        return templeFragment;
    }

    /**
     * Sends a fixed message to the app chosen in the share dialog. The message is built as message
     * block, link, cleaned temple title, second message block, link.
     */
    private void shareToApp(ResolveInfo resolveInfo) {
        // Html.fromHtml strips the markup from the current temple's title before the text goes to
        // TextFormatter. The result sits between the two fixed message blocks.
        String temp = TextFormatter.format(0, "" + Html.fromHtml(Templehistorydistrict1.templeList.get(templePosition).getTitle()).toString());
        // One package name gets its own path, where the text is put into a send URI in that app's
        // scheme. Every other app gets an ACTION_SEND intent with EXTRA_TEXT.
        if (resolveInfo.activityInfo.packageName.equals("com.whatsapp")) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd  \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1");
            Uri uri = Uri.parse("whatsapp://send?text=\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd" + "\n\n" + "http://share.example/app" + "\n\n"
                    + temp
                    + "\n\n" + "\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !" + "\n\n" + "http://share.example/app");
            // This replaces the ACTION_SEND set above, so the intent goes out as ACTION_VIEW on
            // the URI, limited to that one package by setPackage.
            shareIntent.setAction(Intent.ACTION_VIEW);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setData(uri);
            shareIntent.setPackage("com.whatsapp");
            startActivity(shareIntent);
        } else {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd  \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1");
            String text = "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd" + "\n\n" + "http://share.example/app" + "\n\n"
                    + temp
                    + "\n\n" + "\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !" + "\n\n" + "http://share.example/app";
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            // Targets the exact activity picked in the list through its package and class name, so
            // that activity starts directly and no chooser appears.
            shareIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            shareIntent.setType("text/*");
            startActivity(shareIntent);
        }
    }

    /**
     * Asks the package manager for every activity that handles ACTION_SEND with text/plain. Extras
     * play no part in intent matching, so the sample text does not change the result. The order of
     * the returned list is the order of the rows in the share dialog.
     */
    private List<ResolveInfo> queryShareApps() {
        List<ResolveInfo> resInfo = new ArrayList<>();
        Intent shareIntent = new Intent(Intent.ACTION_SEND, null);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        shareIntent.setType("text/plain");

        List<ResolveInfo> resolveInfos = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
        return resolveInfos;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must hold focus in touch mode to receive key events; without this the key
        // listener below would never see the back key.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener((v, keyCode, event) -> {
            // Acts only when the back key is released. Key-down events and every other key return
            // false and go on to normal handling.
            if (event.getAction() == KeyEvent.ACTION_UP)
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back with the popup open closes it and clears both flags; back otherwise
                    // finishes the hosting activity. Either way the event is consumed.
                    if (popupOpen == 1) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();

                            popupOpen = 0;
                            menuBuilt = 0;
                        }
                    } else {
                        getActivity().finish();
                    }

                    return true;
                } else {
                    return false;
                }
            else
                return false;
        });
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from newInstance. A missing position falls back to index 0.
        Bundle args = getArguments();
        templeName = args.getString("someTitle");
        templePosition = args.getInt("someInt", 0);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.historydetails, container, false);

        database = getActivity().openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        dbHelper = new DatabaseHelper(getActivity());
        // Used only for the sticky header TextView. The WebView loads the same asset through its
        // own @font-face rule.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "baamini.ttf");
        prefs = new LevelPreferences();

        webView = rootView.findViewById(R.id.web);
        backdropView = rootView.findViewById(R.id.backdrop);
        stickyView = rootView.findViewById(R.id.sticky);
        shareButton = rootView.findViewById(R.id.share_but);

        templeDistrict = new Templehistorydistrict1();

        // An empty stored theme falls back to the default colour. Any other stored string later
        // goes straight to Color.parseColor for the top bar and share button, and that call throws
        // on text it cannot parse.
        if (prefs.readString(getActivity(), "ap_themes").equals("")) {
            themeColor = "#3a4e3c";
        } else {
            themeColor = prefs.readString(getActivity(), "ap_themes");
        }

        if (!prefs.readString(getActivity(), "status").equals("")) {
            String status = prefs.readString(getActivity(), "status");
        }

        homeButton = rootView.findViewById(R.id.home);

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                getActivity().finish();
            }
        });

        toolsButton = rootView.findViewById(R.id.tools);

        toolsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A value of 0 means no popup is up. A new popup view and window are built on each
                // open, so the labels and switch always show the current preferences.
                if (menuBuilt == 0) {

                    LayoutInflater layoutInflater
                            = (LayoutInflater) getActivity()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.popupmenu, null);
                    popupOpen = 1;
                    popupWindow = new PopupWindow(
                            popupView,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    toolsButton.getBottom();

                    // A background drawable together with outside-touchable lets a tap outside the
                    // popup dismiss it, which runs the dismiss listener below.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);
                    // Placed at the window's top right corner with no offset, not anchored to the
                    // tools button.
                    popupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.RIGHT, 0, 0);

                    // popupOpen stays 1 for 100 ms after any dismissal, including a tap outside. A
                    // back press in that window is consumed by the popup branch and does not
                    // finish the activity. menuBuilt is cleared with it, so the next
                    // tools tap opens the popup again.
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            Handler handler = new Handler();
                            handler.postDelayed(() -> {

                                popupOpen = 0;
                                menuBuilt = 0;

                            }, 100);
                        }
                    });

                    RelativeLayout textSize, lineSpace, nightMode;
                    Switch nMode;
                    ImageView iconSwitch;
                    TextView textSizeValue, lineSpaceValue;

                    textSize = popupView.findViewById(R.id.textsize);
                    lineSpace = popupView.findViewById(R.id.linespace);
                    nightMode = popupView.findViewById(R.id.night_mode);
                    iconSwitch = popupView.findViewById(R.id.img3);
                    nMode = popupView.findViewById(R.id.night);
                    textSizeValue = popupView.findViewById(R.id.size);
                    lineSpaceValue = popupView.findViewById(R.id.space);

                    // The switch and icon are set before the switch listener is attached, so
                    // building the popup writes no night_mode value and does not call setupPager.
                    if (prefs.readInt(getActivity(), "night_mode") == 1) {
                        iconSwitch.setImageResource(R.drawable.night_mode);
                        nMode.setChecked(true);
                    } else {
                        iconSwitch.setImageResource(R.drawable.daymode);
                        nMode.setChecked(false);
                    }

                    // Each toggle stores night_mode as 1 or 0, swaps the icon, resets show_add to
                    // 0 and then calls setupPager.
                    nMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean arg1) {

                            if (arg1) {
                                iconSwitch.setImageResource(R.drawable.night_mode);
                                prefs.writeInt(getActivity(), "night_mode", 1);
                                prefs.writeInt(getActivity(), "show_add", 0);
                                templeDistrict.setupPager();
                            } else {
                                iconSwitch.setImageResource(R.drawable.daymode);
                                prefs.writeInt(getActivity(), "night_mode", 0);
                                prefs.writeInt(getActivity(), "show_add", 0);
                                templeDistrict.setupPager();
                            }
                        }
                    });

                    // Tapping the whole row flips the stored night_mode value instead of reading
                    // the switch, then sets the switch and icon to match.
                    nightMode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {

                            if (prefs.readInt(getActivity(), "night_mode") == 0) {
                                iconSwitch.setImageResource(R.drawable.night_mode);
                                prefs.writeInt(getActivity(), "night_mode", 1);
                                nMode.setChecked(true);
                                prefs.writeInt(getActivity(), "show_add", 0);
                                templeDistrict.setupPager();
                            } else {
                                iconSwitch.setImageResource(R.drawable.daymode);
                                prefs.writeInt(getActivity(), "night_mode", 0);
                                nMode.setChecked(false);
                                prefs.writeInt(getActivity(), "show_add", 0);
                                templeDistrict.setupPager();
                            }
                        }
                    });

                    // Shows the stored font size and line height as bare numbers; for example, 19
                    // and 30 appear as "19" and "30".
                    textSizeValue.setText("" + prefs.readInt(getActivity(), "textsizewebview"));
                    lineSpaceValue.setText("" + prefs.readInt(getActivity(), "linesizewebview"));

                    textSize.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Dialog d = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                            d.setContentView(R.layout.textsize);
                            // The popup is closed before the dialog opens, and popupOpen is
                            // cleared at once instead of waiting for the delayed reset; menuBuilt
                            // too, so the next tools tap opens the popup.
                            popupWindow.dismiss();

                            popupOpen = 0;
                            menuBuilt = 0;

                            TextView tv, kont;

                            SeekBar seekbar;

                            kont = d.findViewById(R.id.ts_seek_text);
                            seekbar = d.findViewById(R.id.ts_seek);
                            tv = d.findViewById(R.id.texthead);
                            // seekprogresssize holds the seek offset, not the size: a stored 4
                            // means a font size of 19.
                            int seekvalue = prefs.readInt(getActivity(), "seekprogresssize");

                            tv.setText("\u0b8e\u0bb4\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1\u0bb0\u0bc1 \u0b85\u0bb3\u0bb5\u0bc1");
                            // Progress is set before the listener is attached, so opening the
                            // dialog writes nothing; only moves made by the user reach
                            // onProgressChanged.
                            seekbar.setProgress(seekvalue);
                            seekbar.setMax(10);
                            // Progress 0..10 maps to font sizes starting at 15
                            kont.setText("" + (15 + seekvalue));

                            seekbar.setOnSeekBarChangeListener(
                                    new SeekBar.OnSeekBarChangeListener() {

                                        @Override
                                        public void onStartTrackingTouch(SeekBar arg0) {
                                        }

                                        @Override
                                        public void onStopTrackingTouch(SeekBar arg0) {
                                        }

                                        @Override
                                        public void onProgressChanged(SeekBar arg0, int arg1,
                                                                      boolean arg2) {

                                            // Trace for progress 4: the label becomes 19,
                                            // textsizewebview is stored as 19 and seekprogresssize
                                            // as 19 - 15 = 4, so the dialog reopens at the same
                                            // spot.
                                            kont.setText("" + (15 + arg1));

                                            prefs.writeInt(getActivity(), "textsizewebview", Integer.parseInt(kont.getText().toString()));
                                            prefs.writeInt(getActivity(), "seekprogresssize", (Integer.parseInt(kont.getText().toString()) - 15));

                                            prefs.writeInt(getActivity(), "show_add", 0);
                                            // Runs on every progress step while dragging, because
                                            // both tracking callbacks above are empty.
                                            templeDistrict.setupPager();
                                        }
                                    });

                            d.show();
                        }
                    });

                    // Uses the same dialog layout as text size but its own keys: linesizewebview
                    // holds the line height and seekprogressline holds the offset from 26.
                    lineSpace.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Dialog d = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                            d.setContentView(R.layout.textsize);
                            popupWindow.dismiss();

                            popupOpen = 0;
                            menuBuilt = 0;

                            TextView tv, kont;

                            SeekBar seekbar;

                            kont = d.findViewById(R.id.ts_seek_text);
                            seekbar = d.findViewById(R.id.ts_seek);
                            tv = d.findViewById(R.id.texthead);
                            tv.setText("\u0b8e\u0bb4\u0bc1\u0ba4\u0bcd\u0ba4\u0bc1\u0bb0\u0bc1 \u0b87\u0b9f\u0bc8\u0bb5\u0bc6\u0bb3\u0bbf");

                            int seekvalue = prefs.readInt(getActivity(), "seekprogressline");

                            seekbar.setProgress(seekvalue);
                            seekbar.setMax(10);
                            // Progress 0..10 maps to line heights starting at 26
                            kont.setText("" + (26 + seekvalue));

                            seekbar.setOnSeekBarChangeListener(
                                    new SeekBar.OnSeekBarChangeListener() {

                                        @Override
                                        public void onStartTrackingTouch(SeekBar arg0) {
                                        }

                                        @Override
                                        public void onStopTrackingTouch(SeekBar arg0) {
                                        }

                                        @Override
                                        public void onProgressChanged(SeekBar arg0, int arg1,
                                                                      boolean arg2) {

                                            // Trace for progress 3: the label becomes 29,
                                            // linesizewebview is stored as 29 and seekprogressline
                                            // as 29 - 26 = 3.
                                            kont.setText("" + (26 + arg1));

                                            prefs.writeInt(getActivity(), "linesizewebview", Integer.parseInt(kont.getText().toString()));
                                            prefs.writeInt(getActivity(), "seekprogressline", (Integer.parseInt(kont.getText().toString()) - 26));

                                            prefs.writeInt(getActivity(), "show_add", 0);
                                            templeDistrict.setupPager();
                                        }
                                    });

                            d.show();
                        }
                    });

                    // Marks the popup as built only after all its listeners are in place; the next
                    // tools tap takes the else branch.
                    menuBuilt = 1;
                } else {
                    // A second tools tap clears both flags and closes the popup. The dismiss
                    // listener's delayed reset then sets them to 0 again 100 ms later.
                    menuBuilt = 0;
                    popupWindow.dismiss();

                    popupOpen = 0;
                }
            }
        });

        LinearLayout topLinear = rootView.findViewById(R.id.lin);
        // The top bar and the share button tint both use the same theme colour string chosen
        // above.
        topLinear.setBackgroundColor(Color.parseColor(themeColor));

        shareButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));

        getArguments().getString("title");

        String stickyHeader;

        Cursor cursor;

        // Single quotes in the name are doubled so the name stays inside the SQL string literal;
        // for example, Sri's becomes 'Sri''s'. String.valueOf turns a null name into the text
        // "null".
        String templeQuery = "select * from Temple_master where templename='" + String.valueOf(templeName).replace("'", "''") + "'";
        cursor = dbHelper.query(templeQuery);

        cursor.moveToFirst();
        cursor.close();

        Templehistorydistrict1.templeList.get(templePosition).getCategory();

        // Each tap queries the apps again and builds a new dialog, so apps installed since the
        // last tap show up. The adapter and the click handler both index the refreshed shareInfos,
        // so a row's position is its list index.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog d = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                d.setContentView(R.layout.share_dialog);
                ListView shareList = d.findViewById(R.id.share_list);

                shareInfos = queryShareApps();

                if (shareInfos != null) {
                    shareList.setAdapter(new ShareAppAdapter());
                    shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Starts the share for the tapped row's app, then closes the dialog.
                            shareToApp(shareInfos.get(position));
                            d.dismiss();
                        }
                    });
                }

                d.show();
            }
        });

        // The sticky header is read from NearTemple.templeList, while the body is read from
        // Templehistorydistrict1.templeList, both at templePosition.
        stickyHeader = NearTemple.templeList.get(templePosition).getDetails();

        stickyView.setText(stickyHeader);
        stickyView.setTypeface(typeface);

        // The title field holds HTML that goes unchanged into the page body inside a justified
        // div.
        description = Templehistorydistrict1.templeList.get(templePosition).getTitle();

        int fontSize = prefs.readInt(getActivity(), "textsizewebview");
        int lineSpacing = prefs.readInt(getActivity(), "linesizewebview");
        // Night mode 1 picks a black background and any other value picks white. The same hex goes
        // to AppUtils.textColorStyle and to the body's bgcolor.
        String backgroundHex = prefs.readInt(getActivity(), "night_mode") == 1 ? "000000" : "ffffff";

        StringBuilder pageBuilder = new StringBuilder();

        // With size 19 and spacing 30 this yields body{font-size:19px; LINE-HEIGHT:30px}. The
        // font-face rule loads baamini.ttf from the app's assets under the family name bamini.
        pageBuilder.append("<style> body{font-size:" + fontSize + "px; LINE-HEIGHT:" + lineSpacing + "px } </style>")
                .append("<style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style>");

        htmlPage = "<!DOCTYPE html><head>" + pageBuilder + AppUtils.textColorStyle(backgroundHex) + "</head><body bgcolor=#" + backgroundHex + "><meta charset=UTF-8> <div align=justify>" + description + "</div></body></html>";

        webSettings = webView.getSettings();

        // Returning true consumes long presses, so the WebView's own long-press handling, such as
        // starting text selection, does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });

        webSettings.setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL("file:///android_asset/images/", htmlPage, "text/html", "utf-8", null);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the database opened in onCreateView; a view created again opens a new one.
        database.close();
    }

    /**
     * Lists shareInfos with one row per app, showing its icon, label and package name. It reads
     * the fragment's field on each call, so it shows whatever the latest query returned.
     */
    class ShareAppAdapter extends BaseAdapter {

        /**
         * Taken from the activity once, when the adapter is made on a share tap.
         */
        PackageManager packageManager = getActivity().getPackageManager();

        @Override
        public int getCount() {
            return shareInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return shareInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the item click finds the app by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoryFragment.ShareViewHolder shareViewHolder;

            // Rows are inflated once and then reused. The holder kept in the view's tag saves
            // repeated findViewById lookups when a row is rebound.
            if (convertView == null) {

                shareViewHolder = new HistoryFragment.ShareViewHolder();

                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_share_app, parent, false);

                shareViewHolder.icon = convertView.findViewById(R.id.iv_logo);
                shareViewHolder.appNameView = convertView.findViewById(R.id.tv_app_name);
                shareViewHolder.packageNameView = convertView.findViewById(R.id.tv_app_package_name);

                convertView.setTag(shareViewHolder);
            } else {
                shareViewHolder = (HistoryFragment.ShareViewHolder) convertView.getTag();
            }

            ResolveInfo resolveInfo = shareInfos.get(position);
            shareViewHolder.icon.setImageDrawable(resolveInfo.loadIcon(packageManager));
            shareViewHolder.appNameView.setText(resolveInfo.loadLabel(packageManager));
            shareViewHolder.packageNameView.setText(resolveInfo.activityInfo.packageName);

            return convertView;
        }
    }
}
