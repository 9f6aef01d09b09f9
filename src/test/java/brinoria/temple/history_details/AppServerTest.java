package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.TempleItem;
import app.network.ApiClient;
import app.network.ApiService;
import appserver.AppServer;
import brinoria.temple.history_details.preferences.LevelPreferences;
import data.model.Wallpaper;

/** The app's network classes against the server stand-in (stubs/appserver), started in-process. */
@RunWith(RobolectricTestRunner.class)
public class AppServerTest {

    @Before
    public void startServer() throws Exception {
        AppServer.start();
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    @Test
    public void feedbackArrivesAsTheCodeBuildsIt() throws Exception {
        // As MainActivity.sendFeedback builds it: the text URL-encoded, the rest as is.
        String text = "நல்ல செயலி & good app";
        JSONObject object = new JSONObject();
        object.put("type", "Temple_History");
        object.put("feedback", URLEncoder.encode(text, "UTF-8"));
        object.put("email", "a+b@example.org");
        object.put("vcode", "18");
        object.put("model", "Google-Pixel 7-google-panther");

        String response = new HttpPoster().postForm("https://www.vendor.example/apps/appfeedback.php", object);

        assertEquals("success", new JSONObject(response).getString("status"));
        List<Map<String, String>> posted = AppServer.posted("/apps/appfeedback.php");
        Map<String, String> fields = posted.get(posted.size() - 1);
        assertEquals(URLEncoder.encode(text, "UTF-8"), fields.get("feedback"));
        assertEquals(text, URLDecoder.decode(fields.get("feedback"), "UTF-8"));
        assertEquals("a+b@example.org", fields.get("email"));
        assertEquals("Google-Pixel 7-google-panther", fields.get("model"));
        assertEquals("18", fields.get("vcode"));
    }

    @Test
    public void registrationIsRecordedInIsvalid() {
        Context context = ApplicationProvider.getApplicationContext();
        RegistrationClient.register("token-1", "android-1", "2.8", 18, context);

        assertEquals(1, new LevelPreferences().readInt(context, "isvalid"));
        List<Map<String, String>> posted = AppServer.posted("/apps/fcmregister.php");
        assertEquals("token-1", posted.get(posted.size() - 1).get("token"));
        assertEquals("android-1", posted.get(posted.size() - 1).get("androidid"));
    }

    @Test
    public void wallpapersComeBackPagedFromTheData() throws Exception {
        ApiService service = ApiClient.getRetrofit("https://services.example/calendar/services/").create(ApiService.class);
        HashMap<String, String> categoryParams = new HashMap<>();
        categoryParams.put("action", "get_cat");
        categoryParams.put("app_via", "temple");
        ArrayList<TempleItem> categories = service.getCategories(categoryParams).execute().body();
        assertEquals("success", categories.get(0).getStatus());
        assertEquals("சிவன்", categories.get(0).getCategory());

        // WallpaperFragment sends the number already loaded as "limit": 0, then 10, then 12.
        ArrayList<Wallpaper> first = fetch(service, categories.get(0).getId(), "0");
        ArrayList<Wallpaper> second = fetch(service, categories.get(0).getId(), "10");
        ArrayList<Wallpaper> end = fetch(service, categories.get(0).getId(), "12");
        assertEquals(10, first.size());
        assertEquals("101", first.get(0).getId());
        assertEquals("success", first.get(9).getStatus());
        assertEquals(2, second.size());
        assertEquals("111", second.get(0).getId());
        assertEquals(1, end.size());
        assertEquals("failed", end.get(0).getStatus());

        // The density URLs point at PNGs the server serves, with a Content-Length.
        HttpURLConnection connection = (HttpURLConnection) new URL(first.get(0).getMdpi()).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertEquals("image/png", connection.getContentType());
        assertTrue(connection.getContentLength() > 0);
        InputStream in = connection.getInputStream();
        byte[] signature = new byte[4];
        assertEquals(4, in.read(signature));
        in.close();
        assertEquals("PNG", new String(signature, 1, 3, "US-ASCII"));
    }

    @Test
    public void oldPostsComeBackPagedByUid() throws Exception {
        // As old_noti pages: uid "0" first, then the uid of the last post received.
        JSONArray first = oldPosts("0");
        JSONArray second = oldPosts("" + first.getJSONObject(first.length() - 1).getInt("uid"));
        JSONArray end = oldPosts("" + second.getJSONObject(second.length() - 1).getInt("uid"));
        assertEquals(5, first.length());
        assertEquals(1, first.getJSONObject(0).getInt("uid"));
        assertEquals("தஞ்சாவூர் பெருவுடையார் கோவில்", URLDecoder.decode(first.getJSONObject(0).getString("title"), "UTF-8"));
        assertEquals(2, second.length());
        assertEquals(6, second.getJSONObject(0).getInt("uid"));
        assertEquals(0, end.length());

        // notiview_Activity then loads one post's text by its uid.
        JSONObject json = new JSONObject();
        json.put("uid", "6");
        JSONArray post = new JSONArray(new HttpPoster().postForm("https://www.app-backend.example/oldpost/getsinglepost.php", json));
        assertEquals(1, post.length());
        assertTrue(post.getJSONObject(0).getString("des").contains("fhQ;rpGuk;"));
    }

    private ArrayList<Wallpaper> fetch(ApiService service, String catId, String limit) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_wallpepar");
        params.put("limit", limit);
        params.put("cat_id", catId);
        return service.fetchWallpapers(params).execute().body();
    }

    private JSONArray oldPosts(String uid) throws Exception {
        JSONObject body = new JSONObject();
        body.put("uid", uid);
        body.put("app", "tc");
        return new JSONArray(new HttpPoster().postForm("https://posts.example/oldpost/getpost.php", body));
    }
}
