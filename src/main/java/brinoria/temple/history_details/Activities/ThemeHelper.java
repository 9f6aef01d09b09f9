/*
 * Keeps a chosen theme number in a static field and restarts MainActivity; applyTheme turns the
 * stored number into a style on whatever activity calls it. The number lives only in memory, so
 * after the process restarts it is back to 0 and the default theme is used.
 */
package brinoria.temple.history_details.Activities;

import android.app.Activity;
import android.content.Intent;

import brinoria.temple.history_details.R;

public class ThemeHelper {
    private static int pendingTheme;

    public static void restartWithTheme(androidx.appcompat.app.AppCompatActivity activity, int themeId) {
        pendingTheme = themeId;
        activity.finish();
        activity.startActivityForResult(new Intent(activity, MainActivity.class).putExtra("from", "settings"), 200);
    }

    /**
     * Must run before the activity creates its views, since setTheme only affects views built
     * afterward. Values 1 to 6 select the matching custom style; any other value, including the
     * initial 0, selects AppTheme.
     */
    public static void applyTheme(Activity activity) {
        switch (pendingTheme) {
            case 1:
                activity.setTheme(R.style.AppTheme_Custom_Theme1_NoActionBar);
                return;
            case 2:
                activity.setTheme(R.style.AppTheme_Custom_Theme2_NoActionBar);
                return;
            case 3:
                activity.setTheme(R.style.AppTheme_Custom_Theme3_NoActionBar);
                return;
            case 4:
                activity.setTheme(R.style.AppTheme_Custom_Theme4_NoActionBar);
                return;
            case 5:
                activity.setTheme(R.style.AppTheme_Custom_Theme5_NoActionBar);
                return;
            case 6:
                activity.setTheme(R.style.AppTheme_Custom_Theme6_NoActionBar);
                return;
            default:
                activity.setTheme(R.style.AppTheme);
                return;
        }
    }
}
