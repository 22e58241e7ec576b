/*
 * Shows and clicks of one source at one position, keyed by the two names. toJson writes all four
 * fields under keys spelled like the fields and throws JSONException if org.json rejects a value.
 */
package com.obnorex.merge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows and clicks of one ad source at one position.
 */
public class AdPositionOperate {

    public String positionName;
    public String sourceName;
    public int showTimes;
    public int clickTimes;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("positionName", positionName);
        json.put("sourceName", sourceName);
        json.put("showTimes", showTimes);
        json.put("clickTimes", clickTimes);
        return json;
    }
}
