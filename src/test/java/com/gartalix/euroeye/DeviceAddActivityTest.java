/*
 * Drives DeviceAddActivity end to end: form fields are filled and save is clicked. The outcome is
 * then read from the settings stored per device name, the files in the app's files directory,
 * toasts, dialogs and a freshly built DeviceListActivity. A device reached by address is served by
 * the device object and one reached by UID by the rendezvous object; each test creates the ones it
 * needs, and tearDown closes whichever exist. Because saving can work off the main thread, save
 * waits until the screen either finishes, meaning success, or shows an alert, meaning refusal.
 */
package com.gartalix.euroeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gartalix.euroeye.scan.CaptureActivity;
import com.gartalix.euroeye.util.SettingsInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.DeviceStandIn;
import stubs.RendezvousStandIn;

@RunWith(RobolectricTestRunner.class)
public class DeviceAddActivityTest {
	/**
	 * Typed into the host field, this value sends the form down the UID path instead of the
	 * address path.
	 */
	static final String UID = "ABCDEF0123456789";
	private DeviceStandIn device;
	private RendezvousStandIn rendezvous;

	@After
	public void tearDown() throws Exception {
		if (device != null)
			device.close();
		if (rendezvous != null)
			rendezvous.close();
	}

	/**
	 * A "Name" extra opens the form in edit mode for that stored device, while null opens a blank
	 * add form.
	 */
	private static DeviceAddActivity open(String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceAddActivity.class);
		if (name != null)
			intent.putExtra("Name", name);
		return Robolectric.buildActivity(DeviceAddActivity.class, intent).setup().get();
	}

	private static void fill(Activity a, String name, String host, String port, String acc, String pwd, String ch) {
		((EditText) a.findViewById(R.id.editName)).setText(name);
		((EditText) a.findViewById(R.id.editHost)).setText(host);
		((EditText) a.findViewById(R.id.editPort)).setText(port);
		((EditText) a.findViewById(R.id.editAcc)).setText(acc);
		((EditText) a.findViewById(R.id.editPwd)).setText(pwd);
		((EditText) a.findViewById(R.id.editChannel)).setText(ch);
	}

	/**
	 * Ten seconds bounds the wait for the device check; finishing and a dialog are the only two
	 * outcomes callers test for.
	 */
	private static void save(Activity a) {
		a.findViewById(R.id.ibSave).performClick();
		Wait.until(() -> a.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
	}

	/**
	 * The list is rebuilt from storage on each call, so the names reflect what was saved, in
	 * adapter order.
	 */
	private static String[] listedNames() {
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		ListView lv = list.findViewById(R.id.lvDeviceList);
		String[] names = new String[lv.getAdapter().getCount()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_filename)).getText().toString();
		return names;
	}

	/**
	 * Each device keeps files named "Dev_<name>_..." in the files directory, so no match means
	 * nothing was stored under that name.
	 */
	private static boolean anyFileOf(String name) {
		for (File f : RuntimeEnvironment.getApplication().getFilesDir().listFiles()) {
			if (f.getName().startsWith("Dev_" + name + "_"))
				return true;
		}
		return false;
	}

	/**
	 * One recorder (type "13", four channels, admin/1234) is reused across calls, so several names
	 * can point at the same device. The empty channel field leaves the count to be read from the
	 * device.
	 */
	private void addRecorderByIp(String name) throws Exception {
		if (device == null)
			device = new DeviceStandIn(0, "13", 4, "admin", "1234", 0, 0, false);
		DeviceAddActivity a = open(null);
		fill(a, name, "127.0.0.1", String.valueOf(device.getPort()), "admin", "1234", "");
		save(a);
		assertTrue(a.isFinishing());
	}

	@Test
	public void addByIpListsTheRecorderWithItsChannels() throws Exception {
		addRecorderByIp("Rec1");
		SettingsInfo s = new SettingsInfo("Rec1");
		// The type and the four channels come from the device, "1" in NVR UID select marks an
		// address connection, and info_msg9 is the success toast.
		assertEquals("13", s.getType());
		assertEquals("4", s.getSelectChannel());
		assertEquals("1", s.getNVRUIDSelect());
		assertEquals(String.valueOf(device.getPort()), s.getPort());
		assertEquals(getString(R.string.info_msg9), ShadowToast.getTextOfLatestToast());
		assertEquals("Rec1", listedNames()[0]);
	}

	@Test
	public void addByIpDetectsACameraAsOneChannel() throws Exception {
		// Here the device is type "3" with one channel, and that count is still read from the
		// device rather than typed.
		device = new DeviceStandIn(0, "3", 1, "admin", "1234", 0, 0, false);
		DeviceAddActivity a = open(null);
		fill(a, "Cam", "127.0.0.1", String.valueOf(device.getPort()), "admin", "1234", "");
		save(a);
		assertEquals("3", new SettingsInfo("Cam").getType());
		assertEquals("1", new SettingsInfo("Cam").getSelectChannel());
	}

	@Test
	public void addByUidStoresAP2PRecorder() throws Exception {
		rendezvous = new RendezvousStandIn(0, 0);
		// Registers the UID with the same credentials the form uses, so the rendezvous lookup
		// succeeds.
		rendezvous.devices.put(UID, new RendezvousStandIn.Device("admin", "1234", 0, 0));
		DeviceAddActivity a = open(null);
		fill(a, "Far", UID, "", "admin", "1234", "8");
		// The channel field shows once the host holds a UID, because on this path the count is
		// typed rather than probed.
		assertEquals(View.VISIBLE, a.findViewById(R.id.editChannel).getVisibility());
		save(a);
		assertTrue(a.isFinishing());
		SettingsInfo s = new SettingsInfo("Far");
		assertEquals(UID, s.getUID());
		// "0" marks a UID connection and the typed "8" becomes the channel count. The stored port
		// is a fixed value even though the port field was left empty.
		assertEquals("0", s.getNVRUIDSelect());
		assertEquals("13", s.getType());
		assertEquals("8", s.getSelectChannel());
		assertEquals("24680", s.getPort());
	}

	@Test
	public void wrongPasswordsAreRefusedAndNothingIsStored() throws Exception {
		rendezvous = new RendezvousStandIn(0, 0);
		rendezvous.devices.put(UID, new RendezvousStandIn.Device("admin", "1234", 0, 0));
		DeviceAddActivity a = open(null);
		// With the same UID but a wrong password, the refusal shows as info_msg4 and no Dev_ file
		// is written.
		fill(a, "Far", UID, "", "admin", "wrong", "8");
		save(a);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(getString(R.string.info_msg4), shadowOf(dialog).getMessage().toString());
		assertFalse(anyFileOf("Far"));

		device = new DeviceStandIn(0, "13", 4, "admin", "1234", 0, 0, false);
		// Clears the earlier dialog so that save waits on, and the assert reads, the dialog from
		// the second attempt.
		ShadowAlertDialog.reset();
		DeviceAddActivity b = open(null);
		fill(b, "Rec", "127.0.0.1", String.valueOf(device.getPort()), "admin", "wrong", "");
		save(b);
		assertEquals(getString(R.string.info_msg4), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(anyFileOf("Rec"));
	}

	@Test
	public void fieldChecksShowTheMessageOfTheFirstEmptyField() {
		// Clicks are not awaited because these checks run before any network work. Each fill
		// changes one field so the checks are walked in order.
		DeviceAddActivity a = open(null);
		fill(a, "", "127.0.0.1", "80", "admin", "", "");
		a.findViewById(R.id.ibSave).performClick();
		assertEquals(getString(R.string.info_msg7), ShadowToast.getTextOfLatestToast());
		fill(a, "Rec", "", "80", "admin", "", "");
		a.findViewById(R.id.ibSave).performClick();
		assertEquals(getString(R.string.info_msg2), ShadowToast.getTextOfLatestToast());
		// An empty port is refused for an address host (info_msg3). In the next case it is
		// accepted for a UID host, where channel "0" gives info_msg11 instead.
		fill(a, "Rec", "127.0.0.1", "", "admin", "", "");
		a.findViewById(R.id.ibSave).performClick();
		assertEquals(getString(R.string.info_msg3), ShadowToast.getTextOfLatestToast());
		fill(a, "Rec", UID, "", "admin", "", "0");
		a.findViewById(R.id.ibSave).performClick();
		assertEquals(getString(R.string.info_msg11), ShadowToast.getTextOfLatestToast());
		// The account is checked after the others, and the password may stay empty throughout.
		fill(a, "Rec", "127.0.0.1", "80", "", "", "");
		a.findViewById(R.id.ibSave).performClick();
		assertEquals(getString(R.string.info_msg8), ShadowToast.getTextOfLatestToast());
		// No failed check closes the form.
		assertFalse(a.isFinishing());
	}

	@Test
	public void editWithRenameLeavesOneDeviceUnderTheNewName() throws Exception {
		addRecorderByIp("Old");
		// Edit mode loads the stored host into the form.
		DeviceAddActivity a = open("Old");
		assertEquals("127.0.0.1", ((TextView) a.findViewById(R.id.editHost)).getText().toString());
		((EditText) a.findViewById(R.id.editName)).setText("New");
		save(a);
		assertTrue(a.isFinishing());
		// Renaming moves the device: no files remain under the old name, and the channel count and
		// password carry over to the new one.
		assertFalse(anyFileOf("Old"));
		assertEquals("4", new SettingsInfo("New").getSelectChannel());
		assertEquals("1234", new SettingsInfo("New").getUserPassword());
		String[] names = listedNames();
		assertEquals(1, names.length);
		assertEquals("New", names[0]);
	}

	@Test
	public void deleteRemovesTheDeviceAndNotOneWhoseNameItBegins() throws Exception {
		// "Gone_2" begins with "Gone", so deleting "Gone" must match the name exactly and leave
		// the other device in place.
		addRecorderByIp("Gone_2");
		addRecorderByIp("Gone");
		DeviceAddActivity a = open("Gone");
		assertEquals(View.VISIBLE, a.findViewById(R.id.btnDelete).getVisibility());
		a.findViewById(R.id.btnDelete).performClick();
		assertTrue(a.isFinishing());
		assertEquals(null, new SettingsInfo("Gone").getIP());
		// Selecting the deleted device as current checks that listing moves the selection to a
		// device that still exists.
		SettingsInfo.setCurrDeviceName("Gone");
		assertEquals("[Gone_2]", java.util.Arrays.toString(listedNames()));
		assertEquals("Gone_2", SettingsInfo.getCurrDeviceName());
	}

	@Test
	public void aScannedQrCodeFillsTheHostField() throws Exception {
		// With the camera permission granted, the QR button goes straight to CaptureActivity for a
		// result.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		DeviceAddActivity add = open(null);
		add.findViewById(R.id.btnQRCode).performClick();
		Intent started = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());

		// Registers a camera so CaptureActivity can open one. Its private camera field is then
		// read by reflection to reach the shadow that feeds preview frames.
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
		java.lang.reflect.Field field = CaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera opened = (Camera) field.get(capture);
		Camera.Size size = opened.getParameters().getPreviewSize();
		ShadowCamera camera = shadowOf(opened);
		// An all-zero frame holds no code, so the scanner keeps running.
		camera.invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		assertFalse(capture.isFinishing());
		camera.invokePreviewCallback(qrFrame(UID, size.width, size.height));
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());

		// Hands the scan result back to the add form, which puts the UID into the host field and
		// shows the channel field.
		shadowOf(add).receiveResult(started, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		assertEquals(UID, ((TextView) add.findViewById(R.id.editHost)).getText().toString());
		assertEquals(View.VISIBLE, add.findViewById(R.id.editChannel).getVisibility());
	}

	/** An NV21 preview frame whose luminance shows a QR code of text. */
	private static byte[] qrFrame(String text, int w, int h) throws Exception {
		// The code fills a side by side square in the top-left corner; for a 640 x 480 preview,
		// side is 480 and the frame is 460800 bytes.
		int side = Math.min(w, h);
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// NV21 holds w*h luminance bytes followed by w*h/2 interleaved chroma bytes. Filling with
		// 128 leaves the chroma neutral, so only the luminance carries the image.
		byte[] frame = new byte[w * h * 3 / 2];
		java.util.Arrays.fill(frame, (byte) 128);
		// Only the luminance plane is rewritten: set modules become black (0), and everything
		// else, including the area right of or below the square, becomes white (255).
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				frame[y * w + x] = (byte) (x < side && y < side && m.get(x, y) ? 0 : 255);
		return frame;
	}

	/**
	 * Resolves strings against the test application, so asserts compare with the same resources
	 * the app shows.
	 */
	private static String getString(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
