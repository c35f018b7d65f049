/*
 * Runs on its own thread to send the stored push token, together with the device ID, to the
 * server. It reads a sent flag from SettingsInfo; when the flag is "Y" nothing is sent. Otherwise
 * the token goes to ServerUtilities.FCM_TokenID_To_Server only if both the token and the device ID
 * are non-empty, and any exception on that path is dropped.
 */
package com.gartalix.euroeye.util;

import android.content.Context;
import android.util.Log;

public class FCMTask extends Thread {
    Context Cont = null;

    public FCMTask(Context context) {
        Cont = context;
    }

    @Override
    public void run() {
        SettingsInfo settingsInfo = new SettingsInfo("");
        String send_flag = settingsInfo.getFCMTokenIDSendFlag();
        Log.d("FCM","FCMTask FCM TokenID send flag: "+send_flag);
        // Anything but exactly "Y", including null, counts as not yet sent.
        if (send_flag != null && send_flag.equals("Y")) {
            Log.d("FCM","FCMTask FCM 01 ff~~");
        } else {
            Log.d("FCM","001");
            // send the token to the server
            try {
                String deviceid_new =  Util.getDeviceID_New(Cont);
                Log.d("FCM","002");
                String token = settingsInfo.getFCMTokenID();
                Log.d("FCM","FCMTask : " + deviceid_new);
                // Both values must be present and non-empty; if either is missing, nothing is sent
                // on this run.
                if (deviceid_new != null && !deviceid_new.equals("") && token != null && !token.equals("")) {
                    ServerUtilities.FCM_TokenID_To_Server(Cont,token,deviceid_new);
                    Log.d("FCM","FCMTask Send to Server~~");
                } else {
                    Log.d("FCM","FCMTask Not Send to Server~~");
                }
            } catch (Exception e) {
            }
        }
    }
}
