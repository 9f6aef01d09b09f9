/*
 * Shows one entry, picked by index from the static Searchdetails.searchResults list: its details
 * text in a header with a bundled font, and its title HTML in a WebView styled from stored
 * preferences for text size, line height, night mode and theme color. A tools popup edits those
 * preferences through a switch and two seek-bar dialogs, writing each change to LevelPreferences
 * and then calling refreshContent on a Searchdetails instance. A share button lists every app that
 * accepts plain-text SEND intents through the inner adapter and sends fixed message text around
 * the entry's title. The two int flags popupVisible and toolsOpened are shared by the tools
 * button, the popup's dismiss listener, the dialogs and the back-key handler. The fragment must be
 * built through newInstance so onCreate finds its arguments, and the database opened in
 * onCreateView is closed in onDestroyView.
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
import brinoria.temple.history_details.Activities.Searchdetails;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.TextFormatter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.fragments.HistoryFragment.ShareViewHolder;
import brinoria.temple.history_details.preferences.LevelPreferences;

/**
 * Reads everything about its entry from Searchdetails.searchResults at index position, so that
 * list must hold an entry at that index whenever the view is built or a share is sent; the fields
 * below are set in onCreate and onCreateView and read by the listeners created there.
 */
public class HistoryDetailsFragment4 extends Fragment {
    Typeface typeface;
    SQLiteDatabase database;
    WebSettings webSettings;
    ImageView backdropView;
    WebView webView;
    String htmlContent;
    String description;
    DatabaseHelper templeDao;
    LevelPreferences prefs;
    /**
     * Color string for the header background and the share button tint, taken from the "ap_themes"
     * preference or a fixed default when that is empty; it goes through Color.parseColor, which
     * throws on a string it cannot parse.
     */
    String themeColor;
    TextView stickyView;
    FloatingActionButton shareButton;
    Searchdetails searchDetails;
    /**
     * Filled anew on each share-button tap by queryShareApps and read by ShareAppAdapter and the
     * row click handler, so list rows and entries stay aligned by index.
     */
    private List<ResolveInfo> shareApps;
    ImageButton homeButton;
    Button toolsButton;
    PopupWindow popupWindow;
    String templeName;
    /**
     * Index of this fragment's entry in Searchdetails.searchResults, from the "someInt" argument.
     */
    int position;
    /**
     * Set to 1 when the tools popup is built and to 0 when it is closed; the back-key handler in
     * onResume checks it to choose between closing the popup and finishing the activity.
     */
    int popupVisible = 0;
    /**
     * Toggle for the tools button: 0 means the next tap builds and shows a new popup, 1 means the
     * next tap dismisses the current one. It is cleared together with popupVisible.
     */
    int toolsOpened = 0;

    /**
     * Adapter for the share dialog list, one row per entry of shareApps showing icon, label and
     * package name; it reads the outer field directly, so shareApps must be assigned before the
     * adapter is set on the list.
     */
    class ShareAppAdapter extends BaseAdapter {
        /**
         * Taken from the activity when the adapter is constructed, which happens inside the share
         * click handler while the fragment is attached.
         */
        PackageManager packageManager = HistoryDetailsFragment4.this.getActivity().getPackageManager();

        public ShareAppAdapter() {
        }

        public int getCount() {
            return shareApps.size();
        }

        public Object getItem(int position) {
            return shareApps.get(position);
        }

        public long getItemId(int position) {
            // Every row reports id 0; the click handler works from the row position instead.
            return 0;
        }

        /**
         * Both branches bind the same three views from shareApps at position; the first also
         * inflates the row and caches its views in a ShareViewHolder tag so a recycled row skips
         * the findViewById calls.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ShareViewHolder holder;
            if (convertView == null) {
                holder = new ShareViewHolder();
                convertView = LayoutInflater.from(HistoryDetailsFragment4.this.getActivity()).inflate(R.layout.layout_share_app, parent, false);
                holder.icon = convertView.findViewById(R.id.iv_logo);
                holder.appNameView = convertView.findViewById(R.id.tv_app_name);
                holder.packageNameView = convertView.findViewById(R.id.tv_app_package_name);
                convertView.setTag(holder);
                ResolveInfo info = shareApps.get(position);
                holder.icon.setImageDrawable(info.loadIcon(packageManager));
                holder.appNameView.setText(info.loadLabel(packageManager));
                holder.packageNameView.setText(info.activityInfo.packageName);
                return convertView;
            }
            // A recycled row already carries the holder set on its first inflation, so only the
            // data is rebound.
            holder = (ShareViewHolder) convertView.getTag();
            ResolveInfo info2 = shareApps.get(position);
            holder.icon.setImageDrawable(info2.loadIcon(packageManager));
            holder.appNameView.setText(info2.loadLabel(packageManager));
            holder.packageNameView.setText(info2.activityInfo.packageName);
            return convertView;
        }
    }

    /**
     * The keys here must match those read back in onCreate. A missing someInt gives position 0 there.
     */
    public static HistoryDetailsFragment4 newInstance(int i, String str) {
        HistoryDetailsFragment4 myFragment = new HistoryDetailsFragment4();
        Bundle args = new Bundle();
        args.putInt("someInt", i);
        args.putString("someTitle", str);
        myFragment.setArguments(args);
        return myFragment;
    }

    /**
     * Sends the current entry's title, with HTML markup stripped by Html.fromHtml and passed
     * through TextFormatter.format with 0, placed between two fixed message blocks, to the app
     * chosen in the share dialog.
     */
    private void shareTo(ResolveInfo shareApp) {
        String shareText = TextFormatter.format(0, "" + Html.fromHtml(Searchdetails.searchResults.get(position).getTitle()).toString());
        // This one package is matched by name; any other choice takes the explicit-component path
        // below.
        if (shareApp.activityInfo.packageName.equals("com.whatsapp")) {
            // WhatsApp receives the text through its send URI
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/*");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "கோவில்  வரலாறு");
            Uri uri = Uri.parse("whatsapp://send?text=\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd\n\nhttp://share.example/app\n\n" + shareText + "\n\n\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !\n\nhttp://share.example/app");
            sendIntent.setAction("android.intent.action.VIEW");
            sendIntent.setData(uri);
            sendIntent.setPackage("com.whatsapp");
            startActivity(sendIntent);
            return;
        }
        // For every other app the text goes as EXTRA_TEXT of a SEND intent aimed at the exact
        // activity from the ResolveInfo, so no system chooser appears.
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_SUBJECT, "கோவில்  வரலாறு");
        i.putExtra(Intent.EXTRA_TEXT, "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd\n\nhttp://share.example/app\n\n" + shareText + "\n\n\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !\n\nhttp://share.example/app");
        // Package and class name together name the activity the tapped list row came from, as
        // returned by queryShareApps.
        i.setComponent(new ComponentName(shareApp.activityInfo.packageName, shareApp.activityInfo.name));
        i.setType("text/*");
        startActivity(i);
    }

    /**
     * Asks the package manager for every activity that can take a plain-text SEND intent; the
     * sample extra text plays no part in which activities match. An empty result gives a share
     * dialog with no rows.
     */
    private List<ResolveInfo> queryShareApps() {
        List<ResolveInfo> resolveInfos = new ArrayList<>();
        Intent intent = new Intent("android.intent.action.SEND", null);
        intent.putExtra("android.intent.extra.TEXT", "This is my text to send.");
        intent.setType("text/plain");
        return getActivity().getPackageManager().queryIntentActivities(intent, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view must be focusable and hold focus, otherwise its key listener receives no key
        // events and the back key bypasses this handler.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of the back key is handled; the press and all other keys return
                // false and keep their default handling.
                if (event.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // While the popup is flagged as open, back only closes it and is always consumed,
                // even if the popup is no longer showing. Otherwise back calls finish on getActivity().
                if (popupVisible == 1) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupVisible = 0;
                        toolsOpened = 0;
                    }
                    return true;
                } else {
                    HistoryDetailsFragment4.this.getActivity().finish();
                    return true;
                }

            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is read without a null check, so the fragment has to be created through
        // newInstance or otherwise given the same two keys.
        templeName = getArguments().getString("someTitle");
        position = getArguments().getInt("someInt", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.historydetails, container, false);

        // Opened on each view creation and closed in onDestroyView, so each open is paired with
        // one close.
        database = getActivity().openOrCreateDatabase("myDB", Context.MODE_PRIVATE, null);
        templeDao = new DatabaseHelper(getActivity());
        // Loaded from assets for the sticky header; the WebView gets the same font file through
        // the @font-face rule built below.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "baamini.ttf");
        prefs = new LevelPreferences();
        webView = view.findViewById(R.id.web);
        backdropView = view.findViewById(R.id.backdrop);
        stickyView = view.findViewById(R.id.sticky);
        shareButton = view.findViewById(R.id.share_but);
        // refreshContent is called on this instance after every setting change made in the tools
        // popup.
        searchDetails = new Searchdetails();
        homeButton = view.findViewById(R.id.home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home ends the host activity rather than popping this fragment.
                getActivity().finish();
            }
        });
        toolsButton = view.findViewById(R.id.tools);
        toolsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with the flag at 0 builds a fresh popup with new listeners every time; the
                // else branch closes the popup built by the previous tap.
                if (toolsOpened == 0) {
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.popupmenu, null);
                    popupVisible = 1;
                    popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    toolsButton.getBottom();
                    // With a background set and outside touches allowed, a touch outside the popup
                    // dismisses it and runs the dismiss listener below.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);
                    // Placement is relative to the window with zero offsets, so the popup sits at
                    // its top-right corner regardless of where the tools button is.
                    popupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.RIGHT, 0, 0);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // The flags are cleared 100 ms after dismissal, so a tools tap
                            // arriving inside that window still sees toolsOpened 1 and takes the
                            // dismiss branch, which only clears the flags, instead of opening a
                            // new popup.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    popupVisible = 0;
                                    toolsOpened = 0;
                                }

                            }, 100);
                        }

                    });
                    final RelativeLayout textSize = popupView.findViewById(R.id.textsize);
                    final RelativeLayout lineSpace = popupView.findViewById(R.id.linespace);
                    final RelativeLayout nightMode = popupView.findViewById(R.id.night_mode);
                    final ImageView nightModeImage = popupView.findViewById(R.id.img3);
                    final Switch night_mode = popupView.findViewById(R.id.night);
                    final TextView textSizeText = popupView.findViewById(R.id.size);
                    final TextView linesizeText = popupView.findViewById(R.id.space);

                    // The switch and icon start from the stored "night_mode" value, where 1 means
                    // night and anything else shows day.
                    if (prefs.readInt(getActivity(), "night_mode") == 1) {
                        nightModeImage.setImageResource(R.drawable.night_mode);
                        night_mode.setChecked(true);
                    } else {
                        nightModeImage.setImageResource(R.drawable.daymode);
                        night_mode.setChecked(false);

                    }
                    // The listener is attached after the initial setChecked above, so opening the
                    // popup does not itself write the preference or refresh.
                    night_mode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {

                            if (isChecked) {
                                nightModeImage.setImageResource(R.drawable.night_mode);
                                // Each change writes night_mode, sets "show_add" to 0 and calls
                                // refreshContent; the same steps follow every size and spacing
                                // change below.
                                prefs.writeInt(getActivity(), "night_mode", 1);
                                prefs.writeInt(getActivity(), "show_add", 0);
                                searchDetails.refreshContent();
                            } else {
                                nightModeImage.setImageResource(R.drawable.daymode);
                                prefs.writeInt(getActivity(), "night_mode", 0);
                                prefs.writeInt(getActivity(), "show_add", 0);
                                searchDetails.refreshContent();
                            }

                        }
                    });


                    // Tapping the whole row flips the stored value. Its setChecked call fires the
                    // switch listener above whenever the state actually changes, so the write and
                    // refresh also run there a second time.
                    nightMode.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (prefs.readInt(getActivity(), "night_mode") == 0) {
                                nightModeImage.setImageResource(R.drawable.night_mode);
                                prefs.writeInt(getActivity(), "night_mode", 1);
                                night_mode.setChecked(true);
                                prefs.writeInt(getActivity(), "show_add", 0);
                                searchDetails.refreshContent();
                            } else {
                                nightModeImage.setImageResource(R.drawable.daymode);
                                prefs.writeInt(getActivity(), "night_mode", 0);
                                night_mode.setChecked(false);
                                prefs.writeInt(getActivity(), "show_add", 0);
                                searchDetails.refreshContent();
                            }

                        }
                    });


                    // These show the stored pixel values under "textsizewebview" and
                    // "linesizewebview", not the seek-bar offsets kept under the seekprogress
                    // keys.
                    textSizeText.setText(prefs.readInt(getActivity(), "textsizewebview") + "");
                    linesizeText.setText(prefs.readInt(getActivity(), "linesizewebview") + "");

                    textSize.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opening the dialog closes the popup and clears both flags directly;
                            // the delayed reset from the dismiss listener then writes the same
                            // zeros again.
                            Dialog dialog = new Dialog(getActivity(),
                                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                            dialog.setContentView(R.layout.textsize);
                            popupWindow.dismiss();
                            popupVisible = 0;
                            toolsOpened = 0;
                            SeekBar sbProgress = dialog.findViewById(R.id.ts_seek);
                            final TextView progressTextView = dialog.findViewById(R.id.ts_seek_text);
                            // Offset saved by the last change, 0 to 10 given the seek bar's
                            // maximum; the shown size is this plus 15.
                            final int value = prefs.readInt(getActivity(), "seekprogresssize");
                            TextView textHead = dialog.findViewById(R.id.texthead);
                            textHead.setText("எழுத்துரு அளவு");

                            sbProgress.setProgress(value);
                            sbProgress.setMax(10);
                            // the seek bar starts at a text size of 15
                            progressTextView.setText((value + 15) + "");
                            // Attached after setProgress, so only later moves of the bar write the
                            // preferences.
                            sbProgress.setOnSeekBarChangeListener(

                                    new SeekBar.OnSeekBarChangeListener() {

                                        @Override
                                        public void onStopTrackingTouch(SeekBar seekBar) {

                                        }

                                        @Override
                                        public void onStartTrackingTouch(
                                                SeekBar seekBar) {

                                        }

                                        @Override
                                        public void onProgressChanged(SeekBar seekBar,
                                                                      int progress, boolean fromUser) {
                                            // Progress 4 shows 19, stores 19 as "textsizewebview"
                                            // and 19 minus 15, that is 4, as "seekprogresssize",
                                            // so after each change the two keys differ by 15. The
                                            // writes run on every progress step, since the start
                                            // and stop callbacks are empty.
                                            progressTextView.setText((progress + 15) + "");
                                            prefs.writeInt(getActivity(), "textsizewebview",
                                                    Integer.parseInt(progressTextView.getText().toString()));
                                            prefs.writeInt(getActivity(), "seekprogresssize",
                                                    Integer.parseInt(progressTextView.getText().toString()) - 15);
                                            prefs.writeInt(getActivity(), "show_add", 0);
                                            searchDetails.refreshContent();
                                        }
                                    });

                            dialog.show();
                        }
                    });
                    lineSpace.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same dialog layout as the text size dialog; only the heading text,
                            // the preference keys and the base value of 26 differ.
                            Dialog dialog = new Dialog(getActivity(),
                                    android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                            dialog.setContentView(R.layout.textsize);
                            popupWindow.dismiss();
                            popupVisible = 0;
                            toolsOpened = 0;
                            SeekBar sbProgress = dialog.findViewById(R.id.ts_seek);
                            final TextView progressTextView = dialog.findViewById(R.id.ts_seek_text);
                            TextView textHead = dialog.findViewById(R.id.texthead);
                            textHead.setText("எழுத்துரு இடைவெளி");
                            // Offset saved by the last change; the shown line height is this plus
                            // 26.
                            final int value = prefs.readInt(getActivity(), "seekprogressline");

                            sbProgress.setProgress(value);
                            sbProgress.setMax(10);
                            // the seek bar starts at a line height of 26
                            progressTextView.setText((value + 26) + "");
                            sbProgress.setOnSeekBarChangeListener(

                                    new SeekBar.OnSeekBarChangeListener() {

                                        @Override
                                        public void onStopTrackingTouch(SeekBar seekBar) {

                                        }

                                        @Override
                                        public void onStartTrackingTouch(
                                                SeekBar seekBar) {

                                        }

                                        @Override
                                        public void onProgressChanged(SeekBar seekBar,
                                                                      int progress, boolean fromUser) {
                                            // Progress 3 shows 29, stores 29 as "linesizewebview"
                                            // and 29 minus 26, that is 3, as "seekprogressline".
                                            progressTextView.setText((progress + 26) + "");
                                            prefs.writeInt(getActivity(), "linesizewebview",
                                                    Integer.parseInt(progressTextView.getText().toString()));
                                            prefs.writeInt(getActivity(), "seekprogressline",
                                                    Integer.parseInt(progressTextView.getText().toString()) - 26);

                                            prefs.writeInt(getActivity(), "show_add", 0);
                                            searchDetails.refreshContent();

                                        }
                                    });
                            dialog.show();

                        }
                    });
                    // Set only after the popup and all its listeners are built, so the next tools
                    // tap dismisses this popup.
                    toolsOpened = 1;
                } else {
                    toolsOpened = 0;
                    // popupWindow is set here because toolsOpened reaches 1 only after a popup was
                    // assigned in the branch above.
                    popupWindow.dismiss();
                    popupVisible = 0;
                }

            }
        });
        // An empty stored theme falls back to a fixed default color string.
        if (prefs.readString(getActivity(), "ap_themes").equals("")) {
            themeColor = "#3a4e3c";
        } else {
            themeColor = prefs.readString(getActivity(), "ap_themes");
        }
        if (!prefs.readString(getActivity(), "status").equals("")) {
            String status = prefs.readString(getActivity(), "status");
        }

        LinearLayout l = view.findViewById(R.id.lin);
        l.setBackgroundColor(Color.parseColor(themeColor));
        shareButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));
        getArguments().getString("title");
        // Single quotes in the name are doubled so the name stays inside the SQL string literal; a
        // null name becomes the text "null" through String.valueOf.
        String sql = "select * from Temple_master where templename='" + String.valueOf(templeName).replace("'", "''") + "'";

        Cursor cu = templeDao.query(sql);
        cu.moveToFirst();
        cu.close();

        // Each tap builds a new dialog and queries the share targets again, so the list reflects
        // the apps installed at that moment.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog shareDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                shareDialog.setContentView(R.layout.share_dialog);
                ListView shareList = shareDialog.findViewById(R.id.share_list);
                shareApps = queryShareApps();
                if (shareApps != null) {
                    shareList.setAdapter(new ShareAppAdapter());
                    shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            shareTo(shareApps.get(position));
                            shareDialog.dismiss();
                        }
                    });
                }

                shareDialog.show();

            }
        });

        // The sticky header shows the entry's details text in the bundled font, while the WebView
        // below renders the entry's title as HTML.
        stickyView.setText(Searchdetails.searchResults.get(position).getDetails());
        stickyView.setTypeface(typeface);
        description = Searchdetails.searchResults.get(position).getTitle();
        String backgroundHex;


        // Stored pixel values from the tools dialogs, read once when the view is built.
        int textSize = prefs.readInt(getActivity(), "textsizewebview");
        int lineSize = prefs.readInt(getActivity(), "linesizewebview");
        // Night mode 1 gives a black page background and anything else white; the hex string
        // without a leading '#' goes both to AppUtils.textColorStyle and to the body bgcolor
        // attribute.
        if (prefs.readInt(getActivity(), "night_mode") == 1) {
            backgroundHex = "000000";
        } else {
            backgroundHex = "ffffff";
        }
        // Example: text size 19 and line height 29 give body{font-size:19px; LINE-HEIGHT:29px }.
        // The @font-face rule makes the asset font available to the page under the family name
        // 'bamini'.
        String styleSheet = "<style>" + " body{font-size:" + textSize + "px; LINE-HEIGHT:" + lineSize + "px } " + "</style><style> " + "@font-face {" +
                " font-family:'bamini'; " +
                "src: url('file:///android_asset/baamini.ttf')" + " } " +
                "</style>";

        // The title is placed into the body unescaped, so it is rendered as HTML markup.
        htmlContent = "<!DOCTYPE html><head>" + styleSheet + AppUtils.textColorStyle(backgroundHex) + "</head><body bgcolor=#" + backgroundHex + "><meta charset=UTF-8> <div align=justify>" + description + "</div></body></html>";
        webSettings = webView.getSettings();
        // Consumes every long press, so the WebView's own long-press handling does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webSettings.setJavaScriptEnabled(true);
        // Relative URLs in the content, such as image sources, resolve against the images folder
        // under assets.
        webView.loadDataWithBaseURL("file:///android_asset/images/", htmlContent, "text/html", "utf-8", null);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the connection opened in onCreateView; each view creation opens its own.
        database.close();
    }
}
