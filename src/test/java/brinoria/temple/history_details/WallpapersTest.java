/*
 * Tests the wallpaper gallery and its viewer against AppServer, which runs in-process and is
 * reached through the temple.server system property. Each test starts the server before the app
 * sends any request and stops it afterwards. openFromHome launches the app and taps the wallpaper
 * tile, and openViewer taps a cell of the first category's grid. page and grid wait for the
 * ViewPager2 fragment of a given position, and waitUntil lets server answers from other threads
 * reach the main looper. pullDown performs a swipe refresh through touch events.
 */
package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import appserver.AppServer;
import wallpaper.activity.ActivityViewWallpaper;
import wallpaper.activity.ActivityWallpaperImage;

/** The wallpapers, from the home tile, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WallpapersTest {

    @Before
    public void startServer() throws Exception {
        // Binds a free port and sets temple.server to its URL, so each start, including restarts
        // inside a test, can give a new address.
        AppServer.start();
    }

    @After
    public void stopServer() {
        // Stopping also clears temple.server, which is why the tests that need the dead address
        // put it back by hand.
        AppServer.stop();
    }

    @Test
    public void homeTileOpensOneTabPerCategory() throws Exception {
        ActivityWallpaperImage screen = openFromHome();
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        // The categories arrive asynchronously; the server's data gives this app 3 of them, each
        // shown as a tab with a custom view.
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
        // 10 is the server's page size (WALLPAPERS_PAGE), so only the first page is loaded here.
        assertEquals(10, grid.getAdapter().getItemCount());
        // each cell asks for the server's image for the screen's density (mdpi here)
        View image = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image);
        // Glide keeps its request as a tag on the target view, and the request's text contains the
        // URL. The server builds each density's URL as round(90 × scale) by round(160 × scale);
        // the mdpi scale of 1 gives 90x160.
        Object request = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertTrue(request.toString(), request.toString().contains(System.getProperty("temple.server") + "/images/c0392b-90x160.png"));
    }

    @Test
    public void tabsSwitchTheGridByTapAndBySwipe() throws Exception {
        ActivityWallpaperImage screen = openFromHome();
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        ViewPager2 pager = screen.findViewById(R.id.viewPager2);
        assertEquals(10, grid(screen, 0).getAdapter().getItemCount());

        // Tapping the tab's view selects it, and the pager follows; a second of looper time lets
        // the page scroll finish and page 1's fragment load.
        tabs.getTabAt(1).view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, grid(screen, 1).getAdapter().getItemCount());

        // The tab selection must follow the pager, so tab 0 is selected again after the move.
        pager.setCurrentItem(0);   // what a swipe back to the first page does
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        RecyclerView grid = grid(openFromHome(), 0);
        assertEquals(10, grid.getAdapter().getItemCount());

        // Scrolling far past the end asks for the next page with limit 10. The wait for 12 items
        // means the server had 2 more wallpapers in this category.
        grid.scrollBy(0, 100000);
        waitUntil(() -> grid.getAdapter().getItemCount() == 12);
        // A second scroll past the end asks with limit 12; the server answers with the failed
        // status because the offset reaches the category's size. Position 11 must still be a
        // wallpaper row (type 1), not a loading row left in place.
        grid.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getItemViewType(11));   // the loading row is gone
        Object request = grid.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.image)
                .getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertTrue(request.toString(), request.toString().contains("/images/9b59b6-90x160.png"));
    }

    @Test
    public void pullingDownReloadsTheGrid() throws Exception {
        RecyclerView grid = grid(openFromHome(), 0);
        // Kept to show that a refresh replaces the adapter rather than refilling the old one.
        RecyclerView.Adapter<?> shown = grid.getAdapter();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) grid.getParent();

        pullDown(swipe);
        waitUntil(() -> !swipe.isRefreshing());   // the spinner stops once the first page is in again
        assertNotSame(shown, grid.getAdapter());
        assertEquals(10, grid.getAdapter().getItemCount());
    }

    @Test
    public void aCategoryPageReportsErrorsOfflineAndEmptyAndRetries() throws Exception {
        ActivityWallpaperImage screen = openFromHome();
        grid(screen, 0);
        // stop clears the property; putting the old URL back sends the app's requests to a closed
        // port, so they fail to connect.
        String server = System.getProperty("temple.server");
        AppServer.stop();
        System.setProperty("temple.server", server);   // the server is down at its address

        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        // Page 1 is built only now, so its first request goes to the dead address and must end in
        // the error text with the retry link.
        tabs.getTabAt(1).view.performClick();
        TextView warning = page(screen, 1).findViewById(R.id.warning_text);
        TextView retry = page(screen, 1).findViewById(R.id.warning_text_click);
        waitUntil(() -> AppUtils.errorMessage.equals(warning.getText().toString()));
        assertEquals(AppUtils.retryMessage, retry.getText().toString());

        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be put back. A null active network makes the app
        // report offline, and it does so at once, since the assertion below does not wait.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        retry.performClick();
        assertEquals(AppUtils.offlineMessage, warning.getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The restarted server has a new port and a new temple.server, which the retry then uses.
        AppServer.start();
        retry.performClick();
        RecyclerView grid = grid(screen, 1);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, page(screen, 1).findViewById(R.id.layout_warning).getVisibility());

        // Pulling down while offline must leave the 3 loaded wallpapers in place and report
        // offline only in a toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);   // pulling offline keeps the grid, says so
        pullDown((SwipeRefreshLayout) grid.getParent());
        assertEquals(AppUtils.offlineMessage, ShadowToast.getTextOfLatestToast());
        assertEquals(3, grid.getAdapter().getItemCount());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // Category 2 has no wallpapers, so the server answers the retry's limit 0 with the failed
        // status. The page must show its empty-category text rather than the error text.
        tabs.getTabAt(2).view.performClick();   // a category with no wallpapers, its page also failed
        page(screen, 2).findViewById(R.id.warning_text_click).performClick();
        TextView none = page(screen, 2).findViewById(R.id.warning_text);
        waitUntil(() -> "படங்கள் இல்லை".equals(none.getText().toString()));
    }

    @Test
    public void categoriesThatFailToLoadCanBeRetried() throws Exception {
        // With the server down before the gallery opens, the category request itself fails, and
        // the warning sits on the activity rather than on a page.
        String server = System.getProperty("temple.server");
        AppServer.stop();
        System.setProperty("temple.server", server);
        ActivityWallpaperImage screen = openFromHome();
        TextView warning = screen.findViewById(R.id.warning_text);
        waitUntil(() -> AppUtils.errorMessage.equals(warning.getText().toString()));
        // The progress dialog must be closed on failure too, not only on success.
        assertFalse(AppUtils.progressDialog.isShowing());

        AppServer.start();
        // The activity-level retry reloads the categories from the restarted server, then builds
        // the tabs and the first grid.
        screen.findViewById(R.id.warning_text_click).performClick();
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals(View.GONE, screen.findViewById(R.id.layout_warning).getVisibility());
        assertEquals(10, grid(screen, 0).getAdapter().getItemCount());
    }

    @Test
    public void tappingAWallpaperOpensItsPageInTheViewer() throws Exception {
        ActivityViewWallpaper viewer = openViewer(1);
        ViewPager2 pager = viewer.findViewById(R.id.viewPager2);
        Toolbar toolbar = viewer.findViewById(R.id.toolbar);
        // The viewer pages through the 10 loaded wallpapers and opens at the tapped position. The
        // title is position + 1 over the count, so position 1 gives "2/10".
        assertEquals(10, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/10", toolbar.getTitle().toString());

        pager.setCurrentItem(2);   // a swipe to the next wallpaper
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("3/10", toolbar.getTitle().toString());
    }

    @Test
    public void theShownWallpaperIsSetOnHomeLockOrBoth() throws Exception {
        ActivityViewWallpaper viewer = openViewer(0);
        WallpaperManager manager = WallpaperManager.getInstance(viewer);

        // layout1 sets the home screen only, so the lock screen bitmap stays null.
        setAs(viewer, R.id.layout1);
        Bitmap home = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(90, home.getWidth());   // the server's mdpi picture, 90 x 160
        assertEquals(160, home.getHeight());
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));

        // layout2 sets the lock screen only; the home bitmap is the very same object, so the home
        // screen was not set again.
        setAs(viewer, R.id.layout2);
        assertSame(home, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        Bitmap lock = shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK);
        assertEquals(160, lock.getHeight());

        // layout3 sets both, so each screen gets a new bitmap.
        setAs(viewer, R.id.layout3);
        assertNotSame(home, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertNotSame(lock, shadowOf(manager).getBitmap(WallpaperManager.FLAG_LOCK));

        // The viewer was opened on position 0, so only cell 0 carries the mark of the wallpaper
        // that was set.
        RecyclerView grid = grid(openFromHome(), 0);   // the gallery marks the wallpaper set
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_selected).getVisibility());
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_selected).getVisibility());
    }

    @Test
    public void theShownWallpaperIsSharedAsAnImageFile() throws Exception {
        // Must run before the share, since the share builds its URI from the provider's roots.
        forgetFileProviderRoots();
        ActivityViewWallpaper viewer = openViewer(2);
        viewer.findViewById(R.id.actionShare).performClick();
        // Saving the image and starting the chooser happen off the click, so the test waits for
        // the started activity.
        waitUntil(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The path "images/..." of this authority maps to the tc/images folder under the files
        // dir, as the File below shows.
        assertEquals("content://brinoria.temple.history_details.provider/images/app_wall_paper_image.webp", uri.toString());

        // Registers FileProvider with Robolectric so that the resolver query reaches it, as a
        // receiving app's would.
        Robolectric.setupContentProvider(FileProvider.class);   // the receiving app reads it through the provider
        File file = new File(viewer.getFilesDir(), "tc/images/app_wall_paper_image.webp");
        try (Cursor cursor = viewer.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The provider's SIZE column must match the saved file's length, which shows it serves
            // that very file.
            assertEquals(file.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        BufferedImage picture = ImageIO.read(file);   // the server's picture of the third wallpaper (103)
        assertEquals(90, picture.getWidth());
        // Position 2 is the third wallpaper. The pixel at (45, 80) is the centre of the 90 x 160
        // picture, and the mask drops the alpha byte before comparing with the server's colour.
        assertEquals(0x2980b9, picture.getRGB(45, 80) & 0xffffff);
    }

    private static ActivityViewWallpaper openViewer(int position) throws Exception {
        ActivityWallpaperImage screen = openFromHome();
        // Tapping a cell starts the viewer; the intent is captured rather than run, then built by
        // hand so its extras carry over.
        grid(screen, 0).findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityViewWallpaper.class.getName(), intent.getComponent().getClassName());
        ActivityViewWallpaper viewer = Robolectric.buildActivity(ActivityViewWallpaper.class, intent).setup().get();
        // Runs the viewer's posted layout work so that its pager and toolbar are set before the
        // test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    /** Opens the viewer's bottom sheet, picks the row and sets; waits for the toast. */
    private static void setAs(ActivityViewWallpaper viewer, int row) throws InterruptedException {
        // Clearing the toasts lets the wait below see only this set's toast, not the one from an
        // earlier call.
        ShadowToast.reset();
        viewer.findViewById(R.id.text_image_set).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The row picks home, lock or both; textSet applies it and must close the sheet.
        sheet.findViewById(row).performClick();
        sheet.findViewById(R.id.textSet).performClick();
        assertFalse(sheet.isShowing());
        waitUntil(() -> "Wallpaper Changed Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppUtils.progressDialog.isShowing());
    }

    /**
     * A finger dragging down over the top of the grid, then the last frame of the spinner's settle animation.
     * On a device that frame's drawing ends the animation (View.onAnimationEnd), whose listener tells the
     * refresh listener; Robolectric draws no frames, so the test ends the animation as that frame does.
     */
    private static void pullDown(SwipeRefreshLayout swipe) throws Exception {
        // The finger goes down at y 10, makes 20 moves 40 px apart up to y 810, then lifts there,
        // all with increasing event times.
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 810; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 810, 0));
        assertTrue(swipe.isRefreshing());
        // The spinner is whichever of the first two children is not the grid, since their order is
        // not fixed.
        View spinner = swipe.getChildAt(0) instanceof RecyclerView ? swipe.getChildAt(1) : swipe.getChildAt(0);
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner);
    }

    private static ActivityWallpaperImage openFromHome() throws Exception {
        Activity home = StartApp.launch();
        home.findViewById(R.id.wallpaper_new).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityWallpaperImage.class.getName(), intent.getComponent().getClassName());
        // Building the gallery from the captured intent keeps the extras that the home screen put
        // on it.
        return Robolectric.buildActivity(ActivityWallpaperImage.class, intent).setup().get();
    }

    /** The view of the pager's page. */
    private static View page(ActivityWallpaperImage screen, int page) throws InterruptedException {
        waitUntil(() -> {
            // ViewPager2's fragment adapter tags each page's fragment "f" plus its item id, which
            // is the position here. A page has no view until it has been created.
            Fragment fragment = screen.getSupportFragmentManager().findFragmentByTag("f" + page);
            return fragment != null && fragment.getView() != null;
        });
        return screen.getSupportFragmentManager().findFragmentByTag("f" + page).getView();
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
        // Tab titles live in a custom view, so the text is read from its tabTitleText view, not
        // from the tab itself.
        return ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tabTitleText)).getText().toString();
    }

    /** FileProvider keeps each authority's roots for the whole process, and each test has its own files folder. */
    static void forgetFileProviderRoots() throws Exception {
        // sCache is FileProvider's static map from authority to roots. Clearing it makes the next
        // use read the roots again, against this test's files dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Lets the main looper run until the condition holds (the server answers on other threads). */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times, 25 ms apart, about 5 s in all. The sleep gives the server's
        // threads time to answer, and idle runs the callbacks they posted. The final assert fails
        // the test if the condition never held.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
