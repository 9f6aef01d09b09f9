/*
 * Shows a list of Wallpaper images in a RecyclerView, one row per item, each loaded with Glide
 * from the URL that matches the screen density saved in LevelPreferences. Unlike ImageListAdapter,
 * it has no loading rows, no paging and no selection marker. The list passed to the constructor is
 * kept by reference, so changes made by the caller appear once the caller notifies the adapter.
 */
package app.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import data.model.Wallpaper;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Objects;

import brinoria.temple.history_details.preferences.LevelPreferences;
import brinoria.temple.history_details.R;

public final class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {

    /**
     * The initial empty list is replaced by the constructor's argument.
     */
    private ArrayList<Wallpaper> wallpapers = new ArrayList<>();
    private final LayoutInflater inflater;
    /**
     * A single LevelPreferences instance is reused for every bind.
     */
    private final LevelPreferences preferences = new LevelPreferences();
    private final Context context;

    public WallpaperAdapter(Context context, ArrayList<Wallpaper> arrayList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        wallpapers = arrayList;
    }

    @Override
    public int getItemCount() {
        return wallpapers.size();
    }

    @Override
    public void onBindViewHolder(WallpaperViewHolder holder, int position) {
        String imageUrl;
        // Check which DENSITY is available on screen
        System.out.println("---SCREEN_DENSITY : " + preferences.readString(context, "SCREEN_DENSITY"));
        // Only the six density names match. Any other or missing value gives an empty URL, and the
        // row then shows the preview drawable that Glide uses as both the placeholder and the
        // error image.
        if (Objects.equals(preferences.readString(context, "SCREEN_DENSITY"), "LDPI")) {
            imageUrl = "" + StringsKt.trim(wallpapers.get(position).getLdpi()).toString();
        } else if (Objects.equals(preferences.readString(context, "SCREEN_DENSITY"), "MDPI")) {
            imageUrl = "" + StringsKt.trim(wallpapers.get(position).getMdpi()).toString();
        } else if (Objects.equals(preferences.readString(context, "SCREEN_DENSITY"), "HDPI")) {
            imageUrl = "" + StringsKt.trim(wallpapers.get(position).getHdpi()).toString();
        } else if (Objects.equals(preferences.readString(context, "SCREEN_DENSITY"), "XHDPI")) {
            imageUrl = "" + StringsKt.trim(wallpapers.get(position).getXhdpi()).toString();
        } else if (Objects.equals(preferences.readString(context, "SCREEN_DENSITY"), "XXHDPI")) {
            imageUrl = "" + StringsKt.trim(wallpapers.get(position).getXxhdpi()).toString();
        } else if (Objects.equals(preferences.readString(context, "SCREEN_DENSITY"), "XXXHDPI")) {
            imageUrl = "" + StringsKt.trim(wallpapers.get(position).getXxxhdpi()).toString();
        } else {
            imageUrl = "";
        }
        // Memory caching is off and the disk cache keeps all data, so rebinding a row reads the
        // image from disk when it is stored there.
        Glide.with(context)
                .load(StringsKt.trim(imageUrl).toString())
                .placeholder(R.drawable.image_loading_preview)
                .error(R.drawable.image_loading_preview)
                .skipMemoryCache(true)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(holder.getImageView());
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the inflater created from the constructor's context, and leaves the row unattached
        // because RecyclerView adds it to the parent.
        View view = inflater.inflate(R.layout.layout_wall_paper_scroll, parent, false);
        return new WallpaperViewHolder(view);
    }

    public final class WallpaperViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public WallpaperViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.imageView);
            // Registering a listener makes the image clickable, so a tap on it is taken by the
            // image view rather than passed to the row.
            this.imageView.setOnClickListener(this::onImageClick);
        }

        // Clicks on the image are consumed without any action
        private void onImageClick(View view) {
        }

        public ImageView getImageView() {
            return imageView;
        }
    }
}
