/*
 * Stand-in for the UMS SDK's AssembJSONObj (missing from the first commit): builds the
 * activity-usage record that ActivityDao reports.
 */
package com.wbtech.ums.common;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AssembJSONObj {

    public static JSONObject getActivityInfoJSONObj(Context context, String startMillis,
            String endMillis, String duration, String activities) {
        JSONObject info = new JSONObject();
        try {
            info.put("start_millis", startMillis);
            info.put("end_millis", endMillis);
            info.put("duration", duration);
            info.put("activities", activities);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
