/*
 * Counters for one source, keyed by sourceName. AdOperateManager raises fillTimes, showTimes and
 * clickTimes, but not requestTimes. toJson writes all five fields under keys spelled like the
 * fields.
 */
package com.obnorex.merge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests, fills, shows and clicks of one ad source.
 */
public class AdSourceOperate {

    public String sourceName;
    public int requestTimes;
    public int fillTimes;
    public int showTimes;
    public int clickTimes;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("sourceName", sourceName);
        json.put("requestTimes", requestTimes);
        json.put("fillTimes", fillTimes);
        json.put("showTimes", showTimes);
        json.put("clickTimes", clickTimes);
        return json;
    }
}
