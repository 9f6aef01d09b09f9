package brinoria.temple.history_details;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Blocking POST to the app's server. Wire format: the JSON object's keys and values go as an
 * application/x-www-form-urlencoded form (UTF-8), the fields the server's .php scripts read; a value
 * the caller has URL-encoded itself (the feedback text) arrives still encoded, as the caller built it.
 */
public class HttpPoster {

    /**
     * Returns the response body, or null when the request fails (no connection, an HTTP error
     * status). Call it off the main thread.
     */
    public String postForm(String url, JSONObject body) {
        try {
            StringBuilder form = new StringBuilder();
            Iterator<String> keys = body.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(body.optString(key), "UTF-8"));
            }
            byte[] bytes = form.toString().getBytes("UTF-8");
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
                ByteArrayOutputStream response = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] buffer = new byte[4096];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        response.write(buffer, 0, count);
                    }
                }
                return response.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The system property "temple.server" (e.g. http://127.0.0.1:38080), when set, replaces the
     * scheme, host and port of the code's URL; path and query stay. Unset, the URL is used as written.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("temple.server");
        if (server == null) {
            return url;
        }
        URI uri = URI.create(url);
        return server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }
}
