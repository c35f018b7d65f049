/*
 * Robolectric tests of the live view for a recorder reached by UID through P2PStandIn. They cover
 * the direct path, paging and quality changes on one session, audio, and the fallback to the
 * relay. setUp registers the device with P2PStandIn and stores matching settings through
 * storeRecorder(). open() builds the screen from deviceExtras(), which PlayBackTest also uses. The
 * expectations reuse LiveViewTest's window maps and check the request strings that P2PStandIn
 * records.
 */
package com.gartalix.euroeye;

import static com.gartalix.euroeye.LiveViewTest.waitForWindows;
import static com.gartalix.euroeye.LiveViewTest.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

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

import java.io.File;

import stubs.P2PStandIn;

@RunWith(RobolectricTestRunner.class)
public class P2PLiveViewTest {
	/**
	 * Serves as both the IP and the UID of the stored device and of the intent extras.
	 */
	static final String UID = "ABCDEF0123456789";
	private P2PStandIn p2p;
	private ActivityController<DeviceControlActivity> controller;

	@Before
	public void setUp() throws Exception {
		p2p = new P2PStandIn();
		p2p.addDevice(UID, "admin", "1234", 16, 0, 0);
		storeRecorder();
	}

	/** The 16-channel recorder "Far" as the add screen stores a device added by UID. */
	static void storeRecorder() {
		SettingsInfo dev = new SettingsInfo("Far");
		dev.setType("13");
		// A UID device stores the UID where an IP address would go, with port 24680, and
		// deviceExtras must carry the same values.
		dev.setIP(UID);
		dev.setUID(UID);
		dev.setPort("24680");
		dev.setUserAccount("admin");
		dev.setUserPassword("1234");
		dev.setSelectChannel("16");
		dev.setNVRUIDSelect("0");
	}

	/** The extras the device list hands the screens for "Far". */
	static Intent deviceExtras(Intent intent) {
		return intent.putExtra("Name", "Far").putExtra("Type", "13").putExtra("IP", UID).putExtra("Port", "24680").putExtra("ACC", "admin")
				.putExtra("PWD", "1234").putExtra("allCH", "16");
	}

	@After
	public void tearDown() throws Exception {
		// Stops the screen before P2PStandIn closes.
		if (controller != null)
			controller.pause().stop().destroy();
		p2p.close();
	}

	private DeviceControlActivity open() {
		Intent intent = deviceExtras(new Intent(RuntimeEnvironment.getApplication(), DeviceControlActivity.class));
		controller = Robolectric.buildActivity(DeviceControlActivity.class, intent).setup().visible();
		controller.windowFocusChanged(true);
		return controller.get();
	}

	private static void swipeLeft(View v) {
		LiveViewTest.swipe(v, 150, -150);
	}

	private static void chooseAudio(DeviceControlActivity a, int row) {
		a.findViewById(R.id.ibDAudio).performClick();
		Wait.until(() -> true, 0);
		ListView channels = a.findViewById(R.id.lv_audio);
		// The chosen row becomes the channel of the audio request, as the tests show with rows 3
		// and 1.
		channels.performItemClick(channels.getChildAt(row), row, row);
		a.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void theDirectPathShowsTheChannelsAndPagingRetargetsTheSameSession() throws Exception {
		DeviceControlActivity a = open();
		waitForWindows(a, windows(1, 0, 2, 1, 5, 2, 6, 3), 15000);
		// The first request asks for channels 0-3 as a bit mask, where 15 is bits 0 to 3, with
		// main=0.
		assertEquals("p2p3 " + UID + " mask=15 main=0", p2p.requests.get(0));
		Object session = LiveViewTest.field(a, "m_videoThread1");
		// isDK_P2P is called by reflection and must report that the session is P2P.
		assertTrue((Boolean) session.getClass().getMethod("isDK_P2P").invoke(session));

		swipeLeft(a.findViewById(R.id.ivWindow1));
		waitForWindows(a, windows(1, 4, 2, 5, 5, 6, 6, 7), 15000);
		// Paging keeps the same session object and only changes the mask: 240 is bits 4 to 7, the
		// channels of page two.
		assertSame(session, LiveViewTest.field(a, "m_videoThread1"));
		assertTrue(p2p.requests.contains("p2p3 " + UID + " mask=240 main=0"));

		a.findViewById(R.id.ivWindow2).performClick();
		a.findViewById(R.id.ivWindow2).performClick();
		// A double tap on window 2 of that page leaves one view, reported as window -1, with
		// channel 5, whose mask 32 is bit 5 alone.
		waitForWindows(a, windows(-1, 5), 15000);
		assertTrue(p2p.requests.contains("p2p3 " + UID + " mask=32 main=0"));
		assertTrue(a.findViewById(R.id.ibDL_Q).isEnabled());
		a.findViewById(R.id.ibDL_Q).performClick();
		// The quality button asks again for the same channel with main=1, on the same session.
		Wait.until(() -> p2p.requests.contains("p2p3 " + UID + " mask=32 main=1"), 10000);
		assertSame(session, LiveViewTest.field(a, "m_videoThread1"));
	}

	@Test
	public void theAudioButtonSwitchesTheSoundOfTheRunningSession() {
		DeviceControlActivity a = open();
		waitForWindows(a, windows(1, 0, 2, 1, 5, 2, 6, 3), 15000);
		chooseAudio(a, 3);
		Wait.until(() -> p2p.requests.contains("audio " + UID + " ch=3"), 5000);
	}

	@Test
	public void theSoundOfASingleViewStaysShownOpenWhenTheScreenComesBack() {
		DeviceControlActivity a = open();
		waitForWindows(a, windows(1, 0, 2, 1, 5, 2, 6, 3), 15000);
		a.findViewById(R.id.ivWindow2).performClick();
		a.findViewById(R.id.ivWindow2).performClick();
		// On the first page window 2 holds channel 1.
		waitForWindows(a, windows(-1, 1), 15000);
		// In single view the audio button plays the shown channel at once, with no chooser.
		a.findViewById(R.id.ibDAudio).performClick();
		Wait.until(() -> p2p.requests.contains("audio " + UID + " ch=1"), 5000);
		// After a pause and resume, the button must still show the open-sound image.
		controller.pause();
		controller.resume();
		ImageView audio = a.findViewById(R.id.ibDAudio);
		assertEquals(R.drawable.b_daudio_open, shadowOf(audio.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void whenTheDirectPathFailsTheRelayShowsTheChannelsAndPlaysSound() {
		// With the direct path refused, the relay must get one video request for each of channels
		// 0-3; the wait allows 30 seconds.
		p2p.refuseDirect = true;
		DeviceControlActivity a = open();
		waitForWindows(a, windows(1, 0, 2, 1, 5, 2, 6, 3), 30000);
		for (int ch = 0; ch < 4; ch++)
			assertTrue(p2p.requests.contains("relay video ch=" + ch));
		chooseAudio(a, 1);
		Wait.until(() -> p2p.requests.contains("relay audio ch=1"), 10000);
	}

	@Test
	public void aSnapshotOfAThreeByThreePageSavesEachOfItsWindows() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the device again with 18 channels and stores 18 as the selected count, so the
		// 3x3 view has a second page.
		p2p.addDevice(UID, "admin", "1234", 18, 0, 0);
		new SettingsInfo("Far").setSelectChannel("18");
		DeviceControlActivity a = open();
		waitForWindows(a, windows(1, 0, 2, 1, 5, 2, 6, 3), 15000);
		a.findViewById(R.id.ibWindow).performClick();
		waitForWindows(a, windows(1, 0, 2, 1, 3, 2, 5, 3, 6, 4, 7, 5, 9, 6, 10, 7, 11, 8), 15000);
		swipeLeft(a.findViewById(R.id.ivWindow1));
		// One forward swipe in 3x3 moves on by nine channels, from 0-8 to 9-17.
		waitForWindows(a, windows(1, 9, 2, 10, 3, 11, 5, 12, 6, 13, 7, 14, 9, 15, 10, 16, 11, 17), 15000);
		File dir = LiveViewTest.shoot(a, 1, 2, 3, 5, 6, 7, 9, 10, 11);
		// File names use 1-based channels, so channels 9-17 give ch10 to ch18.
		for (int ch = 10; ch <= 18; ch++) {
			final int c = ch;
			assertEquals(1, dir.list((d, name) -> name.endsWith("_ch" + c + "_L.png")).length);
		}
	}
}
