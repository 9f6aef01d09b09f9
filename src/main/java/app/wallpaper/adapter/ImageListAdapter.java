/*
 * Shows a list of Wallpaper items in a RecyclerView, where a null entry becomes a loading row and
 * any other entry becomes an image row whose URL is chosen by the screen density stored in
 * LevelPreferences. A scroll listener on the given RecyclerView calls the LoadMoreListener when
 * the end of the list comes near. The loading flag then blocks further calls until the owner calls
 * onLoadFinished. The adapter keeps the caller's list by reference, so the caller changes it and
 * notifies the adapter itself. Tapping an image row saves the list and the tapped position to
 * preferences and opens ActivityViewWallpaper.
 */
package app.wallpaper.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import data.listener.LoadMoreListener;
import data.model.Wallpaper;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Objects;

import brinoria.temple.history_details.AppUtils;
import brinoria.temple.history_details.preferences.LevelPreferences;
import brinoria.temple.history_details.R;

import wallpaper.activity.ActivityViewWallpaper;

/**
 * Adapter for IntroExit images.
 * Null items show a loading row; every other item shows its image,
 * loaded with Glide behind a preview image.
 */
public final class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled by the scroll listener on each scroll event and read only inside that listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load-more request is made until onLoadFinished is called. It stops
     * the listener from asking again on every scroll event.
     */
    private boolean loading;
    private Activity activity;
    private ArrayList<Wallpaper> items;
    private LoadMoreListener loadMoreListener;
    /**
     * Sets how near the end a scroll must reach to trigger loading. With 1 and a 10-item list, the
     * check 10 <= 9 + 1 passes once the last visible position reaches 9.
     */
    private final int visibleThreshold = 1;

    public ImageListAdapter(Activity context, ArrayList<Wallpaper> arrayListAdapter, RecyclerView list) {
        this.activity = context;
        this.items = arrayListAdapter;

        // The cast requires that the RecyclerView already has a LinearLayoutManager. Any other
        // manager type throws ClassCastException here.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) list.getLayoutManager();

        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                assert linearLayoutManager != null : "Assertion failed";
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                System.out.println("total count : " + totalItemCount);
                System.out.println("last count : " + lastVisibleItem);
                // Ask for more items once the end of the list comes within the threshold
                if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered. Only onLoadFinished clears it
                    // again.
                    loading = true;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 marks a null placeholder entry and selects the loading layout in
        // onCreateViewHolder. Type 1 is a real wallpaper.
        return items.get(position) == null ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Loading rows have nothing to bind, so only image rows are filled.
        if (viewHolder instanceof ImageViewHolder) {
            String imageUrl;
            LevelPreferences preferences = new LevelPreferences();
            // Check which DENSITY is available on screen
            System.out.println("---SCREEN_DENSITY : " + preferences.readString(activity, "SCREEN_DENSITY"));
            // The stored density selects one of six per-density URLs. Any other value, or none
            // stored, leaves an empty URL, so the row shows the preview drawable that serves as
            // both the placeholder and the error image.
            if (Objects.equals(preferences.readString(activity, "SCREEN_DENSITY"), "LDPI")) {
                imageUrl = "" + StringsKt.trim(items.get(position).getLdpi()).toString();
            } else if (Objects.equals(preferences.readString(activity, "SCREEN_DENSITY"), "MDPI")) {
                imageUrl = "" + StringsKt.trim(items.get(position).getMdpi()).toString();
            } else if (Objects.equals(preferences.readString(activity, "SCREEN_DENSITY"), "HDPI")) {
                imageUrl = "" + StringsKt.trim(items.get(position).getHdpi()).toString();
            } else if (Objects.equals(preferences.readString(activity, "SCREEN_DENSITY"), "XHDPI")) {
                imageUrl = "" + StringsKt.trim(items.get(position).getXhdpi()).toString();
            } else if (Objects.equals(preferences.readString(activity, "SCREEN_DENSITY"), "XXHDPI")) {
                imageUrl = "" + StringsKt.trim(items.get(position).getXxhdpi()).toString();
            } else if (Objects.equals(preferences.readString(activity, "SCREEN_DENSITY"), "XXXHDPI")) {
                imageUrl = "" + StringsKt.trim(items.get(position).getXxxhdpi()).toString();
            } else {
                imageUrl = "";
            }
            // The memory cache is skipped while the disk cache keeps all data, so a row scrolled
            // back into view is decoded again from disk.
            Glide.with(activity).load(StringsKt.trim(imageUrl).toString()).placeholder(R.drawable.image_loading_preview).error(R.drawable.image_loading_preview).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(((ImageViewHolder) viewHolder).getImageView());
            // Compare the stored wallpaper id with the id of this item
            if (Objects.equals(preferences.readString(activity, "IMAGE_WALLPAPER_ID"), StringsKt.trim(items.get(position).getId()).toString())) {
                ((ImageViewHolder) viewHolder).getSelectedImageView().setVisibility(View.VISIBLE);
            } else {
                ((ImageViewHolder) viewHolder).getSelectedImageView().setVisibility(View.GONE);
            }

            // The whole list is passed along with this index, not just the tapped item.
            viewHolder.itemView.setOnClickListener(view -> onItemClick(items, position, view));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_list_loading, parent, false);
            return new LoadingViewHolder(view);
        } else {
            // Inflated without attaching to the parent, because RecyclerView attaches the row
            // itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_intro_exit_images_list_view, parent, false);
            return new ImageViewHolder(view);
        }
    }

    /**
     * The owner calls this after new items have arrived. Until then the scroll listener makes no
     * new request.
     */
    public void onLoadFinished() {
        loading = false;
    }

    private void onItemClick(ArrayList<Wallpaper> arrayListAdapter, final int position, View view) {
        // Without a network connection nothing is stored or opened, and a centered toast is shown
        // instead.
        if (AppUtils.isNetworkAvailable(activity)) {
            LevelPreferences preferences = new LevelPreferences();
            // The tapped position and the whole list, serialized to JSON with a default Gson, are
            // passed through LevelPreferences. The Intent itself carries no extras.
            preferences.writeInt(activity, "IMAGE_POSITION", position);
            Gson gson = new Gson();
            String json = gson.toJson(arrayListAdapter);
            preferences.writeString(activity, "ARRAY_IMAGES", json);
            Intent intent = new Intent(activity, ActivityViewWallpaper.class);
            activity.startActivity(intent);
        } else {
            AppUtils.showCenteredToast(activity, "இணையதள சேவையை சரிபார்க்கவும் ");
        }
    }

    public final class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }

    /**
     * Holds the image of one item and its selection marker.
     */
    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private ImageView selectedImageView;

        public ImageViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            selectedImageView = view.findViewById(R.id.image_selected);
        }

        public ImageView getImageView() {
            return imageView;
        }

        public ImageView getSelectedImageView() {
            return selectedImageView;
        }
    }

    public void onPageChanged(int i) {
    }
}
