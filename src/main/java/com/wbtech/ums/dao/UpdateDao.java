/*
 * Asks the server whether a newer app version exists. It posts the request fields as JSON to the
 * checkUpdate path and fills a CheckUpdateRet from the reply. The first method posts its result to
 * the UI thread. The second fills a ret supplied by the caller and reports success or a numeric
 * failure code through the callback on the calling thread.
 */
package com.wbtech.ums.dao;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.wbtech.ums.common.CommonUtil;
import com.wbtech.ums.common.NetworkUitlity;
import com.wbtech.ums.common.UmsConstants;
import com.wbtech.ums.objects.CheckUpdateCallBack;
import com.wbtech.ums.objects.CheckUpdateCallBackNew;
import com.wbtech.ums.objects.CheckUpdateReq;
import com.wbtech.ums.objects.CheckUpdateRet;
import com.wbtech.ums.objects.MyMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDao {

	/**
	 * Fires the callback only after a successful post whose reply is valid JSON. With no network,
	 * or when the post fails, it returns without calling back.
	 */
	public static void postCheckUpdateInfo(final Context ctx, CheckUpdateReq req,
			final CheckUpdateCallBack callback) {
		JSONObject info = new JSONObject();// post的JSON数据

		try {
			// A JSONException here is only printed, and the request goes out with whatever fields
			// were added before it.
			info.put("curversion", req.curVersion);
			info.put("appkey", req.appKey);
			info.put("appid", req.appID);
			info.put("channel", req.channel);
			info.put("lang", req.lang);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (CommonUtil.isNetworkAvailable(ctx)) {
			CommonUtil.printLog("checkUpdateInfo", info.toString());
			MyMessage message = NetworkUitlity.post(UmsConstants.preUrl +
					"/checkUpdate", info.toString());
			if (message.isFlag()) {
				JSONObject object;
				try {
					object = new JSONObject(message.getMsg());
					final CheckUpdateRet ret = new CheckUpdateRet();
					try {
						// The server sends "flag" as a string, which is parsed to an int; 0 means
						// the rest of the reply is valid.
						ret.retCode = Integer.parseInt(object
								.getString("flag"));
						ret.errorDesc = object.getString("msg");
						if(ret.retCode == 0){
							ret.hasNewVersion = object.getBoolean("hasNewVersion");
							// The version details are read only when hasNewVersion is true;
							// otherwise those fields stay at their defaults.
							if(ret.hasNewVersion){
								ret.optionalUpdate = object.getBoolean("optionalUpdate");
								ret.newVersion = object.getString("newVersion");
								ret.title = object.getString("title");
								ret.desc = object.getString("desc");
								ret.updateUrl = object.getString("updateUrl");
							}
						}
					} catch (JSONException e) {
						// If a field is missing, ret keeps what was read so far and is still
						// delivered below.
						e.printStackTrace();
					}

					((Activity) ctx).runOnUiThread(new Runnable() {

						// The callback runs on the UI thread, which requires ctx to be an Activity
						// because of the cast above.
						@Override
						public void run() {
							callback.fetchedUpdateInfo(ret);
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}else {
				CommonUtil.printLog("error", message.getMsg());
				return;
			}
		}
	}

	/**
	 * 获取最新版本回调
	 * 
	 * @param ctx
	 * @param req
	 * @param callback
	 * @param ret
	 */
	public static void postCheckUpdateInfoNew(final Context ctx, CheckUpdateReq req,
			final CheckUpdateCallBackNew callback, CheckUpdateRet ret) {
		// The outer catch turns any unexpected exception into failure code -999 with the stack
		// trace as text, so the callback hears back on every path.
		try {
			JSONObject info = new JSONObject();// post的JSON数据

			try {
				info.put("curversion", req.curVersion);
				info.put("appkey", req.appKey);
				info.put("appid", req.appID);
				info.put("channel", req.channel);
				info.put("lang", req.lang);
			} catch (JSONException e) {
				e.printStackTrace();
				// Code 1009 means the request could not be built, and nothing is sent.
				callback.onCheckFail(1009, "input param to json error");
				return ;
			}

			if (CommonUtil.isNetworkAvailable(ctx)) {
				CommonUtil.printLog("checkUpdateInfo", info.toString() + ", UmsConstants.preUrl = " + UmsConstants.preUrl);
				MyMessage message = NetworkUitlity.post(UmsConstants.preUrl + "/checkUpdate", info.toString());
				if (message.isFlag()) {
					JSONObject object;
					try {
						object = new JSONObject(message.getMsg());
						try{
							// Unlike the first method, errorDesc is set only when the flag is 0;
							// for other flags the server message goes straight to onCheckFail.
							ret.retCode = Integer.parseInt(object.getString("flag"));
							if(ret.retCode == 0){
								ret.errorDesc = object.getString("msg");
								ret.hasNewVersion = object.getBoolean("hasNewVersion");
								if(ret.hasNewVersion){
			                        ret.optionalUpdate = object.getBoolean("optionalUpdate");
			                        ret.newVersion = object.getString("newVersion");
			                        ret.title = object.getString("title");
			                        ret.desc = object.getString("desc");
			                        ret.updateUrl = object.getString("updateUrl");
			                        callback.onCheckSuccess(ret);
								}else {
									// Code 1004 means the server replied correctly but has no
									// newer version for this request.
									callback.onCheckFail(1004, "the local version is the latest or the update server do not have the version");
								}
							}else {
								// A nonzero server flag is passed on as the failure code itself,
								// together with the server's message.
								callback.onCheckFail(ret.retCode, object.getString("msg"));
							}
		                }catch(JSONException e){
		                	// Code 1010 covers a missing or mistyped field in a reply that did
		                	// parse as JSON. In that case ret may be partly filled.
		                	callback.onCheckFail(1010, "result json parse error");
		                }
						
					} catch (JSONException e) {
						// The same code, 1010, is also used when the reply body is not JSON at
						// all.
						callback.onCheckFail(1010, "network returned msg to json error");
						return ;
					}
				}else {
					CommonUtil.printLog("error", message.getMsg());
					// Code 1011 means the post itself failed, and the raw message is appended to
					// the description.
					callback.onCheckFail(1011, "the returned msg is not right, msg = " + message.getMsg());
					return ;
				}
			}else {
				// Code 1008 means there is no network, and no request is made.
				callback.onCheckFail(1008, "network disable");
			}
		} catch (Exception e) {
			callback.onCheckFail(-999, "exception, e = \n" + Log.getStackTraceString(e));
		}
	}
}
