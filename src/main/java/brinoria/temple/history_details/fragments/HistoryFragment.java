/*
 * Shows the detail page for one entry, chosen by a position and a title passed as fragment
 * arguments. onCreateView reads stored reader settings and colours the header from a saved theme.
 * It then fills the title and backdrop image, and loads an HTML page built from the entry's text
 * into a WebView. A tools popup toggles night mode and opens two seek-bar dialogs for font size
 * and line height; each change writes preferences and calls restoreSelectedGodPage. A share dialog
 * lists apps that accept plain-text sends and hands the chosen one to shareToApp. The popup flags
 * menuState and menuVisible are shared by the back-key listener, the tools button and the popup's
 * dismiss listener.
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
import brinoria.temple.history_details.Activities.Godsswipe;
import brinoria.temple.history_details.Activities.HistoryGod;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.TextFormatter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.preferences.LevelPreferences;

/**
 * Must be created through newInstance, because onCreate reads getArguments() without a null check
 * and would throw if no arguments bundle was set.
 */
public class HistoryFragment extends Fragment {

    /**
     * Opened in onCreateView and closed in onDestroyView, so each created view holds exactly one
     * open handle; the lookup query in this class goes through dbHelper instead.
     */
    SQLiteDatabase database;
    DatabaseHelper dbHelper;
    ImageButton homeButton;
    Button toolsButton;
    WebView webView;
    ImageView backdropView;
    String description;
    TextView titleView;
    /**
     * Stores the position under "someInt" and the title under "someTitle"; onCreate reads back the
     * same two keys, so a key renamed on one side silently yields 0 or null on the other.
     */
    public static HistoryFragment newInstance(int someInt, String someTitle) {
        HistoryFragment fragmentFirst = new HistoryFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }
    /**
     * Refilled on every share-button tap; the adapter and the item click listener both index into
     * this field, so a row index maps to the list as it stood when the dialog was built.
     */
    private List<ResolveInfo> shareTargets;
    @Override
    public void onStart() {
        super.onStart();
        // Focusable-in-touch-mode plus requestFocus lets the root view receive hardware key
        // events, which the key listener below needs in order to see the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Only the key-up half of a back press is handled, so the down event returns false
                // and one press acts once.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // menuState 1 means the tools popup was opened; back then closes the popup and
                    // clears both flags at once, instead of finishing the activity.
                    if(menuState == 1)
                    {
                        if(popupWindow.isShowing())
                        {
                            popupWindow.dismiss();
                            menuState=0;
                            menuVisible=0;
                        }
                    }
                    else
                        getActivity().finish();
                    // Back is consumed on every path, including menuState 1 with the popup already
                    // gone, so the default back handling never runs here.
                    return true;
                }
                return false;
            }
        } );
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        godTitle = getArguments().getString("someTitle");
        godPosition = getArguments().getInt("someInt", 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        database.close();
    }

    /**
     * menuState and menuVisible are cleared 100 ms after any popup dismissal. menuVisible is set
     * only by the tools button.
     */
    int menuState = 0;
    int menuVisible = 0;
    /**
     * Hex colour string with a leading '#', either the saved "ap_themes" value or a default;
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse.
     */
    String themeColor;
    /**
     * Builds a share label by turning the entry's HTML title into plain text with Html.fromHtml
     * and passing it through TextFormatter.format. It places that label between fixed text blocks
     * and a link. For the one package name tested here, it sends the message as the text query of
     * a custom-scheme URI with ACTION_VIEW. For any other target it uses ACTION_SEND with
     * EXTRA_TEXT aimed at the chosen activity.
     */
    private void shareToApp(ResolveInfo resolveInfo) {
        String shareLable = TextFormatter.format(0, ""+Html.fromHtml(HistoryGod.gods.get(godPosition).getTitle()).toString());

        if (resolveInfo.activityInfo.packageName.equals("com.whatsapp")) {

            Intent sendIntentVW = new Intent();
            sendIntentVW.setAction(Intent.ACTION_SEND);
            sendIntentVW.setType("text/*");
            sendIntentVW.putExtra(Intent.EXTRA_SUBJECT, "கோவில்  வரலாறு");
            Uri vURI = Uri.parse("whatsapp://send?text="+ "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd"+"\n\n"+"http://download.example/app"+"\n\n"+shareLable +"\n\n"+"\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !"+"\n\n"+"http://download.example/app");

            // This second setAction replaces ACTION_SEND, so the intent is a view request on the
            // URI; the subject extra stays on it.
            sendIntentVW.setAction(Intent.ACTION_VIEW);
            // Intent.setData clears the type set above, so the intent resolves only on the URI and
            // the package below.
            sendIntentVW.setData(vURI);

            // setPackage limits resolution to that one package, so no chooser appears.
            sendIntentVW.setPackage("com.whatsapp");
            startActivity(sendIntentVW);

        } else {

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "கோவில்  வரலாறு");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd"+"\n\n"+"http://download.example/app"+"\n\n"+shareLable +"\n\n"+"\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !"+"\n\n"+"http://download.example/app");
            // An explicit ComponentName built from the ResolveInfo sends the intent straight to
            // the activity the user picked in the share list.
            shareIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            shareIntent.setType("text/*");
            startActivity(shareIntent);
        }
    }
    /**
     * Asks the PackageManager for every activity that handles ACTION_SEND with type text/plain,
     * with no flags. The text extra plays no part in matching, since resolution looks at action,
     * type, categories and data. An empty result leaves the share dialog with no rows.
     */
    private List<ResolveInfo> getShareTargets() {
        List<ResolveInfo> shareTargets = new ArrayList<>();

        Intent getShareTargets = new Intent(Intent.ACTION_SEND, null);
        getShareTargets.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        getShareTargets.setType("text/plain");

        List<ResolveInfo> shareList = getActivity().getPackageManager().queryIntentActivities(getShareTargets, 0);
        return shareList;
    }
    Typeface typeface;
    String htmlContent;
    WebSettings webSettings;
    /**
     * Shared by the night-mode, text-size and line-height handlers; every setting in this class is
     * read and written through it under string keys.
     */
    LevelPreferences prefHelper;
    /**
     * Its restoreSelectedGodPage is called after each settings change made in the popup or
     * dialogs.
     */
    HistoryGod historyGod;
    String godTitle;
    FloatingActionButton shareButton;
    PopupWindow popupWindow;
    int godPosition;


    @Override
    public View onCreateView(LayoutInflater inflaster, ViewGroup container, Bundle savedInstanceState) {
        // Reads the preferences before building views, because the popup, the dialogs and the HTML
        // all depend on the defaults written here.
        View fragmentRootView = inflaster.inflate(R.layout.historydetails, container, false);
        database = getActivity().openOrCreateDatabase("myDB", getActivity().MODE_PRIVATE, null);
        dbHelper = new DatabaseHelper(getActivity());
        // Typeface.createFromAsset throws if the named asset cannot be found.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "baamini.ttf");
        prefHelper = new LevelPreferences();

        webView = fragmentRootView.findViewById(R.id.web);
        backdropView = fragmentRootView.findViewById(R.id.backdrop);
        titleView =  fragmentRootView.findViewById(R.id.sticky);
        shareButton = fragmentRootView.findViewById(R.id.share_but);
        historyGod = new HistoryGod();
        // A stored 0 counts as unset, so the size becomes 15 and its seek progress 0. This matches
        // the dialog's offset of 15: progress 0 shows 15.
        if(prefHelper.readInt(getActivity(), "textsizewebview") == 0){
            prefHelper.writeInt(getActivity(), "textsizewebview",15);
            prefHelper.writeInt(getActivity(), "seekprogresssize", 0);

        }


        // Same scheme for line height: a 0 becomes 26 with progress 0, matching the line dialog's
        // offset of 26.
        if(prefHelper.readInt(getActivity(),"linesizewebview") == 0){
            prefHelper.writeInt(getActivity(), "linesizewebview",26);
            prefHelper.writeInt(getActivity(), "seekprogressline", 0);
        }


        homeButton = fragmentRootView.findViewById(R.id.home);
        homeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Ends the whole host activity, the same as back with no popup open.
                getActivity().finish();
            }
        });

        toolsButton = fragmentRootView.findViewById(R.id.tools);
        // Acts as a toggle on menuVisible: 0 builds and shows a fresh popup, while 1 closes the
        // current one.
        toolsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                if(menuVisible == 0)
                {
                    LayoutInflater layoutInflater
                            = (LayoutInflater)getActivity()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View popupView = layoutInflater.inflate(R.layout.popupmenu, null);


                    // Set before the popup is shown so a back press from now on dismisses the
                    // popup instead of finishing the activity.
                    menuState = 1;

                    popupWindow = new PopupWindow(
                            popupView,
                            WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);

                    int padx = toolsButton.getPaddingBottom();
                    // A background drawable together with setOutsideTouchable(true) lets a touch
                    // outside the popup dismiss it.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);
                    // Pinned to the top-right corner of the window with zero offsets, not anchored
                    // below the tools button.
                    popupWindow.showAtLocation(popupView, Gravity.TOP|Gravity.RIGHT,0,0);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // The flags are cleared after 100 ms rather than at once. A tools tap
                            // whose touch also dismissed the popup as an outside touch still sees
                            // menuVisible 1 if it lands within those 100 ms, so it takes the
                            // closing branch rather than reopening the popup.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    menuState = 0;
                                    menuVisible = 0;
                                }
                            }, 100);
                        }
                    });
                    RelativeLayout textSizeLayout = popupView.findViewById(R.id.textsize);
                    RelativeLayout lineSpaceLayout = popupView.findViewById(R.id.linespace);
                    RelativeLayout rl_night_mode = popupView.findViewById(R.id.night_mode);
                    ImageView img_night_mode = popupView.findViewById(R.id.img3);
                    Switch script_switch = popupView.findViewById(R.id.night);
                    TextView size = popupView.findViewById(R.id.size);
                    TextView space = popupView.findViewById(R.id.space);
                    // The switch is set to match the stored value before its listener is attached
                    // at the next step, so this initial setChecked writes no preference and
                    // triggers no restore.
                    if(prefHelper.readInt(getActivity(),"night_mode") == 1){
                        img_night_mode.setImageResource(R.drawable.night_mode);
                        script_switch.setChecked(true);
                    }else{
                        img_night_mode.setImageResource(R.drawable.daymode);
                        script_switch.setChecked(false);
                    }
                    // Each toggle writes night_mode as 1 or 0, resets show_add to 0 and calls
                    // restoreSelectedGodPage; the image swap keeps the row icon in step with the
                    // switch.
                    script_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (b){
                                img_night_mode.setImageResource(R.drawable.night_mode);
                                prefHelper.writeInt(getActivity(), "night_mode", 1);
                                prefHelper.writeInt(getActivity(), "show_add", 0);
                                historyGod.restoreSelectedGodPage();
                            }
                            else{
                                img_night_mode.setImageResource(R.drawable.daymode);
                                prefHelper.writeInt(getActivity(), "night_mode", 0);
                                prefHelper.writeInt(getActivity(), "show_add", 0);
                                historyGod.restoreSelectedGodPage();
                            }

                        }
                    });

                    // Tapping the row flips the stored value, not the switch's current state, and
                    // then moves the switch to match.
                    rl_night_mode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int scriptSwitch = prefHelper.readInt(getActivity(),"night_mode");
                            if(scriptSwitch == 0){
                                img_night_mode.setImageResource(R.drawable.night_mode);
                                prefHelper.writeInt(getActivity(), "night_mode", 1);
                                script_switch.setChecked(true);
                                prefHelper.writeInt(getActivity(), "show_add", 0);
                                historyGod.restoreSelectedGodPage();
                            }else {
                                img_night_mode.setImageResource(R.drawable.daymode);
                                prefHelper.writeInt(getActivity(), "night_mode",0);
                                script_switch.setChecked(false);
                                prefHelper.writeInt(getActivity(), "show_add", 0);
                                historyGod.restoreSelectedGodPage();
                            }
                        }
                    });

                    // Both labels show the stored pixel values, for example 15 and 26 right after
                    // the defaults above were written.
                    size.setText(""+prefHelper.readInt(getActivity(),"textsizewebview"));
                    space.setText(""+prefHelper.readInt(getActivity(),"linesizewebview"));

                    textSizeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens a dialog with the shared seek-bar layout; the line-height
                            // handler below reuses the same layout with another heading and
                            // offset.
                            final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                            dialog.setContentView(R.layout.textsize);

                            // The popup is closed and menuState cleared directly, so back acts on
                            // the activity while the dialog is up; menuVisible too, so the next
                            // tools tap opens the popup.
                            popupWindow.dismiss();
                            menuState = 0;
                            menuVisible = 0;

                            // The stored progress stays in 0..10, which fits both SeekBar's
                            // default maximum of 100 and the maximum of 10 set next.
                            final SeekBar seekBar = dialog.findViewById(R.id.ts_seek);
                            final TextView seekbarText = dialog.findViewById(R.id.ts_seek_text);
                            int seekprogress = prefHelper.readInt(getActivity(), "seekprogresssize");
                            TextView texthead = dialog.findViewById(R.id.texthead);
                            texthead.setText("எழுத்துரு அளவு");
                            // Progress is set before the change listener is attached, so opening
                            // the dialog writes nothing.
                            seekBar.setProgress(seekprogress);
                            seekBar.setMax(10);
                            // The label is progress + 15, so the slider covers sizes 15 to 25.
                            seekbarText.setText("" + (seekprogress + 15));

                            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                    // For example, progress 4 shows 19; the label is then parsed
                                    // back, so textsizewebview becomes 19 and seekprogresssize
                                    // becomes 19 - 15 = 4, keeping both keys consistent.
                                    seekbarText.setText("" + (i + 15));
                                    prefHelper.writeInt(getActivity(), "textsizewebview", Integer.parseInt(seekbarText.getText().toString()));
                                    prefHelper.writeInt(getActivity(), "seekprogresssize", Integer.parseInt(seekbarText.getText().toString())-15);
                                    prefHelper.writeInt(getActivity(), "show_add", 0);
                                    // Runs on every progress step while dragging, not only on
                                    // release, since the tracking callbacks are empty.
                                    historyGod.restoreSelectedGodPage();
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

                    lineSpaceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
                            dialog.setContentView(R.layout.textsize);

                            // The same early dismissal and flag reset as the text-size dialog, so
                            // back and the tools button behave normally while this dialog is up.
                            popupWindow.dismiss();
                            menuState = 0;
                            menuVisible = 0;

                            final SeekBar seekBar = dialog.findViewById(R.id.ts_seek);
                            final TextView seekbarText = dialog.findViewById(R.id.ts_seek_text);
                            TextView texthead = dialog.findViewById(R.id.texthead);
                            texthead.setText("எழுத்துரு இடைவெளி");

                            int seekprogress = prefHelper.readInt(getActivity(), "seekprogressline");

                            seekBar.setProgress(seekprogress);
                            seekBar.setMax(10);

                            // The label is progress + 26, so line height covers 26 to 36.
                            seekbarText.setText("" + (seekprogress + 26));

                            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                                    // For example, progress 3 gives a label of 29, stored as
                                    // linesizewebview 29 and seekprogressline 29 - 26 = 3.
                                    seekbarText.setText("" + (i + 26));
                                    prefHelper.writeInt(getActivity(), "linesizewebview", Integer.parseInt(seekbarText.getText().toString()));
                                    prefHelper.writeInt(getActivity(), "seekprogressline", Integer.parseInt(seekbarText.getText().toString())-26);
                                    prefHelper.writeInt(getActivity(), "show_add", 0);
                                    historyGod.restoreSelectedGodPage();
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
                    // Marks the popup as opened from this button only after all of its rows are
                    // wired; the next tools tap takes the closing branch.
                    menuVisible = 1;

                }
                else
                {
                    // Clears the flags at once; dismissing also fires the dismiss listener, which
                    // clears them again 100 ms later.
                    menuVisible = 0;
                    popupWindow.dismiss();
                    menuState = 0;
                }
            }
        });

        /*&Theme Change*/
        if (prefHelper.readString(getActivity(), "ap_themes").equals("")) {
            themeColor = "#3a4e3c";
        } else {
            themeColor = prefHelper.readString(getActivity(), "ap_themes");
        }

        LinearLayout backdrop_layout = fragmentRootView.findViewById(R.id.lin);
        String value = prefHelper.readString(getActivity(), "status");
        if (!value.equals("")) {
            String statusTheme = prefHelper.readString(getActivity(), "status");

        }
        // The header background and the share button tint both follow the same theme colour.
        backdrop_layout.setBackgroundColor(Color.parseColor(themeColor));
        shareButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor)));

        String content = getArguments().getString("title");

        // Quotes in the title are doubled so they cannot end the SQL string literal
        Cursor getGodId = dbHelper.query("select god_id from God_master where god_Name='" + String.valueOf(godTitle).replace("'", "''") + "'");
        getGodId.moveToFirst();
        getGodId.close();

        HistoryGod.gods.get(godPosition).getId();

        // Each tap builds a new dialog and queries the share targets again, so apps installed or
        // removed since the last tap are reflected.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                dialog.setContentView(R.layout.share_dialog);
                ListView listView = dialog.findViewById(R.id.share_list);
                shareTargets = getShareTargets();
                if (shareTargets != null) {
                    listView.setAdapter(new ShareAppAdapter());
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

                            // The tapped index maps straight into shareTargets, which the adapter
                            // also reads, so list rows and targets line up.
                            HistoryFragment.this.shareToApp(shareTargets.get(index));
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();
            }
        });

        // The title comes from Godsswipe.gods and the body from HistoryGod.gods, both indexed by
        // godPosition alongside drawableIds.
        titleView.setText(Godsswipe.gods.get(godPosition).getDetails());
        titleView.setTypeface(typeface);
        backdropView.setImageResource(drawableIds[godPosition]);

        description = HistoryGod.gods.get(godPosition).getTitle();

        int textvalue = prefHelper.readInt(getActivity(), "textsizewebview");
        int linevalue = prefHelper.readInt(getActivity(), "linesizewebview");

        // Colour written without '#' because the bgcolor attribute below adds it; night_mode 1
        // gives black, any other value gives white, and the same hex goes to
        // AppUtils.textColorStyle.
        String backgroundHex = "ffffff";
        if(prefHelper.readInt(getActivity(), "night_mode") == 1)
        {
            backgroundHex = "000000";
        }

        // With the defaults this yields body{font-size:15px; LINE-HEIGHT:26px }; the @font-face
        // rule declares the family 'bamini' from the bundled asset font.
        String styleContent = "<style> body{font-size:" + textvalue + "px; LINE-HEIGHT:"+ linevalue +"px } </style>" + "<style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf') } </style>";
        // The entry text is inserted as raw HTML inside a justified div, so any markup it contains
        // is rendered by the WebView.
        htmlContent = "<!DOCTYPE html><head>" + styleContent + AppUtils.textColorStyle(backgroundHex) + "</head>" + "<body bgcolor=#"+backgroundHex+">" + "<meta charset=UTF-8>" + " <div align=justify>" + description + "</div></body></html>";

        webSettings = webView.getSettings();
        // Returning true consumes every long press, so the WebView's own long-press handling, such
        // as text selection, never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webSettings.setJavaScriptEnabled(true);
        // With the images asset folder as base URL, relative paths inside the entry's HTML resolve
        // to files under assets/images/; no history URL is kept.
        webView.loadDataWithBaseURL("file:///android_asset/images/", htmlContent, "text/html", "utf-8" , null);

        return fragmentRootView;
    }

    /**
     * Backdrop images indexed by godPosition; the array holds 18 entries, so valid positions are 0
     * to 17, and any other value throws ArrayIndexOutOfBoundsException.
     */
    int[] drawableIds = {
            R.drawable.sivanweb,
            R.drawable.vishnuweb,
            R.drawable.muruganweb,
            R.drawable.vinayagarweb,
            R.drawable.parvathiweb,
            R.drawable.lakshmiweb,
            R.drawable.saraswathiweb,
            R.drawable.ayyappanweb,
            R.drawable.ammanweb,
            R.drawable.anjaneyaweb,
            R.drawable.brahmaweb,
            R.drawable.kuberaweb,
            R.drawable.indraweb,
            R.drawable.navagrahaweb,
            R.drawable.alwarweb,
            R.drawable.nayanmaarkalweb,
            R.drawable.saibabaweb,
            R.drawable.kiramathudeivamweb
    };

    /**
     * Reads the outer shareTargets field on every call, so the count and rows reflect whatever
     * list the share button stored last. The PackageManager captured at construction loads each
     * target's icon and label.
     */
    class ShareAppAdapter extends BaseAdapter {
        PackageManager packageManager;

        public ShareAppAdapter() {
            this.packageManager = getActivity().getPackageManager();
        }

        @Override
        public int getCount() {
            return shareTargets.size();
        }

        @Override
        public Object getItem(int i) {
            return shareTargets.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ShareViewHolder holder = null;
            if (view == null) {
                holder = new ShareViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_share_app, viewGroup, false);
                holder.icon = view.findViewById(R.id.iv_logo);
                holder.appNameView = view.findViewById(R.id.tv_app_name);
                holder.packageNameView = view.findViewById(R.id.tv_app_package_name);
                view.setTag(holder);
            } else {
                holder = (ShareViewHolder) view.getTag();
            }
            // Each row shows the target activity's icon and label plus its package name, taken
            // from the same ResolveInfo later passed to shareToApp.
            ResolveInfo resolveInfo = shareTargets.get(i);
            holder.icon.setImageDrawable(resolveInfo.loadIcon(packageManager));
            holder.appNameView.setText(resolveInfo.loadLabel(packageManager));
            holder.packageNameView.setText(resolveInfo.activityInfo.packageName);
            return view;
        }
    }

    /**
     * Declared static so a cached holder keeps no reference to the fragment; it only carries the
     * three row views for reuse.
     */
    static class ShareViewHolder {
        ImageView icon;
        TextView appNameView;
        TextView packageNameView;
    }
}
