/*
 * Each test gets a fresh MainActivity that Robolectric builds and creates in startActivity. Only a
 * failure thrown from AndroidGraphics is swallowed, so the game and its helpers exist even though
 * no surface does. Tests then call the helper reached through PlatformManager.instance and check
 * what it reached: DDNA's recorded events, the activity's store and billing helper, LoginManager's
 * requests and SupportHelper's requests. Counts are taken before and after each call, so records
 * left by other tests do not change the result.
 */
package com.caldetec.wordcross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brasatec.android.sdk.DDNA;
import com.brasatec.android.sdk.Event;
import com.caldetec.GameConfig;
import com.caldetec.managers.PlatformManager;
import com.facebook.login.LoginManager;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import support.SupportHelper;

/**
 * The Android start under Robolectric: the activity's wiring up to the game, and one job of the
 * platform helpers each, done through the stand-ins of the outside services. libGDX cannot create
 * its EGL surface here, so initialize() fails after the game is made and nothing is rendered.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidStartTest {
    private MainActivity activity;

    @Before
    public void startActivity() throws Throwable {
        // The flag is cleared first, so the true value checked later can only come from the
        // activity's start.
        GameConfig.vibrateEnable = false;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The activity is taken before create, so the field holds it even when create throws.
        activity = controller.get();
        try {
            controller.create();
        } catch (Throwable t) {
            // libGDX's graphics cannot create EGL here, so initialize() fails after the game was
            // made; any other failure is a real one.
            boolean fromGraphics = false;
            // Every frame of the trace is scanned, and one frame from a class ending in
            // .AndroidGraphics is enough to accept the failure.
            for (StackTraceElement element : t.getStackTrace()) {
                fromGraphics |= element.getClassName().endsWith(".AndroidGraphics");
            }
            if (!fromGraphics) {
                throw t;
            }
        }
    }

    @Test
    public void activityCreatesTheGameWithBothHelpers() {
        // getInstance must hand back the very activity Robolectric built.
        assertSame(activity, MainActivity.getInstance());
        assertTrue(PlatformManager.instance.game instanceof CrossWordGame);
        assertTrue(PlatformManager.instance.getDoodleHelper() instanceof AndroidDoodleHelper);
        // AndroidDdnaHelper turns vibration on from Android 10 (the tests run on 15).
        assertTrue(GameConfig.vibrateEnable);
    }

    @Test
    public void noAdReadyIsWhatTheGameIsTold() {
        DoodleHelper helper = PlatformManager.instance.getDoodleHelper();
        assertFalse(helper.isVideoAdsReady());
        assertFalse(helper.isInterstitialAdsReady());
        // Asking for the banner does not make it shown while no ad is ready.
        helper.showBanner(true);
        assertFalse(helper.isBannerShow());
    }

    @Test
    public void purchaseAnsweredUnpaidGrantsNothing() {
        int events = DDNA.instance().getRecordedEvents().size();
        PlatformManager.instance.getDoodleHelper().billingHandler("normal2");
        // The purchase flow is posted to the main looper, and it runs only when the looper is
        // idled here.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one flow started, yet no purchase was recorded.
        assertEquals(1, activity.store.billingHelper.getPurchaseFlows());
        assertFalse(activity.store.hasPurchased());
        assertEquals("no transaction is recorded", events, DDNA.instance().getRecordedEvents().size());
    }

    @Test
    public void eventReachesTheAnalyticsWithItsParameters() {
        // The four arguments appear as designTheme, designItemID, designCost and currencyBrushes,
        // in that order.
        PlatformManager.instance.decorate("garden", 3, 120, 45);
        List<Event<?>> events = DDNA.instance().getRecordedEvents();
        // The last recorded event is taken to be the one just sent.
        Event<?> event = events.get(events.size() - 1);
        assertEquals("decorate", event.getName());
        assertEquals("garden", event.getParams().get("designTheme"));
        assertEquals(3, event.getParams().get("designItemID"));
        assertEquals(120, event.getParams().get("designCost"));
        assertEquals(45, event.getParams().get("currencyBrushes"));
    }

    @Test
    public void facebookLoginReachesFacebook() {
        int logins = LoginManager.getInstance().getLoginRequests().size();
        PlatformManager.instance.getDoodleHelper().facebookLogin();
        List<?> requests = LoginManager.getInstance().getLoginRequests();
        assertEquals(logins + 1, requests.size());
        // The request holds only the public_profile permission.
        assertEquals(Collections.singletonList("public_profile"), requests.get(requests.size() - 1));
        assertFalse("the login was cancelled, so there is no token", PlatformManager.instance.getDoodleHelper().checkFacebookTokenValid());
    }

    @Test
    public void supportIsAskedFor() {
        int requests = SupportHelper.getRequests().size();
        PlatformManager.instance.getDoodleHelper().email();
        assertEquals(requests + 1, SupportHelper.getRequests().size());
        // The entry added by this call sits at the index equal to the old size.
        assertEquals("conversation", SupportHelper.getRequests().get(requests));
    }
}
