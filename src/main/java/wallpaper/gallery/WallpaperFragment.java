/*
 * Shows a two-column grid of wallpapers for one category, fetched page by page from a remote
 * service through Retrofit. onCreateView inflates the binding, wires pull-to-refresh and the retry
 * action, and either starts loadFirstPage or shows the offline warning. A successful first page
 * rebuilds the adapter and installs a load-more listener that calls loadMore as the user scrolls.
 * Both loaders write into one wallpapers list that the adapter reads, with a trailing null entry
 * serving as the loading footer. loadMode keeps page requests from overlapping, and pageRequest
 * lets loadMore ignore responses that arrive after a newer first-page load.
 */
package wallpaper.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.network.ApiService;
import app.network.ApiClient;

import com.google.gson.Gson;

import data.listener.LoadMoreListener;
import data.model.Wallpaper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.R;
import brinoria.temple.history_details.binding.FragmentTodayWallPaperBinding;

import wallpaper.activity.ActivityWallpaperImage;
import app.wallpaper.adapter.ImageListAdapter;

public final class WallpaperFragment extends Fragment {

    /**
     * Created once in the static initializer; its requestReload is the way outside code sets the
     * static reload flag read in onResume.
     */
    public static final Companion companion;

    /**
     * Null until onCreateView assigns it; every view update in this class reads it through
     * getBinding().
     */
    public FragmentTodayWallPaperBinding binding;

    // Set through the companion; a non-zero value refreshes the adapter on the next onResume()
    private static int needsReload;

    /**
     * Color resource id, not a color value; onCreateView passes it three times as the refresh
     * spinner's color scheme.
     */
    private int accentColor;

    /**
     * Taken from the "cat_id" argument in onCreate and sent as the cat_id parameter; if no
     * arguments were given it stays null and StringBuilder.append writes it as the text "null".
     */
    private String categoryId;

    /**
     * The same list instance is handed to every ImageListAdapter built here, so changes to it show
     * in the grid once the matching notify call runs; null entries stand for the loading footer.
     */
    private ArrayList<Wallpaper> wallpapers;

    private int page;

    /**
     * 0 while idle, 1 from the moment the load-more listener queues a page until loadMore's
     * success or failure path sets it back.
     */
    private int loadMode;

    /**
     * Incremented by each loadFirstPage; loadMore captures the value it sees so its callbacks can
     * tell whether the list was reset meanwhile.
     */
    private int pageRequest;

    /**
     * Replaced with a new adapter by each successful first page; onCreateView sets the first one
     * before any request.
     */
    public ImageListAdapter recyclerViewAdapter;

    /**
     * The framework recreates fragments through a public no-argument constructor, so per-instance
     * input arrives through arguments read in onCreate instead.
     */
    public WallpaperFragment() {
        this.accentColor = R.color.colorPrimary;
        this.wallpapers = new ArrayList<>();
    }

    /**
     * Clears the list and requests the first page. Success rebuilds the adapter and the paging
     * listener. A failure, a response where isSuccessful() is false, or a non-success status shows
     * the warning layout with a retry action.
     */
    private final void loadFirstPage() {
        // Resetting loadMode lets paging work on the new list even if a load-more call was
        // pending, and the pageRequest bump makes that call's callbacks return without touching
        // the list.
        this.loadMode = 0;
        this.pageRequest++;
        this.wallpapers.clear();
        this.getBinding().layoutMenu.setVisibility(View.GONE);
        this.getBinding().layoutWarning.setVisibility(View.GONE);
        this.getBinding().progressBar.setVisibility(View.VISIBLE);
        Retrofit retrofit = ApiClient.getRetrofit("https://services.example/calendar/services/");
        Objects.requireNonNull(retrofit);
        ApiService service = retrofit.create(ApiService.class);
        Map params = new HashMap();
        params.put("action", "get_wallpepar");
        StringBuilder builder = new StringBuilder();
        // The list was cleared just above, so this offset is "0" on every first-page request.
        params.put("limit", builder.append("").append(this.wallpapers.size()).toString());
        builder = new StringBuilder();
        params.put("cat_id", builder.append("").append(this.categoryId).toString());
        String input = "---retrofit input : " + params;
        System.out.println(input);
        // Retrofit on Android runs these callbacks on the main thread, which is why they can touch
        // the views directly.
        service.fetchWallpapers(params).enqueue(new Callback<ArrayList<Wallpaper>>() {
            @Override
            public void onFailure(Call<ArrayList<Wallpaper>> call, Throwable error) {
                call.cancel();
                String message = "---retrofit error : " + error.getMessage();
                System.out.println(message);
                WallpaperFragment.this.getBinding().swipeRefreshLayout.setRefreshing(false);
                WallpaperFragment.this.getBinding().progressBar.setVisibility(View.GONE);
                WallpaperFragment.this.getBinding().layoutMenu.setVisibility(View.GONE);
                // A transport failure shows the generic error text; the retry label underneath is
                // the view that onRetryClick is attached to.
                WallpaperFragment.this.getBinding().layoutWarning.setVisibility(View.VISIBLE);
                WallpaperFragment.this.getBinding().warningImage.setImageResource(R.drawable.search_empty_state);
                WallpaperFragment.this.getBinding().warningText.setText(AppUtils.errorMessage);
                WallpaperFragment.this.getBinding().warningTextClick.setText(AppUtils.retryMessage);
            }

            @Override
            public void onResponse(Call<ArrayList<Wallpaper>> call, Response<ArrayList<Wallpaper>> response) {
                if (response.isSuccessful()) {
                    String output = "---retrofit output : " + (new Gson()).toJson(response.body());
                    System.out.println(output);
                    ArrayList<Wallpaper> body = response.body();
                    Objects.requireNonNull(body);
                    // The status is read from the first element only; an empty body, like a null
                    // status (which becomes "null" here), falls to the no-images
                    // branch.
                    String statusText = body.isEmpty() ? "" : String.valueOf(body.get(0).getStatus());
                    Locale locale = Locale.getDefault();
                    String status = statusText.toLowerCase(locale);
                    // The status is lowercased first, so "Success" or "SUCCESS" also take this
                    // branch.
                    if ("success".equals(status)) {
                        ArrayList<Wallpaper> list = WallpaperFragment.this.getWallpapers();
                        body = response.body();
                        Objects.requireNonNull(body);
                        // The whole body is appended, including the first element that carried the
                        // status.
                        list.addAll(body);
                        ActivityWallpaperImage activity = ActivityWallpaperImage.Companion.getInstance();
                        Objects.requireNonNull(activity);
                        ArrayList<Wallpaper> items = WallpaperFragment.this.getWallpapers();
                        RecyclerView recyclerView = WallpaperFragment.this.getBinding().recyclerView;
                        // A fresh adapter replaces the one from onCreateView and only now is set
                        // on the RecyclerView, so the grid stays without an adapter until a first
                        // page succeeds.
                        WallpaperFragment.this.setAdapter(new ImageListAdapter(activity, items, recyclerView));
                        WallpaperFragment.this.getBinding().recyclerView.setAdapter(WallpaperFragment.this.getAdapter());
                        WallpaperFragment.this.getAdapter().setLoadMoreListener(new LoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // Offline: only a null footer entry is appended, no request is made
                                if (!AppUtils.isNetworkAvailable(ActivityWallpaperImage.Companion.getInstance())) {
                                    WallpaperFragment.this.getWallpapers().add(null);
                                    // The offline path passes 1 to onPageChanged and the online
                                    // path below passes 0; the adapter receives the footer through
                                    // the null entry just added.
                                    WallpaperFragment.this.getAdapter().onPageChanged(1);
                                    WallpaperFragment.this.getAdapter().notifyItemInserted(WallpaperFragment.this.getWallpapers().size() - 1);
                                    return;
                                }
                                String message = "=====load 2 " + WallpaperFragment.this.getWallpapers().size();
                                System.out.println(message);
                                // Paging starts only once at least 10 entries are in the list and
                                // no page request is outstanding. Setting loadMode to 1 blocks
                                // further requests until a success response or a failure sets it back to 0.
                                if (WallpaperFragment.this.getWallpapers().size() > 9 && WallpaperFragment.this.getLoadMode() == 0) {
                                    WallpaperFragment.this.getWallpapers().add(null);
                                    WallpaperFragment.this.getAdapter().onPageChanged(0);
                                    ImageListAdapter adapter = WallpaperFragment.this.getAdapter();
                                    int position = WallpaperFragment.this.getWallpapers().size() - 1;
                                    adapter.notifyItemInserted(position);
                                    WallpaperFragment.this.setLoadMode(1);
                                    WallpaperFragment.this.loadMore();
                                }

                            }
                        });
                        WallpaperFragment.this.getBinding().progressBar.setVisibility(View.GONE);
                        WallpaperFragment.this.getBinding().swipeRefreshLayout.setRefreshing(false);
                        WallpaperFragment.this.onLoadComplete(1);
                        WallpaperFragment.this.getBinding().layoutMenu.setVisibility(View.VISIBLE);
                        WallpaperFragment.this.getBinding().layoutWarning.setVisibility(View.GONE);
                    } else {
                        // A successful HTTP response whose status is not success, or whose body is
                        // empty, shows a fixed text instead of the generic error text used for
                        // failures.
                        WallpaperFragment.this.getBinding().swipeRefreshLayout.setRefreshing(false);
                        WallpaperFragment.this.getBinding().progressBar.setVisibility(View.GONE);
                        WallpaperFragment.this.getBinding().layoutMenu.setVisibility(View.GONE);
                        WallpaperFragment.this.getBinding().layoutWarning.setVisibility(View.VISIBLE);
                        WallpaperFragment.this.getBinding().warningImage.setImageResource(R.drawable.search_empty_state);
                        WallpaperFragment.this.getBinding().warningText.setText("படங்கள் இல்லை");
                        WallpaperFragment.this.getBinding().warningTextClick.setText(AppUtils.retryMessage);
                    }
                } else {
                    // An HTTP response outside the success range is treated like a transport
                    // failure and shows the generic error text.
                    WallpaperFragment.this.getBinding().swipeRefreshLayout.setRefreshing(false);
                    WallpaperFragment.this.getBinding().progressBar.setVisibility(View.GONE);
                    WallpaperFragment.this.getBinding().layoutMenu.setVisibility(View.GONE);
                    WallpaperFragment.this.getBinding().layoutWarning.setVisibility(View.VISIBLE);
                    WallpaperFragment.this.getBinding().warningImage.setImageResource(R.drawable.search_empty_state);
                    WallpaperFragment.this.getBinding().warningText.setText(AppUtils.errorMessage);
                    WallpaperFragment.this.getBinding().warningTextClick.setText(AppUtils.retryMessage);
                }

            }
        });
    }

    /**
     * Requests the next page, using the count of loaded wallpapers as the offset. Only a success
     * status appends items; a success status or a failed request sets loadMode back to 0.
     */
    private final void loadMore() {
        StringBuilder builder = new StringBuilder();
        // Expects the footer added by the load-more listener to be the last entry when this runs.
        String message = "==load more1 " + builder.append(this.wallpapers.size()).toString();
        System.out.println(message);
        Retrofit retrofit = ApiClient.getRetrofit("https://services.example/calendar/services/");
        Objects.requireNonNull(retrofit);
        ApiService service = retrofit.create(ApiService.class);
        Map params = new HashMap();
        params.put("action", "get_wallpepar");
        builder = new StringBuilder();
        // The null footer entry is not counted in the offset
        params.put("limit", builder.append("").append(this.wallpapers.size() - 1).toString());
        builder = new StringBuilder();
        params.put("cat_id", builder.append("").append(this.categoryId).toString());
        // Captured now so that callbacks for a page requested before a refresh can be recognized
        // and dropped.
        final int request = this.pageRequest;
        message = "-- retrofit input : " + params;
        System.out.println(message);
        service.fetchWallpapers(params).enqueue(new Callback<ArrayList<Wallpaper>>() {
            @Override
            public void onFailure(Call<ArrayList<Wallpaper>> call, Throwable error) {
                // A later loadFirstPage has already cleared and refilled the list, so removing the
                // last entry here would delete a real wallpaper.
                if (request != WallpaperFragment.this.pageRequest) {
                    return;
                }
                String message = "-- retrofit error : " + error.getMessage();
                System.out.println(message);
                call.cancel();
                // The last entry is the footer the listener appended; the size check keeps remove
                // from being called with -1 on an empty list.
                if (WallpaperFragment.this.getWallpapers().size() != 0) {
                    int size = WallpaperFragment.this.getWallpapers().size();
                    WallpaperFragment.this.getWallpapers().remove(size - 1);
                    WallpaperFragment.this.getAdapter().notifyItemRemoved(size - 1);
                }
                // Reopening paging means the next scroll past the threshold sends the same offset
                // again.
                WallpaperFragment.this.setLoadMode(0);
            }

            @Override
            public void onResponse(Call<ArrayList<Wallpaper>> call, Response<ArrayList<Wallpaper>> response) {
                if (request != WallpaperFragment.this.pageRequest) {
                    return;
                }
                if (response.isSuccessful()) {
                    ArrayList<Wallpaper> body = response.body();
                    Objects.requireNonNull(body);
                    String statusText = body.isEmpty() ? "" : String.valueOf(body.get(0).getStatus());
                    Locale locale = Locale.getDefault();
                    String status = statusText.toLowerCase(locale);
                    StringBuilder builder;
                    if ("success".equals(status)) {
                        builder = new StringBuilder();
                        String output = "-- retrofit output : " + builder.append("").append((new Gson()).toJson(response.body())).toString();
                        System.out.println(output);
                        // The footer is removed before appending; after removal the size equals
                        // the footer's old index, e.g. 11 entries become 10 and position 10 is
                        // reported removed.
                        if (WallpaperFragment.this.getWallpapers().size() != 0) {
                            ArrayList<Wallpaper> loaded = WallpaperFragment.this.getWallpapers();
                            int size = WallpaperFragment.this.getWallpapers().size();
                            loaded.remove(size - 1);
                            size = WallpaperFragment.this.getWallpapers().size();
                            WallpaperFragment.this.getAdapter().notifyItemRemoved(size);
                        }

                        ArrayList<Wallpaper> items = WallpaperFragment.this.getWallpapers();
                        body = response.body();
                        Objects.requireNonNull(body);
                        // start is the index of the first new item, e.g. 10 loaded items and a
                        // body of 10 give an inserted range of positions 10 to 19.
                        int start = items.size();
                        items.addAll(body);
                        // onLoadFinished is called before the range insert notification, so the
                        // adapter's paging state is updated before the new rows are bound.
                        WallpaperFragment.this.getAdapter().onLoadFinished();
                        WallpaperFragment.this.getAdapter().notifyItemRangeInserted(start, body.size());
                        WallpaperFragment.this.setLoadMode(0);
                    } else if (WallpaperFragment.this.getWallpapers().size() != 0) {
                        ArrayList<Wallpaper> loaded = WallpaperFragment.this.getWallpapers();
                        int size = WallpaperFragment.this.getWallpapers().size();
                        loaded.remove(size - 1);
                        size = WallpaperFragment.this.getWallpapers().size();
                        WallpaperFragment.this.getAdapter().notifyItemRemoved(size);
                    }
                }

            }
        });
    }

    /**
     * When online, it calls notifyDataSetChanged() on any adapter and reloads the first page. When
     * offline, it only stops the spinner and shows a toast, leaving the current list in place.
     */
    private static final void onRefreshListener(WallpaperFragment fragment) {
        // Without a connection nothing is cleared, so the grid keeps showing whatever was loaded
        // before.
        if (AppUtils.isNetworkAvailable(ActivityWallpaperImage.Companion.getInstance())) {
            if (fragment.getAdapter() != null) {
                fragment.getAdapter().notifyDataSetChanged();
            }

            fragment.page = 0;
            fragment.getBinding().layoutMenu.setVisibility(View.VISIBLE);
            fragment.getBinding().layoutWarning.setVisibility(View.GONE);
            // RecycledViewPool.clear() discards cached item views so the rebuilt list does not
            // reuse holders bound to the old entries.
            fragment.getBinding().recyclerView.getRecycledViewPool().clear();
            fragment.loadFirstPage();
        } else {
            fragment.getBinding().swipeRefreshLayout.setRefreshing(false);
            AppUtils.showCenteredToast(ActivityWallpaperImage.Companion.getInstance(), AppUtils.offlineMessage);
        }

    }

    /**
     * Runs the same online path as pull-to-refresh; offline it redraws the warning layout with the
     * offline text instead of showing a toast, and it does not touch the refresh spinner.
     */
    private static final void onRetryClick(WallpaperFragment fragment, View view) {
        if (AppUtils.isNetworkAvailable(ActivityWallpaperImage.Companion.getInstance())) {
            if (fragment.getAdapter() != null) {
                fragment.getAdapter().notifyDataSetChanged();
            }

            fragment.page = 0;
            fragment.getBinding().layoutMenu.setVisibility(View.VISIBLE);
            fragment.getBinding().layoutWarning.setVisibility(View.GONE);
            fragment.getBinding().recyclerView.getRecycledViewPool().clear();
            fragment.loadFirstPage();
        } else {
            fragment.getBinding().progressBar.setVisibility(View.GONE);
            fragment.getBinding().layoutMenu.setVisibility(View.GONE);
            fragment.getBinding().layoutWarning.setVisibility(View.VISIBLE);
            fragment.getBinding().warningText.setText(AppUtils.offlineMessage);
            fragment.getBinding().warningTextClick.setText(AppUtils.retryMessage);
        }

    }

    /**
     * Called with 1 after each successful first page.
     */
    public final void onLoadComplete(int currentPage) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // needsReload is static, so the first instance whose onResume runs clears it, and other
        // instances never see that request.
        if (needsReload != 0) {
            // The flag is cleared before notifying, so a single requestReload causes one refresh.
            needsReload = 0;
            if (this.getAdapter() != null) {
                this.getAdapter().notifyDataSetChanged();
            }
        }

    }

    /**
     * Returns the live list shared with the adapter, so callers that modify it must send the
     * matching adapter notification.
     */
    public final ArrayList<Wallpaper> getWallpapers() {
        return this.wallpapers;
    }

    public final FragmentTodayWallPaperBinding getBinding() {
        return this.binding;
    }

    public final int getLoadMode() {
        return this.loadMode;
    }

    public final ImageListAdapter getAdapter() {
        return this.recyclerViewAdapter;
    }

    public final void setBinding(FragmentTodayWallPaperBinding binding) {
        this.binding = binding;
    }

    /**
     * Set to 1 by the load-more listener and back to 0 by loadFirstPage and by loadMore's success
     * and failure paths.
     */
    public final void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    public final void setAdapter(ImageListAdapter adapter) {
        this.recyclerViewAdapter = adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments can be absent, in which case categoryId stays null.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.categoryId = arguments.getString("cat_id");
        }

        String message = "=====category_id  " + this.categoryId;
        System.out.println(message);
        // The list instance is kept and only emptied, because adapters hold a reference to this
        // same object.
        this.wallpapers.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentTodayWallPaperBinding inflated = FragmentTodayWallPaperBinding.inflate(this.getLayoutInflater(), container, false);
        this.setBinding(inflated);
        // The new view loads fresh data anyway, so any reload requested before this point is
        // dropped.
        needsReload = 0;
        this.wallpapers.clear();
        RecyclerView recyclerView = this.getBinding().recyclerView;
        ActivityWallpaperImage activity = ActivityWallpaperImage.Companion.getInstance();
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        ActivityWallpaperImage adapterActivity = ActivityWallpaperImage.Companion.getInstance();
        Objects.requireNonNull(adapterActivity);
        ArrayList<Wallpaper> items = this.wallpapers;
        RecyclerView adapterRecyclerView = this.getBinding().recyclerView;
        // This adapter is kept in the field before any response, so refresh, retry and onResume have
        // one to call notifyDataSetChanged() on. The RecyclerView gets an adapter only after a first
        // page succeeds.
        this.setAdapter(new ImageListAdapter(adapterActivity, items, adapterRecyclerView));
        SwipeRefreshLayout swipeRefreshLayout = this.getBinding().swipeRefreshLayout;
        // All three spinner colors use the same resource, so the spinner shows a single color.
        swipeRefreshLayout.setColorSchemeResources(new int[]{accentColor, accentColor, accentColor});
        // Both listeners delegate to static helpers that take this fragment, so refresh and retry
        // share their online branch.
        this.getBinding().swipeRefreshLayout.setOnRefreshListener(() -> onRefreshListener(this));
        this.getBinding().warningTextClick.setOnClickListener(view -> onRetryClick(this, view));
        // Only a connected device starts a request here; offline, the warning with the retry
        // action is the way to start one later.
        if (AppUtils.isNetworkAvailable(ActivityWallpaperImage.Companion.getInstance())) {
            this.getBinding().layoutMenu.setVisibility(View.VISIBLE);
            this.getBinding().layoutWarning.setVisibility(View.GONE);
            this.loadFirstPage();
        } else {
            this.getBinding().progressBar.setVisibility(View.GONE);
            this.getBinding().layoutMenu.setVisibility(View.GONE);
            this.getBinding().layoutWarning.setVisibility(View.VISIBLE);
            this.getBinding().warningText.setText(AppUtils.offlineMessage);
            this.getBinding().warningTextClick.setText(AppUtils.retryMessage);
        }

        // The binding root is returned as the fragment's view.
        return this.getBinding().getRoot();
    }

    static {
        // Runs once when the class is loaded, so the companion exists before any instance is
        // created.
        companion = new WallpaperFragment.Companion();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Any non-zero value makes the next onResume refresh the adapter; passing 0 cancels a
         * pending request.
         */
        public final void requestReload(int reload) {
            WallpaperFragment.needsReload = reload;
        }
    }
}
