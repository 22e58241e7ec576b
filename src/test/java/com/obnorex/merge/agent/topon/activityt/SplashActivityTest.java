/*
 * Runs SplashActivity under Robolectric together with the splash ad class l. On the main looper, l
 * marks a placement ready when it loads, shows a blue "Ad" block and ends that block after 5
 * seconds. setUp gives SdkManager the app context so that fills and shows are counted in AdPrefs,
 * and it installs an AgentBridge listener that appends each event as a string to events. tearDown
 * clears both, so no state carries into the next test. Each test launches the screen with intent
 * extras and checks the views, the stored source counts and the order of events.
 */
package com.obnorex.merge.agent.topon.activityt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.TextView;

import b.a.d.c.a_2;
import b.a.d.c.h;
import b.a.d.c.n;
import b.a.i.b.l;
import b.a.i.b.m;

import com.obnorex.merge.R;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.manager.SdkManager;
import com.obnorex.merge.model.AdSourceOperate;
import com.obnorex.merge.storage.AdPrefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The splash screen over the ad SDK stand-in, reporting through AgentBridge. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Robolectric's application context, which backs the shared prefs that AdPrefs reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Without this context, AdOperateManager records nothing and source() would find no entry.
        SdkManager.getInstance().context = app;
        AgentBridge.listener = new AgentBridge.Listener() {
            public void onAdClose(String adType) {
                events.add("close " + adType);
            }

            public void onAdLoadFail(String positionName) {
                events.add("loadFail " + positionName);
            }

            public void onAdClick(String platform, String adType) {
                events.add("click " + platform + " " + adType);
            }
        };
    }

    @After
    public void tearDown() {
        AgentBridge.listener = null;
        SdkManager.getInstance().context = null;
    }

    /**
     * pos_id is the placement that l loads, so an empty value gives a load error. adSid is derived
     * from it, so each test counts under its own source. setup() drives the activity through
     * create, start and resume.
     */
    private ActivityController<SplashActivity> launch(String posId) {
        Intent intent = new Intent(app, SplashActivity.class)
                .putExtra("pos_id", posId)
                .putExtra("positionName", "launch")
                .putExtra("adSid", "sid-" + posId)
                .putExtra("csjAppId", "app1")
                .putExtra("csjPlacementId", "slot1");
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    /**
     * When nothing is stored, the list is null and the loop throws NullPointerException, which
     * fails the test just as the AssertionError does.
     */
    private AdSourceOperate source(String adSid) {
        ArrayList<AdSourceOperate> sources = AdPrefs.getAdSourceOperates(app);
        for (AdSourceOperate op : sources) {
            if (adSid.equals(op.sourceName)) {
                return op;
            }
        }
        throw new AssertionError("no entry for " + adSid);
    }

    /**
     * The test expects the posted load to have run by the time setup() returns: the ad block is in
     * the container and one fill is counted for the source.
     */
    @Test
    public void showsTheAppAndLoadsAndShowsTheAdAndRecordsTheFill() {
        SplashActivity activity = launch("p-show").get();
        assertEquals("Merge", ((TextView) activity.findViewById(R.id.app_name)).getText().toString());
        assertNotNull(activity.app_logo.getDrawable());
        assertEquals(1, activity.container.getChildCount());
        assertEquals(1, source("sid-p-show").fillTimes);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void reportsShowClickAndOneCloseWhenTheAdEnds() {
        SplashActivity activity = launch("p-life").get();
        // Clicking the ad block calls the listener's p, which is what leads to the click event.
        activity.container.getChildAt(0).performClick();

        assertEquals(1, source("sid-p-life").showTimes);
        assertEquals(1, source("sid-p-life").clickTimes);
        assertEquals(Arrays.asList("click topOn Splash"), events);

        // Five seconds of looper time run the delayed end, which removes the block and calls f.
        // The explicit f call that follows is a second end, and the test expects it to add no
        // second close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        activity.f(new a_2());

        assertTrue(activity.isFinishing());
        assertEquals(0, activity.container.getChildCount());
        assertEquals(Arrays.asList("click topOn Splash", "close Splash"), events);
    }

    @Test
    public void aFailedLoadClosesTheScreenThenReportsTheFailureOnce() {
        // An empty placement makes loadAd call c. The test expects the screen to finish and report
        // close before loadFail, with the intent's positionName. No fill means the source list is
        // never written.
        SplashActivity activity = launch("").get();

        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("close Splash", "loadFail launch"), events);
        assertNull(AdPrefs.getAdSourceOperates(app));

        // An end arriving after the failure must not report anything again.
        activity.f(new a_2());
        assertEquals(Arrays.asList("close Splash", "loadFail launch"), events);
    }

    @Test
    public void anAdReadyAtStartShowsAtOnceWithoutAFill() {
        // The ready set in l is static, so this earlier instance's load marks "p-ready" for the
        // activity's own instance too. The test expects the activity to show at once without
        // loading, giving a show count of 1 but a fill count of 0.
        l earlier = new l(app, "p-ready", new h(), new m() {
            public void onAdLoaded() {
            }

            // These callbacks do nothing; only the ready mark matters.
            public void c(n adError) {
            }

            public void b(a_2 entity) {
            }

            public void p(a_2 entity) {
            }

            public void f(a_2 entity) {
            }
        });
        earlier.loadAd();
        shadowOf(Looper.getMainLooper()).idle();

        SplashActivity activity = launch("p-ready").get();

        assertEquals(1, activity.container.getChildCount());
        assertEquals(0, source("sid-p-ready").fillTimes);
        assertEquals(1, source("sid-p-ready").showTimes);
    }

    /**
     * In portrait the container is expected to take the full width and 88% of the height,
     * truncated: a height of 470 pixels gives (int) 413.6 = 413. In landscape it takes 90% of the
     * width and the full height.
     */
    @Test
    public void sizesTheContainerAndLocksTheOrientation() {
        SplashActivity portrait = launch("p-port").get();
        DisplayMetrics dm = portrait.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = portrait.container.getLayoutParams();
        assertEquals(dm.widthPixels, lp.width);
        assertEquals((int) (dm.heightPixels * 0.88), lp.height);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, portrait.getRequestedOrientation());

        // The qualifier change applies to activities built after it, so only the second launch
        // runs in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        SplashActivity landscape = launch("p-land").get();
        dm = landscape.getResources().getDisplayMetrics();
        lp = landscape.container.getLayoutParams();
        assertEquals((int) (dm.widthPixels * 0.9), lp.width);
        assertEquals(dm.heightPixels, lp.height);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, landscape.getRequestedOrientation());
    }

    @Test
    public void destroyReleasesTheAdSoNothingPendingFollows() {
        // The screen is destroyed before the 5-second end is due. The test expects the pending end
        // to be dropped, so no close or other event ever arrives.
        ActivityController<SplashActivity> shown = launch("p-shown");
        shown.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, events.size());
    }
}
