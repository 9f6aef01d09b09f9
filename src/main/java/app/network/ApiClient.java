package app.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import app.gson.converter.GsonConverterFactory;
import brinoria.temple.history_details.HttpPoster;
import retrofit2.Retrofit;

/**
 * The one Retrofit factory of the wallpaper screens. The base URL goes through
 * HttpPoster.serverUrl, so the system property "temple.server" points it at another server.
 * Callbacks run on the main thread, as Retrofit does by itself on Android (not on a plain JVM).
 */
public class ApiClient {

    public static Retrofit getRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(HttpPoster.serverUrl(baseUrl))
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
