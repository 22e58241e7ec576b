/*
 * Drives the shared AdOperateManager with SdkManager's context set and unset, then reads back the
 * lists AdPrefs stored. tearDown clears the context because SdkManager is one instance for the
 * whole process and a later test must start without it.
 */
package com.obnorex.merge.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obnorex.merge.model.AdPositionOperate;
import com.obnorex.merge.model.AdSourceOperate;
import com.obnorex.merge.storage.AdPrefs;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Fills, shows and clicks counted through AdPrefs with SdkManager's context. */
@RunWith(RobolectricTestRunner.class)
public class AdOperateManagerTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        SdkManager.getInstance().context = null;
    }

    @Test
    public void countsAddUpPerPositionAndSourceAndPerSource() {
        SdkManager.getInstance().context = app;
        AdOperateManager manager = AdOperateManager.getInstance();
        // Traced: two fills for s1; shows at p1/s1 and p2/s1; one click at p1/s1; one show at
        // p1/s2. The result is s1 with 2 fills, 2 shows and 1 click, and s2 with 0 fills and 1
        // show. Position entries keep first-seen order: p1 s1, p2 s1, p1 s2.
        manager.recordFill("s1");
        manager.recordFill("s1");
        manager.recordShow("p1", "s1");
        manager.recordShow("p2", "s1");
        manager.recordClick("p1", "s1");
        manager.recordShow("p1", "s2");

        ArrayList<AdSourceOperate> sources = AdPrefs.getAdSourceOperates(app);
        assertEquals(2, sources.size());
        assertEquals("s1 2 2 1", source(sources.get(0)));
        assertEquals("s2 0 1 0", source(sources.get(1)));

        ArrayList<AdPositionOperate> positions = AdPrefs.getAdPositionOperates(app);
        assertEquals(3, positions.size());
        assertEquals("p1 s1 1 1", position(positions.get(0)));
        assertEquals("p2 s1 1 0", position(positions.get(1)));
        assertEquals("p1 s2 1 0", position(positions.get(2)));
        // Checks that the position list lands in the prefs file "adListInfoData" under the key
        // "AdPositionOperates".
        assertTrue(app.getSharedPreferences("adListInfoData", Context.MODE_PRIVATE).contains("AdPositionOperates"));
    }

    @Test
    public void nothingIsCountedWithoutTheAppsContext() {
        // The context is null here, so every call returns early and neither list key is ever
        // written.
        AdOperateManager manager = AdOperateManager.getInstance();
        manager.recordFill("s1");
        manager.recordShow("p1", "s1");
        manager.recordClick("p1", "s1");

        assertNull(AdPrefs.getAdSourceOperates(app));
        assertNull(AdPrefs.getAdPositionOperates(app));
    }

    /**
     * Formats an entry as name, fills, shows, clicks, so one string comparison checks all of them.
     */
    private static String source(AdSourceOperate op) {
        return op.sourceName + " " + op.fillTimes + " " + op.showTimes + " " + op.clickTimes;
    }

    private static String position(AdPositionOperate op) {
        return op.positionName + " " + op.sourceName + " " + op.showTimes + " " + op.clickTimes;
    }
}
