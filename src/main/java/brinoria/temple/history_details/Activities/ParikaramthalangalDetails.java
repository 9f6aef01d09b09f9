/*
 * Shows the remedy temples stored for one god as swipeable pages, each rendering its remedy text
 * as styled HTML in a WebView with its own share button. onCreate reads the god id and remedy name
 * from the "MyPref" preferences, fills remedyTemples from Parikarathalangal_master and then a
 * parallel templeLocations list from Temple_master, and hands remedyTemples to the pager adapter.
 * The bottom buttons are rebound on every page scroll to the position reported by that scroll.
 * Most of them pass the page's god id through the same preferences to the next screen, while the
 * location button opens a map at the stored coordinates. The share button lists text-sharing
 * activities in a dialog and sends the page text, wrapped in fixed text, to the one the user
 * picks.
 */
package brinoria.temple.history_details.Activities;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.TextFormatter;
import brinoria.temple.history_details.database.DatabaseHelper;
import brinoria.temple.history_details.model.HistoryItem;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class ParikaramthalangalDetails extends AppCompatActivity {

    /**
     * Shared by loadParikarams and loadLocations, each of which reassigns it per query and closes
     * it before returning.
     */
    Cursor c;
    /**
     * Kept index-aligned: entry i of templeLocations belongs to entry i of remedyTemples, or is
     * null when no location row exists.
     */
    ArrayList<HistoryItem> remedyTemples, templeLocations;
    ViewPager viewPager;
    WebSettings webSettings;
    String desc;
    String htmlPage;
    /**
     * Reassigned each time a share dialog opens; ShareAppAdapter and the dialog's item listener
     * both read this field, not a copy.
     */
    private List<ResolveInfo> shareApps;
    TextView txttitle;
    ParikaramPagerAdapter pagerAdapter;
    LinearLayout ads_parent;
    SharedPreferences.Editor editor;
    SharedPreferences sh;
    ImageView history, contacts, locationgod, reachgod, festivalgod;
    RelativeLayout rl;
    LevelPreferences levelPreferences;

    String status_color, theme_color;
    SQLiteDatabase db;
    DatabaseHelper dbHelper;
    /**
     * Receives the page's title text, which may carry HTML markup; Html.fromHtml reduces it to
     * plain text before it is wrapped in the fixed leading and trailing text and sent.
     */
    private void shareToApp(ResolveInfo launchable, String fullMsg) {

        String msg = fullMsg;
        msg = Html.fromHtml(msg).toString();
        // converts the stored text before it is shared
        msg = TextFormatter.format(0, "" + msg);

        // One package is matched by exact name and gets a URI-based launch; every other picked app
        // gets an explicit ACTION_SEND aimed at the chosen activity.
        if (launchable.activityInfo.packageName.equals("com.whatsapp")) {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1");

            // Here the whole message travels in the text query parameter of a custom-scheme URI
            // rather than in EXTRA_TEXT.
            Uri uri = Uri.parse("whatsapp://send?text=" + "" + "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd\n" + "\n" + "http://app-link.example/temples" + "\n\n" + msg + "\n\n"
                    + "\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !" + "\n\n"+"http://app-link.example/temples");

            // This overwrites the ACTION_SEND set above; setData also clears the type set earlier,
            // so the launch is matched by the URI and the package alone.
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.setPackage("com.whatsapp");
            startActivity(intent);

        } else {

            // The subject and the text extras carry the same fixed wording as the URI branch, with
            // msg in the middle.
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_SUBJECT, "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1");
            share.putExtra(Intent.EXTRA_TEXT, "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd\n" + "\n" + "http://app-link.example/temples" + "\n\n" + msg + "\n\n"

                    + "\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !" + "\n\n"+"http://app-link.example/temples");


            // Setting the component sends the intent straight to the activity picked in the
            // dialog, so no system chooser is shown.
            ActivityInfo activity = launchable.activityInfo;
            ComponentName name = new ComponentName(activity.packageName, activity.name);
            share.setComponent(name);
            share.setType("text/*");
            startActivity(share);
        }
    }


    /**
     * Backs the dialog's list with the current shareApps; each row shows the app icon, label and
     * package name.
     */
    class ShareAppAdapter extends BaseAdapter {

        PackageManager packageManager;

        /**
         * Caches the package manager once so getView can load icons and labels for every row
         * without fetching it again.
         */
        public ShareAppAdapter() {
            super();

            packageManager = getPackageManager();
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
            // Every row reports id 0; the item click handler identifies the row by position
            // instead.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {


            // Reuses the row views stored in the tag so a recycled row skips both inflation and
            // the three findViewById lookups.
            ST_Activity_up.ViewHolder holder;

            if (view == null) {

                holder = new ST_Activity_up.ViewHolder();

                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                view = inflater.inflate(R.layout.layout_share_app, parent, false);
                holder.icon = view.findViewById(R.id.iv_logo);
                holder.name = view.findViewById(R.id.tv_app_name);
                holder.packageName = view.findViewById(R.id.tv_app_package_name);
                view.setTag(holder);

            } else {
                holder = (ST_Activity_up.ViewHolder) view.getTag();
            }

            ResolveInfo _Info = shareApps.get(position);
            holder.icon.setImageDrawable(_Info.loadIcon(packageManager));
            holder.name.setText(_Info.loadLabel(packageManager));
            holder.packageName.setText(_Info.activityInfo.packageName);
            return view;
        }
    }

    /**
     * Builds the list of activities that accept a plain-text ACTION_SEND, as offered in the share
     * dialog.
     */
    private List<ResolveInfo> queryShareApps() {
        List<ResolveInfo> sharelist = new ArrayList<ResolveInfo>();

        Intent ViewIntent = new Intent(Intent.ACTION_SEND, null);

        ViewIntent.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");

        ViewIntent.setType("text/plain");


        // Only the action and the MIME type decide which activities match; extras take no part in
        // intent resolution, so the sample text does not change the result.
        List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(ViewIntent, 0);


        return resolveInfoList;
    }

    /**
     * Builds one full page per remedy entry, including its own toolbar, back arrow, share button
     * and WebView.
     */
    public class ParikaramPagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;
        Typeface typeface;

        ArrayList<HistoryItem> templeList;

        ParikaramPagerAdapter(Context context, ArrayList<HistoryItem> templeList) {

            this.context = context;
            this.templeList = templeList;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {

            // instantiateItem returns the inflated view itself as the page key, so identity
            // comparison is enough here.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {

            return templeList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The cast requires the root of reachgoddetails to be a LinearLayout, or a subclass of
            // it; any other root type would throw ClassCastException when a page is removed.
            container.removeView((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // The inflater and typeface fields are overwritten on every page built, so they always
            // hold the values from the most recent call.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.reachgoddetails, container,
                    false);
            typeface = Typeface.createFromAsset(context.getAssets(), "baamini.ttf");
            TextView titleView = itemView.findViewById(R.id.txttool);
            Toolbar toolbar = itemView.findViewById(R.id.toolbar);
            // An empty stored theme falls back to "#3a4e3c" here; this also overwrites the
            // activity's theme_color field that onCreate set.
            if (levelPreferences.readString(getApplicationContext(), "ap_themes").equals("")) {
                theme_color = "#3a4e3c";
            } else {
                theme_color = levelPreferences.readString(getApplicationContext(), "ap_themes");
            }
            toolbar.setBackgroundColor(Color.parseColor(theme_color));


            Button share = itemView.findViewById(R.id.share_but);
            share.setBackgroundResource(R.drawable.share_but);

            ImageView img_backarrow = itemView.findViewById(R.id.back_arrow);
            img_backarrow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            // Each page's share listener captures that page's position, so it shares the text of
            // the page the button belongs to.
            share.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Taken when the button is pressed, so it is the title of the page that owns
                    // the button.
                    final String curuntpos = templeList.get(position).getTitle();
                    final Dialog dialog = new Dialog(ParikaramthalangalDetails.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                    dialog.setContentView(R.layout.share_dialog);
                    final ListView share_list = dialog.findViewById(R.id.share_list);


                    // The dialog is shown even when this is null, and in that case its list has no
                    // adapter and no rows.
                    shareApps = queryShareApps();
                    if (shareApps != null) {
                        ShareAppAdapter mAdapter = new ShareAppAdapter();
                        share_list.setAdapter(mAdapter);

                        share_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                // This position is the tapped row in the dialog list and shadows
                                // the page position captured by the outer listener.
                                ResolveInfo launchable = shareApps.get(position);
                                shareToApp(launchable, curuntpos);
                                dialog.dismiss();
                            }
                        });
                    }

                    dialog.show();
                }
            });
            // Every page shows the same heading, the remedy name read in onCreate, rather than a
            // per-page value.
            titleView.setText("" + parikaramName);
            titleView.setTypeface(typeface);
            WebView myWebView = itemView.findViewById(R.id.reachgod);
            // ViewPager also builds neighbouring pages ahead of time, so desc and htmlPage hold
            // the last page built, which is not always the visible one.
            desc = templeList.get(position).getTitle();
            int fs = levelPreferences.readInt(ParikaramthalangalDetails.this, "textsizewebview");
            int ls = levelPreferences.readInt(ParikaramthalangalDetails.this, "linesizewebview");

            // A night_mode value of 1 selects a black background; any other value keeps white.
            String backgroundHex = "ffffff";
            if (levelPreferences.readInt(ParikaramthalangalDetails.this, "night_mode") == 1) {
                backgroundHex = "000000";
            } else {
                backgroundHex = "ffffff";
            }
            // With fs 18 and ls 28 this yields "body{font-size:18px; LINE-HEIGHT:28px }", applied
            // to the whole page body.
            String headTag = "<style> " +
                    "body{font-size:" + fs + "px; LINE-HEIGHT:" + ls + "px } " +
                    "</style>" +

                    "<style> " +
                    "@font-face { font-family:'bamini';" +
                    " src: url('file:///android_asset/baamini.ttf') " +
                    "} " +
                    "</style>";


            // The same background hex is passed to AppUtils.textColorStyle and used as the body
            // bgcolor.
            htmlPage = "<!DOCTYPE html><head>" +
                    headTag
                    + AppUtils.textColorStyle(backgroundHex) + "</head><body bgcolor=#" + backgroundHex + "><meta charset=UTF-8> " +
                    "<div align=justify>" +
                    desc +
                    "</div></body></html>";
            webSettings = myWebView.getSettings();
            // Returning true consumes the long press, so the WebView does not start its own
            // long-press handling such as text selection.
            myWebView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            webSettings.setJavaScriptEnabled(true);
            // With an empty base URL the font is located through its absolute android_asset path
            // in the style block.
            myWebView.loadDataWithBaseURL("", htmlPage, "text/html", "utf-8", null);
            container.addView(itemView);
            return itemView;
        }

    }

    /**
     * Each row maps godid to id, templename to details and parigaram to title. The pager shows
     * and shares title, while the bottom buttons use id and details.
     */
    public void loadParikarams() {

            // godId is an int, so it can hold no quote; with godId 7 the clause becomes where
            // godid='7'.
            c = dbHelper.query("select templename,parigaram,godid from Parikarathalangal_master where godid='" + godId + "'");
            // When the god has no rows, remedyTemples is left as it was rather than cleared.
            if (c.getCount() != 0) {
                remedyTemples.clear();
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    HistoryItem t = new HistoryItem();
                    t.setId(c.getInt(c.getColumnIndex("godid")));
                    t.setDetails(c.getString(c.getColumnIndex("templename")));
                    t.setTitle(c.getString(c.getColumnIndex("parigaram")));

                    remedyTemples.add(t);

                }

                c.moveToNext();
            }
            c.close();


    }

    /**
     * This must run after loadParikarams, because it looks up one location per remedyTemples entry by
     * temple name.
     */
    public void loadLocations() {

        templeLocations.clear();
            for (int i = 0; i < remedyTemples.size(); i++) {
            // Doubling each single quote keeps a name inside the SQL string literal, so A'B is
            // sent as 'A''B'; a null name becomes the text null through String.valueOf.
            c = dbHelper.query("select Latitude,Longitude from Temple_master where godid='" + godId + "' and templename='" + String.valueOf(remedyTemples.get(i).getDetails()).replace("'", "''") + "'");
                System.out.println("select Latitude,Longitude, from Temple_master where godid='" + godId + "' and templename='" + remedyTemples.get(i).getDetails() + "'");
                // A null entry stands in when no row is found, so templeLocations positions always match
                // remedyTemples positions.
                if (c.getCount() != 0) {
                    // When several rows match a temple name, only the first one supplies
                    // coordinates.
                    c.moveToFirst();
                    HistoryItem t = new HistoryItem();
                    t.setLatitude(c.getDouble(c.getColumnIndex("Latitude")));
                    t.setLongitude(c.getDouble(c.getColumnIndex("Longitude")));
                    templeLocations.add(t);
                } else {
                    templeLocations.add(null);
                }

                c.close();

            }

        }


    /**
     * Read from "MyPref" in onCreate and then used by every query and by the page heading.
     */
    int godId;
    double latitude,longitude;
    String parikaramName;


    /**
     * Setup order: theme colours, then the database helper and preferences, then the lists, then
     * the lookups and loads, and only after that the adapter and pager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar so the activity takes the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.reachgod);
        levelPreferences = new LevelPreferences();

        if (levelPreferences.readString(getApplicationContext(), "status").equals("")) {
            status_color = "#213824";
        } else {
            status_color = levelPreferences.readString(getApplicationContext(), "status");
        }
        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep their
        // default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = ParikaramthalangalDetails.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(status_color));
        }

        // This default differs from the one instantiateItem uses, and building any page overwrites
        // this value.
        if (levelPreferences.readString(getApplicationContext(), "ap_themes").equals("")) {
            theme_color = "#800000";
        } else {
            theme_color = levelPreferences.readString(getApplicationContext(), "ap_themes");
        }

            // This handle is used only to be closed in onDestroy; every query goes through
            // dbHelper.
            db = openOrCreateDatabase("myDB", MODE_PRIVATE, null);
            dbHelper = new DatabaseHelper(this);

        // The same editor writes the keys that the screens opened by the bottom buttons read.
        sh = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        editor = sh.edit();

        remedyTemples = new ArrayList<HistoryItem>();
        templeLocations = new ArrayList<HistoryItem>();

        txttitle=findViewById(R.id.txttool);


        System.out.println("parigaramtalam  id  "+   sh.getInt("parikaramthalangal", 0));
        // A missing key yields 0 for the id and an empty string for the name, and the queries then
        // run with godid='0'.
        godId = sh.getInt("parikaramthalangal", 0);
        parikaramName = sh.getString("parikaram", "");

        viewPager = findViewById(R.id.viewpager);
        rl = findViewById(R.id.bottomlay);
        history = findViewById(R.id.history);
        contacts = findViewById(R.id.contacts);
        locationgod = findViewById(R.id.location);
        reachgod = findViewById(R.id.reach);
        festivalgod = findViewById(R.id.festival);

        // The bottom bar is shown only when the god has at least one row in Temple_master and is
        // hidden otherwise.
        Cursor templeCursor = dbHelper.query("select templename from Temple_master where godid='" + godId + "'");
        templeCursor.moveToFirst();

        if (templeCursor.getCount() != 0) {
            rl.setVisibility(View.VISIBLE);
        } else {
            rl.setVisibility(View.GONE);

        }
        templeCursor.close();


        // The order matters: loadLocations walks the remedyTemples that loadParikarams fills.
        loadParikarams();
        loadLocations();
        // The adapter keeps a reference to remedyTemples itself, not a copy. Any later change to that
        // list needs notifyDataSetChanged before the pager sees it.
        pagerAdapter = new ParikaramPagerAdapter(ParikaramthalangalDetails.this, remedyTemples);


        viewPager.setAdapter(pagerAdapter);
        // ViewPager clamps the saved index into the valid page range, and does nothing when there
        // are no pages.
        viewPager.setCurrentItem(levelPreferences.readInt(getApplicationContext(), "parikarathalangalpos"));
        int night_mode = levelPreferences.readInt(ParikaramthalangalDetails.this, "night_mode");
        int col = Color.WHITE;
        if (night_mode == 1) {
            col = Color.BLACK;
        } else {
            col = Color.WHITE;
        }


        viewPager.setBackgroundColor(col);
        // Until the first onPageScrolled call the bottom buttons have no click listeners at all.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageSelected(int pos) {
            }
            // the bottom buttons act on the page currently being shown
            @Override
            public void onPageScrolled(final int position, float arg1, int arg2) {
                // Each scroll callback replaces all four listeners, so a click always uses the
                // position from the latest callback.
                history.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(ParikaramthalangalDetails.this, DetailHistory.class);
                        // The godid loaded into id is what gets written under "titid".
                        editor.putInt("titid", remedyTemples.get(position).getId());
                        editor.putString("name", remedyTemples.get(position).getDetails());
                        // commit writes synchronously, so the values are stored before the next
                        // activity starts and reads them.
                        editor.commit();
                        levelPreferences.writeInt(getApplicationContext(), "Posgodthalangal", position);
                        startActivity(i);

                    }
                });

                contacts.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(ParikaramthalangalDetails.this, Contactsparikaram.class);
                        editor.putInt("titid", remedyTemples.get(position).getId());
                        editor.commit();
                        levelPreferences.writeInt(getApplicationContext(), "Posgodcontact", position);
                        // The hint is shown before the contacts screen opens.
                        Toast.makeText(ParikaramthalangalDetails.this, "Please click phonenumber to call or email to send Email", Toast.LENGTH_SHORT).show();
                        startActivity(i);

                    }
                });

                locationgod.setTag(position);
                locationgod.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // This reads templeLocations at the pager position, which relies on the index
                        // match described in loadLocations.
                        if (templeLocations.get(position) == null) return;
                        // With latitude 10.78 and longitude 79.13 the query becomes
                        // q=loc:10.78,79.13, a coordinate pin in the maps service.
                        latitude = templeLocations.get(position).getLatitude();
                        longitude = templeLocations.get(position).getLongitude();
                        System.out.println("latidude==" + latitude + "longitude==" + longitude);
                        Intent i1 = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(
                                        "http://maps.google.com/maps?q=loc:" + latitude + "," + longitude));
                        startActivity(i1);
                    }
                });

                reachgod.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(ParikaramthalangalDetails.this, ReachGodparikaram.class);
                        editor.putInt("titid", remedyTemples.get(position).getId());
                        editor.commit();
                        levelPreferences.writeInt(getApplicationContext(), "Posgodreach", position);
                        startActivity(i);

                    }
                });



                festivalgod.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(ParikaramthalangalDetails.this, Festivalparikaram.class);
                        editor.putInt("titid", remedyTemples.get(position).getId());
                        editor.commit();
                        levelPreferences.writeInt(getApplicationContext(), "Posgodfestival", position);
                        startActivity(i);

                    }
                });



            }
        });


        ads_parent = findViewById(R.id.ads);



    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad view is attached only while a network is available; otherwise the container is
        // hidden so it takes no space.
        if (AppUtils.isNetworkAvailable(this))
            MainActivity.attachAdView(this, ads_parent);
        else
            ads_parent.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        // Closes the database handle opened in onCreate before the activity is torn down.
        db.close();
        super.onDestroy();
    }


}
