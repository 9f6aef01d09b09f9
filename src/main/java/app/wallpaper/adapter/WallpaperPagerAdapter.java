package app.wallpaper.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * ViewPager2 adapter that shows a fixed list of fragments as pages.
 */
public final class WallpaperPagerAdapter extends FragmentStateAdapter {
    /**
     * The fragments shown as pages.
     */
    private final List<Fragment> fragments;

    public WallpaperPagerAdapter(FragmentActivity fragmentActivity, List<? extends Fragment> mFragmentList) {
        super(fragmentActivity);
        // The list is kept by reference, and the page count always follows its current size.
        this.fragments = (List<Fragment>) mFragmentList;
    }

    /**
     * Returns the fragment at the given position.
     */
    @Override
    public Fragment createFragment(int position) {
        // Hands back the listed instance itself, not a new fragment per call.
        return fragments.get(position);
    }

    /**
     * @return the number of fragments.
     */
    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /**
     * Uses the position as the item id.
     */
    @Override
    public long getItemId(int i) {
        // With ids equal to positions, saved page state is tied to an index, not to a particular
        // fragment.
        return i;
    }
}
