/*
 * Holds typed references to the views of layout_set_wallpaper_option: three tick images, three
 * linear layouts and two text views. inflate, with or without a parent, produces the view tree and
 * hands its root to bind. bind finds the eight views in declaration order and either returns an
 * instance holding them in final fields or throws for the first missing ID.
 */
package brinoria.temple.history_details.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import brinoria.temple.history_details.R;

public final class LayoutSetWallpaperOptionBinding {
    /**
     * The layout's root; bind requires it to be a RelativeLayout and throws ClassCastException
     * otherwise.
     */
    private final RelativeLayout rootView;

    public final ImageView imageViewTick1;

    public final ImageView imageViewTick2;

    public final ImageView imageViewTick3;

    public final LinearLayout layout1;

    public final LinearLayout layout2;

    public final LinearLayout layout3;

    public final TextView textCancel;

    public final TextView textSet;

    /**
     * Private: bind is the only caller and checks each view first, so no field can hold null.
     */
    private LayoutSetWallpaperOptionBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView imageViewTick1, @NonNull ImageView imageViewTick2,
            @NonNull ImageView imageViewTick3, @NonNull LinearLayout layout1,
            @NonNull LinearLayout layout2, @NonNull LinearLayout layout3,
            @NonNull TextView textCancel, @NonNull TextView textSet) {
        this.rootView = rootView;
        this.imageViewTick1 = imageViewTick1;
        this.imageViewTick2 = imageViewTick2;
        this.imageViewTick3 = imageViewTick3;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.textCancel = textCancel;
        this.textSet = textSet;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSetWallpaperOptionBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent: the root is not attached and gets no parent-based layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSetWallpaperOptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached in every case; the parent, if any, only shapes the root's layout
        // parameters.
        View root = inflater.inflate(R.layout.layout_set_wallpaper_option, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, as addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSetWallpaperOptionBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported below.
        int id;
        // The eight lookups run in the order below, each overwriting id first; if imageViewTick1
        // through layout3 are present but textCancel is not, the seventh check breaks out and the
        // message names textCancel.
        missingId: {
            id = R.id.imageViewTick1;
            // The result is cast to ImageView, so a view with this ID of an unrelated class throws
            // ClassCastException instead of reaching the missing-ID path.
            ImageView imageViewTick1 = rootView.findViewById(id);
            if (imageViewTick1 == null) {
                break missingId;
            }

            id = R.id.imageViewTick2;
            ImageView imageViewTick2 = rootView.findViewById(id);
            if (imageViewTick2 == null) {
                break missingId;
            }

            id = R.id.imageViewTick3;
            ImageView imageViewTick3 = rootView.findViewById(id);
            if (imageViewTick3 == null) {
                break missingId;
            }

            id = R.id.layout1;
            LinearLayout layout1 = rootView.findViewById(id);
            if (layout1 == null) {
                break missingId;
            }

            id = R.id.layout2;
            LinearLayout layout2 = rootView.findViewById(id);
            if (layout2 == null) {
                break missingId;
            }

            id = R.id.layout3;
            LinearLayout layout3 = rootView.findViewById(id);
            if (layout3 == null) {
                break missingId;
            }

            id = R.id.textCancel;
            TextView textCancel = rootView.findViewById(id);
            if (textCancel == null) {
                break missingId;
            }

            id = R.id.textSet;
            TextView textSet = rootView.findViewById(id);
            if (textSet == null) {
                break missingId;
            }

            return new LayoutSetWallpaperOptionBinding((RelativeLayout) rootView, imageViewTick1,
                    imageViewTick2, imageViewTick3, layout1, layout2, layout3, textCancel, textSet);
        }
        // Gives the package:type/entry name of the last ID tried, which is the missing one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
