package com.gartalix.euroeye.util;

import android.util.Base64;

/**
 * Posts form bodies to the cloud server through Util.vacronCamHttpAction.
 */
public class webConnect {

	/**
	 * Posts body to url, with Basic authentication when a user is given, and returns the reply
	 * text ("" on failure). The reply is read as UTF-8 text whatever charset is named.
	 */
	public String doPost(String url, String body, String user, String password, String charset) {
		String auth = user == null ? null : Base64.encodeToString((user + ":" + password).getBytes(), Base64.NO_WRAP);
		return Util.vacronCamHttpAction(url, auth, body).trim();
	}
}
