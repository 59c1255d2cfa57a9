/*
 * Builds one activity-log record from a start time and the current time. If report policy mode is
 * 1 and the network is up, it posts the record at once. Otherwise, or if the post fails, it saves
 * the record to a file through UmsAgent.
 */
package com.wbtech.ums.dao;

import android.content.Context;

import com.wbtech.ums.UmsAgent;
import com.wbtech.ums.common.AssembJSONObj;
import com.wbtech.ums.common.CommonUtil;
import com.wbtech.ums.common.NetworkUitlity;
import com.wbtech.ums.common.UmsConstants;
import com.wbtech.ums.objects.MyMessage;

import org.json.JSONObject;

public class ActivityDao {

	/**
	 * The endpoint is the shared server prefix plus a fixed path.
	 */
	static final String ACTIVITYURL = UmsConstants.preUrl + "/postActivityLog";

	public static void postUsingTime(final Context ctx, final Long start,
			final String start_millis, String activities) {
		// Saves the latest activity time before the record is built, so it is updated whether the
		// record is posted or saved.
		CommonUtil.saveSessionTime(ctx);	//用于保存最新活动时间
		String end_millis = CommonUtil.getTime();
		Long end = System.currentTimeMillis();
		// The duration is the elapsed milliseconds as text; for example, start 1000 and end 4500
		// give "3500".
		String duration = "" + (end - start);

		JSONObject info = null;
		info = AssembJSONObj.getActivityInfoJSONObj(ctx, start_millis,
				end_millis, duration, activities);
		CommonUtil.printLog("UmsAgent", "" + info);
		// Immediate sending needs both policy mode 1 and an available network; any other case
		// falls through to saving to a file.
		if (1 == CommonUtil.getReportPolicyMode(ctx)
				&& CommonUtil.isNetworkAvailable(ctx)) {
			CommonUtil.printLog("activityInfo", info.toString());
			MyMessage message = NetworkUitlity.post(ACTIVITYURL, info
					.toString());
			// A post the server did not flag as a success is kept on disk under the same key
			// rather than being dropped.
			if (!message.isFlag()) {
				UmsAgent.saveInfoToFile
						("activityInfo", info, ctx);
				CommonUtil.printLog("error", message.getMsg());
				return;
			}
		} else {
			UmsAgent.saveInfoToFile("activityInfo",
					info, ctx);
			return;
		}
	}
}
