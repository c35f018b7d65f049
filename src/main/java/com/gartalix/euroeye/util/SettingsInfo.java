package com.gartalix.euroeye.util;

import android.content.Context;

import java.io.File;

/**
 * Settings of one device, or with the name "" the app-wide settings. Each field is one file
 * Dev_<name>_<Field>.dat in the app's files folder, written at once by its setter; a field with no
 * file reads as null. The channel to show is kept in memory only.
 */
public class SettingsInfo {
	/** Handed in by the application before any screen runs. */
	private static Context context;
	private static String currDeviceName;
	/** Fields that belong to a device and move with it when it is renamed. */
	private static final String[] DEVICE_FIELDS = {"Type", "IP", "Port", "CmdPort", "UserAccount", "UserPassword",
			"SelectChannel", "UID", "NVRUIDSelect", "PushCheck", "IsClickAudio"};

	private String name;
	private String showChannel = "0";

	public SettingsInfo(String name) {
		this.name = name;
	}

	public static void setContext(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static String getCurrDeviceName() {
		return currDeviceName;
	}

	public static void setCurrDeviceName(String name) {
		currDeviceName = name;
	}

	public static String ReadStringFromFile(String fileName, Context ctx) {
		return Util.ReadStringFromFile(fileName, ctx);
	}

	private String fileName(String field) {
		return "Dev_" + name + "_" + field + ".dat";
	}

	private String read(String field) {
		return Util.ReadStringFromFile(fileName(field), context);
	}

	private void write(String field, String value) {
		Util.WriteStringToFile(fileName(field), value == null ? "" : value, context);
	}

	public String getName() {
		return name;
	}

	/** Moves every device field stored under the old name to the new one. */
	public void setName(String newName) {
		if (newName.equals(name))
			return;
		File dir = context.getFilesDir();
		for (String field : DEVICE_FIELDS) {
			File from = new File(dir, fileName(field));
			File to = new File(dir, "Dev_" + newName + "_" + field + ".dat");
			to.delete();
			if (from.exists())
				from.renameTo(to);
		}
		name = newName;
	}

	public String getShowChannel() { return showChannel; }
	public void setShowChannel(String value) { showChannel = value; }

	public String getType() { return read("Type"); }
	public void setType(String value) { write("Type", value); }
	public String getIP() { return read("IP"); }
	public void setIP(String value) { write("IP", value); }
	public String getPort() { return read("Port"); }
	public void setPort(String value) { write("Port", value); }
	public String getCmdPort() { return read("CmdPort"); }
	public void setCmdPort(String value) { write("CmdPort", value); }
	public String getUserAccount() { return read("UserAccount"); }
	public void setUserAccount(String value) { write("UserAccount", value); }
	public String getUserPassword() { return read("UserPassword"); }
	public void setUserPassword(String value) { write("UserPassword", value); }
	public String getSelectChannel() { return read("SelectChannel"); }
	public void setSelectChannel(String value) { write("SelectChannel", value); }
	public String getUID() { return read("UID"); }
	public void setUID(String value) { write("UID", value); }
	public String getNVRUIDSelect() { return read("NVRUIDSelect"); }
	public void setNVRUIDSelect(String value) { write("NVRUIDSelect", value); }
	public String getGcm() { return read("PushCheck"); }
	public void setGcm(String value) { write("PushCheck", value); }
	public void setIsClickAudio(String value) { write("IsClickAudio", value); }
	public String getNVRMACAddress() { return read("NVRMACAddress"); }
	public String getFCMTokenID() { return read("FCMTokenID"); }
	public String getFCMTokenIDSendFlag() { return read("FCMTokenIDSendFlag"); }
	public void setFCMTokenIDSendFlag(String value) { write("FCMTokenIDSendFlag", value); }
	public String getFCMConnServerTime() { return read("FCMConnServerTime"); }
	public void setFCMConnServerTime(String value) { write("FCMConnServerTime", value); }
}
