/*
 * Robolectric tests of the live-view screen, DeviceControlActivity, run against a DeviceStandIn
 * recorder at 127.0.0.1. Each test opens the screen through open() and then drives its buttons,
 * taps, swipes and pinches. It then checks which windows decode which channels by reading the
 * screen's private m_videoThread1 to m_videoThread16 fields through field() and windowsFed().
 * waitForWindows compares that map with one built by windows(), so every expectation is written as
 * pairs of window number and 0-based channel. The controller field is shared with tearDown, which
 * stops the screen before the device is closed.
 */
package com.gartalix.euroeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gartalix.euroeye.util.AV_CtrlList;
import com.gartalix.euroeye.util.SettingsInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

import stubs.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {
	/**
	 * The recorder the screen connects to: setUp makes it, a test may replace it, and tearDown
	 * closes whichever one it holds last.
	 */
	private DeviceStandIn device;
	/**
	 * Stays null in a test that never calls open(), which is why tearDown checks it before closing
	 * the screen.
	 */
	private ActivityController<DeviceControlActivity> controller;

	@Before
	public void setUp() throws Exception {
		device = new DeviceStandIn(0, "13", 16, "admin", "1234", 0, 0, false);
		// Stores Rec1's connection settings through SettingsInfo, with the port taken from the
		// device so they point where it listens; open() and the later-page test read and change
		// them through new SettingsInfo objects of the same name, which must match the intent's
		// "Name" extra.
		SettingsInfo dev = new SettingsInfo("Rec1");
		dev.setType("13");
		dev.setIP("127.0.0.1");
		dev.setPort(String.valueOf(device.getPort()));
		dev.setUserAccount("admin");
		dev.setUserPassword("1234");
		dev.setSelectChannel("16");
		dev.setNVRUIDSelect("1");
		dev.setUID("");
	}

	@After
	public void tearDown() throws Exception {
		// Pausing, stopping and destroying in that order runs the screen's lifecycle down before
		// its device goes away.
		if (controller != null)
			controller.pause().stop().destroy();
		device.close();
	}

	/**
	 * getDeclaredField only sees fields declared by one class, private ones included, so the loop
	 * climbs from the object's class through its superclasses until one declares the name; if none
	 * does, it throws NoSuchFieldException.
	 */
	static Object field(Object o, String name) throws Exception {
		Class<?> c = o.getClass();
		while (c != null) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Window number to 0-based channel, for the windows whose decoder has been handed frames. */
	static Map<Integer, Integer> windowsFed(DeviceControlActivity a) throws Exception {
		// A TreeMap keeps windows in ascending order, so its first key is the lowest window
		// number, and its equals compares content with the map from windows(); if two entries name
		// the same window, the later one in the loop wins.
		Map<Integer, Integer> fed = new TreeMap<>();
		for (int n = 1; n <= 16; n++) {
			// The threads are read from m_videoThread1 to m_videoThread16, and a null field means
			// that slot has no thread and is skipped.
			Object thread = field(a, "m_videoThread" + n);
			if (thread == null)
				continue;
			// Each thread holds an avList array of per-window entries; only entries with isStart
			// set count as fed and null slots are skipped, and the single-view tests expect the
			// window index -1 here.
			for (AV_CtrlList av : (AV_CtrlList[]) field(thread, "avList")) {
				if (av != null && (Boolean) field(av, "isStart"))
					fed.put(av.getmViewIdx(), av.getChannel());
			}
		}
		return fed;
	}

	/**
	 * Builds the intent with the same values as the stored settings, except allCH, which is read
	 * back from the stored Rec1 settings, so changing them before open() changes the channel count
	 * the screen gets.
	 */
	DeviceControlActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceControlActivity.class);
		intent.putExtra("Name", "Rec1");
		intent.putExtra("Type", "13");
		intent.putExtra("IP", "127.0.0.1");
		intent.putExtra("Port", String.valueOf(device.getPort()));
		intent.putExtra("ACC", "admin");
		intent.putExtra("PWD", "1234");
		intent.putExtra("allCH", new SettingsInfo("Rec1").getSelectChannel());
		// setup() runs create, start and resume, and visible() attaches the window; the controller
		// is kept in the field for tearDown.
		controller = Robolectric.buildActivity(DeviceControlActivity.class, intent).setup().visible();
		controller.windowFocusChanged(true);
		return controller.get();
	}

	/**
	 * Uses a ten-second limit when the caller gives none.
	 */
	private static void waitForWindows(DeviceControlActivity a, Map<Integer, Integer> expected) {
		waitForWindows(a, expected, 10000);
	}

	/** Waits until exactly the expected windows have been handed frames of their channels. */
	static void waitForWindows(DeviceControlActivity a, Map<Integer, Integer> expected, long ms) {
		// The reflection in windowsFed throws checked exceptions, so they are rethrown as
		// AssertionError inside the condition.
		Wait.until(() -> {
			try {
				return windowsFed(a).equals(expected);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, ms);
	}

	/**
	 * Turns alternating window and channel numbers into a map: windows(1, 0, 2, 1) gives {1=0,
	 * 2=1}; an odd number of arguments reads past the end and throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static Map<Integer, Integer> windows(int... windowChannel) {
		Map<Integer, Integer> m = new TreeMap<>();
		for (int i = 0; i < windowChannel.length; i += 2)
			m.put(windowChannel[i], windowChannel[i + 1]);
		return m;
	}

	@Test
	public void theGridButtonCyclesFourNineAndSixteenWindowsOfTheirChannels() {
		DeviceControlActivity a = open();
		// Window numbers lie on a four-wide grid of 16, so the 2x2 view uses windows 1, 2, 5, 6
		// and the 3x3 view 1, 2, 3, 5, 6, 7, 9, 10, 11; each press of ibWindow steps from 4 to 9
		// to 16 windows and back to 4, with channels filling the used windows in order from 0.
		waitForWindows(a, windows(1, 0, 2, 1, 5, 2, 6, 3));
		a.findViewById(R.id.ibWindow).performClick();
		waitForWindows(a, windows(1, 0, 2, 1, 3, 2, 5, 3, 6, 4, 7, 5, 9, 6, 10, 7, 11, 8));
		a.findViewById(R.id.ibWindow).performClick();
		waitForWindows(a, windows(1, 0, 2, 1, 3, 2, 4, 3, 5, 4, 6, 5, 7, 6, 8, 7, 9, 8, 10, 9, 11, 10, 12, 11, 13, 12, 14, 13, 15, 14, 16, 15));
		a.findViewById(R.id.ibWindow).performClick();
		waitForWindows(a, windows(1, 0, 2, 1, 5, 2, 6, 3));
		// The label is 1-based while windowsFed channels are 0-based, so channels 0 to 3 show as
		// CH1 - CH4.
		assertEquals("CH1 - CH4", ((TextView) a.findViewById(R.id.tvDCH)).getText().toString());
	}

	/** A finger that lands on the window and leaves it sideways, as a swipe over the screen does. */
	static void swipe(View v, float fromX, float toX) {
		// All three events share one down time, with the move 50 ms and the release 100 ms after
		// it at y 40; x may leave the view's bounds, as the -150 of a left swipe does.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 40, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 40, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 40, 0));
	}

	@Test
	public void swipingPagesToTheNextAndPreviousChannels() {
		DeviceControlActivity a = open();
		waitForWindows(a, windows(1, 0, 2, 1, 5, 2, 6, 3));
		swipe(a.findViewById(R.id.ivWindow1), 150, -150);
		// A left swipe pages forward by four channels, from 0-3 to 4-7.
		waitForWindows(a, windows(1, 4, 2, 5, 5, 6, 6, 7));
		assertEquals("CH5 - CH8", ((TextView) a.findViewById(R.id.tvDCH)).getText().toString());
		swipe(a.findViewById(R.id.ivWindow1), 10, 310);
		// A right swipe from 10 to 310 pages back to channels 0-3.
		waitForWindows(a, windows(1, 0, 2, 1, 5, 2, 6, 3));
	}

	@Test
	public void aDoubleTapShowsOneWindowThatZoomsAndAnotherReturnsToTheGrid() throws Exception {
		DeviceControlActivity a = open();
		waitForWindows(a, windows(1, 0, 2, 1, 5, 2, 6, 3));
		// Two clicks in a row act as a double tap and leave one window showing channel 1, the
		// channel window 2 had; the test then reads the window's number from windowsFed instead of
		// assuming it.
		a.findViewById(R.id.ivWindow2).performClick();
		a.findViewById(R.id.ivWindow2).performClick();
		Wait.until(() -> {
			try {
				Map<Integer, Integer> fed = windowsFed(a);
				return fed.size() == 1 && fed.containsValue(1);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 10000);
		// With a single entry, the TreeMap's first key is that window.
		int window = windowsFed(a).keySet().iterator().next();
		ImageView shown = a.findViewById(a.getResources().getIdentifier("ivWindow" + window, "id", a.getPackageName()));
		assertEquals(View.VISIBLE, shown.getVisibility());
		// Before any zoom the single view is exactly as wide as the screen's layout width.
		assertEquals(a.getViewLayoutWidth(), shown.getWidth());

		long t = SystemClock.uptimeMillis();
		// Pointer index 0 keeps id 0 and index 1 gets id 1, so the ACTION_POINTER_DOWN for index 1
		// names a second finger.
		MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		props[1].id = 1;
		// The first finger goes down at (100, 100); the loop then adds the second and spreads the
		// two apart.
		shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int step = 0; step < 4; step++) {
			MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
			// Each step moves each finger 20 px outward, so the gap grows from 40 at step 0 (100
			// and 140) to 160 at step 3 (40 and 200), a pinch open.
			c[0].x = 100 - 20 * step;
			c[0].y = 100;
			c[1].x = 140 + 20 * step;
			c[1].y = 100;
			// Step 0 announces the second finger, with its pointer index shifted into the action
			// bits; the later steps are moves.
			int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
			shown.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, 2, props, c, 0, 0, 1, 1, 0, 0, 0, 0));
		}
		// Spreading the fingers must widen the window's layout past the screen width, that is,
		// zoom in.
		assertTrue(shown.getLayoutParams().width > a.getViewLayoutWidth());

		// After the zoom, a click on window 1 and then a double tap on the zoomed window must
		// bring back the 2x2 grid of channels 0-3.
		a.findViewById(R.id.ivWindow1).performClick();
		shown.performClick();
		shown.performClick();
		waitForWindows(a, windows(1, 0, 2, 1, 5, 2, 6, 3));
	}

	/** Draws a 352x288 picture in the given windows, presses the snapshot button and waits for one file per window. */
	static File shoot(DeviceControlActivity a, int... windows) {
		// Each check of the condition draws the same bitmap into every window again, and it passes
		// only when each ImageView holds a BitmapDrawable 352 pixels wide, so the snapshot is
		// taken of these pictures.
		Bitmap picture = Bitmap.createBitmap(352, 288, Bitmap.Config.ARGB_8888);
		Wait.until(() -> {
			for (int window : windows)
				a.refreshImage(window, picture);
			for (int window : windows) {
				ImageView v = a.findViewById(a.getResources().getIdentifier("ivWindow" + window, "id", a.getPackageName()));
				if (!(v.getDrawable() instanceof BitmapDrawable) || v.getDrawable().getIntrinsicWidth() != 352)
					return false;
			}
			return true;
		}, 5000);
		a.findViewById(R.id.ibShoot).performClick();
		// The wait counts every file in EuroEye/snapshots under external storage, so the directory
		// has to start with no other files for the count to equal the number of windows.
		File dir = new File(Environment.getExternalStorageDirectory(), "EuroEye/snapshots");
		Wait.until(() -> dir.list() != null && dir.list().length == windows.length, 5000);
		return dir;
	}

	@Test
	public void theSnapshotButtonSavesAPngOfEachShownWindow() {
		// Snapshots go to external storage, so write permission and a mounted state are set before
		// the screen opens.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DeviceControlActivity a = open();
		waitForWindows(a, windows(1, 0, 2, 1, 5, 2, 6, 3));
		File dir = shoot(a, 1, 2, 5, 6);
		// Windows 1, 2, 5 and 6 hold channels 0-3, and the file names carry the recorder name and
		// the 1-based channel, so ch1 to ch4 must each appear once.
		for (int ch = 1; ch <= 4; ch++) {
			final int c = ch;
			assertEquals(1, dir.list((d, name) -> name.startsWith("Rec1_") && name.endsWith("_ch" + c + "_L.png")).length);
		}
		Wait.until(() -> ShadowToast.getTextOfLatestToast() != null, 2000);
		// Only the latest toast is checked, and it may name any of the four channels.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches("CH[1-4] snapshot saved"));

		// The save button opens the saved-files screen, which lists them; settings opens its screen.
		a.findViewById(R.id.ibDsave).performClick();
		// The save button's intent builds the saved-files screen, whose list must reach four rows,
		// one for each PNG.
		Intent saved = shadowOf(a).getNextStartedActivity();
		DeviceSaveActivity files = Robolectric.buildActivity(DeviceSaveActivity.class, saved).setup().visible().get();
		ListView list = files.findViewById(R.id.lvList);
		Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 2000);
		a.findViewById(R.id.ibDSetting).performClick();
		assertEquals(DeviceSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theAudioButtonPlaysTheChosenChannelAndStopsIt() {
		DeviceControlActivity a = open();
		waitForWindows(a, windows(1, 0, 2, 1, 5, 2, 6, 3));
		// On this 2x2 page the chooser lists four channels.
		a.findViewById(R.id.ibDAudio).performClick();
		Wait.until(() -> true, 0);
		ListView channels = a.findViewById(R.id.lv_audio);
		assertEquals(4, channels.getAdapter().getCount());
		// Picking row 2 and confirming must send the device an audio request for ch=2.
		channels.performItemClick(channels.getChildAt(2), 2, 2);
		a.findViewById(R.id.btn_ok).performClick();
		Wait.until(() -> device.requests.contains("3GTX audio ch=2"), 5000);
		// Confirming closes the chooser, so lv_audio is no longer found.
		assertEquals(null, a.findViewById(R.id.lv_audio));
		// A second press stops the sound, which the device sees as an end request for the same
		// channel.
		a.findViewById(R.id.ibDAudio).performClick();
		Wait.until(() -> device.requests.contains("end audio ch=2"), 15000);
	}

	@Test
	public void turningTheScreenKeepsTheGridOfALaterPage() throws Exception {
		// Swaps in a 36-channel device, and updates the stored port and channel count before
		// open() reads them, so there are enough pages; after p forward swipes the 2x2 windows
		// show channels 4p to 4p+3, which is 16-19 on page 4.
		device.close();
		device = new DeviceStandIn(0, "13", 36, "admin", "1234", 0, 0, false);
		new SettingsInfo("Rec1").setPort(String.valueOf(device.getPort()));
		new SettingsInfo("Rec1").setSelectChannel("36");
		DeviceControlActivity a = open();
		waitForWindows(a, windows(1, 0, 2, 1, 5, 2, 6, 3));
		for (int page = 1; page <= 4; page++) {
			swipe(a.findViewById(R.id.ivWindow1), 150, -150);
			waitForWindows(a, windows(1, 4 * page, 2, 4 * page + 1, 5, 4 * page + 2, 6, 4 * page + 3));
		}
		// After turning to landscape, the cells must keep the 2x2 layout: cells 1, 2, 5 and 6
		// visible and the other twelve gone.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		for (int window = 1; window <= 16; window++) {
			boolean shown = window == 1 || window == 2 || window == 5 || window == 6;
			View cell = a.findViewById(a.getResources().getIdentifier("layoutImageView" + window, "id", a.getPackageName()));
			assertEquals("window " + window, shown ? View.VISIBLE : View.GONE, cell.getVisibility());
		}
	}
}
