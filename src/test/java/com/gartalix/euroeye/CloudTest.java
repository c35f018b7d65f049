/*
 * Exercises the app's exchanges with the cloud object through Robolectric: the server version
 * check on launch, push token registration after the permission answer, the device list upload and
 * the two-way alarm sync. setUp clears a static receive time in Util and opens the cloud before
 * each test, and tearDown closes it. Tests then read what reached the cloud from its public fields
 * (tokens, requests, deviceLists, reportedAlarms), or seed heldAlarms for it to hand back.
 * Background work is awaited with Wait.until and a timeout in milliseconds.
 */
package com.gartalix.euroeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.telephony.TelephonyManager;

import com.gartalix.euroeye.util.Constants;
import com.gartalix.euroeye.util.DBService;
import com.gartalix.euroeye.util.FCMTask;
import com.gartalix.euroeye.util.SettingsInfo;
import com.gartalix.euroeye.util.Util;
import com.gartalix.euroeye.util.uploadAlarmDataThread;
import com.gartalix.euroeye.util.uploadDeviceListDataThread;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
public class CloudTest {
	private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
	private CloudStandIn cloud;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// lastReceiveGCMTime is static and would otherwise carry its value from one test into the
		// next, so it is set back to 0 before each one.
		java.lang.reflect.Field last = Util.class.getDeclaredField("lastReceiveGCMTime");
		last.setAccessible(true);
		last.setLong(null, 0);
		cloud = new CloudStandIn(80, "1.0.0");
	}

	@After
	public void tearDown() {
		cloud.close();
	}

	/**
	 * Deleting the cached server version file forces the launch to fetch it again. The file
	 * reappearing within 5000 ms marks the check as done, and a further 300 ms lets the activity
	 * act on the result before the caller looks for a dialog.
	 */
	private DeviceListActivity launchAndWaitForVersionCheck() {
		app.deleteFile(Util.ServerVersionFileName);
		DeviceListActivity a = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		Wait.until(() -> Util.ReadStringFromFile(Util.ServerVersionFileName, app) != null, 5000);
		long shortly = System.currentTimeMillis() + 300;
		Wait.until(() -> System.currentTimeMillis() > shortly, 1000);
		return a;
	}

	@Test
	public void aNewerServerVersionShowsTheBlockingUpdateDialog() {
		launchAndWaitForVersionCheck();
		// While the cloud reports the same version as the app, no dialog appears.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Raising the cloud's version one patch step makes the next launch find a newer server
		// version.
		cloud.version = "1.0.1";
		DeviceListActivity a = launchAndWaitForVersionCheck();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.VersionCheckMsg), shadowOf(dialog).getMessage().toString());
		// Confirming the dialog must close the activity, which is what makes the update blocking.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.until(a::isFinishing, 2000);
	}

	@Test
	public void theGrantedLauncherRegistersThePushTokenOnceAndADenialCloses() throws Exception {
		// The stored token and the device ID are what the registration sends, and the cloud keys
		// tokens by that device ID, as asserted below.
		Util.WriteStringToFile("Dev__FCMTokenID.dat", "token-0123456789-abcdefghijklmnopqrstuvwxyz-0123456789", app);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		shadowOf(app).grantPermissions(PERMISSIONS);
		DeviceListActivity a = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		// Launch asks for all three permissions under request code 101, and the answer is then
		// delivered by hand because no user responds.
		assertEquals(101, shadowOf(a).getLastRequestedPermission().requestCode);
		int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
		a.onRequestPermissionsResult(101, PERMISSIONS, granted);
		// The send flag in the shared settings turning "Y" marks the registration as finished.
		Wait.until(() -> "Y".equals(new SettingsInfo("").getFCMTokenIDSendFlag()), 5000);
		assertEquals("token-0123456789-abcdefghijklmnopqrstuvwxyz-0123456789", cloud.tokens.get("356938035643809"));

		// A second FCMTask run, with the flag already "Y", must not send another registration, so
		// "ACTION 001" is still counted once.
		FCMTask again = new FCMTask(app);
		again.run();
		assertEquals(1, cloud.requests.stream().filter("ACTION 001"::equals).count());

		// A single denied entry among the three is enough for the activity to finish.
		a.onRequestPermissionsResult(101, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
		assertTrue(a.isFinishing());
	}

	@Test
	public void theDeviceListUploadReachesTheCloud() throws Exception {
		// Settings saved under "Rec1" are what Util.getDeviceListData collects. The asserts below
		// check how each field maps to a JSON key, for example select channel "4" to CHANNEL and
		// NVR UID select "1" to NVRCONNECTTYPE.
		SettingsInfo dev = new SettingsInfo("Rec1");
		dev.setIP("127.0.0.1");
		dev.setPort("8090");
		dev.setType("13");
		dev.setSelectChannel("4");
		dev.setGcm("Y");
		dev.setNVRUIDSelect("1");
		dev.setUID("");
		dev.setUserAccount("admin");
		dev.setUserPassword("1234");
		// run() is called directly, so the upload completes on the test thread before the asserts.
		uploadDeviceListDataThread upload = new uploadDeviceListDataThread("phone-1", Util.getDeviceListData(app), Constants.SERVER_URL);
		upload.run();
		JSONObject sent = cloud.deviceLists.get("phone-1").getJSONObject(0);
		assertEquals("Rec1", sent.getString("DEVICE_NAME"));
		assertEquals("127.0.0.1", sent.getString("DEVICE_ADDRESS"));
		assertEquals("4", sent.getString("CHANNEL"));
		assertEquals("Y", sent.getString("ENABLE"));
		assertEquals("1", sent.getString("NVRCONNECTTYPE"));
	}

	@Test
	public void theAlarmSyncMarksRowsSentAndStoresTheAlarmsTheCloudHolds() throws Exception {
		// One local alarm row at 10:00 starts unsent, and the cloud holds a different alarm at
		// 11:00, so after the sync the table should hold both.
		DBService db = new DBService(app);
		db.executeUpdate("insert into alarm_data(ip_address, event_time, device_type, channel, event_num, reason, stream_port, account, password, device_id, location)"
				+ " values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{"127.0.0.1", "2026-12-17 10:00:00", "13", "0", "1", "Motion", "8090", "admin", "1234", "", ""});
		db.close();
		cloud.heldAlarms.add(new JSONObject().put("EVENT", "1").put("REASON", "Video loss").put("CHANNEL", "1").put("DEVICE_TYPE", "13")
				.put("EVENT_TIME", "2026-12-17 11:00:00").put("ADDRESS", "127.0.0.1").put("STREAMPORT", "8090").put("ACCOUNT", "admin")
				.put("PASSWORD", "1234").put("DEVICE_ID", ""));

		// Running inline means the report, the download and the popup have all happened by the
		// time run() returns.
		new uploadAlarmDataThread("phone-1", Constants.SERVER_URL, app).run();

		// Only the local row is reported, identified here by its 10:00 event time.
		assertEquals("2026-12-17 10:00:00", cloud.reportedAlarms.get(0).getString("EVENT_TIME"));
		db = new DBService(app);
		// Ordering by event time puts the local row first and the downloaded one second.
		Cursor c = db.executeQuery("select event_time, is_send_to_server, reason from alarm_data order by event_time", new String[0]);
		assertEquals(2, c.getCount());
		c.moveToFirst();
		// The reported row is marked as sent.
		assertEquals("Y", c.getString(1));
		c.moveToNext();
		assertEquals("2026-12-17 11:00:00", c.getString(0));
		assertEquals("Video loss", c.getString(2));
		c.close();
		db.close();
		// Storing a downloaded alarm starts Alarm_Popup, and the sync also records a positive
		// connection time.
		assertEquals(Alarm_Popup.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Long.valueOf(new SettingsInfo("").getFCMConnServerTime()) > 0);
	}
}
