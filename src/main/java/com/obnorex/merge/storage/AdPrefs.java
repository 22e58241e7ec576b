/*
 * Persists ad statistics, user ids, flags and counters in SharedPreferences. Almost everything
 * goes to the private file named by prefsName, and per-key frequency counters go to the file named
 * by freqPrefsName, which clearExpiredDailyData wipes when the local date changes. Lists of
 * AdPositionOperate, AdSourceOperate and RecommendLog are saved as one JSON array string per key
 * and read back field by field with opt defaults. Every write uses commit, so it is synchronous.
 * Read-then-write methods such as the increments and first-time setters run with no lock. Most
 * methods that take a context return a fixed fallback without touching storage when it is null.
 */
package com.obnorex.merge.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obnorex.merge.manager.SdkManager;
import com.obnorex.merge.model.AdPositionOperate;
import com.obnorex.merge.model.AdSourceOperate;
import com.obnorex.merge.model.RecommendLog;
import com.obnorex.merge.util.LogInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdPrefs {

    /**
     * Created lazily by getInstance; the class has no instance fields, so the object carries no
     * state.
     */
    public static AdPrefs instance = null;

    /**
     * Name of the main preferences file; it is public and not final, so reassigning it redirects
     * every later read and write that uses it.
     */
    public static String prefsName = "adListInfoData";

    /**
     * A separate file for the frequency counters and the current_save_datetime date, so clearing
     * it leaves the main file untouched.
     */
    public static String freqPrefsName = "sdk_freq_data_limit";

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized AdPrefs getInstance() {
        if (instance == null) {
            instance = new AdPrefs();
        }
        return instance;
    }

    /**
     * Overwrites the whole AdPositionOperates key with one JSON array built from each element's
     * toJson. A null list or any thrown error is printed and nothing is stored. An empty list is
     * saved as [], which getAdPositionOperates reads back as null.
     */
    public static void saveAdPositionOperates(Context context, ArrayList<AdPositionOperate> value) {
        try {
            JSONArray ja = new JSONArray();
            for (int i = 0; i < value.size(); i++) {
                AdPositionOperate op = value.get(i);
                ja.put(op.toJson());
            }
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("AdPositionOperates", ja.toString());
            // commit writes synchronously, and its boolean result is ignored.
            editor.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the key is missing or empty, when it holds an empty array, or when it
     * fails to parse. Otherwise it builds one object per element, and absent fields become an
     * empty string or 0. For example, [{"positionName":"a","showTimes":3}] yields positionName a,
     * an empty sourceName, showTimes 3 and clickTimes 0.
     */
    public static ArrayList<AdPositionOperate> getAdPositionOperates(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String str = sp.getString("AdPositionOperates", "");
        ArrayList<AdPositionOperate> list = null;
        try {
            // Guards the empty default, which the JSONArray constructor would reject with an
            // exception.
            if (str.length() > 0) {
                JSONArray ja = new JSONArray(str);
                // An empty array leaves list null rather than empty.
                if (ja.length() > 0) {
                    list = new ArrayList<AdPositionOperate>();
                    for (int i = 0; i < ja.length(); i++) {
                        // An element that is not an object throws ClassCastException here, and the
                        // catch turns that into a null result for the whole list.
                        JSONObject json = (JSONObject) ja.get(i);
                        AdPositionOperate op = new AdPositionOperate();
                        op.positionName = json.optString("positionName");
                        op.sourceName = json.optString("sourceName");
                        op.showTimes = json.optInt("showTimes");
                        op.clickTimes = json.optInt("clickTimes");
                        list.add(op);
                    }
                }
            }
        } catch (Throwable e) {
            list = null;
        }
        return list;
    }

    /**
     * Works like saveAdPositionOperates but uses the AdSourceOperates key, replacing the previous
     * array.
     */
    public static void saveAdSourceOperates(Context context, ArrayList<AdSourceOperate> value) {
        try {
            JSONArray ja = new JSONArray();
            for (int i = 0; i < value.size(); i++) {
                AdSourceOperate op = value.get(i);
                ja.put(op.toJson());
            }
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("AdSourceOperates", ja.toString());
            editor.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same null rules as getAdPositionOperates; the four counters default to 0 when
     * absent, so an entry holding only sourceName reads as all zeros.
     */
    public static ArrayList<AdSourceOperate> getAdSourceOperates(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String str = sp.getString("AdSourceOperates", "");
        ArrayList<AdSourceOperate> list = null;
        try {
            if (str.length() > 0) {
                JSONArray ja = new JSONArray(str);
                if (ja.length() > 0) {
                    list = new ArrayList<AdSourceOperate>();
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject json = (JSONObject) ja.get(i);
                        AdSourceOperate op = new AdSourceOperate();
                        op.sourceName = json.optString("sourceName");
                        op.requestTimes = json.optInt("requestTimes");
                        op.fillTimes = json.optInt("fillTimes");
                        op.showTimes = json.optInt("showTimes");
                        op.clickTimes = json.optInt("clickTimes");
                        list.add(op);
                    }
                }
            }
        } catch (Throwable e) {
            list = null;
        }
        return list;
    }

    /**
     * Replaces the RecommendLogs array; on an error the stack trace is printed and the stored
     * value stays as it was.
     */
    public static void saveRecommendLogs(Context context, ArrayList<RecommendLog> value) {
        try {
            JSONArray ja = new JSONArray();
            for (int i = 0; i < value.size(); i++) {
                RecommendLog log = value.get(i);
                ja.put(log.toJson());
            }
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("RecommendLogs", ja.toString());
            editor.commit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other list readers, a failure only prints the stack trace. An error before the
     * list is created returns null, but an error part way through returns the entries read so far.
     * For example, two valid objects followed by a number return a list of two.
     */
    public static ArrayList<RecommendLog> getRecommendLogs(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String str = sp.getString("RecommendLogs", "");
        ArrayList<RecommendLog> list = null;
        try {
            if (str.length() > 0) {
                JSONArray ja = new JSONArray(str);
                if (ja.length() > 0) {
                    list = new ArrayList<RecommendLog>();
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject json = (JSONObject) ja.get(i);
                        RecommendLog log = new RecommendLog();
                        log.moduleId = json.optInt("moduleId");
                        log.itemId = json.optInt("itemId");
                        log.views = json.optInt("views");
                        log.clicks = json.optInt("clicks");
                        log.impressions = json.optInt("impressions");
                        list.add(log);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Uses the context held by SdkManager instead of a parameter, and does nothing while that
     * context is null.
     */
    public static void resetRewardHbAmount() {
        Context context = SdkManager.getInstance().context;
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Writes 0 rather than removing the key, so later reads see 0 whatever default they
            // pass.
            editor.putInt("reward_hb_amount", 0);
            editor.commit();
        }
    }

    /**
     * Returns an empty string when no value has been stored.
     */
    public static String getDeviceAaid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getString("device_aaid", "");
    }

    /**
     * The context must not be null; this setter does not check it.
     */
    public static void setAdDataSource(Context context, String value) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("AdDataSource", value);
        editor.commit();
    }

    public static String getAdDataSource(Context context) {
        SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return sp.getString("AdDataSource", "");
    }

    public static void setAlipayUserid(Context context, String value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("alipay_userid", value);
            editor.commit();
        }
    }

    /**
     * Returns an empty string when the id was never stored but null when the context is null, so
     * the two cases can be told apart; the other id getters below follow the same pattern.
     */
    public static String getAlipayUserid(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return sp.getString("alipay_userid", "");
        }
        return null;
    }

    /**
     * Setters in this group skip the write without any signal when the context is null.
     */
    public static void setWechatUserid(Context context, String value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("wechat_userid", value);
            editor.commit();
        }
    }

    public static String getWechatUserid(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return sp.getString("wechat_userid", "");
        }
        return null;
    }

    public static void setGeneUserId(Context context, String value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("gene_userId", value);
            editor.commit();
        }
    }

    public static String getGeneUserId(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return sp.getString("gene_userId", "");
        }
        return null;
    }
    
    public static void setWeixinOpenid(Context context, String value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("weixin_openid", value);
            editor.commit();
        }
    }

    public static String getWeixinOpenid(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return sp.getString("weixin_openid", "");
        }
        return null;
    }

    public static void setWeixinUserid(Context context, String value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("weixin_userid", value);
            editor.commit();
        }
    }

    public static String getWeixinUserid(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return sp.getString("weixin_userid", "");
        }
        return null;
    }

    public static void setWeixinNickname(Context context, String value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("weixin_nickname", value);
            editor.commit();
        }
    }

    public static void setWeixinHeadurl(Context context, String value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("weixin_headurl", value);
            editor.commit();
        }
    }

    /**
     * master_weixin_userid is stored separately from weixin_userid and is read by
     * getMasterWeixinUserid with the same empty-or-null rules.
     */
    public static void setMasterWeixinUserid(Context context, String value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("master_weixin_userid", value);
            editor.commit();
        }
    }

    public static String getMasterWeixinUserid(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return sp.getString("master_weixin_userid", "");
        }
        return null;
    }

    public static void setCacheAdTimes(Context context, int value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("cache_ad_times", value);
            editor.commit();
        }
    }

    /**
     * Returns 0 when the key is unset but 1 when the context is null, so a null context is not
     * reported as a zero count.
     */
    public static int getCacheAdTimes(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return sp.getInt("cache_ad_times", 0);
        }
        return 1;
    }

    public static void setLastCacheAdStartTime(Context context, long time) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("last_cache_ad_start_time", time);
            editor.commit();
        }
    }

    /**
     * Uses the same split as getCacheAdTimes: 0 when unset, 1 when the context is null.
     */
    public static long getLastCacheAdStartTime(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return sp.getLong("last_cache_ad_start_time",0);
        }
        return 1;
    }

    /**
     * Stores the string as given; no date format is applied here.
     */
    public static void setFirstShowAdDate(Context context, String value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("first_showad_date", value);
            editor.commit();
        }
    }

    /**
     * Returns an empty string when never set and null when the context is null.
     */
    public static String getFirstShowAdDate(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return sp.getString("first_showad_date", "");
        }
        return null;
    }

    /**
     * Writes true under buy_active; this class never writes it back to false.
     */
    public static void markBuyActive(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("buy_active", true);
            editor.commit();
        }
    }

    /**
     * Reads 1 until clearFirstActive stores 0, so 1 means the flag has not been cleared yet; a
     * null context also yields 1.
     */
    public static int getFirstActive(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return sp.getInt("first_active", 1);
        }
        return 1;
    }

    /**
     * Writes 0 rather than removing the key, because removing it would make getFirstActive return
     * its default of 1 again.
     */
    public static void clearFirstActive(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("first_active", 0);
            editor.commit();
        }
    }

    // Stores the timestamp only the first time it is set.
    public static void setNewUserFirstTimestamp(Context context, long value) {
        // 0 doubles as the unset marker. Setting 0 leaves the slot open, and once a nonzero value
        // is stored, later calls are ignored. For example, set(1000) followed by set(2000) keeps
        // 1000.
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            long time = sp.getLong("new_user_first_timestamp", 0);
            if (time == 0) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("new_user_first_timestamp", value);
                editor.commit();
            }
        }
    }

    /**
     * Returns 0 when never stored or when the context is null.
     */
    public static long getNewUserFirstTimestamp(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return sp.getLong("new_user_first_timestamp", 0);
        }
        return 0;
    }

    public static void markNewUserRewardVideo8(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("new_user_reward_video8", true);
            editor.commit();
        }
    }

    /**
     * False until markNewUserRewardVideo8 runs; this class never resets the flag.
     */
    public static boolean isNewUserRewardVideo8(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return sp.getBoolean("new_user_reward_video8", false);
        }
        return false;
    }

    public static void markClickRewardVideoEvent(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("click_reward_video_event9", true);
            editor.commit();
        }
    }

    /**
     * False until markClickRewardVideoEvent runs.
     */
    public static boolean isClickRewardVideoEvent(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return sp.getBoolean("click_reward_video_event9", false);
        }
        return false;
    }

    /**
     * Counter raised by incrementNewUserRewardVideoTimes; 0 when unset or when the context is
     * null.
     */
    public static int getNewUserRewardVideoTimes(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return sp.getInt("new_user_reward_video_times", 0);
        }
        return 0;
    }

    /**
     * Reads, adds one and commits in separate steps with no lock; a stored 2 becomes 3, and an
     * absent key becomes 1.
     */
    public static void incrementNewUserRewardVideoTimes(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            int ct = sp.getInt("new_user_reward_video_times", 0);
            ct++;
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("new_user_reward_video_times", ct);
            editor.commit();
        }
    }

    /**
     * Counter raised by incrementRewardVideoTimes; this class never resets it.
     */
    public static int getRewardVideoTimes(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return sp.getInt("reward_video_times", 0);
        }
        return 0;
    }

    /**
     * Does the same read, add and commit as incrementNewUserRewardVideoTimes, on
     * reward_video_times.
     */
    public static void incrementRewardVideoTimes(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            int ct = sp.getInt("reward_video_times", 0);
            ct++;
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("reward_video_times", ct);
            editor.commit();
        }
    }

    public static int getRewardVideoAdCt(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return sp.getInt("reward_video_ad_ct", 0);
        }
        return 0;
    }

    /**
     * The count grows until resetRewardVideoAdCt writes 0 back.
     */
    public static void incrementRewardVideoAdCt(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            int ct = sp.getInt("reward_video_ad_ct", 0);
            ct++;
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("reward_video_ad_ct", ct);
            editor.commit();
        }
    }

    /**
     * Writes 0 rather than removing the key; getRewardVideoAdCt reads the same value either way.
     */
    public static void resetRewardVideoAdCt(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("reward_video_ad_ct", 0);
            editor.commit();
        }
    }

    /**
     * Running float total; 0 when unset or when the context is null.
     */
    public static float getRewardVideoTotalEcpm(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return sp.getFloat("reward_video_total_ecpm", 0);
        }
        return 0f;
    }

    /**
     * Adds value to the stored float, so adding 0.5 and then 1.25 leaves 1.75; float rounding
     * builds up over long runs of additions.
     */
    public static void addRewardVideoTotalEcpm(Context context, float value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            float ecpm = sp.getFloat("reward_video_total_ecpm", 0);
            ecpm += value;
            SharedPreferences.Editor editor = sp.edit();
            editor.putFloat("reward_video_total_ecpm", ecpm);
            editor.commit();
        }
    }

    // Returns the stored coupon id, generating and saving one on first use.
    public static String getCouponUid(Context context) {
        // A random UUID with its four hyphens removed gives a 32-character hex id that stays fixed
        // until the preferences file is cleared; a null context returns null without generating
        // one.
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            String uuid = sp.getString("coupon_uid", "");
            if (TextUtils.isEmpty(uuid)) {
                // randomUUID gives a version 4 UUID drawn from a cryptographically strong
                // generator.
                uuid = UUID.randomUUID().toString().replace("-", "");
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("coupon_uid", uuid);
                editor.commit();
            }
            return uuid;
        }
        return null;
    }

    // Returns true only on the first call, then clears the flag.
    public static boolean isCouponFirstJoin(Context context) {
        // A null context returns true without storing false, so it can report a first join more
        // than once.
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            boolean firstJoin = sp.getBoolean("coupon_first_join", true);
            if (firstJoin) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("coupon_first_join", false);
                editor.commit();
            }
            return firstJoin;
        }
        return true;
    }

    /**
     * Counts under a caller-chosen key in the frequency file: an absent key becomes 1, then 2, and
     * so on until clearExpiredDailyData wipes the file.
     */
    public static void incrementFreqDataLimit(Context context, String prefsKey) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(freqPrefsName, Context.MODE_PRIVATE);
            int ct = sp.getInt(prefsKey, 0);
            ct++;
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(prefsKey, ct);
            editor.commit();
        }
    }

    /**
     * Performs the same operation as incrementFreqDataLimit on the same file, so both raise one
     * shared counter when given the same key.
     */
    public static void incrementFreqDataCount(Context context, String prefsKey) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(freqPrefsName, Context.MODE_PRIVATE);
            int ct = sp.getInt(prefsKey, 0);
            ct++;
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(prefsKey, ct);
            editor.commit();
        }
    }

    // Wipes the frequency counters when the stored date differs from today.
    public static void clearExpiredDailyData(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(freqPrefsName, Context.MODE_PRIVATE);
            String savedDate = sp.getString("current_save_datetime", "");
            // The date uses the default time zone in yyyy-MM-dd form. An empty saved date never
            // matches, so the first call clears the file and records today.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String today = dateFormat.format(new Date());
            if (!today.equals(savedDate)) {
                LogInfo.info("隔日清空" + " s:" + today + " c:" + savedDate);
                SharedPreferences.Editor editor = sp.edit();
                // clear removes current_save_datetime along with the counters, so the date is
                // written back in the second commit; after that, the counters survive until the
                // local date changes.
                editor.clear();
                editor.commit();
                editor.putString("current_save_datetime", today);
                editor.commit();
            }
        }
    }
}
