/*
 * Checks two things the home screen does by itself at launch, using Robolectric and the local
 * AppServer, which runs only between each test's setup and teardown. The referrer test registers a
 * fake Play Store package, its referrer service and the service's intent filter in the shadow
 * package manager, so that a bind hands back the ReferrerService stub. It then reads the form
 * posted to the referrer endpoint and the referrerCheck preference, and launches again to see that
 * nothing more is posted. The update test replaces AppUpdateManagerFactory through a Robolectric
 * shadow, so MainActivity gets a FakeAppUpdateManager whose state the test sets between launches.
 */
package brinoria.temple.history_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import appserver.AppServer;
import brinoria.temple.history_details.Activities.MainActivity;
import brinoria.temple.history_details.preferences.LevelPreferences;

/** What the home screen does by itself: the install-referrer report and the in-app update check. */
@RunWith(RobolectricTestRunner.class)
public class HomeBackgroundTest {

    @Before
    public void startServer() throws Exception {
        // Each post is read back by path through AppServer.posted, so the server must be up before
        // any launch.
        AppServer.start();
    }

    @After
    public void stopServer() {
        AppServer.stop();
    }

    /** The Play Store's install-referrer service, as the library binds and asks it. */
    static class ReferrerService extends IGetInstallReferrerService.Stub {
        /**
         * The referrer string that every call on this stub answers with.
         */
        final String referrer;

        ReferrerService(String referrer) {
            this.referrer = referrer;
        }

        /**
         * Builds a new bundle on each call, holding the stored referrer and two fixed timestamps;
         * the request bundle is not read.
         */
        @Override
        public Bundle c(Bundle request) {
            Bundle details = new Bundle();
            details.putString("install_referrer", referrer);
            details.putLong("referrer_click_timestamp_seconds", 1700000000L);
            details.putLong("install_begin_timestamp_seconds", 1700000100L);
            return details;
        }
    }

    /** Play Store with its install-referrer service, as the library looks for it: com.android.vending 8.3.73 or later. */
    private static void playStoreWithReferrer(String referrer) {
        Application app = ApplicationProvider.getApplicationContext();
        ComponentName service = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        ServiceInfo info = new ServiceInfo();
        info.packageName = service.getPackageName();
        info.name = service.getClassName();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app.getPackageManager()).addOrUpdateService(info);
        // The filter lets a bind by this action resolve to the registered service, and the next
        // line makes such a bind hand back the stub.
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        shadowOf(app).setComponentNameAndServiceForBindService(service, new ReferrerService(referrer));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);   // as Android: unbinding reports no disconnect
    }

    @Test
    public void installReferrerIsSplitByPositionAndPostedOnce() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // A fixed ANDROID_ID, because the referrer post carries it in its email field.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0d2e1b4a77");
        playStoreWithReferrer("utm_source=google-play&utm_medium=organic&utm_campaign=diwali&utm_term=temple");
        // Counts the earlier posts first, so the checks below look only at the one this launch
        // adds.
        int before = AppServer.posted("/apps/referrer.php").size();

        HomeTest.home();
        List<Map<String, String>> posted = AppServer.posted("/apps/referrer.php");
        assertEquals(before + 1, posted.size());
        Map<String, String> fields = posted.get(before);
        assertEquals("Temple_History", fields.get("app"));
        // The referrer is split on & and =: utm_source's google-play goes to ref, utm_medium's
        // organic to mm and utm_campaign's diwali to cn, while utm_term is not checked.
        assertEquals("google-play", fields.get("ref"));
        assertEquals("organic", fields.get("mm"));
        assertEquals("diwali", fields.get("cn"));
        assertEquals("5f3a9c0d2e1b4a77", fields.get("email"));
        // The referrerCheck value of 1 written here is what the second launch below finds.
        assertEquals(1, new LevelPreferences().readInt(context, "referrerCheck"));

        // A second MainActivity on the same app state, with its looper work run, must add no post,
        // so the count stays at before + 1.
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, AppServer.posted("/apps/referrer.php").size());
    }

    /** Hands MainActivity the app-update library's own fake manager in place of the Play Store's. */
    @Implements(value = AppUpdateManagerFactory.class, isInAndroidSdk = false)
    public static class ShadowAppUpdateManagerFactory {
        /**
         * Static, so the test can set it before the activity calls create.
         */
        static AppUpdateManager manager;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            // Returns the same manager for any context.
            return manager;
        }
    }

    @Test
    @Config(shadows = ShadowAppUpdateManagerFactory.class)
    public void updateCheckStartsTheFlowOnlyWhenAnUpdateIsAvailable() throws Exception {
        FakeAppUpdateManager playStore = new FakeAppUpdateManager(ApplicationProvider.getApplicationContext());
        ShadowAppUpdateManagerFactory.manager = playStore;
        // With no update available, the first launch must neither show the immediate flow nor any
        // toast.
        playStore.setUpdateNotAvailable();
        HomeTest.home();
        assertFalse(playStore.isImmediateFlowVisible());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Version code 19 with immediate updates allowed; a new MainActivity asks again, and once
        // the looper has run its callbacks the immediate flow shows.
        playStore.setUpdateAvailable(19, AppUpdateType.IMMEDIATE);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(playStore.isImmediateFlowVisible());
    }
}
