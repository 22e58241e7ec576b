/*
 * Counters for one item within a module, keyed by moduleId and itemId. toJson writes the five ints
 * under keys spelled like the fields, and AdPrefs can store and read back a list of these.
 */
package com.obnorex.merge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views, clicks and impressions of one recommended item.
 */
public class RecommendLog {

    public int moduleId;
    public int itemId;
    public int views;
    public int clicks;
    public int impressions;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("moduleId", moduleId);
        json.put("itemId", itemId);
        json.put("views", views);
        json.put("clicks", clicks);
        json.put("impressions", impressions);
        return json;
    }
}
