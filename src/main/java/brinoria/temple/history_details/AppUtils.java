/*
 * Static helpers used across the app: fixed user-facing message strings, an HTML text-colour style
 * picked from the page background, a future date written to preferences, device and package
 * details, a network check, progress dialogs and toasts. The only mutable shared state is
 * progressDialog, which showProgressDialog replaces on every call.
 */
package brinoria.temple.history_details;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import brinoria.temple.history_details.preferences.LevelPreferences;

public class AppUtils {

    /**
     * Holds the dialog from the most recent showProgressDialog call; each new call overwrites it.
     */
    public static ProgressDialog progressDialog;
    /**
     * Fixed message strings exposed for other screens; nothing in this class reads them.
     */
    public static String offlineMessage = "\u0b89\u0b99\u0bcd\u0b95\u0bb3\u0bcd \u0b87\u0ba3\u0bc8\u0baf \u0b87\u0ba3\u0bc8\u0baa\u0bcd\u0baa\u0bc8\u0b9a\u0bcd \u0b9a\u0bb0\u0bbf\u0baa\u0bbe\u0bb0\u0bcd\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd";
    public static String retryMessage = "\u0bae\u0bc0\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bcd \u0bae\u0bc1\u0baf\u0bb1\u0bcd\u0b9a\u0bbf\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd";
    public static String errorMessage = "\u0b8f\u0ba4\u0bc7\u0bbe \u0ba4\u0bb5\u0bb1\u0bc1 \u0ba8\u0b9f\u0ba8\u0bcd\u0ba4\u0bc1\u0bb5\u0bbf\u0b9f\u0bcd\u0b9f\u0ba4\u0bc1. \u0b9a\u0bbf\u0bb1\u0bbf\u0ba4\u0bc1 \u0ba8\u0bc7\u0bb0\u0bae\u0bcd \u0b95\u0bb4\u0bbf\u0ba4\u0bcd\u0ba4\u0bc1 \u0bae\u0bc1\u0baf\u0bb1\u0bcd\u0b9a\u0bbf\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd";

    // The reading pages' text colour: white on the night-mode black background, black on any other.
    public static String textColorStyle(String backgroundHex) {
        // Example: "000000" gives "<style> body{color:#ffffff} </style>", while "ffffff" or any
        // other value gives color:#000000; the argument carries no leading # and must not be null.
        return "<style> body{color:#" + (backgroundHex.equals("000000") ? "ffffff" : "000000") + "} </style>";
    }

    // Stores the date noOfDays from now under key, as d/m/yyyy with a zero-based month.
    public static void saveDateAfterDays(Context context, String key, int noOfDays) {
        // DAY_IN_MILLIS is a long, so noOfDays is widened before multiplying and large counts
        // cannot overflow int; a negative count gives a past date.
        long timeInterval = Calendar.getInstance().getTimeInMillis() + noOfDays * DateUtils.DAY_IN_MILLIS;
        // "dd/M/yyyy" pads the day to two digits but leaves the month unpadded, so the split below
        // always sees exactly three tokens.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy");
        String currentDate = sdf.format(new Date(timeInterval));
        StringTokenizer st = new StringTokenizer(currentDate, "/");
        // Parsing each token drops the day's leading zero and the month is decreased by one, so a
        // formatted "07/3/Y" is stored as "7/2/Y", matching Calendar's zero-based months.
        currentDate = Integer.parseInt(st.nextToken()) + "/" + (Integer.parseInt(st.nextToken()) - 1) + "/" + Integer.parseInt(st.nextToken());
        // Writing under the same key overwrites any date stored there before.
        new LevelPreferences().writeString(context, key, currentDate);

    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "-" + Build.MODEL + "-" + Build.BRAND + "-" + Build.PRODUCT;
    }

    public static boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network (airplane mode, no connection) counts as unavailable, as does a
        // network that exists but is not connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static ProgressDialog showProgressDialog(Context mContext, String message, Boolean bol) {
        // The dialog is only built and configured, never shown, so callers must call show() on the
        // returned object; bol controls whether back dismisses it.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(bol);
        return progressDialog;
    }

    public static String padWithZero(String str) {
        // Only a single character is padded: "5" becomes "05", while "12" and "" come back
        // unchanged.
        if (str.length() == 1) {
            str = "0" + str;
        }
        return str;
    }

    public static void showCenteredToast(Context mContext, String str) {
        // Appending "" turns a null str into the text "null" instead of passing null to makeText.
        Toast toast = Toast.makeText(mContext, str + "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToast(Context mContext, String str) {
        Toast.makeText(mContext, str + "", Toast.LENGTH_SHORT).show();
    }

    public static int getVersionCode(Context context) {
        PackageInfo pInfo = null;
        try {
            // Flags 0 fetch only the basic package info, which is enough for the version fields
            // read below.
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo.versionCode;

    }

    public static String getVersionName(Context context) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reads the same package info as getVersionCode but returns the human-readable version
        // name.
        return pInfo.versionName;
    }
}
