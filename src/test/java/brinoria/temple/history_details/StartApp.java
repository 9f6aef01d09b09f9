package brinoria.temple.history_details;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import appserver.AppServer;

/**
 * The start command (README): starts the app as a user does, under Robolectric with the app's manifest,
 * resources and assets, and the stand-in server in-process: the launcher activity (Intro_Page), then after its
 * 2.5 s the screen it opens (MainActivity), until the first-run database install is done. It leaves a picture of
 * the home screen in target/start/home.png and the texts shown in target/start/home.txt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @After
    public void tearDown() {
        AppServer.stop();
    }

    @Test
    public void start() throws Exception {
        AppServer.start();
        Activity home = launch();
        assertTrue(save(home.getWindow().getDecorView(), new File("target/start")) > 16);
    }

    /** Starts the launcher activity as Android does (FirebaseInitProvider first), follows it to the next screen. */
    static Activity launch() throws Exception {
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<?> nextType = Class.forName(next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(nextType.asSubclass(Activity.class), next).setup().get();
        for (int i = 0; i < 200 && AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing(); i++) {
            Thread.sleep(50);   // the database install runs on a background thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        return home;
    }

    /** Writes home.png and home.txt into dir; returns how many colours the picture has. */
    static int save(View window, File dir) throws Exception {
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "home.png"));
             PrintWriter texts = new PrintWriter(new File(dir, "home.txt"), "UTF-8")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            writeTexts(window, texts);
        }
        Set<Integer> colours = new HashSet<>();
        for (int y = 0; y < bitmap.getHeight(); y += 4) {
            for (int x = 0; x < bitmap.getWidth(); x += 4) {
                colours.add(bitmap.getPixel(x, y));
            }
        }
        System.out.println("start: " + new File(dir, "home.png").getAbsolutePath() + ", " + colours.size() + " colours");
        return colours.size();
    }

    private static void writeTexts(View view, PrintWriter out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
