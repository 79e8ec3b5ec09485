/*
 * Runs CaptureActivity against Robolectric's shadow camera. scanner() builds the activity and
 * replays the surface callback that a device would send, which binds the camera and arms the
 * one-shot frame callback. show() then draws a frame and delivers it through that callback. The
 * tests read the scanner's result, the intents it starts and whether it is finishing; one test
 * hands the result back to Main and follows it into BaseActivity.
 */
package com.lordeto.exhibition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** The scanner (CaptureActivity), fed camera frames through Robolectric's camera. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
	private static final String PAGE = "http://wap.fairsite.example/wap/expo/7.do";
	private static final String SERIAL = "EXPO2026B0000000000000042";

	@Before
	public void setUp() throws Exception {
		Host.setUp();
	}

	/** Opens the scanner and gives it its preview surface, as the device does. */
	private static ActivityController<CaptureActivity> scanner(Intent intent) {
		ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
		SurfaceView preview = controller.get().findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// Calls surfaceCreated on every registered callback, CaptureActivity among them, because
		// only there does the camera start its preview and arm the frame callback.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return controller;
	}

	/** Shows the camera a white NV21 frame, with text as a QR code on it unless text is null. */
	private static Camera show(CaptureActivity scanner, String text) throws Exception {
		Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An NV21 frame holds width×height luminance bytes followed by half as many chroma bytes,
		// hence the factor 3/2. Filling every byte with 255 gives a white frame.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		if (text != null) {
			BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
			for (int y = 0; y < 300; y++) {
				for (int x = 0; x < 300; x++) {
					// Writes the 300×300 code into the luminance plane at x 170 to 469 and y 90 to
					// 389, with dark modules as 0 and light ones as 255. The preview must be at
					// least 470×390 for these indexes to stay inside that plane.
					frame[(y + 90) * size.width + x + 170] = qr.get(x, y) ? 0 : (byte) 255;
				}
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		return camera;
	}

	@Test
	public void scannedAddressOpensInTheTabHost() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.erweima_btn).performClick();
		main.findViewById(R.id.erweima_jj).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		CaptureActivity scanner = scanner(scan.intent).get();
		show(scanner, PAGE);
		assertTrue(scanner.isFinishing());
		assertEquals(PAGE, shadowOf(scanner).getResultIntent().getStringExtra("ExtraUrl"));
		// Gives Main the scanner's result code and intent, as onActivityResult would on a device.
		shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		Intent opened = shadowOf(main).getNextStartedActivity();
		// Main opens the scanned address on the more tab. Building BaseActivity from that intent
		// shows its page loading the address.
		assertEquals(0, opened.getFlags());
		assertEquals(R.id.more, opened.getIntExtra("which", 0));
		assertEquals(PAGE, Host.loadedUrl(Robolectric.buildActivity(BaseActivity.class, opened).setup().get()));
	}

	@Test
	public void scannedSerialOpensInfosAndTheCameraIsReleased() throws Exception {
		ActivityController<CaptureActivity> controller = scanner(new Intent());
		Camera camera = show(controller.get(), SERIAL);
		Intent infos = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Infos.class.getName(), infos.getComponent().getClassName());
		assertEquals(SERIAL, infos.getStringExtra("CER"));
		assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
		assertEquals(SERIAL, shadowOf(controller.get()).getResultIntent().getStringExtra("erweima"));
		assertNull(shadowOf(controller.get()).getResultIntent().getStringExtra("ExtraUrl"));
		// Pausing runs onPause, which has to release the camera.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
	}

	@Test
	public void frameWithoutCodeWaitsForTheNextFrame() throws Exception {
		CaptureActivity scanner = scanner(new Intent()).get();
		// A blank frame decodes to nothing, so the scanner stays open and starts nothing. The next
		// frame still arrives because the failed decode re-armed the callback.
		show(scanner, null);
		assertFalse(scanner.isFinishing());
		assertNull(shadowOf(scanner).getNextStartedActivity());
		show(scanner, PAGE);
		assertTrue(scanner.isFinishing());
	}
}
