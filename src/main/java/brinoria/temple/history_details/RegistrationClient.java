package brinoria.temple.history_details;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import brinoria.temple.history_details.preferences.LevelPreferences;

/**
 * Posts the push token to the app's server (the vendor host that takes the referrer and feedback
 * posts) and, when the server answers {"status":"success"}, records the registration as the "level"
 * int "isvalid" = 1, which MainActivity reads to choose between registering and updating. Blocking:
 * MainActivity calls it from its background tasks.
 */
public class RegistrationClient {

    public static void register(String token, String androidId, String versionName, int versionCode, Context ctx) {
        JSONObject body = new JSONObject();
        try {
            body.put("app", "Temple_History");
            body.put("token", token);
            body.put("androidid", androidId);
            body.put("vname", versionName);
            body.put("vcode", "" + versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recordSuccess(ctx, new HttpPoster().postForm("https://vendor.example/apps/fcmregister.php", body));
    }

    public static void updateRegistration(Context ctx, String versionName, int versionCode, String token) {
        JSONObject body = new JSONObject();
        try {
            body.put("app", "Temple_History");
            body.put("token", token);
            body.put("vname", versionName);
            body.put("vcode", "" + versionCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recordSuccess(ctx, new HttpPoster().postForm("https://vendor.example/apps/fcmupdate.php", body));
    }

    // A failed request (null) or any other answer leaves "isvalid" as it was.
    private static void recordSuccess(Context ctx, String response) {
        if (response == null) {
            return;
        }
        try {
            if (new JSONObject(response).getString("status").equals("success")) {
                new LevelPreferences().writeInt(ctx, "isvalid", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
