/*
 * Robolectric tests of playback: the search screen PlayBackQueryActivity with its calendar of
 * recording days, and DeviceControlActivity playing the range it finds. setUp gives the P2P device
 * a 14-second recording that starts two seconds before today's 00:12:00 (recordStart), so a search
 * at 00:12 returns 00:12:00 to 00:12:12. searchToday drives the calendar and the time picker and
 * returns the screen's result. playToday opens the live view, starts the search from its record
 * button and hands the result back. The tests then check the requests the device receives and the
 * time label.
 */
package com.gartalix.euroeye;

import static com.gartalix.euroeye.LiveViewTest.windows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gartalix.euroeye.calendar.SimpleCalendarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import stubs.DeviceStandIn;
import stubs.P2PStandIn;

@RunWith(RobolectricTestRunner.class)
public class PlayBackTest {
	static final String UID = P2PLiveViewTest.UID;
	private P2PStandIn p2p;
	/**
	 * Formatted in the default time zone, the same zone recordStart is parsed in, so both name the
	 * same local day.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	/** The recording: today 00:11:58 to 00:12:12; playback asked from 00:12:00. */
	private long recordStart;

	@Before
	public void setUp() throws Exception {
		// Epoch seconds of today's 00:12:00 in local time; the device gets recordStart - 2 and 14,
		// which is 00:11:58 to 00:12:12.
		recordStart = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss").parse(today + "+00:12:00").getTime() / 1000;
		p2p = new P2PStandIn();
		p2p.addDevice(UID, "admin", "1234", 16, recordStart - 2, 14);
		P2PLiveViewTest.storeRecorder();
	}

	@After
	public void tearDown() throws Exception {
		p2p.close();
	}

	/** Searches today at 00:12 on the screen the intent starts and returns the screen's result. */
	private Intent searchToday(Intent intent) {
		ActivityController<PlayBackQueryActivity> screen = Robolectric.buildActivity(PlayBackQueryActivity.class, intent).setup().visible();
		PlayBackQueryActivity query = screen.get();
		SimpleCalendarView calendar = query.findViewById(R.id.calendarView);
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// Today must be the month's only marked day, and day numbers past the month's end must
		// read as unmarked too.
		Wait.until(() -> calendar.isMarked(day), 10000);
		for (int d = 1; d <= 31; d++)
			assertEquals("day " + d, d == day, calendar.isMarked(d));

		// Counts the rendezvous requests so far, so the first one after the month change can be
		// picked out.
		int requests = p2p.rendezvous.requests.size();
		calendar.changeMonth(-1);
		Wait.until(() -> p2p.rendezvous.requests.size() > requests, 10000);
		// The expected summary holds the epoch seconds of last month's first day at 00:00:00 and
		// that month's day count, so a 30-day month gives days=30; the milliseconds are never
		// cleared, but dividing by 1000 drops them.
		Calendar first = Calendar.getInstance();
		first.add(Calendar.MONTH, -1);
		first.set(Calendar.DAY_OF_MONTH, 1);
		first.set(Calendar.HOUR_OF_DAY, 0);
		first.set(Calendar.MINUTE, 0);
		first.set(Calendar.SECOND, 0);
		String summary = "summary from=" + first.getTimeInMillis() / 1000 + " days=" + first.getActualMaximum(Calendar.DAY_OF_MONTH);
		assertEquals(summary, p2p.rendezvous.requests.get(requests));
		// Coming back to the screen asks for the whole shown month again.
		int before = p2p.rendezvous.requests.size();
		// A pause and resume must send the same summary again.
		screen.pause().resume();
		Wait.until(() -> p2p.rendezvous.requests.size() > before, 10000);
		assertEquals(summary, p2p.rendezvous.requests.get(before));
		long settled = System.currentTimeMillis() + 1000;
		Wait.until(() -> System.currentTimeMillis() > settled, 2000);
		calendar.changeMonth(1);
		// Going back to the current month must mark today again before a day is picked.
		Wait.until(() -> calendar.isMarked(day), 10000);

		calendar.pickDay(day);
		TimePicker time = query.findViewById(R.id.timePicker);
		// Asks for 00:12 today; the search must close the screen with RESULT_OK, and its result
		// intent is returned.
		time.setCurrentHour(0);
		time.setCurrentMinute(12);
		query.findViewById(R.id.btnSearch).performClick();
		Wait.until(query::isFinishing, 10000);
		assertEquals(Activity.RESULT_OK, shadowOf(query).getResultCode());
		return shadowOf(query).getResultIntent();
	}

	@Test
	public void theCalendarMarksRecordingDaysAndAPickedTimeReturnsItsRange() {
		Intent result = searchToday(P2PLiveViewTest.deviceExtras(new Intent(RuntimeEnvironment.getApplication(), PlayBackQueryActivity.class)).putExtra("SearchCH", "0").putExtra("ISP2P", "Y"));
		// The start is the asked time and the end is the recording's end, 00:12:12.
		assertEquals(today + "+00:12:00", result.getStringExtra("StartTime"));
		assertEquals(today + "+00:12:12", result.getStringExtra("EndTime"));
	}

	/** Opens "Far" live, searches today at 00:12 from its record button and plays the result. */
	private ActivityController<DeviceControlActivity> playToday() {
		return playToday("16");
	}

	/** The same, with the channel count the device list hands on. */
	private ActivityController<DeviceControlActivity> playToday(String channels) {
		// allCH comes from the argument and overrides the 16 that deviceExtras puts in.
		ActivityController<DeviceControlActivity> controller = Robolectric.buildActivity(DeviceControlActivity.class,
				P2PLiveViewTest.deviceExtras(new Intent(RuntimeEnvironment.getApplication(), DeviceControlActivity.class)).putExtra("allCH", channels)).setup().visible();
		controller.windowFocusChanged(true);
		DeviceControlActivity a = controller.get();
		Wait.until(() -> a.findViewById(R.id.ibDPB).isEnabled(), 5000);
		a.findViewById(R.id.ibDPB).performClick();
		// The search screen is started for a result, with ISP2P Y and search channel 0.
		Intent query = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals("Y", query.getStringExtra("ISP2P"));
		assertEquals("0", query.getStringExtra("SearchCH"));
		Intent result = searchToday(query);
		// The result is delivered between pause and resume, the order in which Android hands a
		// result back to a screen, and focus is given again afterwards.
		controller.pause();
		shadowOf(a).receiveResult(query, Activity.RESULT_OK, result);
		controller.resume();
		controller.windowFocusChanged(true);
		return controller;
	}

	/** Waits until the single window shows channel 1 and the time label reaches the given time. */
	private static void waitForPlayback(DeviceControlActivity a, String time) {
		// Playback shows one view, reported as window -1, with channel 0.
		LiveViewTest.waitForWindows(a, windows(-1, 0), 10000);
		TextView total = a.findViewById(R.id.tvTotalTime);
		// The label reads like 00:12:03/00:12:12, and a string that starts with the target
		// compares greater than the target, so the wait passes once the shown time reaches it.
		Wait.until(() -> total.getText().toString().compareTo(time) >= 0, 10000);
	}

	@Test
	public void playbackRunsFromTheAskedTimeSeeksStopsResumesPlaysSoundAndEnds() throws Exception {
		ActivityController<DeviceControlActivity> controller = playToday();
		DeviceControlActivity a = controller.get();
		// The live view first asks for channels 0-3; playback then asks for channel 0 alone (mask
		// 1) from recordStart.
		Wait.until(() -> p2p.requests.contains("p2p3 " + UID + " mask=15 main=0"), 10000);
		Wait.until(() -> p2p.requests.contains("p2p3 " + UID + " mask=1 main=0 from=" + recordStart), 10000);
		TextView total = a.findViewById(R.id.tvTotalTime);

		// The quality button goes on from the time reached, on the main stream.
		waitForPlayback(a, "00:12:03");
		a.findViewById(R.id.ibPBChangeQ).performClick();
		// After the quality switch, playback asks on main=1 from a time other than recordStart,
		// the time it had reached.
		Wait.until(() -> p2p.requests.stream().anyMatch(r -> r.startsWith("p2p3 " + UID + " mask=1 main=1 from=") && !r.endsWith("from=" + recordStart)), 10000);

		SeekBar seek = a.findViewById(R.id.seekBar1);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(seek).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(seek);
		// The target is picked on the other half of the bar from the current progress, 9 or 3
		// seconds into the 12-second range, and set as progress 75 or 25 (900 / 12 and 300 / 12).
		int seconds = seek.getProgress() < 50 ? 9 : 3;
		seek.setProgress(seconds * 100 / 12);
		// While the thumb is held, the label already shows the chosen time against the end.
		assertEquals("00:12:0" + seconds + "/00:12:12", total.getText().toString());
		listener.onStopTrackingTouch(seek);
		// Releasing the thumb asks for playback from recordStart plus those seconds.
		Wait.until(() -> p2p.requests.contains("p2p3 " + UID + " mask=1 main=1 from=" + (recordStart + seconds)), 10000);

		// Stopping shows PlayBackAction4 and clears the first video thread; pressing again makes
		// the next request a playback request on main=1.
		a.findViewById(R.id.ibPlayStop).performClick();
		TextView status = a.findViewById(R.id.tvProcessStatus);
		assertEquals(a.getString(R.string.PlayBackAction4), status.getText().toString());
		assertEquals(null, LiveViewTest.field(a, "m_videoThread1"));
		int before = p2p.requests.size();
		a.findViewById(R.id.ibPlayStop).performClick();
		Wait.until(() -> p2p.requests.size() > before && p2p.requests.get(before).startsWith("p2p3 " + UID + " mask=1 main=1 from="), 10000);

		// The first window's sound button asks for audio of channel 0.
		a.findViewById(R.id.pb_btnAudio1).performClick();
		Wait.until(() -> p2p.requests.contains("audio " + UID + " ch=0"), 10000);

		// Playback must reach PlayBackAction5 within 30 seconds.
		Wait.until(() -> status.getText().toString().equals(a.getString(R.string.PlayBackAction5)), 30000);
		assertFalse(status.getText().toString().isEmpty());
		controller.pause().stop().destroy();
	}

	@Test
	public void aRecorderReachedByIpMarksItsRecordingDayThoughItKeepsTheConnectionOpen() throws Exception {
		// A four-channel recorder reached by address, with the same recording from 00:11:58.
		DeviceStandIn device = new DeviceStandIn(0, "13", 4, "admin", "1234", recordStart - 2, 14, false);
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayBackQueryActivity.class).putExtra("Name", "Rec1").putExtra("Type", "13")
					.putExtra("IP", "127.0.0.1").putExtra("Port", String.valueOf(device.getPort())).putExtra("ACC", "admin").putExtra("PWD", "1234")
					.putExtra("SearchCH", "0").putExtra("ISP2P", "N");
			PlayBackQueryActivity query = Robolectric.buildActivity(PlayBackQueryActivity.class, intent).setup().visible().get();
			SimpleCalendarView calendar = query.findViewById(R.id.calendarView);
			int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
			Wait.until(() -> calendar.isMarked(day), 20000);
			// The day before today, or day 2 when today is the 1st, must stay unmarked.
			assertFalse(calendar.isMarked(day == 1 ? 2 : day - 1));
			// The search must ask the recorder's record list for channel 0.
			assertTrue(device.requests.stream().anyMatch(r -> r.startsWith("GET /recordlist.cgi ch=0 ")));
		} finally {
			device.close();
		}
	}

	@Test
	public void theSecondTwoByTwoPlaybackPageShowsSoundButtonsOnlyForTheRecordersChannels() {
		// With six channels, the second 2x2 playback page holds channels 4 and 5 in windows 1 and
		// 2; windows 5 and 6 would hold channels 6 and 7, which the recorder lacks, so their sound
		// buttons must be gone.
		ActivityController<DeviceControlActivity> controller = playToday("6");
		DeviceControlActivity a = controller.get();
		waitForPlayback(a, "00:12:01");
		// After ibwindowPB is pressed, window 6's sound button must appear.
		a.findViewById(R.id.ibwindowPB).performClick();
		Wait.until(() -> a.findViewById(R.id.pb_btnAudio6).getVisibility() == View.VISIBLE, 10000);
		LiveViewTest.swipe(a.findViewById(R.id.ivWindow1), 150, -150);
		// Paging forward asks for mask 240, channels 4 to 7.
		Wait.until(() -> p2p.requests.stream().anyMatch(r -> r.startsWith("p2p3 " + UID + " mask=240 ")), 10000);
		Wait.until(() -> a.findViewById(R.id.pb_btnAudio2).getVisibility() == View.VISIBLE, 10000);
		assertEquals(View.GONE, a.findViewById(R.id.pb_btnAudio5).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.pb_btnAudio6).getVisibility());
		controller.pause().stop().destroy();
	}

	@Test
	public void whenTheDirectPathFailsPlaybackRunsOverTheRelay() throws Exception {
		// With the direct path refused, the relay must receive playback of channel 0 (mask 1) from
		// recordStart, and the playback must run to its end at 00:12:12.
		p2p.refuseDirect = true;
		ActivityController<DeviceControlActivity> controller = playToday();
		Wait.until(() -> p2p.requests.contains("relay playback mask=1 from=" + recordStart), 20000);
		DeviceControlActivity a = controller.get();
		waitForPlayback(a, "00:12:02");
		TextView status = a.findViewById(R.id.tvProcessStatus);
		Wait.until(() -> status.getText().toString().equals(a.getString(R.string.PlayBackAction5)), 30000);
		assertEquals("00:12:12/00:12:12", ((TextView) a.findViewById(R.id.tvTotalTime)).getText().toString());
		controller.pause().stop().destroy();
	}
}
