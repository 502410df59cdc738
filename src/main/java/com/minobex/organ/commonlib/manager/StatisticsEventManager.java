/*
 * Static helpers that send custom analytics events to MobclickAgent, either with no parameters,
 * with one key-value pair, with a map, or with a JSON string parsed into a map.
 */
package com.minobex.organ.commonlib.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom events through Umeng analytics, with their parameters.
 */
public class StatisticsEventManager {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEvent(Context context, String eventId, String key, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEventObject(context, eventId, map);
    }

    public static void onEvent(Context context, String eventId, Map<String, ?> params) {
        // Copied into a HashMap<String, Object> because onEventObject takes that type and a
        // Map<String, ?> can't be passed as it is.
        MobclickAgent.onEventObject(context, eventId, new HashMap<String, Object>(params));
    }

    /**
     * Parameters given as a JSON object (from H5 pages); any other text is sent as the label.
     */
    public static void onEvent(Context context, String eventId, String json) {
        try {
            // JSON.parseObject yields a JSONObject, which is a Map, so this picks the map
            // overload; text such as "abc" throws JSONException, and a null result makes the
            // HashMap copy throw NullPointerException, both ending in the label path.
            onEvent(context, eventId, JSON.parseObject(json));
        } catch (JSONException | ClassCastException | NullPointerException e) {
            MobclickAgent.onEvent(context, eventId, json);
        }
    }

    /**
     * Builds a three-key map of ids for the Map overload of onEvent; a null value is kept, since
     * HashMap allows it.
     */
    public static Map<String, String> getSetParamsMap(String categoryId, String homeworkId, String questionId) {
        Map<String, String> map = new HashMap<>();
        map.put("categoryId", categoryId);
        map.put("homeworkId", homeworkId);
        map.put("questionId", questionId);
        return map;
    }
}
