/*
 * Holds typed references to the views of the activity_wall_paper_home layout. A caller either
 * inflates the layout through inflate, which hands the new root on to bind, or passes an already
 * inflated root to bind directly. bind looks up eight child views by ID. It either builds an
 * instance whose fields are final or throws naming the first ID it could not find.
 */
package brinoria.temple.history_details.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import brinoria.temple.history_details.R;

public final class ActivityWallPaperHomeBinding {
    /**
     * Top-level view of the layout; bind casts it to RelativeLayout, so a layout with a different
     * root type fails there with ClassCastException.
     */
    private final RelativeLayout rootView;

    public final RelativeLayout layoutMenu;

    public final RelativeLayout layoutWarning;

    public final TabLayout tabLayout;

    public final Toolbar toolbar;

    public final ViewPager2 viewPager2;

    public final AppCompatImageView warningImageView;

    public final TextView warningText;

    public final TextView warningTextClick;

    /**
     * Private so instances come only from bind, after every view was found.
     */
    private ActivityWallPaperHomeBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout layoutMenu,
            @NonNull RelativeLayout layoutWarning, @NonNull TabLayout tabLayout,
            @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager2,
            @NonNull AppCompatImageView warningImageView, @NonNull TextView warningText,
            @NonNull TextView warningTextClick) {
        this.rootView = rootView;
        this.layoutMenu = layoutMenu;
        this.layoutWarning = layoutWarning;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager2 = viewPager2;
        this.warningImageView = warningImageView;
        this.warningText = warningText;
        this.warningTextClick = warningTextClick;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWallPaperHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout parameters from a container and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWallPaperHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false even when attaching; a non-null parent is still used to
        // build layout parameters for the root.
        View root = inflater.inflate(R.layout.activity_wall_paper_home, parent, false);
        if (attachToParent) {
            // Attaching is done here instead, so parent must not be null when attachToParent is
            // true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWallPaperHomeBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported below.
        int id;
        // If layout_menu is present but layout_warning is not, the second check breaks out and the
        // exception names layout_warning; the lookup order decides which ID is reported when
        // several are absent.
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

            id = R.id.tabLayout;
            TabLayout tabLayout = rootView.findViewById(id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.viewPager2;
            ViewPager2 viewPager2 = rootView.findViewById(id);
            if (viewPager2 == null) {
                break missingId;
            }

            id = R.id.warning_imageView;
            AppCompatImageView warningImageView = rootView.findViewById(id);
            if (warningImageView == null) {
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

            // Reached only when all eight lookups found a view.
            return new ActivityWallPaperHomeBinding((RelativeLayout) rootView,
                    layoutMenu, layoutWarning, tabLayout, toolbar, viewPager2, warningImageView,
                    warningText, warningTextClick);
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
