/*
 * Robolectric tests of the alarm path. Push extras launched at the device list are stored as rows
 * of alarm_data, notified, and shown in the alarm popup, whose pager and buttons the tests then
 * drive. The popup's display button opens the event's playback on the control screen. That
 * playback is checked against a P2P server reached by UID and a recorder reached by IP, through
 * the requests they receive, the download written and the frames fed to a decoder. Each test
 * relies on setUp clearing Util's static state first.
 */
package com.gartalix.euroeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartalix.euroeye.util.DBService;
import com.gartalix.euroeye.util.SettingsInfo;
import com.gartalix.euroeye.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

import stubs.DeviceStandIn;
import stubs.P2PStandIn;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	static final String EVENT = "2026-12-17 10:00:00";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Static state outlives each test, so the current screen, the screen type and the lock are
		// reset before every one.
		Util.CurrentActivity = null;
		Util.CurrentActivityType = Util.ACTIVITY_TYPE_LIST;
		Util.keyguardLock = null;
		// lastReceiveGCMTime is private, so it is zeroed through reflection; each test then starts
		// with no receive time left by an earlier one.
		Field last = Util.class.getDeclaredField("lastReceiveGCMTime");
		last.setAccessible(true);
		last.setLong(null, 0);
		// Write permission and mounted external storage let screens that write there run, such as
		// the download checked under EuroEye/videos.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private Intent push(String event, String time, String address, String port) {
		Intent i = new Intent(app, DeviceListActivity.class);
		i.putExtra("collapse_key", "alarm");
		// A null event leaves out the EVENT key entirely, which gives the incomplete payload of
		// the first test.
		if (event != null)
			i.putExtra("EVENT", event);
		i.putExtra("REASON", "Motion");
		i.putExtra("CHANNEL", "0");
		i.putExtra("TIME", time);
		i.putExtra("ADDRESS", address);
		i.putExtra("DEVICE_TYPE", "13");
		i.putExtra("STREAMPORT", port);
		i.putExtra("ACCOUNT", "admin");
		i.putExtra("PASSWORD", "1234");
		i.putExtra("DEVICE_ID", "");
		return i;
	}

	private int alarmRows() {
		DBService db = new DBService(app);
		Cursor c = db.executeQuery("select * from alarm_data", new String[0]);
		int n = c.getCount();
		c.close();
		db.close();
		return n;
	}

	/** The next screen started, past the launcher's permission request. */
	private Intent nextStarted() {
		Intent i;
		// Started intents with no component are skipped, so the launcher's permission request does
		// not count; null means no other screen was started.
		do {
			i = shadowOf(app).getNextStartedActivity();
		} while (i != null && i.getComponent() == null);
		return i;
	}

	@Test
	public void anAlarmLaunchStoresOneRowAndOpensThePopupButRepeatsAndIncompletePayloadsDoNot() {
		Robolectric.buildActivity(DeviceListActivity.class, push("1", EVENT, "127.0.0.1", "8090")).setup();
		assertEquals(1, alarmRows());
		assertEquals(Alarm_Popup.class.getName(), nextStarted().getComponent().getClassName());
		// The notification is posted under the event number, and opens the event's playback.
		android.app.Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		// The playback start is five seconds before the event, with '+' between the date and the
		// time.
		assertEquals("2026-12-17+09:59:55", shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("StartDatTime"));

		// Cleared again so each launch begins from the state setUp left.
		Util.CurrentActivity = null;
		Robolectric.buildActivity(DeviceListActivity.class, push("1", EVENT, "127.0.0.1", "8090")).setup();
		// The same event number and time again adds no row and starts no screen.
		assertEquals(1, alarmRows());
		assertNull(nextStarted());

		Util.CurrentActivity = null;
		Robolectric.buildActivity(DeviceListActivity.class, push("2", "2026-12-17 10:00:01", "127.0.0.1", "8090")).setup();
		// A new event number a second later is stored but starts no second popup.
		assertEquals(2, alarmRows());
		assertNull(nextStarted());

		Util.CurrentActivity = null;
		Robolectric.buildActivity(DeviceListActivity.class, push(null, "2026-12-17 10:05:00", "127.0.0.1", "8090")).setup();
		// Without EVENT nothing is stored and nothing is shown.
		assertEquals(2, alarmRows());
		assertNull(nextStarted());
	}

	private void storeAlarm(String time, String address, String port) {
		DBService db = new DBService(app);
		// Rows are inserted directly into the table, bypassing the push path; the channel and the
		// event number are both "1".
		db.executeUpdate("insert into alarm_data(ip_address, event_time, device_type, channel, event_num, reason, stream_port, account, password, device_id, location)"
				+ " values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{address, time, "13", "1", "1", "Motion", port, "admin", "1234", "", ""});
		db.close();
	}

	@Test
	public void aCameraAlarmWithoutAChannelIsNotifiedUnderItsDeviceAndItsPopupClosesOnDisplay() {
		SettingsInfo cam = new SettingsInfo("Cam");
		cam.setIP("127.0.0.1");
		cam.setPort("8091");
		cam.setGcm("Y");
		// Device type "3" with an empty channel; the address and port match the Cam settings,
		// which have push on.
		Intent alarm = push("1", EVENT, "127.0.0.1", "8091").putExtra("DEVICE_TYPE", "3").putExtra("CHANNEL", "");
		Robolectric.buildActivity(DeviceListActivity.class, alarm).setup();
		assertEquals(Alarm_Popup.class.getName(), nextStarted().getComponent().getClassName());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the sum of the device name's characters: 67 + 97 + 109 = 273.
		int id = 'C' + 'a' + 'm';
		assertNotNull(shadowOf(notifications).getNotification(id));

		Alarm_Popup popup = Robolectric.buildActivity(Alarm_Popup.class).setup().visible().get();
		// Display closes the popup and also cancels that notification.
		popup.findViewById(R.id.btnPopupDisplay).performClick();
		assertTrue(popup.isFinishing());
		assertNull(shadowOf(notifications).getNotification(id));
	}

	@Test
	public void thePopupPagesThroughTheAlarmsWithSwipesAndCloses() {
		storeAlarm("2026-12-17 10:00:00", "127.0.0.1", "8090");
		storeAlarm("2026-12-17 10:01:00", "127.0.0.1", "8090");
		storeAlarm("2026-12-17 10:02:00", "127.0.0.1", "8090");
		Alarm_Popup popup = Robolectric.buildActivity(Alarm_Popup.class).setup().visible().get();
		TextView title = popup.findViewById(R.id.tvPopupTitle);
		// With three stored rows, the first page shows as 1 of 3 in the title.
		assertEquals(popup.getString(R.string.Alarm_popup_Title) + " (1/3)", title.getText().toString());
		View pager = popup.findViewById(R.id.svOrderList);
		float w = pager.getWidth();
		long t = SystemClock.uptimeMillis();
		// The finger moves left from 90% to 10% of the width, a dx of -0.8 widths, which turns to
		// the next page.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, 50, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, w * 0.5f, 50, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, w * 0.1f, 50, 0));
		assertEquals(popup.getString(R.string.Alarm_popup_Title) + " (2/3)", title.getText().toString());
		// After the move the left arrow shows arrow_left1, and the second page holds the second
		// row's time.
		assertEquals(R.drawable.arrow_left1, shadowOf(((ImageView) popup.findViewById(R.id.ivLeft)).getDrawable()).getCreatedFromResId());
		assertTrue(((TextView) ((android.view.ViewGroup) pager).getChildAt(1)).getText().toString().contains("10:01:00"));
		popup.findViewById(R.id.btnPopupClose).performClick();
		assertTrue(popup.isFinishing());
	}

	private Intent display(String address, String port) {
		// The row carries the given address and port. Display must start the control screen at
		// five seconds before the event, and the caller then launches that intent.
		storeAlarm(EVENT, address, port);
		Alarm_Popup popup = Robolectric.buildActivity(Alarm_Popup.class).setup().visible().get();
		popup.findViewById(R.id.btnPopupDisplay).performClick();
		Intent play = nextStarted();
		assertEquals(DeviceControlActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("2026-12-17+09:59:55", play.getStringExtra("StartDatTime"));
		return play;
	}

	private static long epoch(String time) throws Exception {
		// Seconds since the epoch, parsed in the default time zone, in the same form as the from=
		// values of the requests.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
	}

	@Test
	public void aRecorderReachedByUidPlaysTheEventAndDownloadsItAsMp4() throws Exception {
		P2PStandIn p2p = new P2PStandIn();
		try {
			// The server registers the UID with the same account and password that the stored
			// alarm rows carry.
			p2p.addDevice(P2PLiveViewTest.UID, "admin", "1234", 16, epoch(EVENT) - 10, 60);
			// The UID goes in the address field and the port is "0".
			ActivityController<DeviceControlActivity> c = Robolectric.buildActivity(DeviceControlActivity.class,
					display(P2PLiveViewTest.UID, "0")).setup().visible();
			c.windowFocusChanged(true);
			DeviceControlActivity a = c.get();
			long from = epoch("2026-12-17 09:59:55");
			// Playback opens as a p2p3 request for mask 1, which is channel 0 on the sub stream,
			// starting five seconds before the event.
			Wait.until(() -> p2p.requests.contains("p2p3 " + P2PLiveViewTest.UID + " mask=1 main=0 from=" + from), 15000);
			Wait.until(() -> a.findViewById(R.id.ibShDownPush).getVisibility() == View.VISIBLE, 15000);
			a.findViewById(R.id.ibShDownPush).performClick();
			// After the download button is pressed, the same mask and start are requested through
			// p2p1 instead of p2p3.
			Wait.until(() -> p2p.requests.contains("p2p1 " + P2PLiveViewTest.UID + " mask=1 from=" + from), 15000);
			// The progress dialog is passed over; the wait ends at the first other alert, which
			// must carry the finished message.
			Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog), 30000);
			AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(a.getString(R.string.Download07), shadowOf(done).getMessage().toString());
			File videos = new File(Environment.getExternalStorageDirectory(), "EuroEye/videos");
			// Exactly one mp4 file larger than 1000 bytes must appear under EuroEye/videos.
			String[] mp4 = videos.list((d, name) -> name.endsWith(".mp4"));
			assertEquals(1, mp4.length);
			assertTrue(new File(videos, mp4[0]).length() > 1000);
			// The screen is torn down inside the try so its threads stop before the server closes.
			c.pause().stop().destroy();
		} finally {
			p2p.close();
		}
	}

	/**
	 * On this screen size the single event window plays through the hardware decoder, so no
	 * picture depends on FFmpeg's native library.
	 */
	@Test
	@Config(qualifiers = "w600dp-h900dp-mdpi")
	public void displayPlaysTheEventOfARecorderReachedByIpWithItsSound() throws Exception {
		int[] size = new int[2];
		java.util.concurrent.atomic.AtomicInteger frames = new java.util.concurrent.atomic.AtomicInteger();
		// The codec counts each non-empty input buffer as a frame and records the size it is
		// configured with. Moving the position to the limit marks the whole input as consumed.
		ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(512 * 1024, 512 * 1024, new ShadowMediaCodec.CodecConfig.Codec() {
			@Override
			public void process(java.nio.ByteBuffer in, java.nio.ByteBuffer out) {
				if (in.remaining() > 0)
					frames.incrementAndGet();
				in.position(in.limit());
			}

			@Override
			public void onConfigured(android.media.MediaFormat format, android.view.Surface surface, android.media.MediaCrypto crypto, int flags) {
				size[0] = format.getInteger(android.media.MediaFormat.KEY_WIDTH);
				size[1] = format.getInteger(android.media.MediaFormat.KEY_HEIGHT);
			}
		}));
		DeviceStandIn device = new DeviceStandIn(0, "13", 4, "admin", "1234", epoch(EVENT) - 10, 60, true);
		try {
			SettingsInfo dev = new SettingsInfo("Rec1");
			dev.setIP("127.0.0.1");
			dev.setPort(String.valueOf(device.getPort()));
			dev.setGcm("Y");
			// Window 2 is made current before the screen opens, which matches the pb_btnAudio2
			// sound button pressed below.
			DeviceControlActivity.currImageViewIdx = 2;
			ActivityController<DeviceControlActivity> c = Robolectric.buildActivity(DeviceControlActivity.class,
					display("127.0.0.1", String.valueOf(device.getPort()))).setup().visible();
			c.windowFocusChanged(true);
			DeviceControlActivity a = c.get();
			long from = epoch("2026-12-17 09:59:55");
			// The stored channel "1" is requested as ch=0, from five seconds before the event.
			Wait.until(() -> device.requests.contains("GET /playback.m4v ch=0 from=" + from), 10000);
			TextView total = a.findViewById(R.id.tvTotalTime);
			// The elapsed part must move past the start, which shows that playback advanced; the
			// end time is thirty seconds after the start.
			Wait.until(() -> total.getText().toString().startsWith("09:59:5") && !total.getText().toString().startsWith("09:59:55"), 10000);
			assertTrue(total.getText().toString().endsWith("/10:00:25"));
			Wait.until(() -> frames.get() >= 3, 20000);
			// 352 by 288 is the size the codec was configured with.
			assertEquals(352, size[0]);
			assertEquals(288, size[1]);
			// The sound button of the one window shown turns on the sound of its playback.
			a.findViewById(R.id.pb_btnAudio2).performClick();
			// LiveViewTest.field reads the private array; its first playback thread must now have
			// sound on.
			Object playback = ((Object[]) LiveViewTest.field(a, "m_DKRvideoThread"))[0];
			assertTrue((Boolean) LiveViewTest.field(playback, "isAudio"));
			c.pause().stop().destroy();
		} finally {
			device.close();
			// Clearing the registered codecs keeps this decoder out of later tests.
			ShadowMediaCodec.clearCodecs();
		}
	}
}
