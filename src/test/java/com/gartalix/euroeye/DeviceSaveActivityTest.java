/*
 * Tests the screen that browses saved media, plus the settings screen's about dialog and log
 * toggle. setUp grants storage access and writes one 8 x 6 PNG snapshot and one empty MP4 under
 * EuroEye/snapshots and EuroEye/videos in external storage. The first test lists, opens and
 * deletes through both tabs, and the second shows that a denied permission still ends with the
 * list loaded. Rows are read with getChildAt, so only rows laid out on screen count, which is why
 * these screens are built with visible().
 */
package com.gartalix.euroeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.gartalix.euroeye.util.FlatTabGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DeviceSaveActivityTest {
	private File snapshots, videos;

	@Before
	public void setUp() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		File ext = Environment.getExternalStorageDirectory();
		snapshots = new File(ext, "EuroEye/snapshots");
		videos = new File(ext, "EuroEye/videos");
		snapshots.mkdirs();
		videos.mkdirs();
		// The PNG's 8-pixel width is checked later on the shown drawable, to prove this file was
		// the one decoded.
		try (FileOutputStream out = new FileOutputStream(new File(snapshots, "Rec1_ch1_L.png"))) {
			Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// An empty file is enough here, because the test only lists it and hands it to the
		// VideoView by path.
		new FileOutputStream(new File(videos, "Rec1_ch2_D.mp4")).close();
	}

	private static TextView row(ListView list, int i) {
		return list.getChildAt(i).findViewById(R.id.tv_filename);
	}

	@Test
	public void tabsListOpenPlayAndDeleteTheSavedFiles() {
		DeviceSaveActivity a = Robolectric.buildActivity(DeviceSaveActivity.class).setup().visible().get();
		ListView list = a.findViewById(R.id.lvList);
		ImageView image = a.findViewById(R.id.ivImage);
		// The list fills asynchronously, so the test waits until the single snapshot row is laid
		// out.
		Wait.until(() -> list.getChildCount() == 1, 2000);
		assertEquals("Rec1_ch1_L.png", row(list, 0).getText().toString());

		Object placeholder = image.getDrawable();
		row(list, 0).performClick();
		assertNotSame(placeholder, image.getDrawable());
		assertEquals(8, image.getDrawable().getIntrinsicWidth());

		FlatTabGroup tabs = a.findViewById(R.id.tabGroup);
		// Tab 1 switches to videos. The wait also requires the .mp4 name, so a stale snapshot row
		// cannot satisfy it.
		tabs.getRadioBtn().get(1).performClick();
		Wait.until(() -> list.getChildCount() == 1 && row(list, 0).getText().toString().endsWith(".mp4"), 2000);
		row(list, 0).performClick();
		VideoView video = a.findViewById(R.id.videoView);
		assertTrue(shadowOf(video).getVideoURIString().endsWith("EuroEye/videos/Rec1_ch2_D.mp4"));
		// Playing hides the image view and shows the video view at a real, non-zero size.
		assertEquals(View.INVISIBLE, image.getVisibility());
		assertTrue(video.isShown() && video.getWidth() > 0 && video.getHeight() > 0);

		// btn_edit deletes the row's file: the video is gone while the snapshot remains, and
		// switching back to tab 0 still lists it.
		list.getChildAt(0).findViewById(R.id.btn_edit).performClick();
		assertFalse(new File(videos, "Rec1_ch2_D.mp4").exists());
		Wait.until(() -> list.getChildCount() == 0, 2000);
		tabs.getRadioBtn().get(0).performClick();
		Wait.until(() -> list.getChildCount() == 1, 2000);
		assertTrue(new File(snapshots, "Rec1_ch1_L.png").exists());
	}

	@Test
	public void aDeniedStoragePermissionIsAskedOnceAndTheListStillLoads() {
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		org.robolectric.android.controller.ActivityController<DeviceSaveActivity> screen = Robolectric.buildActivity(DeviceSaveActivity.class).setup().visible();
		// 102 is the storage permission request code used by this screen.
		assertEquals(102, shadowOf(screen.get()).getLastRequestedPermission().requestCode);
		// The answer's dialog covers the screen, then the screen comes back.
		screen.pause().resume();
		ListView list = screen.get().findViewById(R.id.lvList);
		Wait.until(() -> list.getChildCount() == 1, 2000);
		assertEquals("Rec1_ch1_L.png", row(list, 0).getText().toString());
	}

	@Test
	public void aboutShowsNameVersionAndLogTogglesAfterTenTaps() throws Exception {
		DeviceSettingActivity a = Robolectric.buildActivity(DeviceSettingActivity.class).setup().get();
		a.findViewById(R.id.btnAbout).performClick();
		android.app.AlertDialog about = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(about);
		String text = shadowOf(about).getMessage().toString();
		// The about text starts with app name, version and build; whatever follows the last space
		// is not checked.
		assertTrue(text, text.startsWith("EuroEye version 1.0.0 build 1 "));

		boolean before = com.gartalix.euroeye.util.Util.isShowLog;
		// Nine taps leave the log flag as it was. The tenth flips it, and the toast names the new
		// state, "OPEN" when logging was off.
		for (int i = 0; i < 9; i++)
			a.findViewById(R.id.btnLog).performClick();
		assertEquals(before, com.gartalix.euroeye.util.Util.isShowLog);
		a.findViewById(R.id.btnLog).performClick();
		assertEquals(!before, com.gartalix.euroeye.util.Util.isShowLog);
		assertEquals(before ? "CLOSE" : "OPEN", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
