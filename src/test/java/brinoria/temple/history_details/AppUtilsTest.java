package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Test
    public void versionComesFromTheManifest() {
        Context context = ApplicationProvider.getApplicationContext();
        assertEquals(18, AppUtils.getVersionCode(context));
        assertEquals("2.8", AppUtils.getVersionName(context));
    }
}
