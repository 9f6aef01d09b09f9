/*
 * Holds typed references to the views of layout_wallpaper_images_view: a share button, a
 * TouchImageView, a bottom bar, a text view, a toolbar and a ViewPager2. inflate creates the tree
 * and passes its root to bind, which looks up the six views in order and throws for the first one
 * missing. Otherwise the returned instance keeps them in final fields.
 */
package brinoria.temple.history_details.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import brinoria.diya_library.viewpagerindicator.TouchImageView;
import brinoria.temple.history_details.R;

public final class LayoutWallpaperImagesViewBinding {
    /**
     * Top-level view; bind casts it to RelativeLayout.
     */
    private final RelativeLayout rootView;

    public final FloatingActionButton fabShare;

    public final TouchImageView imageView;

    public final LinearLayout layoutBottom;

    public final TextView textImageSet;

    public final Toolbar toolbar;

    /**
     * Filled from the ID viewPager2.
     */
    public final ViewPager2 viewPager;

    /**
     * Private: only bind constructs, after each view was found.
     */
    private LayoutWallpaperImagesViewBinding(@NonNull RelativeLayout rootView,
            @NonNull FloatingActionButton fabShare, @NonNull TouchImageView imageView,
            @NonNull LinearLayout layoutBottom, @NonNull TextView textImageSet,
            @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.fabShare = fabShare;
        this.imageView = imageView;
        this.layoutBottom = layoutBottom;
        this.textImageSet = textImageSet;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutWallpaperImagesViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so nothing is attached and no parent layout parameters are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWallpaperImagesViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false; a given parent only shapes the root's layout parameters, and
        // attaching happens below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_wallpaper_images_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutWallpaperImagesViewBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported below.
        int id;
        // Lookups run fab_share, imageView, layout_bottom, text_image_set, toolbar, viewPager2; if
        // only toolbar is absent, four checks pass, the fifth breaks out and the message names
        // toolbar.
        missingId: {
            id = R.id.fab_share;
            FloatingActionButton fabShare = rootView.findViewById(id);
            if (fabShare == null) {
                break missingId;
            }

            id = R.id.imageView;
            // Cast to TouchImageView, so a view with this ID of another class throws
            // ClassCastException.
            TouchImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.layout_bottom;
            LinearLayout layoutBottom = rootView.findViewById(id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = R.id.text_image_set;
            TextView textImageSet = rootView.findViewById(id);
            if (textImageSet == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.viewPager2;
            ViewPager2 viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            return new LayoutWallpaperImagesViewBinding((RelativeLayout) rootView, fabShare,
                    imageView, layoutBottom, textImageSet, toolbar, viewPager);
        }
        // getResourceName yields the full package:type/entry name of the ID left in id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
