/*
 * Selects the tab at the newly selected page position, doing nothing when no tab exists there.
 */
package wallpaper.activity

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

class PageChangeCallback(private val layout: TabLayout) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        layout.getTabAt(position)?.select()
    }
}
