/*
 * Shows a notification's title with a button. When a network is available, the button opens the
 * notification's message as a URL in a full-screen dialog holding a web view. onCreate copies
 * "message" and "title" from the launching intent's extras into the url and title fields.
 * showLinkDialog sets up the web view, a progress dialog that follows page loads through the
 * shared progressDialog field, and a share button that hides while scrolling down. Closing the
 * dialog or pressing back finishes this screen and starts MainActivity.
 */
package brinoria.temple.history_details.Activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.TextFormatter;
import brinoria.temple.history_details.webview.ScrollAwareWebView;

public class OnLink_Noti extends AppCompatActivity
{
    /**
     * Shared by onPageStarted and onPageFinished: each page start replaces it with a new dialog
     * and each finish dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Start empty so the heading and dialog have values even when the launch intent carries no
     * extras.
     */
    String url = "", title = "";
    public void showLinkDialog(final String url)
    {
        // A translucent full-screen theme plus the MATCH_PARENT layout set below makes the dialog
        // cover the whole screen.
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.common_web);
        LinearLayout ga = dialog.findViewById(R.id.addview);
        Button version = dialog.findViewById(R.id.version2);
        version.setVisibility(View.GONE);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        FloatingActionButton btn = dialog.findViewById(R.id.web_share);
        ScrollAwareWebView wv = dialog.findViewById(R.id.common_web);
        WebSettings settings = wv.getSettings();
        // JavaScript and pinch zoom are enabled for whatever page the URL from the notification
        // extras loads.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView view, String url)
            {
                // Exceptions from dismiss are swallowed, so a dialog that is already gone or
                // detached does not crash the page callback.
                try{progressDialog.dismiss();}catch (Exception e){}
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                // A dialog still showing from an earlier load is closed first, so back-to-back
                // page starts do not stack dialogs. The new dialog cannot be cancelled and stays
                // until onPageFinished.
                if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                progressDialog = ProgressDialog.show(OnLink_Noti.this,null,"Loading please wait");
                progressDialog.setCancelable(false);
                progressDialog.show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning true after loading the link here keeps every navigation inside this
                // web view rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }

            // Load errors are ignored; only onPageFinished closes the progress dialog.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
            }
        });

        wv.setOnScrollChangedCallback(new ScrollAwareWebView.OnScrollChangedListener() {

            @Override
            public void onScrollChanged( WebView w, int x, int y, int oldx, int oldy) {
                // Scrolling down while away from the top hides the share button, and any upward
                // scroll shows it. For example, oldy 100 to y 140 hides it and 140 to 90 shows it;
                // equal values change nothing.
                if(y > oldy) {
                    if(y > 0){
                        btn.hide();
                    }
                }
                if( y < oldy ) {
                    btn.show();
                }
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Html.fromHtml strips markup from the URL string and TextFormatter.format(0, ...)
                // processes the result. That text is placed between the fixed share message with
                // its app link and a closing paragraph.
                String dd =  TextFormatter.format(0, Html.fromHtml(url).toString());
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "\u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf \u0bae\u0bc2\u0bb2\u0bae\u0bcd \u0baa\u0b95\u0bbf\u0bb0\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b9a\u0bc6\u0baf\u0bb2\u0bbf\u0baf\u0bc8 \u0ba4\u0bb0\u0bb5\u0bbf\u0bb1\u0b95\u0bcd\u0b95\u0bae\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd\n" +
                        "\n" +
                        "http://app-link.example/share\n\n" +dd+"\n\n" +
                        "\u0bae\u0bbe\u0bb5\u0b9f\u0bcd\u0b9f\u0bae\u0bcd \u0bb5\u0bbe\u0bb0\u0bbf\u0baf\u0bbe\u0b95 \u0b95\u0bcb\u0baf\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1, \u0ba4\u0bbf\u0bb0\u0bc1\u0bb5\u0bbf\u0bb4\u0bbe\u0b95\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0b9f\u0bb5\u0bc1\u0bb3\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0b9a\u0bbf\u0bb1\u0baa\u0bcd\u0baa\u0bc1\u0baa\u0bcd \u0baa\u0bc6\u0baf\u0bb0\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0b95\u0bbe\u0bb0\u0ba3\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bc1\u0bb1\u0bbf\u0baa\u0bcd\u0baa\u0bbf\u0b9f\u0bcd\u0b9f \u0ba4\u0bcb\u0bb7\u0bae\u0bcd \u0ba8\u0bc0\u0b99\u0bcd\u0b95 \u0b8e\u0bb3\u0bbf\u0baf \u0bb5\u0b95\u0bc8 \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0b85\u0ba4\u0ba9\u0bcd \u0baa\u0bb0\u0bbf\u0b95\u0bbe\u0bb0 \u0bb8\u0bcd\u0ba4\u0bb2\u0b99\u0bcd\u0b95\u0bb3\u0bcd, \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bbf\u0ba9\u0bcd \u0bae\u0bc1\u0b95\u0bb5\u0bb0\u0bbf \u0bae\u0bb1\u0bcd\u0bb1\u0bc1\u0bae\u0bcd \u0bb5\u0bb4\u0bbf, \u0b95\u0bc2\u0b95\u0bc1\u0bb3\u0bcd \u0bae\u0bc7\u0baa\u0bcd \u0bb5\u0b9a\u0ba4\u0bbf\u0baf\u0bc1\u0b9f\u0ba9\u0bcd \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd \u0b85\u0bae\u0bc8\u0ba8\u0bcd\u0ba4\u0bc1\u0bb3\u0bcd\u0bb3 \u0b87\u0b9f\u0bae\u0bcd \u0b86\u0b95\u0bbf\u0baf \u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0b89\u0bb3\u0bcd\u0bb3\u0b9f\u0b95\u0bcd\u0b95\u0bbf\u0baf \u0b95\u0bcb\u0bb5\u0bbf\u0bb2\u0bcd\u0b95\u0bb3\u0bcd \u0bb5\u0bb0\u0bb2\u0bbe\u0bb1\u0bc1 \u0b85\u0baa\u0bcd\u0bb3\u0bbf\u0b95\u0bc7\u0b9a\u0ba9\u0bc8 \u0b87\u0bb2\u0bb5\u0b9a\u0bae\u0bbe\u0b95 \u0b9f\u0bb5\u0bc1\u0ba9\u0bcd\u0bb2\u0bcb\u0b9f\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf \u0b95\u0bc0\u0bb4\u0bc1\u0bb3\u0bcd\u0bb3 \u0bb2\u0bbf\u0b99\u0bcd\u0b95\u0bc8 \u0b95\u0bbf\u0bb3\u0bbf\u0b95\u0bcd \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0bc1\u0b99\u0bcd\u0b95\u0bb3\u0bcd !\n" +
                        "\n" +
                        "http://app-link.example/share");
                // A text MIME type with a chooser lets the user pick any app that accepts shared
                // text.
                sendIntent.setType("text/*");
                startActivity(Intent.createChooser(sendIntent, "Share text using"));
            }
        });
        dialog.show();
        // Set after show, but it still applies to the later dismissal; dismissing finishes this
        // activity and starts MainActivity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                finish();
                startActivity(intent);
            }
        });
    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_url);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // Bundle.getString returns null for a missing key, so a bundle without message or
            // title replaces the empty defaults with null.
            url = bundle.getString("message");
            title = bundle.getString("title");
        }
        TextView txtHeading = findViewById(R.id.txtHeading);
        Button btnClk = findViewById(R.id.btnClkHere);

        txtHeading.setText(title);
        btnClk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The link dialog opens only when AppUtils reports a connection; otherwise a short
                // toast asks the user to connect.
                if (Boolean.valueOf(AppUtils.isNetworkAvailable(getApplicationContext())) == true)
                {
                    showLinkDialog(url);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Hey buddy, connect to the network", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes this screen and opens MainActivity, and the event is still passed on to
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            finish();
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * onPause and onResume add nothing beyond the superclass behaviour.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
