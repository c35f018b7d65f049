package com.gartalix.euroeye.util;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Registers this phone's push token with the cloud server.
 */
public class ServerUtilities {

	/**
	 * Posts the token and device id to Constants.SERVER_URL. When the server answers RESULT "Y",
	 * the send flag is set so that FCMTask sends the token only once.
	 */
	public static boolean FCM_TokenID_To_Server(Context ctx, String token, String deviceId) {
		try {
			JSONObject cmd = new JSONObject();
			cmd.put("ACTION", "001");
			cmd.put("MAC", deviceId);
			cmd.put("TOKEN_ID", token);
			cmd.put("APP_TYPE", "B");
			String reply = new webConnect().doPost(Constants.SERVER_URL, "method=registerToken&devices=" + cmd, null, null, "UTF-8");
			if (!reply.equals("") && new JSONObject(reply).optString("RESULT").equals("Y")) {
				new SettingsInfo("").setFCMTokenIDSendFlag("Y");
				return true;
			}
		} catch (Exception e) {
			Log.e("FCM", "FCM_TokenID_To_Server: " + e);
		}
		return false;
	}
}
