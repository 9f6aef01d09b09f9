/*
 * Checks that each reading setting, whether changed from the Settings screen reached through the
 * home drawer or from a reading page's tools popup, appears on the gods history pages opened
 * afterwards and shows again when Settings is reopened. Opening Settings finishes home and leaving
 * it starts home again, so the two replace each other instead of stacking. Size and spacing are
 * checked in the page's loaded HTML, night mode by the body colour, and the theme by the colours
 * of bars, status bar and dialog buttons. setUp starts AppServer and stores the privacy agreement
 * before any screen is launched.
 */
package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static brinoria.temple.history_details.GodsTest.back;
import static brinoria.temple.history_details.GodsTest.currentPage;
import static brinoria.temple.history_details.GodsTest.follow;
import static brinoria.temple.history_details.GodsTest.idle;
import static brinoria.temple.history_details.GodsTest.loaded;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServer;
import brinoria.temple.history_details.Activities.Gods;
import brinoria.temple.history_details.Activities.Godsswipe;
import brinoria.temple.history_details.Activities.HistoryGod;
import brinoria.temple.history_details.Activities.MainActivity;
import brinoria.temple.history_details.Activities.Settings_Process;
import brinoria.temple.history_details.preferences.LevelPreferences;

/** Settings from the home drawer and the reading pages' tools: night mode, text size, line spacing, colour theme. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Context context = ApplicationProvider.getApplicationContext();
    LevelPreferences level = new LevelPreferences();

    @Before
    public void setUp() throws Exception {
        AppServer.start();
        // commit writes synchronously, so the value is stored before any screen is started.
        context.getSharedPreferences("MyPref", 0).edit().putInt("yes", 1).commit();   // privacy terms agreed
    }

    @After
    public void tearDown() {
        AppServer.stop();
    }

    @Test
    public void backFromSettingsReturnsToTheHomeScreen() throws Exception {
        Settings_Process settings = openSettings(StartApp.launch());
        back(settings);
        assertTrue(settings.isFinishing());
        MainActivity home = follow(settings, MainActivity.class);
        assertFalse(home.isFinishing());
        // The home screen that Settings starts on back must be live and show its gods tile.
        assertEquals(View.VISIBLE, home.findViewById(R.id.kadavul).getVisibility());
    }

    @Test
    public void nightModeFromSettingsDarkensTheReadingPages() throws Exception {
        Settings_Process settings = openSettings(StartApp.launch());
        // Tapping the night_mode row toggles the night switch.
        settings.findViewById(R.id.night_mode).performClick();
        assertTrue(((Switch) settings.findViewById(R.id.night)).isChecked());
        MainActivity home = backHome(settings);
        // Night mode shows as a black body background in the history page's HTML.
        assertTrue(loaded(godsHistory(home)).contains("<body bgcolor=#000000>"));

        settings = openSettings(home);   // reopened: still night
        Switch night = settings.findViewById(R.id.night);
        assertTrue(night.isChecked());
        // Switching night mode off again gives a white body on the next page.
        night.performClick();
        assertTrue(loaded(godsHistory(backHome(settings))).contains("<body bgcolor=#ffffff>"));
    }

    @Test
    public void textSizeFromSettingsSizesTheReadingPages() throws Exception {
        Settings_Process settings = openSettings(StartApp.launch());
        // Text size starts at 15 and the dialog's seek bar adds its progress to that, so progress
        // 5 gives 20, shown both in the dialog and on the Settings row at once.
        assertEquals("15", text(settings, R.id.size));
        settings.findViewById(R.id.textsize).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("எழுத்துரு அளவு", text(dialog.findViewById(R.id.texthead)));
        ((SeekBar) dialog.findViewById(R.id.ts_seek)).setProgress(5);
        assertEquals("20", text(dialog.findViewById(R.id.ts_seek_text)));
        assertEquals("20", text(settings, R.id.size));
        MainActivity home = backHome(settings);
        // The page's CSS takes the new size while the line height stays at its default of 26.
        assertTrue(loaded(godsHistory(home)).contains("body{font-size:20px; LINE-HEIGHT:26px }"));

        settings = openSettings(home);   // reopened: the size and the bar where they were left
        assertEquals("20", text(settings, R.id.size));
        settings.findViewById(R.id.textsize).performClick();
        // The bar's position is restored from the stored size: 20 - 15 = 5.
        assertEquals(5, ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.ts_seek)).getProgress());
    }

    @Test
    public void lineSpacingFromSettingsSpacesTheReadingPages() throws Exception {
        Settings_Process settings = openSettings(StartApp.launch());
        // Line spacing starts at 26 and uses the same dialog layout with its own heading; progress
        // 3 gives 26 + 3 = 29.
        assertEquals("26", text(settings, R.id.space));
        settings.findViewById(R.id.linespace).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("எழுத்துரு இடைவெளி", text(dialog.findViewById(R.id.texthead)));
        ((SeekBar) dialog.findViewById(R.id.ts_seek)).setProgress(3);
        assertEquals("29", text(settings, R.id.space));
        MainActivity home = backHome(settings);
        assertTrue(loaded(godsHistory(home)).contains("body{font-size:15px; LINE-HEIGHT:29px }"));

        settings = openSettings(home);
        assertEquals("29", text(settings, R.id.space));
        settings.findViewById(R.id.linespace).performClick();
        assertEquals(3, ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.ts_seek)).getProgress());
    }

    @Test
    public void theColourThemeFromSettingsColoursTheBarsAndDialogButtons() throws Exception {
        Settings_Process settings = openSettings(StartApp.launch());
        MainActivity home = pickTheme(settings, R.id.app_theme4);
        // The ARGB colour the fourth theme must give; it is compared with the button, bar and
        // status bar colours.
        int theme4 = 0xFF880E4F;
        // Back on home opens an exit dialog instead of leaving. Its yes and no buttons carry the
        // theme colour in their GradientDrawable backgrounds, and no closes the dialog.
        back(home);   // the exit dialog
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(theme4, ((GradientDrawable) exit.findViewById(R.id.btnyes1).getBackground()).getColor().getDefaultColor());
        assertEquals(theme4, ((GradientDrawable) exit.findViewById(R.id.btnno1).getBackground()).getColor().getDefaultColor());
        exit.findViewById(R.id.btnno1).performClick();
        home.findViewById(R.id.kadavul).performClick();
        Gods gods = follow(home, Gods.class);
        // colour reads a ColorDrawable background, so the toolbar and the page's lin view must
        // have plain colour backgrounds.
        assertEquals(theme4, colour(gods.findViewById(R.id.toolbar)));
        assertEquals(theme4, gods.getWindow().getStatusBarColor());
        assertEquals(theme4, colour(godsHistory(home).findViewById(R.id.lin)));

        settings = openSettings(home);   // reopened: the button shows the theme
        // The theme button's background is the colour drawable resource of the chosen theme.
        assertEquals(R.drawable.color4, shadowOf(settings.findViewById(R.id.app_themes).getBackground()).getCreatedFromResId());
        assertEquals(theme4, settings.getWindow().getStatusBarColor());

        home = pickTheme(settings, R.id.app_theme1);   // back to the first theme
        // The first theme's colour must replace the fourth on the next history page.
        assertEquals(0xFF3A4E3C, colour(godsHistory(home).findViewById(R.id.lin)));
        settings = openSettings(home);
        assertEquals(R.drawable.color1, shadowOf(settings.findViewById(R.id.app_themes).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aPagesToolsSetTheSizesAndNightModeForLaterPagesAndForSettings() throws Exception {
        // No Settings visit here: the tools popup on a history page sets night mode, size progress
        // 2 (15 + 2 = 17) and spacing progress 4 (26 + 4 = 30).
        Activity home = StartApp.launch();
        View page = godsHistory(home);
        View tools = tools(page);
        tools.findViewById(R.id.night).performClick();
        // Idling after each change lets it take effect before the next tool is opened.
        idle();
        tools.findViewById(R.id.textsize).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.ts_seek)).setProgress(2);
        idle();
        // The popup is fetched again through tools because a row may have closed it.
        tools(page).findViewById(R.id.linespace).performClick();
        ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.ts_seek)).setProgress(4);
        idle();
        // The page is left so that the next history page is built with the stored settings.
        page.findViewById(R.id.home).performClick();   // leave the page

        String html = loaded(godsHistory(home));   // open it again
        assertTrue(html.contains("body{font-size:17px; LINE-HEIGHT:30px }"));
        assertTrue(html.contains("<body bgcolor=#000000>"));
        Settings_Process settings = openSettings(home);
        assertEquals("17", text(settings, R.id.size));
        assertEquals("30", text(settings, R.id.space));
        assertTrue(((Switch) settings.findViewById(R.id.night)).isChecked());
        settings.findViewById(R.id.linespace).performClick();
        // The spacing dialog opened from Settings must restore progress 4 from the stored 30.
        assertEquals(4, ((SeekBar) ShadowDialog.getLatestDialog().findViewById(R.id.ts_seek)).getProgress());
    }

    // ---- helpers ----

    /** Settings' theme button, then a colour in its dialog: Settings finishes and the home screen comes back. */
    static MainActivity pickTheme(Settings_Process settings, int button) {
        settings.findViewById(R.id.app_themes).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // Idling runs the theme dialog's click, so Settings is finishing before the new home
        // screen is followed.
        idle();
        assertTrue(settings.isFinishing());
        return follow(settings, MainActivity.class);
    }

    static int colour(View view) {
        // Throws ClassCastException when the background is not a ColorDrawable, such as a
        // gradient.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** The drawer's settings item on the home screen: home finishes itself and opens Settings_Process. */
    static Settings_Process openSettings(Activity home) {
        ((NavigationView) home.findViewById(R.id.navigationview)).getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // Idling lets the drawer's action run, after which home must be finishing.
        idle();
        assertTrue(home.isFinishing());
        return follow(home, Settings_Process.class);
    }

    /** Back on Settings_Process: the home screen it opens. */
    static MainActivity backHome(Settings_Process settings) {
        back(settings);
        return follow(settings, MainActivity.class);
    }

    /** From the home screen's gods tile to the first god's history: the page shown. */
    static View godsHistory(Activity home) throws Exception {
        home.findViewById(R.id.kadavul).performClick();
        Gods gods = follow(home, Gods.class);
        ((ListView) gods.findViewById(R.id.listgod)).getChildAt(0).findViewById(R.id.rell).performClick();
        idle();
        Godsswipe swipe = follow(gods, Godsswipe.class);
        // currentPage picks the visible page of the swipe pager, and its history button opens
        // HistoryGod.
        currentPage(swipe.findViewById(R.id.vpimage)).findViewById(R.id.history).performClick();
        // Returns the history pager's page on screen, whose WebView is what loaded reads.
        return currentPage(follow(swipe, HistoryGod.class).findViewById(R.id.myviewpager));
    }

    /** Opens a page's tools popup (a second tap when the last one was closed by one of its rows); its view. */
    View tools(View page) {
        page.findViewById(R.id.tools).performClick();
        // Popups are tracked on the shadow Application, so the latest one is the tools popup just
        // opened.
        PopupWindow popup = shadowOf((Application) context).getLatestPopupWindow();
        if (!popup.isShowing()) {
            page.findViewById(R.id.tools).performClick();
            popup = shadowOf((Application) context).getLatestPopupWindow();
        }
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    static String text(View view) {
        // Throws ClassCastException for a view that is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
