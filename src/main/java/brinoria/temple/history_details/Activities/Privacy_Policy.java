/*
 * Shows a remote privacy-policy page in a full-screen WebView whose window is marked secure, but
 * only when a connected network is found at creation time; otherwise it shows a toast and closes
 * itself. A WebViewClient shows a progress dialog each time a page starts and dismisses it when
 * the page finishes, and the two callbacks share that dialog through the progressDialog field.
 */
package brinoria.temple.history_details.Activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.R;

public class Privacy_Policy extends AppCompatActivity {

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Assigned in onPageStarted and dismissed in onPageFinished; it stays null until the first
     * page starts loading.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // FLAG_SECURE keeps the window's contents out of screenshots and off non-secure
            // displays.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_privacy_policy);
        WebView webView = findViewById(R.id.webb);
        if (isNetworkAvailable()) {
            // Clearing the cache and history makes the page load fresh from the network each time
            // the activity opens.
            webView.clearCache(true);
            webView.clearHistory();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.loadUrl("https://www.publisher.example/privacy.php");
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View paramView) {
                    // Returning true consumes the long press, so the WebView's default long-press
                    // handling does not run.
                    return true;
                }
            });
            WebViewClient webViewClient = new WebViewClient() {
                @Override
                public void onPageFinished(WebView paramWebView, String paramString) {
                    try {
                        // If a finish arrives before any start, progressDialog is still null, and
                        // the empty catch swallows the resulting exception.
                        progressDialog.dismiss();
                    } catch (Exception unused) {
                    }
                    super.onPageFinished(paramWebView, paramString);
                }

                @Override
                public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Privacy_Policy.this.progressDialog = new ProgressDialog(Privacy_Policy.this);
                            progressDialog.setMessage("காத்திருக்கவும்...");
                            progressDialog.show();

                        }
                    });
                    super.onPageStarted(paramWebView, paramString, paramBitmap);
                }
            };
            webView.setWebViewClient(webViewClient);
        } else {
            AppUtils.showCenteredToast(this, "இணையதள சேவையை சரிபார்க்கவும்");
            // Finishing right after the toast means the activity never stays open with an empty
            // WebView.
            finish();
        }
    }
}
