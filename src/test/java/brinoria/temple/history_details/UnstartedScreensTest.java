package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;

import brinoria.temple.history_details.Activities.Ragasiya_thagaval;
import brinoria.temple.history_details.Activities.Specialimages;

/** Screens no other screen starts, started as their caller (or Android) would start them. */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        new DbMigrator(context).prepareDatabase();
    }

    @Test
    public void specialImagesShowTheGodsPicturesAndShareOne() throws Exception {
        // The pictures as the first run's download leaves them: the archive's <god_Image>.webp files, unzipped.
        File pictures = new File(context.getFilesDir(), "AppData/specialimages");
        pictures.mkdirs();
        picture(new File(pictures, "siva_1.webp"), 40, 60);
        picture(new File(pictures, "siva_2.webp"), 50, 70);
        ComponentName chat = new ComponentName("org.example.chat", "org.example.chat.Share");
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        packages.addIntentFilterForActivity(chat, filter);

        // As the god's page writes it for the screens it opens: the god id.
        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("godid", 1).commit();
        Specialimages screen = Robolectric.buildActivity(Specialimages.class, new Intent(context, Specialimages.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        Bitmap shown = ((BitmapDrawable) ((ImageView) pager.getChildAt(0).findViewById(R.id.images)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());

        screen.findViewById(R.id.share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView apps = dialog.findViewById(R.id.share_list);
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", sent.getType());
        assertEquals("org.example.chat", sent.getComponent().getPackageName());
        Uri image = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(40, BitmapFactory.decodeFile(image.getPath()).getWidth());
    }

    @Test
    public void templeSecretsTemplesListTheGodsTemples() {
        // As the remedy list starts its temple screens: the god id and the title.
        Intent intent = new Intent(context, Ragasiya_thagaval.class);
        intent.putExtra("parikaramname", 1);
        intent.putExtra("parikarams", "rptd;");
        Ragasiya_thagaval screen = Robolectric.buildActivity(Ragasiya_thagaval.class, intent).setup().get();

        ListView temples = screen.findViewById(R.id.listgod);
        assertEquals(3, temples.getAdapter().getCount());
        TextView first = temples.getAdapter().getView(0, null, temples).findViewById(R.id.txttemple);
        assertEquals("fghyP];tuu; Nfhtpy;", first.getText().toString());
        assertEquals("rptd;", ((TextView) screen.findViewById(R.id.txttool)).getText().toString());
    }

    private static void picture(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0xd3, 0x54, 0x00));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, out);
        }
    }
}
