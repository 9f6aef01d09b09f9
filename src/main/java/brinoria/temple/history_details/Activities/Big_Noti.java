/*
 * Shows one notification's HTML body full-screen and lets the user share it as plain text.
 * onCreate reads the message, title and Url extras from the launching intent, tints the toolbar
 * with the saved theme colour, attaches a banner ad only when a network is connected, and renders
 * the message in a WebView whose link taps are handed to an external activity. The page-load
 * callbacks show and dismiss a progress dialog kept in a field. Back always finishes this screen
 * and starts MainActivity, showing an IronSource interstitial first when one is ready, while
 * onResume requests a new interstitial whenever none is loaded.
 */
package brinoria.temple.history_details.Activities;

import android.content.ActivityNotFoundException;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ironsource.mediationsdk.IronSource;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.TextFormatter;
import brinoria.temple.history_details.preferences.LevelPreferences;

public class Big_Noti extends AppCompatActivity {
    /**
     * Set in onPageStarted and dismissed in onPageFinished; it stays null until the first page
     * load starts.
     */
    ProgressDialog progressDialog;
    /**
     * The "" defaults only apply when the intent carries no extras at all; themeColor is always
     * assigned in onCreate before use.
     */
    String message = "", title = "", url = "", themeColor;
    LevelPreferences levelPreferences = new LevelPreferences();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This has to run before any WebView exists, which is why it comes ahead of
            // setContentView, the call that inflates noti_web.
            WebView.enableSlowWholeDocumentDraw();
        }

        setContentView(R.layout.notification_content);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            message = extras.getString("message");
            title = extras.getString("title");
            // The key is spelled "Url" with a capital U, unlike the other two; this screen only
            // tests the value for emptiness and never loads it.
            url = extras.getString("Url");
        }

        WebView web = findViewById(R.id.noti_web);
        FloatingActionButton fab = findViewById(R.id.share_but);
        TextView tv = findViewById(R.id.sticky);
        ImageView backdrop = findViewById(R.id.backdrop);
        LinearLayout tool_lin = findViewById(R.id.tool_lin);
        // An empty stored theme falls back to #3a4e3c; any stored value must be a string
        // Color.parseColor accepts, or the next call throws.
        if (levelPreferences.readString(getApplicationContext(), "ap_themes").equals("")) {
            themeColor = "#3a4e3c";
        } else {
            themeColor = levelPreferences.readString(getApplicationContext(), "ap_themes");
        }
        tool_lin.setBackgroundColor(Color.parseColor(themeColor));
        tv.setText(title);
        // With no Url the backdrop shows the fixed logo; otherwise it keeps whatever image the
        // layout gives it.
        if (url.equals("")) {
            backdrop.setImageResource(R.drawable.brinoria_name_logo);
        }

        final LinearLayout ad_lay = findViewById(R.id.ad_lay);
        // When offline, the ad container is hidden with GONE so it takes up no space instead of
        // leaving a blank strip.
        if (AppUtils.isNetworkAvailable(this)) {
            MainActivity.attachAdView(this, ad_lay);
        } else {
            ad_lay.setVisibility(View.GONE);
        }

        final WebSettings webSettings = web.getSettings();
        web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView never starts text
                // selection or shows its context menu.
                return true;
            }
        });

        webSettings.setJavaScriptEnabled(true);
        web.loadDataWithBaseURL("", "<!DOCTYPE html> <html><head><style> body { font-size:20px; } table { font-size:20px; " +
                "<font face='bamini' > }</style><style> @font-face { font-family:'bamini'; src: url('file:///android_asset/baamini.ttf')" +
                " } </style> </head> <body >" + message + "</body></html>", "text/html", "utf-8", null);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // Any exception from dismiss is swallowed, including a NullPointerException
                    // when the page finishes without onPageStarted having set the dialog.
                    progressDialog.dismiss();
                } catch (Exception e) {

                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new cancelable dialog replaces the field on every page start, and the next
                // onPageFinished dismisses only that latest one.
                progressDialog = progressDialog.show(Big_Noti.this, null, "Loading Please Wait");
                progressDialog.setCancelable(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Open links in an external browser instead of this WebView
                Intent myIntent = new Intent();
                myIntent.setAction(Intent.ACTION_VIEW);
                myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                myIntent.setData(Uri.parse(url));
                try {
                    startActivity(myIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returning true stops the WebView from loading the link itself, even when no
                // activity could handle it and the exception was only logged.
                return true;

            }

            // Load errors are ignored, so a failed load leaves whatever the WebView last showed.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String message1 = "";
                // Html.fromHtml drops the tags so the shared copy is plain text; the result is
                // then passed through TextFormatter.format with 0.
                message1 = message1 + Html.fromHtml(message).toString();
                message1 = TextFormatter.format(0, message1);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Subject and body are fixed strings, and the body wraps the plain message between
                // two fixed passages.
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 " +
                        "\u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd\n\nhttp://app.example/share\n\n" + message1 + "\n\n" +
                        "\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd " +
                        "\u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd" +
                        " \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1" +
                        " \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !\n\nhttp://app.example/share");
                sendIntent.setType("text/*");
                startActivity(Intent.createChooser(sendIntent, "Share text using"));

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Both branches end the same way; the only difference is that a ready interstitial
            // under placement "Noti_Exit_Ins" is shown first.
            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial("Noti_Exit_Ins");
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                finish();
                startActivity(intent);
            } else {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                finish();
                startActivity(intent);
            }
        }
        // Other keys fall straight through to the default handling, and a back press also reaches
        // it after the navigation above.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // IronSource is told about pause and resume so its ad state follows this activity.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Requesting an interstitial only when none is ready means one may be loaded by the time
        // back is pressed, without reloading one that is still waiting.
        if (!IronSource.isInterstitialReady()) {
            IronSource.loadInterstitial();
        }
        IronSource.onResume(this);
    }
}
