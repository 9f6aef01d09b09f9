package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import wallpaper.activity.ActivityWallpaperImage;

/** The wallpapers, from the home tile, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {

    @Before
    public void startServer() throws Exception {
        AppServer.start();
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    @Test
    public void homeTileOpensOneTabPerCategory() throws Exception {
        ActivityWallpaperImage screen = openFromHome();
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("சிவன்", tabTitle(tabs, 0));
        assertEquals("முருகன்", tabTitle(tabs, 1));
        assertEquals("அம்மன்", tabTitle(tabs, 2));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_menu).getVisibility());
    }

    @Test
    public void aCategoryShowsItsWallpapersInTwoColumns() throws Exception {
        ActivityWallpaperImage screen = openFromHome();
        RecyclerView grid = grid(screen, 0);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(10, grid.getAdapter().getItemCount());
        // each cell asks for the server's image for the screen's density (mdpi here)
        View image = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image);
        Object request = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertTrue(request.toString(), request.toString().contains(System.getProperty("temple.server") + "/images/c0392b-90x160.png"));
    }

    @Test
    public void tabsSwitchTheGridByTapAndBySwipe() throws Exception {
        ActivityWallpaperImage screen = openFromHome();
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        ViewPager2 pager = screen.findViewById(R.id.viewPager2);
        assertEquals(10, grid(screen, 0).getAdapter().getItemCount());

        tabs.getTabAt(1).view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, grid(screen, 1).getAdapter().getItemCount());

        pager.setCurrentItem(0);   // what a swipe back to the first page does
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    private static ActivityWallpaperImage openFromHome() throws Exception {
        Activity home = StartApp.launch();
        home.findViewById(R.id.wallpaper_new).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityWallpaperImage.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityWallpaperImage.class, intent).setup().get();
    }

    /** The grid of the pager's page, once its first page of wallpapers is in. */
    private static RecyclerView grid(ActivityWallpaperImage screen, int page) throws InterruptedException {
        waitUntil(() -> {
            Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag("f" + page);
            return fragment != null && fragment.getView() != null
                    && ((RecyclerView) fragment.getView().findViewById(R.id.recyclerView)).getAdapter() != null;
        });
        return screen.getSupportFragmentManager().findFragmentByTag("f" + page).getView().findViewById(R.id.recyclerView);
    }

    private static String tabTitle(TabLayout tabs, int i) {
        return ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tabTitleText)).getText().toString();
    }

    /** Lets the main looper run until the condition holds (the server answers on other threads). */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
