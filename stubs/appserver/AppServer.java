/*
 * Stand-in for the app's server, which cannot be had: the hosts written in the code (vendor.example,
 * www.vendor.example, posts.example, www.app-backend.example, api.example, events.example,
 * app.example, services.example, the special pictures' S3 host) all become this one server, told
 * apart by path, when the system property temple.server holds its URL (read by HttpPoster and
 * ApiClient.getRetrofit).
 * It answers from server-data.json beside this file and keeps what is posted in memory (posted(path))
 * and, one JSON line per post, in target/app-server/posted.jsonl.
 *
 * POST, form fields (UTF-8):
 *   /apps/appfeedback.php, /apps/referrer.php           kept as received; {"status":"success"}
 *   /apps/fcmregister.php, /apps/fcmupdate.php          kept; {"status":"success"}, "failed" without a token
 *   /oldpost/getpost.php        uid, app: the next 5 posts of app with a uid above uid, by uid:
 *                               [{uid, title (URL-encoded), imgurl}]
 *   /oldpost/getsinglepost.php  uid: [{des}], or [] for no such post
 *   /rasipalan/koilgal/getkoil.php  action=indru, getdate (yyyy/M/d): [{description}] of the day with
 *                               that date, [] for a day the data lacks (addDay adds one)
 *   /apps/calevents/getevents.php   type, date (dd-MM-yyyy): the events of that type on that day and
 *                               month, [{date, image, title, content}], else [{"Data":"NoData"}]
 *   /calendar/services/         action=get_cat, app_via: [{status, id, category}];
 *                               action=get_wallpepar, cat_id, limit (the number already loaded): the
 *                               next 10 wallpapers, [{status, id, ldpi ... xxxhdpi}];
 *                               nothing to give: [{"status":"failed"}]
 * GET /images/<rrggbb>-<w>x<h>.png: a PNG of that colour and size. The data's image paths go out
 * made absolute with the request's Host.
 * GET /example-bucket/templehistoryimg.zip: the special pictures' archive, one <god_Image>.webp per
 * picture that the Special_images rows of src/main/db/temple.sql name, each a plain picture of its
 * own colour (PNG data under the .webp name: Android's decoders go by the content).
 *
 * Start: AppServer.start() in-process (127.0.0.1, a free port, sets temple.server), or main [port].
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class AppServer {

    static final File DATA = new File("stubs/appserver/server-data.json");
    static final File POSTED = new File("target/app-server/posted.jsonl");
    static final int POSTS_PAGE = 5;
    static final int WALLPAPERS_PAGE = 10;
    static final String[] DENSITIES = {"ldpi", "mdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi"};
    static final double[] SCALES = {0.75, 1, 1.5, 2, 3, 4};
    static final Pattern IMAGE = Pattern.compile("/images/([0-9a-fA-F]{6})-(\\d+)x(\\d+)\\.png");
    static final String SPECIAL_IMAGES = "/example-bucket/templehistoryimg.zip";
    static final File SQL = new File("src/main/db/temple.sql");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static HttpServer server;
    static JsonObject data;
    static final Map<String, List<Map<String, String>>> posted = new HashMap<>();

    /** Starts the server on 127.0.0.1 at a free port, points the app at it and returns its URL. */
    public static String start() throws IOException {
        return start(0);
    }

    static String start(int port) throws IOException {
        try (FileReader reader = new FileReader(DATA, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", AppServer::handle);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("temple.server", url);
        return url;
    }

    public static void stop() {
        server.stop(0);
        System.clearProperty("temple.server");
    }

    /** The forms posted to path so far, oldest first. */
    public static synchronized List<Map<String, String>> posted(String path) {
        return new ArrayList<>(posted.getOrDefault(path, new ArrayList<>()));
    }

    public static void main(String[] args) throws IOException {
        String url = start(args.length > 0 ? Integer.parseInt(args[0]) : 38080);
        System.out.println("App server at " + url + " (run the app with -Dtemple.server=" + url + ")");
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            if (exchange.getRequestMethod().equals("GET") && IMAGE.matcher(path).matches()) {
                body = image(path);
                type = "image/png";
            } else if (exchange.getRequestMethod().equals("GET") && path.equals(SPECIAL_IMAGES)) {
                body = specialImages();
                type = "application/zip";
            } else if (exchange.getRequestMethod().equals("POST")) {
                JsonElement answer = answer(path, form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)), host);
                body = answer == null ? null : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            } else {
                body = null;
            }
            if (body == null) {
                status = 404;
                type = "text/plain";
                body = ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            type = "text/plain";
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    static Map<String, String> form(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    static JsonElement answer(String path, Map<String, String> form, String host) throws IOException {
        switch (path) {
            case "/apps/appfeedback.php":
            case "/apps/referrer.php":
                keep(path, form);
                return status("success");
            case "/apps/fcmregister.php":
            case "/apps/fcmupdate.php":
                keep(path, form);
                return status(form.getOrDefault("token", "").isEmpty() ? "failed" : "success");
            case "/oldpost/getpost.php":
                return posts(form.get("app"), Integer.parseInt(form.get("uid")), host);
            case "/oldpost/getsinglepost.php":
                return post(Integer.parseInt(form.get("uid")));
            case "/rasipalan/koilgal/getkoil.php":
                return day(form.get("action"), form.get("getdate"));
            case "/apps/calevents/getevents.php":
                return events(form.get("type"), form.get("date"), host);
            case "/calendar/services/":
                if ("get_cat".equals(form.get("action"))) {
                    return categories(form.get("app_via"));
                }
                if ("get_wallpepar".equals(form.get("action"))) {
                    return wallpapers(form.get("cat_id"), Integer.parseInt(form.get("limit")), host);
                }
                return failed();
            default:
                return null;
        }
    }

    static synchronized void keep(String path, Map<String, String> form) throws IOException {
        posted.computeIfAbsent(path, k -> new ArrayList<>()).add(form);
        JsonObject line = new JsonObject();
        line.addProperty("path", path);
        line.add("fields", GSON.toJsonTree(form));
        POSTED.getParentFile().mkdirs();
        try (Writer out = new FileWriter(POSTED, StandardCharsets.UTF_8, true)) {
            out.write(GSON.toJson(line) + "\n");
        }
    }

    static JsonArray posts(String app, int afterUid, String host) {
        JsonArray page = new JsonArray();
        JsonArray posts = data.getAsJsonObject("posts").getAsJsonArray(app);
        if (posts == null) {
            return page;
        }
        List<JsonObject> newer = new ArrayList<>();
        for (JsonElement e : posts) {
            if (e.getAsJsonObject().get("uid").getAsInt() > afterUid) {
                newer.add(e.getAsJsonObject());
            }
        }
        newer.sort((a, b) -> Integer.compare(a.get("uid").getAsInt(), b.get("uid").getAsInt()));
        for (JsonObject p : newer.subList(0, Math.min(POSTS_PAGE, newer.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("uid", p.get("uid").getAsInt());
            item.addProperty("title", URLEncoder.encode(p.get("title").getAsString(), StandardCharsets.UTF_8));
            item.addProperty("imgurl", host + p.get("imgurl").getAsString());
            page.add(item);
        }
        return page;
    }

    static JsonArray post(int uid) {
        JsonArray found = new JsonArray();
        for (Map.Entry<String, JsonElement> app : data.getAsJsonObject("posts").entrySet()) {
            for (JsonElement e : app.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get("uid").getAsInt() == uid) {
                    JsonObject item = new JsonObject();
                    item.add("des", e.getAsJsonObject().get("des"));
                    found.add(item);
                }
            }
        }
        return found;
    }

    static synchronized JsonArray day(String action, String date) {
        JsonArray found = new JsonArray();
        JsonArray days = data.getAsJsonArray("days");
        if (!"indru".equals(action)) {
            return found;
        }
        for (JsonElement e : days) {
            if (e.getAsJsonObject().get("date").getAsString().equals(date)) {
                JsonObject item = new JsonObject();
                item.add("description", e.getAsJsonObject().get("description"));
                found.add(item);
            }
        }
        return found;
    }

    /** Adds the temple text of a day (date as today sends it, yyyy/M/d) to the data the server answers from. */
    public static synchronized void addDay(String date, String description) {
        JsonObject day = new JsonObject();
        day.addProperty("date", date);
        day.addProperty("description", description);
        data.getAsJsonArray("days").add(day);
    }

    static JsonArray events(String type, String date, String host) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject();
            if (event.get("type").getAsString().equals(type) && date.startsWith(event.get("day").getAsString() + "-")) {
                JsonObject item = new JsonObject();
                item.add("date", event.get("date"));
                item.addProperty("image", host + event.get("image").getAsString());
                item.add("title", event.get("title"));
                item.add("content", event.get("content"));
                found.add(item);
            }
        }
        if (found.size() == 0) {
            JsonObject none = new JsonObject();
            none.addProperty("Data", "NoData");
            found.add(none);
        }
        return found;
    }

    static JsonArray categories(String appVia) {
        JsonArray categories = data.getAsJsonObject("categories").getAsJsonArray(appVia);
        if (categories == null || categories.size() == 0) {
            return failed();
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : categories) {
            JsonObject item = new JsonObject();
            item.addProperty("status", "success");
            item.add("id", e.getAsJsonObject().get("id"));
            item.add("category", e.getAsJsonObject().get("category"));
            found.add(item);
        }
        return found;
    }

    static JsonArray wallpapers(String catId, int offset, String host) {
        List<JsonObject> inCategory = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("wallpapers")) {
            if (e.getAsJsonObject().get("cat_id").getAsString().equals(catId)) {
                inCategory.add(e.getAsJsonObject());
            }
        }
        if (offset >= inCategory.size()) {
            return failed();
        }
        JsonArray page = new JsonArray();
        for (JsonObject w : inCategory.subList(offset, Math.min(offset + WALLPAPERS_PAGE, inCategory.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("status", "success");
            item.add("id", w.get("id"));
            for (int i = 0; i < DENSITIES.length; i++) {
                item.addProperty(DENSITIES[i], host + "/images/" + w.get("color").getAsString() + "-"
                        + Math.round(90 * SCALES[i]) + "x" + Math.round(160 * SCALES[i]) + ".png");
            }
            page.add(item);
        }
        return page;
    }

    static byte[] image(String path) throws IOException {
        Matcher m = IMAGE.matcher(path);
        m.matches();
        return picture(Integer.parseInt(m.group(1), 16), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    static byte[] specialImages() throws IOException {
        String sql = new String(Files.readAllBytes(SQL.toPath()), StandardCharsets.UTF_8);
        String rows = sql.substring(sql.indexOf("INSERT INTO Special_images VALUES"));
        rows = rows.substring(0, rows.indexOf(");\n") + 1);
        LinkedHashSet<String> names = new LinkedHashSet<>();
        Matcher m = Pattern.compile(", '([^']*)'\\)").matcher(rows);
        while (m.find()) {
            names.add(m.group(1));
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            int i = 0;
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name + ".webp"));
                out.write(picture(java.awt.Color.HSBtoRGB(i++ / (float) names.size(), 0.6f, 0.8f), 360, 640));
                out.closeEntry();
            }
        }
        return zip.toByteArray();
    }

    static byte[] picture(int rgb, int width, int height) throws IOException {
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, rgb);
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        picture.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        return png.toByteArray();
    }

    static JsonObject status(String value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", value);
        return answer;
    }

    static JsonArray failed() {
        JsonArray answer = new JsonArray();
        answer.add(status("failed"));
        return answer;
    }
}
