package com.gartalix.euroeye;

import android.app.Application;

import com.gartalix.euroeye.util.SettingsInfo;

/**
 * Hands the application context to SettingsInfo, whose constructor takes only a device name,
 * before any screen starts.
 */
public class EuroEyeApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		SettingsInfo.setContext(this);
	}
}
