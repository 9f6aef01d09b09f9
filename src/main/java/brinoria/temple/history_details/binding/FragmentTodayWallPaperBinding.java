/*
 * Holds typed references to the views of the fragment_today_wall_paper layout, among them a
 * progress bar, a swipe-to-refresh container and a RecyclerView. inflate creates the view tree and
 * passes its root to bind; bind can also be given a tree inflated elsewhere. bind looks up eight
 * views in a fixed order and stops at the first that is absent, throwing with its resource name.
 * When all are present it returns an instance whose fields do not change.
 */
package brinoria.temple.history_details.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import brinoria.temple.history_details.R;

public final class FragmentTodayWallPaperBinding {
    /**
     * Returned by getRoot; the cast in bind requires the layout's root to be a RelativeLayout.
     */
    private final RelativeLayout rootView;

    public final RelativeLayout layoutMenu;

    public final RelativeLayout layoutWarning;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public final AppCompatImageView warningImage;

    public final TextView warningText;

    public final TextView warningTextClick;

    /**
     * Only bind calls this, once every argument has been found.
     */
    private FragmentTodayWallPaperBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout layoutMenu,
            @NonNull RelativeLayout layoutWarning, @NonNull ProgressBar progressBar,
            @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout swipeRefreshLayout,
            @NonNull AppCompatImageView warningImage, @NonNull TextView warningText,
            @NonNull TextView warningTextClick) {
        this.rootView = rootView;
        this.layoutMenu = layoutMenu;
        this.layoutWarning = layoutWarning;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.warningImage = warningImage;
        this.warningText = warningText;
        this.warningTextClick = warningTextClick;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTodayWallPaperBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout parameters here; attaching is left to the
        // check below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_today_wall_paper, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTodayWallPaperBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported below.
        int id;
        // Every step first stores the ID it searches for, so a break leaves the missing view's ID
        // behind; with progressBar absent, the first two checks pass and the exception names
        // progressBar.
        missingId: {
            id = R.id.layout_menu;
            RelativeLayout layoutMenu = rootView.findViewById(id);
            if (layoutMenu == null) {
                break missingId;
            }

            id = R.id.layout_warning;
            RelativeLayout layoutWarning = rootView.findViewById(id);
            if (layoutWarning == null) {
                break missingId;
            }

            id = R.id.progressBar;
            // findViewById's generic result is cast to ProgressBar, so a view with this ID but
            // another class throws ClassCastException rather than breaking out.
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.swipeRefreshLayout;
            SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            id = R.id.warning_imageView;
            // The warningImage field is filled from the ID warning_imageView.
            AppCompatImageView warningImage = rootView.findViewById(id);
            if (warningImage == null) {
                break missingId;
            }

            id = R.id.warning_text;
            TextView warningText = rootView.findViewById(id);
            if (warningText == null) {
                break missingId;
            }

            id = R.id.warning_text_click;
            TextView warningTextClick = rootView.findViewById(id);
            if (warningTextClick == null) {
                break missingId;
            }

            return new FragmentTodayWallPaperBinding((RelativeLayout) rootView,
                    layoutMenu, layoutWarning, progressBar, recyclerView,
                    swipeRefreshLayout, warningImage, warningText, warningTextClick);
        }
        // Converts the numeric ID to its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
