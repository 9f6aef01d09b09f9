package app.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.model.TempleItem;
import data.model.Wallpaper;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The wallpaper service. Both calls post their parameters as form fields to the services folder
 * itself (the base URL, ".../calendar/services/"), which picks the job by "action"; the reply is a
 * JSON array whose elements carry "status".
 */
public interface ApiService {

    /** action=get_cat, app_via: the wallpaper categories. */
    @FormUrlEncoded
    @POST(".")
    Call<ArrayList<TempleItem>> getCategories(@FieldMap HashMap<String, String> params);

    /** action=get_wallpepar, cat_id, limit (the number already loaded): the next page of a category. */
    @FormUrlEncoded
    @POST(".")
    Call<ArrayList<Wallpaper>> fetchWallpapers(@FieldMap Map<String, String> params);
}
