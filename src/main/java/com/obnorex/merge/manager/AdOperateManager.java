/*
 * Counts ad fills, shows and clicks in the lists that AdPrefs stores. Each call takes SdkManager's
 * context at the time of the call and returns at once when it is null, so nothing is read or
 * written until the app has set it. Otherwise it reads the whole stored list, raises a counter in
 * the matching entry (adding the entry first when there is none) and writes the whole list back.
 * recordFill and record are synchronized on the one shared instance, so two counts from different
 * threads cannot read the same stored list and lose one of the increments.
 */
package com.obnorex.merge.manager;

import android.content.Context;
import android.text.TextUtils;

import com.obnorex.merge.model.AdPositionOperate;
import com.obnorex.merge.model.AdSourceOperate;
import com.obnorex.merge.storage.AdPrefs;

import java.util.ArrayList;

/**
 * Counts fills per ad source, and shows and clicks per position and source and per source, in
 * AdPrefs, with the context that the app gave SdkManager. Nothing is counted while it is null.
 */
public class AdOperateManager {

    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    public static AdOperateManager instance = null;

    public static synchronized AdOperateManager getInstance() {
        if (instance == null) {
            instance = new AdOperateManager();
        }
        return instance;
    }

    /**
     * A source seen for the first time gets a new entry with all counters at zero, so its first
     * fill is stored as 1.
     */
    public synchronized void recordFill(String adSid) {
        Context context = SdkManager.getInstance().context;
        if (context != null) {
            ArrayList<AdSourceOperate> sources = getSources(context);
            findSource(sources, adSid).fillTimes++;
            AdPrefs.saveAdSourceOperates(context, sources);
        }
    }

    public void recordShow(String positionName, String adSid) {
        record(positionName, adSid, false);
    }

    public void recordClick(String positionName, String adSid) {
        record(positionName, adSid, true);
    }

    /**
     * Used by both recordShow and recordClick, with click choosing which pair of counters rises.
     * Position entries are keyed by the pair of position and source, and source entries by the
     * source alone. So showing s1 at p1 and then at p2 leaves two position entries but gives
     * source s1 showTimes 2.
     */
    private synchronized void record(String positionName, String adSid, boolean click) {
        Context context = SdkManager.getInstance().context;
        if (context == null) {
            return;
        }
        ArrayList<AdPositionOperate> positions = AdPrefs.getAdPositionOperates(context);
        if (positions == null) {
            positions = new ArrayList<AdPositionOperate>();
        }
        AdPositionOperate position = null;
        // The loop has no break, so if the stored list holds more than one matching entry, the
        // last one is counted.
        for (AdPositionOperate op : positions) {
            // TextUtils.equals counts two nulls as equal, so a null name matches an entry stored
            // with a null name.
            if (TextUtils.equals(op.positionName, positionName)
                    && TextUtils.equals(op.sourceName, adSid)) {
                position = op;
            }
        }
        if (position == null) {
            position = new AdPositionOperate();
            position.positionName = positionName;
            position.sourceName = adSid;
            positions.add(position);
        }
        ArrayList<AdSourceOperate> sources = getSources(context);
        AdSourceOperate source = findSource(sources, adSid);
        if (click) {
            position.clickTimes++;
            source.clickTimes++;
        } else {
            position.showTimes++;
            source.showTimes++;
        }
        // Both lists are written back whole and replace what was stored before.
        AdPrefs.saveAdPositionOperates(context, positions);
        AdPrefs.saveAdSourceOperates(context, sources);
    }

    /**
     * A null result (nothing stored, or, as AdPrefsTest shows, an empty or unreadable list)
     * becomes a new empty list. The next save then replaces the stored value with this new list.
     */
    private static ArrayList<AdSourceOperate> getSources(Context context) {
        ArrayList<AdSourceOperate> sources = AdPrefs.getAdSourceOperates(context);
        return sources != null ? sources : new ArrayList<AdSourceOperate>();
    }

    /** The entry of adSid in the list, added when there is none. */
    private static AdSourceOperate findSource(ArrayList<AdSourceOperate> sources, String adSid) {
        // Linear search by sourceName; the first match is returned.
        for (AdSourceOperate op : sources) {
            if (TextUtils.equals(op.sourceName, adSid)) {
                return op;
            }
        }
        // The new entry is appended to the caller's list, so it is saved along with the list,
        // holding the count that the caller adds next.
        AdSourceOperate op = new AdSourceOperate();
        op.sourceName = adSid;
        sources.add(op);
        return op;
    }
}
