/*
 * Runs the screens that load from AppServer: the old posts list with paging, pull-to-refresh and
 * opening a post; today's temple page with and without a text for the day, plus the offline
 * toasts; and the events screen per picked date and tab. Each test starts the server and registers
 * a chat share target in setUp, and tearDown stops the server and resets draw traversals. Replies
 * arrive on worker threads, so checks wait through await, which sleeps in real time and advances
 * the main looper until a condition holds. Every share goes through the app's share dialog and
 * takes its first row.
 */
package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import brinoria.temple.history_details.Activities.MainEvent;
import brinoria.temple.history_details.Activities.notiview_Activity;
import brinoria.temple.history_details.Activities.old_noti;
import brinoria.temple.history_details.Activities.today;
import brinoria.temple.history_details.preferences.LevelPreferences;

/** Old posts, today's temple and the events, from their start through the screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        // The screens built below load their data from this server; tearDown stops it again.
        AppServer.start();
        // An app that takes shared text, as the share dialogs list them.
        ComponentName chat = new ComponentName("org.example.chat", "org.example.chat.Share");
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // CATEGORY_DEFAULT is needed for an activity to match an implicit startActivity intent, so
        // without it the chat activity could be listed but not started.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        // With this filter the chat activity answers ACTION_SEND text/plain, so the share dialogs
        // list it.
        packages.addIntentFilterForActivity(chat, filter);
    }

    @After
    public void tearDown() {
        // The draw-traversal switch is static and outlives a test, so it is turned off here for
        // the tests that follow.
        ShadowView.setUseRealDrawTraversals(false);
        AppServer.stop();
    }

    @Test
    public void oldPostsPageRefreshAndOpenWithTheirText() throws Exception {
        ShadowView.setUseRealDrawTraversals(true);   // frames drawn, so the pull's spinner animation ends as on a device
        // MainActivity's tile starts the screen with no extras.
        old_noti posts = Robolectric.buildActivity(old_noti.class, new Intent(context, old_noti.class)).setup().get();
        ListView list = posts.findViewById(R.id.list);
        // The first page holds five posts; await keeps looping until the worker thread's reply has
        // reached the list.
        await(() -> list.getCount() == 5);
        assertEquals("தஞ்சாவூர் பெருவுடையார் கோவில்", title(list, 0));

        // Scrolling 5000 px goes past the last row, which makes the list load the next page: two
        // more posts, so 5 + 2 = 7.
        list.scrollListBy(5000);   // to the end: the next page, after uid 5
        await(() -> list.getCount() == 7);
        assertEquals("திருச்செந்தூர் முருகன் கோவில்", title(list, 6));

        SwipeRefreshLayout refresh = posts.findViewById(R.id.swipe_refresh_layout);
        // Back to the top first, because SwipeRefreshLayout only starts a pull when its child
        // cannot scroll up any further.
        list.scrollListBy(-5000);
        pullDown(refresh);   // posts newer than the last one: none yet
        // Refreshing is true right after the release, before the reply arrives; once it clears,
        // the row count must be unchanged.
        assertTrue(refresh.isRefreshing());
        await(() -> !refresh.isRefreshing());
        assertEquals(7, list.getCount());

        // Row 0 is a laid-out child because the list was scrolled back to its top.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(posts).getNextStartedActivity();
        assertEquals(notiview_Activity.class.getName(), open.getComponent().getClassName());
        notiview_Activity post = Robolectric.buildActivity(notiview_Activity.class, open).setup().get();
        WebView web = post.findViewById(R.id.web);
        // The post's page is loaded by a worker thread, so the WebView has no data until await
        // sees it.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("jQ;rht+u; ngUTilahu; Nfhtpy;"));
        assertEquals("தஞ்சாவூர் பெருவுடையார் கோவில்", ((TextView) post.findViewById(R.id.sticky)).getText().toString());

        post.findViewById(R.id.fab_share).performClick();
        Intent sent = shareThroughDialog(post);
        assertEquals("org.example.chat", sent.getComponent().getPackageName());
        // The shared text is the title, a newline, then the body in Unicode Tamil, while the
        // WebView holds the encoded form checked above.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("தஞ்சாவூர் பெருவுடையார் கோவில்\nதஞ்சாவூர் பெருவுடையார் கோவில் ராஜராஜ"));
    }

    @Test
    public void todayShowsTheDaysTempleTextAndSharesIt() throws Exception {
        Calendar now = Calendar.getInstance();
        // Today's text is keyed as year/month/day without zero padding, and Calendar.MONTH counts
        // from 0, so day 5 of month index 2 gives YEAR/3/5. The day must be added before the
        // screen is built.
        AppServer.addDay(now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH),
                "<p><font face='bamini'>,d;iwa Nfhtpy;: jpUtuq;fk; uq;fehju; Nfhtpy;.</font></p>");

        today screen = Robolectric.buildActivity(today.class, new Intent(context, today.class)).setup().get();
        WebView web = screen.findViewById(R.id.web);
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(",d;iwa Nfhtpy;: jpUtuq;fk;"));
        assertEquals(View.VISIBLE, web.getVisibility());

        // When the day has a text, btn_close opens the share dialog; with no text it shows a toast
        // instead, as the next test checks.
        screen.findViewById(R.id.btn_close).performClick();
        Intent sent = shareThroughDialog(screen);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("இன்றைய கோவில்: திருவரங்கம் ரங்கநாதர் கோவில்."));
    }

    @Test
    public void noTextForTheDayAndOfflineToastAsTheCodeSays() throws Exception {
        // The server has no text for today.
        today screen = Robolectric.buildActivity(today.class, new Intent(context, today.class)).setup().get();
        View noData = screen.findViewById(R.id.no_data);
        // The empty-day background is set only after the reply, so await waits for it; the
        // drawable is then checked by the resource it was created from.
        await(() -> noData.getBackground() != null);
        assertEquals(R.drawable.bgno, shadowOf(noData.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, screen.findViewById(R.id.web).getVisibility());
        screen.findViewById(R.id.btn_close).performClick();
        assertEquals("இன்று ஆலய தகவல்கள் எதுவும் இல்லை", ShadowToast.getTextOfLatestToast());

        old_noti posts = Robolectric.buildActivity(old_noti.class, new Intent(context, old_noti.class)).setup().get();
        ListView list = posts.findViewById(R.id.list);
        await(() -> list.getCount() == 5);
        // The network goes away only after the list has loaded; a tap on a post must then start
        // nothing and show a toast.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(shadowOf(posts).getNextStartedActivity());
        assertEquals("உங்கள் இணைய இணைப்பை சரிபார்க்கவும்", ShadowToast.getTextOfLatestToast());

        Robolectric.buildActivity(today.class, new Intent(context, today.class)).setup();
        // The today screen's offline toast ends with a space, unlike the list's, so the exact text
        // is asserted. No await is used, so this toast must be raised while the activity is set
        // up.
        assertEquals("உங்கள் இணைய இணைப்பை சரிபார்க்கவும் ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventsShowPerTabForThePickedDateAndShareOne() throws Exception {
        MainEvent events = loaded(new Intent(context, MainEvent.class));

        // Pick 11 December 2024 with the date button: the screen starts again for that date.
        events.findViewById(R.id.fab_search).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month counts from 0. Confirming starts MainEvent again, and that new
        // instance is taken from the shadow and awaited.
        picker.updateDate(2024, Calendar.DECEMBER, 11);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        events = loaded(shadowOf(events).getNextStartedActivity());
        assertEquals(2, pages(events).getCount());
        // The page's sticky date carries the event's own year, 1946, not the picked year.
        assertEquals("11-12-1946", sticky(pages(events).getItem(0)));
        assertTrue(html(pages(events).getItem(0)).contains("யுனிசெப் அமைப்பை இன்று தொடங்கியது"));

        // The second tab: the day's birthdays.
        ((TabLayout) events.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        events = loaded(shadowOf(events).getNextStartedActivity());
        assertEquals(2, pages(events).getCount());
        ((ViewPager) events.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment anand = pages(events).getItem(1);
        assertEquals("11-12-1969", sticky(anand));

        anand.getView().findViewById(R.id.fab_share).performClick();
        Intent sent = shareThroughDialog(events);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("சதுரங்க உலக சாம்பியன் விஸ்வநாதன் ஆனந்த் மயிலாடுதுறையில் பிறந்தார்."));
    }

    @Test
    public void aDayWithOneEventShowsItAndADayWithoutShowsTheEmptyNote() throws Exception {
        new LevelPreferences().writeString(context, "event_dateeee", "22-12-2024");   // as the date button writes it
        MainEvent events = loaded(new Intent(context, MainEvent.class));
        // With 22-12-2024 stored, the day has one event, dated 2012, and the empty layout stays
        // hidden.
        assertEquals(1, pages(events).getCount());
        assertEquals("22-12-2012", sticky(pages(events).getItem(0)));
        assertEquals(View.GONE, events.findViewById(R.id.empty_lay).getVisibility());

        new LevelPreferences().writeString(context, "event_dateeee", "23-12-2024");
        // A new activity reads the newly stored date; 23-12-2024 has no events, so the pager is
        // empty and empty_lay shows.
        events = loaded(new Intent(context, MainEvent.class));
        assertEquals(0, pages(events).getCount());
        assertEquals(View.VISIBLE, events.findViewById(R.id.empty_lay).getVisibility());
    }

    /** Starts the events screen and waits until its reply is shown. */
    private static MainEvent loaded(Intent intent) throws InterruptedException {
        MainEvent events = Robolectric.buildActivity(MainEvent.class, intent).setup().get();
        // Waits on the static progress dialog that setup has shown, so it must be non-null by
        // then; its closing marks that the reply is on screen.
        await(() -> !AppUtils.progressDialog.isShowing());
        return events;
    }

    /** Picks the first app in the open share dialog and returns what was sent to it. */
    private static Intent shareThroughDialog(android.app.Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView apps = dialog.findViewById(R.id.share_list);
        // Clicks row 0 with a freshly inflated row view. The started intent is only recorded, so
        // it is read back from the activity's shadow.
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static FragmentPagerAdapter pages(MainEvent events) {
        // The cast holds only while the events pager uses a FragmentPagerAdapter; any other
        // adapter type throws ClassCastException.
        return (FragmentPagerAdapter) ((ViewPager) events.findViewById(R.id.view_pager)).getAdapter();
    }

    private static String title(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.title)).getText().toString();
    }

    private static String sticky(Fragment page) {
        return ((TextView) page.getView().findViewById(R.id.sticky)).getText().toString();
    }

    private static String html(Fragment page) {
        // getLastLoadDataWithBaseURL is null until the WebView has loaded, so callers use this
        // only after loaded has awaited the reply.
        return shadowOf((WebView) page.getView().findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
    }

    /** A finger pulling the list down from its top. */
    private static void pullDown(View view) {
        // All events share one down time t. The finger goes down at y 10, moves in 50 px steps up
        // to 1010 (21 moves) and lifts there: a 1000 px pull at the view's horizontal centre.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 10; y <= 1010; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1010, MotionEvent.ACTION_UP, x, 1010, 0));
    }

    /** Lets the screen's worker threads answer and the main looper run what they post. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 25 ms of real time for the worker threads, then advances the looper
        // clock by 100 ms. After at most 200 rounds, about 5 s real and 20 s of looper time, the
        // final assert fails if the condition still does not hold.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }
}
