/*
 * Builds a flat JSON object string from a string map, and checks whether a string begins with a
 * parseable JSON value.
 */
package com.jalnoren.util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonUtil {
    public static String toJson(HashMap<String, String> map) {
        String json = "{";
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // JSONObject.quote escapes each part, and String.valueOf turns a null into "null". For
            // {a=1} the loop yields {"a":"1", and the trailing comma is cut below.
            json = json + JSONObject.quote(String.valueOf(entry.getKey())) + ":";
            json = json + JSONObject.quote(String.valueOf(entry.getValue())) + ",";
        }
        // drop the trailing comma, if any entry was written
        int lastComma = json.lastIndexOf(",");
        if (lastComma >= 0) {
            json = json.substring(0, lastComma);
        }
        json += "}";
        return json;
    }

    public static boolean isValidJson(String json) {
        boolean ret = true;
        JSONTokener t = new JSONTokener(json);
        try {
            // Only the first value is parsed; any text after it is not checked.
            t.nextValue();
        } catch (JSONException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }
}
