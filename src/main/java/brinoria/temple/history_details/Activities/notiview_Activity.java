/*
 * Shows one post fetched from a backend and lets the user share its text. onCreate reads an int id
 * and a title from the intent extras, colours the window and toolbar from saved preferences, and
 * calls loadDescription. loadDescription posts the id on a worker thread and stores the reply's
 * "des" field in the description field. A Handler then moves back to the UI thread, where the text
 * is wrapped with cssHtml and rendered in the WebView. Both share buttons turn description into
 * plain text, list text/plain receivers through queryShareApps and ShareAppAdapter, and pass the
 * chosen app to sendToApp.
 */
package brinoria.temple.history_details.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.HttpPoster;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.TextFormatter;
import brinoria.temple.history_details.preferences.LevelPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class notiview_Activity extends AppCompatActivity {
    NestedScrollView scrollView;
    /**
     * cssHtml is assigned in onCreate after loadDescription has started. It is still set in time,
     * because it is only read when the Handler message is processed on the main looper, which
     * happens after onCreate returns.
     */
    String title, newsId, cssHtml, statusBarColor, themeColor;
    WebView webView;
    /**
     * Null until a fetch succeeds. The worker thread writes it, and the UI thread reads it when
     * rendering and when sharing; null means there is nothing to show or share yet.
     */
    String description = null;
    /**
     * Opened in onCreate and closed in onDestroy, so it is only valid between those two calls.
     */
    SQLiteDatabase database;
    LevelPreferences prefs;
    LinearLayout adsLayout;
    Toolbar toolbar;
    /**
     * Replaced each time a share dialog opens. The adapter rows and the item click handler both
     * index into this list by position, so they stay in step only while it is not reassigned
     * during a dialog.
     */
    List<ResolveInfo> shareApps;

    /**
     * titt is the post title plus its formatted plain text, placed between two fixed message
     * blocks. For the one package matched below, the text goes into a view URI with that package
     * set. Every other app gets an ACTION_SEND aimed at its exact activity, so no system chooser
     * appears.
     */
    private void sendToApp(ResolveInfo ri, String titt) {
        if (ri.activityInfo.packageName.equals("com.whatsapp")) {

            String mssg1 = "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd\n\n" +
                    "http://bit.ly/2KsBjLe\n\n" +
                    titt +
                    "\n\n\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !\n\nhttp://bit.ly/2KsBjLe";

            // The intent starts as ACTION_SEND, but the later setAction replaces it with
            // ACTION_VIEW. The message therefore travels only inside the URI, not as an extra.
            Intent waIntent = new Intent();
            waIntent.setAction(Intent.ACTION_SEND);

            waIntent.setType("text/*");

            waIntent.putExtra(Intent.EXTRA_SUBJECT, "கோவில்  வரலாறு");
            Uri uri = Uri.parse("whatsapp://send?text=" + mssg1);

            waIntent.setAction(Intent.ACTION_VIEW);
            waIntent.setData(uri);
            waIntent.setPackage("com.whatsapp");
            startActivity(waIntent);

        } else {
            Intent waIntent = new Intent();
            waIntent.setAction(Intent.ACTION_SEND);
            waIntent.putExtra(Intent.EXTRA_SUBJECT, "கோவில்  வரலாறு");
            String mssg = "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd\n\n" +
                    "http://bit.ly/2KsBjLe\n\n" +
                    titt +
                    "\n\n\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !\n\nhttp://bit.ly/2KsBjLe";
            // The same message layout as the other branch, delivered as the standard EXTRA_TEXT
            // extra.
            waIntent.putExtra(Intent.EXTRA_TEXT, mssg);

            // The explicit component comes from the ResolveInfo the user tapped. This sends the
            // intent straight to that activity instead of resolving it again.
            waIntent.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));

            waIntent.setType("text/*");
            startActivity(waIntent);

        }

    }

    /**
     * Returns the activities that accept ACTION_SEND with type text/plain, using no query flags.
     * Intent resolution ignores extras, so the sample text does not affect which apps match. An
     * empty result gives an empty list in the dialog.
     */
    private List<ResolveInfo> queryShareApps() {
        List<ResolveInfo> apps = new ArrayList<>();
        Intent share = new Intent(android.content.Intent.ACTION_SEND, null);
        share.putExtra(Intent.EXTRA_TEXT, "This is my text to send.");
        share.setType("text/plain");
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> installed = packageManager.queryIntentActivities(share, 0);

        return installed;

    }

    /**
     * Adapts the outer shareApps list, reading it live rather than keeping its own copy. getItemId
     * returns 0 for every row, so callers must rely on the row position.
     */
    class ShareAppAdapter extends BaseAdapter {

        PackageManager packageManager;

        /**
         * The PackageManager is captured once and reused to load each row's icon and label.
         */
        public ShareAppAdapter() {
            packageManager = getPackageManager();
        }

        public int getCount() {
            return shareApps.size();
        }

        public Object getItem(int i) {
            return shareApps.get(i);
        }

        public long getItemId(int i) {
            return 0;
        }

        /**
         * Reuses a recycled row through the ShareViewHolder stored in its tag, and inflates a new
         * row only when none is passed in. With attachToRoot false, the ListView attaches the row
         * itself.
         */
        public View getView(int i, View view, ViewGroup viewgroup) {


            ShareViewHolder viewHolder = null;
            if (view == null) {

                viewHolder = new ShareViewHolder();

                view = LayoutInflater.from(notiview_Activity.this).inflate(R.layout.layout_share_app, viewgroup, false);

                viewHolder.icon = ((ImageView) view.findViewById(R.id.iv_logo));
                viewHolder.appName = ((TextView) view.findViewById(R.id.tv_app_name));
                viewHolder.packageName = ((TextView) view.findViewById(R.id.tv_app_package_name));
                view.setTag(viewHolder);
            } else {
                viewHolder = (ShareViewHolder) view.getTag();
            }

            // The icon, label and package name are reloaded on every bind, so a recycled row never
            // shows stale data from an earlier position.
            ResolveInfo resolveInfo = shareApps.get(i);
            viewHolder.icon.setImageDrawable(resolveInfo.loadIcon(packageManager));
            viewHolder.appName.setText(resolveInfo.loadLabel(packageManager));
            viewHolder.packageName.setText(resolveInfo.activityInfo.packageName);
            return view;
        }
    }

    /**
     * Caches one row's child views so that getView does not call findViewById again for recycled
     * rows.
     */
    static class ShareViewHolder {
        TextView appName;
        TextView packageName;
        ImageView icon;
    }

    /**
     * Shows a blocking progress dialog, then fetches the post on a new thread and signals the
     * Handler when done. The signal is sent whether the fetch succeeded or failed. On failure,
     * description keeps its previous value, null on first load, and nothing is rendered.
     */
    public void loadDescription(final String newsId) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("ஏற்றுகிறது. காத்திருக்கவும் ...");
        // The dialog cannot be cancelled, so the user waits until the Handler dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The no-argument Handler binds to the looper of the thread that creates it, which here is
        // the UI thread running onCreate. runOnUiThread below keeps the rendering on the UI
        // thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message mesg) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

                        System.out.println("onPostExecute");
                        try {
                            // Any exception from dismiss is ignored, so the rendering below still
                            // runs.
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            // Nothing to do
                        }

                        if (description != null) {

                            // Builds a full HTML page with cssHtml in the head and the fetched
                            // text in the body, padded with line breaks above and below.
                            String data = "<!DOCTYPE html> <html><head>" + cssHtml + " </head>" + " <body >" +
                                    "<br><br>" +
                                    "<br>" + description + "<br><br><br><br>" +
                                    "</body></html>";

                            // The content is declared as UTF-8 HTML so that non-ASCII text in
                            // description renders correctly.
                            webView.loadDataWithBaseURL("", data, "text/html", "utf-8", null);

                            Cursor cursor = null;

                            try {
                                // Looks up notify_saved rows whose title and message match this
                                // post. Any failure is printed, and the cursor is closed in
                                // finally either way.
                                cursor = database.rawQuery("select * from notify_saved where  title = ? and message = ?",
                                        new String[]{String.valueOf(title), description});
                                cursor.getCount();
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }


                        }

                    }
                };

                runOnUiThread(runnable);
            }
        };

        Thread feedback_update_thread = new Thread() {
            public void run() {

                try {   //Do network action in this function

                    System.out.println("feedback_update_thread starts");

                    HttpPoster poster = new HttpPoster();

                    JSONObject json = new JSONObject();
                    try {
                        // The id is sent as a string under the key "uid"; an extra of 42 becomes
                        // "42".
                        json.put("uid", "" + newsId);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }


                    // If postForm throws, the outer catch skips parsing, and the Handler is still
                    // signalled below.
                    String server_response_str = poster.postForm("https://www.app-backend.example/oldpost/getsinglepost.php", json);
                    System.out.println("response : " + server_response_str);

                    try {
                        JSONArray jsonresponce = null;
                        // A reply that is not a JSON array throws here and leaves description
                        // unchanged.
                        jsonresponce = new JSONArray(server_response_str);

                        System.out.println("Update===" + server_response_str);

                        // Every element overwrites description, so the last element wins. A reply
                        // of [{"des":"a"},{"des":"b"}] ends with "b".
                        for (int i = 0; i < jsonresponce.length(); i++) {
                            JSONObject json_data = jsonresponce.getJSONObject(i);

                            description = json_data.getString("des");
                        }

                    } catch (JSONException e) {
                    }

                    System.out.println("feedback_update_thread ends");

                } catch (Exception e) {   // In case of any exception
                }

                // This sits outside both try blocks, so the progress dialog is dismissed after
                // success and failure alike.
                handler.sendEmptyMessage(0);
            }
        };
        feedback_update_thread.start();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the activity after the default back handling.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the layout is inflated in fullscreen mode.
        notiview_Activity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This must be called before any WebView exists, which is why it precedes the
            // setContentView that inflates the WebView. It makes the WebView draw the whole page,
            // not just the visible part.
            WebView.enableSlowWholeDocumentDraw();
        }


        setContentView(R.layout.st_lay1);


        // Opens the app-private "myDB" and creates notify_saved only if it is missing, so repeated
        // launches keep existing rows.
        database = openOrCreateDatabase("myDB", MODE_PRIVATE, null);

        database.execSQL("CREATE TABLE IF NOT EXISTS notify_saved (uid integer NOT NULL PRIMARY KEY AUTOINCREMENT,id integer,title VARCHAR,message VARCHAR);");

        adsLayout = findViewById(R.id.ads_lay);

        webView = findViewById(R.id.web);
        prefs = new LevelPreferences();

        // An empty saved value falls back to the default colour. A stored value must be a string
        // that Color.parseColor accepts, such as #RRGGBB, or parseColor below throws.
        if (prefs.readString(getApplicationContext(), "ap_themes").equals("")) {
            themeColor = "#3a4e3c";
        } else {
            themeColor = prefs.readString(getApplicationContext(), "ap_themes");
        }

        if (prefs.readString(getApplicationContext(), "status").equals("")) {
            statusBarColor = "#213824";
        } else {
            statusBarColor = prefs.readString(getApplicationContext(), "status");
        }

        // The status bar colour only applies once translucency is cleared and the window is
        // allowed to draw the system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(statusBarColor));
        }

        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(themeColor));
        setSupportActionBar(toolbar);

        scrollView = findViewById(R.id.scrool);

        TextView sticky = findViewById(R.id.sticky);

        sticky.setText(title);

        // The "idd" int extra defaults to 0 when absent, and it becomes the id string sent to the
        // backend. With no extras at all, nothing is fetched and both share buttons show the
        // toast.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            newsId = bundle.getInt("idd") + "";
            title = bundle.getString("title");
            bundle.getString("image_url");

            sticky.setText(title);

            // The fetch starts before the WebView settings and cssHtml below are set. Its result
            // is applied later through the Handler, after onCreate has returned.
            loadDescription(newsId);

        }

        WebSettings settings = webView.getSettings();
        // JavaScript is enabled for the fetched HTML shown in this WebView.
        settings.setJavaScriptEnabled(true);

        // Sets the body and table font size to 20px and declares a font face loaded from a bundled
        // asset file. This string is injected into the head of every rendered page.
        cssHtml = "<style> body { font-size:20px; } table { font-size:20px; <font face='bamini' > }</style>" + "" + "<style> @font-face { font-family:'bamini'; " + "src: url('file:///android_asset/baamini.ttf') } </style>";

        // Consumes every long press, so the WebView's default long-press behaviour, such as text
        // selection, never starts.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Every link is opened by an external browsable activity instead of inside the
            // WebView; returning true stops the WebView loading it. If no activity handles the
            // URI, the link is ignored.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            // Load errors are ignored, so a failed load leaves the WebView as it is.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });

        // Despite its id, this button opens the share dialog, the same one as fab_share, rather
        // than closing the screen.
        AppCompatButton btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (description != null) {

                    // Html.fromHtml strips the markup to plain text. The title is added on its own
                    // line before the formatted text, and titt is captured for the item click
                    // handler.
                    Spanned sp = Html.fromHtml(description);
                    String txt = sp.toString();
                    txt = title + "\n" + TextFormatter.format(0, txt);
                    final String titt = txt;

                    final Dialog sortDialog = new Dialog(notiview_Activity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                    sortDialog.setContentView(R.layout.share_dialog);

                    ListView share_list = sortDialog.findViewById(R.id.share_list);
                    // The list is refreshed on each open, so apps installed since the last share
                    // appear.
                    shareApps = queryShareApps();
                    if (shareApps != null) {
                        share_list.setAdapter(new ShareAppAdapter());
                        share_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {

                                // Position i indexes the same shareApps list the adapter
                                // displayed, then the dialog closes.
                                sendToApp(shareApps.get(i), titt);
                                sortDialog.dismiss();

                            }
                        });
                    }

                    sortDialog.show();
                } else {
                    // Reached while the fetch is still running, after it failed, or when no extras
                    // were given.
                    AppUtils.showCenteredToast(notiview_Activity.this, "Try again later...");
                }
            }
        });

        // This is the button that actually closes the screen.
        AppCompatButton btn_close1 = findViewById(R.id.btn_close1);
        btn_close1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notiview_Activity.this.finish();
            }
        });

        // Repeats the btn_close flow exactly, so any change to the share text or dialog must be
        // made in both listeners.
        FloatingActionButton fab_share = findViewById(R.id.fab_share);
        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (description != null) {

                    Spanned sp = Html.fromHtml(description);
                    String txt = sp.toString();
                    txt = title + "\n" + TextFormatter.format(0, txt);
                    final String titt = txt;

                    final Dialog sortDialog = new Dialog(notiview_Activity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
                    sortDialog.setContentView(R.layout.share_dialog);

                    ListView share_list = sortDialog.findViewById(R.id.share_list);
                    shareApps = queryShareApps();
                    if (shareApps != null) {
                        share_list.setAdapter(new ShareAppAdapter());
                        share_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {

                                sendToApp(shareApps.get(i), titt);
                                sortDialog.dismiss();

                            }
                        });
                    }

                    sortDialog.show();
                } else {
                    AppUtils.showCenteredToast(notiview_Activity.this, "Try again later...");
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The database is closed before super.onDestroy, after which the field must not be used.
        database.close();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume. The ad view is attached through MainActivity.attachAdView only
        // when a network is available; otherwise the ad area is removed from the layout.
        if (AppUtils.isNetworkAvailable(this)) {

            MainActivity.attachAdView(this, adsLayout);

        } else {
            adsLayout.setVisibility(View.GONE);
        }

    }

}
