package com.gartalix.euroeye.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

/**
 * Asks the cloud server for the current app version, stores it as ServerVersionNum and reports
 * to the handler with what = 1 and an Object[7]: [0] "N" when this app is older than the server's
 * version, [1] the server's version. When the server gives no answer, [0] is "Y" and [2] "N", so
 * the receiver compares with the version stored before.
 */
public class versionCheckThread extends Thread {
	private final String url;
	private final Handler handler;
	private final String buildNo;
	private final Context context;

	public versionCheckThread(String url, Handler handler, String buildNo, Context context) {
		this.url = url;
		this.handler = handler;
		this.buildNo = buildNo;
		this.context = context;
	}

	@Override
	public void run() {
		Object[] object = {"Y", "", "N", "N", "-1", null, "N"};
		try {
			JSONObject cmd = new JSONObject();
			cmd.put("ACTION", "007");
			cmd.put("VERSION_TYPE", Util.VERSION_TYPE);
			cmd.put("BUILD_NO", buildNo);
			String reply = new webConnect().doPost(url, "method=versionCheck&devices=" + cmd, null, null, "UTF-8");
			String serverVersion = new JSONObject(reply).getString("VERSION");
			Util.WriteStringToFile(Util.ServerVersionFileName, serverVersion, context);
			object[0] = Util.versionCompare(buildNo, serverVersion);
			object[1] = serverVersion;
			object[2] = "Y";
		} catch (Exception e) {
			// No answer: the receiver falls back to the stored server version.
		}
		Message msg = new Message();
		msg.what = 1;
		msg.obj = object;
		handler.sendMessage(msg);
	}
}
