/*
 * Runs the launcher screen under Robolectric and, when the start.add system property is set, adds
 * a device, lists it and opens its live view. Each screen passes through show(), which renders the
 * activity's decor view into a PNG. show() then hands the same root to printTexts(), which walks
 * the view tree and prints what is visible.
 */
package com.gartalix.euroeye;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start on this machine: runs the launcher under Robolectric, saves its window as
 * target/screen.png and prints the texts it shows. With -Dstart.add=name,host,port,account,password
 * (and a channel count for a UID) it then adds that device on the add screen as a user would,
 * shows the list (target/screen-list.png), opens the device and shows its live view after a few
 * seconds (target/screen-device.png). Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		show(list, "target/screen.png");
		// Without start.add, the run ends after the first screenshot.
		String add = System.getProperty("start.add", "");
		if (add.isEmpty())
			return;
		String[] d = add.split(",");
		list.findViewById(R.id.ibAdd).performClick();
		Intent addIntent = shadowOf(list).getNextStartedActivity();
		DeviceAddActivity adding = Robolectric.buildActivity(DeviceAddActivity.class, addIntent).setup().get();
		// The comma-separated values fill the add form in this order; values beyond six are
		// ignored, and fields without a value keep what they had.
		int[] fields = {R.id.editName, R.id.editHost, R.id.editPort, R.id.editAcc, R.id.editPwd, R.id.editChannel};
		for (int i = 0; i < d.length && i < fields.length; i++)
			((EditText) adding.findViewById(fields[i])).setText(d[i]);
		adding.findViewById(R.id.ibSave).performClick();
		// Saving either closes the add screen or shows an alert; when an alert appears, its
		// message is printed and the run stops.
		Wait.until(() -> adding.isFinishing() || org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null, 15000);
		if (!adding.isFinishing()) {
			System.out.println("Not added: " + shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			return;
		}
		// A new list screen is built so it reads the device just stored, and the name in its first
		// row opens the live view.
		DeviceListActivity listed = Robolectric.buildActivity(DeviceListActivity.class).setup().visible().get();
		ListView devices = listed.findViewById(R.id.lvDeviceList);
		Wait.until(() -> devices.getChildCount() > 0, 5000);
		show(listed, "target/screen-list.png");
		devices.getChildAt(0).findViewById(R.id.tv_filename).performClick();
		Intent open = shadowOf(listed).getNextStartedActivity();
		ActivityController<DeviceControlActivity> control = Robolectric.buildActivity(DeviceControlActivity.class, open).setup().visible();
		control.windowFocusChanged(true);
		// start.seconds, 6 by default, sets the wall-clock delay before the live-view screenshot;
		// values above 60 outlast the 60000 ms given to Wait.until.
		long until = System.currentTimeMillis() + Long.getLong("start.seconds", 6) * 1000;
		Wait.until(() -> System.currentTimeMillis() > until, 60000);
		show(control.get(), "target/screen-device.png");
		control.pause().stop().destroy();
	}

	static void show(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and the NATIVE graphics mode makes draw
		// put real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File(file);
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(activity.getClass().getSimpleName() + " saved to " + png.getAbsolutePath());
		printTexts(root);
	}

	static void printTexts(View view) {
		// An invisible or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// A TextView prints its text only when that text is non-empty; an ImageButton has no text,
		// so it prints its resource entry name, but only when it has an id.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  text: " + ((TextView) view).getText());
		else if (view instanceof ImageButton && view.getId() != View.NO_ID)
			System.out.println("  button: " + view.getResources().getResourceEntryName(view.getId()));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
