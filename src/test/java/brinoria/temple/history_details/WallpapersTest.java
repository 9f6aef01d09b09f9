package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    private static ActivityWallpaperImage openFromHome() throws Exception {
        Activity home = StartApp.launch();
        home.findViewById(R.id.wallpaper_new).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityWallpaperImage.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityWallpaperImage.class, intent).setup().get();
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
