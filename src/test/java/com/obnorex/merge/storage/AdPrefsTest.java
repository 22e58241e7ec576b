/*
 * Checks AdPrefs against the raw SharedPreferences files it uses: "adListInfoData" for most values
 * and "sdk_freq_data_limit" for the daily counters. Reading through prefs and freq directly
 * confirms key names and stored forms, and it lets a test set up state that AdPrefs has no setter
 * for. tearDown clears SdkManager's context, which one test sets because resetRewardHbAmount reads
 * it.
 */
package com.obnorex.merge.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnorex.merge.manager.SdkManager;
import com.obnorex.merge.model.AdPositionOperate;
import com.obnorex.merge.model.AdSourceOperate;
import com.obnorex.merge.model.RecommendLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The values AdPrefs stores in its two prefs files. */
@RunWith(RobolectricTestRunner.class)
public class AdPrefsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("adListInfoData", Context.MODE_PRIVATE);
    private final SharedPreferences freq = app.getSharedPreferences("sdk_freq_data_limit", Context.MODE_PRIVATE);

    @After
    public void tearDown() {
        SdkManager.getInstance().context = null;
    }

    /**
     * Every field, including requestTimes, is expected to come back exactly as saved.
     */
    @Test
    public void adStatsListsRoundTrip() {
        ArrayList<AdPositionOperate> positions = new ArrayList<>();
        AdPositionOperate position = new AdPositionOperate();
        position.positionName = "home";
        position.sourceName = "s1";
        position.showTimes = 3;
        position.clickTimes = 1;
        positions.add(position);
        AdPrefs.saveAdPositionOperates(app, positions);

        ArrayList<AdSourceOperate> sources = new ArrayList<>();
        AdSourceOperate source = new AdSourceOperate();
        source.sourceName = "s1";
        source.requestTimes = 5;
        source.fillTimes = 4;
        source.showTimes = 3;
        source.clickTimes = 1;
        sources.add(source);
        AdPrefs.saveAdSourceOperates(app, sources);

        AdPositionOperate p = AdPrefs.getAdPositionOperates(app).get(0);
        assertEquals("home s1 3 1", p.positionName + " " + p.sourceName + " " + p.showTimes + " " + p.clickTimes);
        AdSourceOperate s = AdPrefs.getAdSourceOperates(app).get(0);
        assertEquals("s1 5 4 3 1", s.sourceName + " " + s.requestTimes + " " + s.fillTimes + " "
                + s.showTimes + " " + s.clickTimes);
    }

    /**
     * Expectations: a missing key reads as null; an empty list is stored as "[]" but still reads
     * as null; and a list with an element that is not an object (7, or a nested array) reads as
     * null as a whole, not as the entries before it.
     */
    @Test
    public void listReadsGiveNullForNothingEmptyOrABadEntry() {
        assertNull(AdPrefs.getAdPositionOperates(app));
        AdPrefs.saveAdSourceOperates(app, new ArrayList<AdSourceOperate>());
        assertEquals("[]", prefs.getString("AdSourceOperates", null));
        assertNull(AdPrefs.getAdSourceOperates(app));
        prefs.edit().putString("AdPositionOperates", "[{\"positionName\":\"a\"},7]").commit();
        assertNull(AdPrefs.getAdPositionOperates(app));
        prefs.edit().putString("AdSourceOperates", "[{\"sourceName\":\"a\"},[]]").commit();
        assertNull(AdPrefs.getAdSourceOperates(app));
    }

    /**
     * All five int fields are expected to survive a save and read.
     */
    @Test
    public void recommendLogsRoundTrip() {
        RecommendLog log = new RecommendLog();
        log.moduleId = 1;
        log.itemId = 2;
        log.views = 3;
        log.clicks = 4;
        log.impressions = 5;
        ArrayList<RecommendLog> logs = new ArrayList<>();
        logs.add(log);
        AdPrefs.saveRecommendLogs(app, logs);

        RecommendLog read = AdPrefs.getRecommendLogs(app).get(0);
        assertEquals("1 2 3 4 5", read.moduleId + " " + read.itemId + " " + read.views + " "
                + read.clicks + " " + read.impressions);
    }

    @Test
    public void plainValuesAreStoredAndReadBack() {
        // An unset device id reads as "", not null. It is then written through the raw key because
        // no setter is called.
        assertEquals("", AdPrefs.getDeviceAaid(app));
        prefs.edit().putString("device_aaid", "aaid-1").commit();
        assertEquals("aaid-1", AdPrefs.getDeviceAaid(app));
        AdPrefs.setAdDataSource(app, "remote");
        assertEquals("remote", AdPrefs.getAdDataSource(app));

        AdPrefs.setAlipayUserid(app, "ali");
        AdPrefs.setWechatUserid(app, "wechat");
        AdPrefs.setGeneUserId(app, "gene");
        AdPrefs.setWeixinOpenid(app, "openid");
        AdPrefs.setWeixinUserid(app, "wxuser");
        AdPrefs.setWeixinNickname(app, "nick");
        AdPrefs.setWeixinHeadurl(app, "head");
        AdPrefs.setMasterWeixinUserid(app, "master");
        assertEquals("ali wechat gene openid wxuser master", AdPrefs.getAlipayUserid(app) + " "
                + AdPrefs.getWechatUserid(app) + " " + AdPrefs.getGeneUserId(app) + " "
                + AdPrefs.getWeixinOpenid(app) + " " + AdPrefs.getWeixinUserid(app) + " "
                + AdPrefs.getMasterWeixinUserid(app));
        // Nickname and head url are checked through their raw keys, since no getter for them is
        // called.
        assertEquals("nick", prefs.getString("weixin_nickname", null));
        assertEquals("head", prefs.getString("weixin_headurl", null));

        AdPrefs.setCacheAdTimes(app, 3);
        AdPrefs.setLastCacheAdStartTime(app, 1234L);
        AdPrefs.setFirstShowAdDate(app, "2026-12-01");
        assertEquals(3, AdPrefs.getCacheAdTimes(app));
        assertEquals(1234L, AdPrefs.getLastCacheAdStartTime(app));
        assertEquals("2026-12-01", AdPrefs.getFirstShowAdDate(app));
    }

    /**
     * A null context gives 1 from both cache reads, while a real context with nothing stored gives
     * 0.
     */
    @Test
    public void cacheReadsGiveOneWithoutAContextAndZeroWhenUnset() {
        assertEquals(1, AdPrefs.getCacheAdTimes(null));
        assertEquals(1L, AdPrefs.getLastCacheAdStartTime(null));
        assertEquals(0, AdPrefs.getCacheAdTimes(app));
        assertEquals(0L, AdPrefs.getLastCacheAdStartTime(app));
    }

    @Test
    public void activationMarks() {
        // Marking buy activation writes "buy_active" as true and also makes getFirstActive return
        // 1, until clearFirstActive brings it back to 0.
        AdPrefs.markBuyActive(app);
        assertTrue(prefs.getBoolean("buy_active", false));
        assertEquals(1, AdPrefs.getFirstActive(app));
        AdPrefs.clearFirstActive(app);
        assertEquals(0, AdPrefs.getFirstActive(app));
    }

    @Test
    public void newUserFirstTimestampKeepsTheFirstValue() {
        // Only the first value is kept: the later 200 is ignored.
        AdPrefs.setNewUserFirstTimestamp(app, 100L);
        AdPrefs.setNewUserFirstTimestamp(app, 200L);
        assertEquals(100L, AdPrefs.getNewUserFirstTimestamp(app));
    }

    @Test
    public void rewardVideoCounts() {
        AdPrefs.incrementNewUserRewardVideoTimes(app);
        AdPrefs.incrementRewardVideoTimes(app);
        AdPrefs.incrementRewardVideoTimes(app);
        AdPrefs.incrementRewardVideoAdCt(app);
        // 1.5 and 2.25 are exact in binary float, so their sum 3.75 can be compared with a delta
        // of 0.
        AdPrefs.addRewardVideoTotalEcpm(app, 1.5f);
        AdPrefs.addRewardVideoTotalEcpm(app, 2.25f);
        assertEquals(1, AdPrefs.getNewUserRewardVideoTimes(app));
        assertEquals(2, AdPrefs.getRewardVideoTimes(app));
        assertEquals(1, AdPrefs.getRewardVideoAdCt(app));
        AdPrefs.resetRewardVideoAdCt(app);
        assertEquals(0, AdPrefs.getRewardVideoAdCt(app));
        assertEquals(3.75f, AdPrefs.getRewardVideoTotalEcpm(app), 0f);

        // Both flags read false until they are marked.
        assertFalse(AdPrefs.isNewUserRewardVideo8(app));
        AdPrefs.markNewUserRewardVideo8(app);
        AdPrefs.markClickRewardVideoEvent(app);
        assertTrue(AdPrefs.isNewUserRewardVideo8(app));
        assertTrue(AdPrefs.isClickRewardVideoEvent(app));

        // resetRewardHbAmount takes no context and uses SdkManager's. With that context still
        // null, the stored 8 stays; once the app context is set, it drops to 0. The default of -1
        // tells a missing key apart from a stored 0.
        prefs.edit().putInt("reward_hb_amount", 8).commit();
        AdPrefs.resetRewardHbAmount();
        assertEquals(8, prefs.getInt("reward_hb_amount", -1));
        SdkManager.getInstance().context = app;
        AdPrefs.resetRewardHbAmount();
        assertEquals(0, prefs.getInt("reward_hb_amount", -1));
    }

    @Test
    public void couponIdStaysAndFirstJoinIsTrueOnce() {
        // The id is 32 characters long and identical on the second call, so it is made once and
        // then read back from storage. isCouponFirstJoin gives true only on its first call.
        String id = AdPrefs.getCouponUid(app);
        assertEquals(32, id.length());
        assertEquals(id, AdPrefs.getCouponUid(app));
        assertTrue(AdPrefs.isCouponFirstJoin(app));
        assertFalse(AdPrefs.isCouponFirstJoin(app));
    }

    @Test
    public void dailyCountersAreWipedOnlyWhenTheDayChanges() {
        // Today is written in the same yyyy-MM-dd form that the test stores as the save date, so
        // it matches the date clearExpiredDailyData compares against.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        AdPrefs.incrementFreqDataLimit(app, "limit");
        AdPrefs.incrementFreqDataCount(app, "count");
        AdPrefs.incrementFreqDataCount(app, "count");
        freq.edit().putString("current_save_datetime", today).commit();
        // With the stored date equal to today, the counters are expected to stay (limit 1, count
        // 2).
        AdPrefs.clearExpiredDailyData(app);
        assertEquals(1, freq.getInt("limit", 0));
        assertEquals(2, freq.getInt("count", 0));

        AdPrefs.setAdDataSource(app, "remote");
        // With an earlier day stored, both counters are expected to be removed and the save date
        // set to today. Values in the other prefs file, such as the ad data source, must stay
        // untouched.
        freq.edit().putString("current_save_datetime", "2000-01-01").commit();
        AdPrefs.clearExpiredDailyData(app);
        assertFalse(freq.contains("limit"));
        assertFalse(freq.contains("count"));
        assertEquals(today, freq.getString("current_save_datetime", null));
        assertEquals("remote", AdPrefs.getAdDataSource(app));
    }
}
