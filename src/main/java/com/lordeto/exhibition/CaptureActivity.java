/*
 * Opens the camera while the activity is in front, starts the preview once its surface exists, and
 * decodes one preview frame at a time as a QR code with ZXing. onResume opens the camera,
 * surfaceCreated binds it to the surface and onPause releases it, so the surface callback relies
 * on onResume having run first. Each one-shot frame callback either re-arms itself when the decode
 * fails, or hands the decoded text back as the result and finishes the activity.
 */
package com.lordeto.exhibition;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Scans QR codes from the camera preview. A web address goes back to the caller as ExtraUrl; any
 * other text is a serial code and opens Infos. A frame without a code asks for the next one.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private Camera mCamera;
	private QRCodeReader mReader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.erweima);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCamera = Camera.open();
	}

	@Override
	protected void onPause() {
		// Order matters here: the pending callback and the preview stop first, because a Camera
		// can't be used once it is released.
		mCamera.setOneShotPreviewCallback(null);
		mCamera.stopPreview();
		mCamera.release();
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
			// Without a preview display the preview never starts and no frame callback is armed,
			// so nothing gets scanned.
			return;
		}
		mCamera.startPreview();
		// A one-shot callback gets a single frame, and onPreviewFrame re-arms it only when that
		// frame held no code.
		mCamera.setOneShotPreviewCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		String text;
		try {
			// Decodes the whole frame: PlanarYUVLuminanceSource reads the first width×height bytes
			// of the NV21 data as luminance, with no crop (left 0, top 0) and no mirroring.
			text = mReader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
					data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
		} catch (ReaderException e) {
			// Any ReaderException (no code found, a bad checksum or a bad format) leaves the
			// activity open and waits for the next frame.
			camera.setOneShotPreviewCallback(this);
			return;
		}
		Intent result = new Intent().putExtra("erweima", text);
		if (text.startsWith("http://") || text.startsWith("https://")) {
			result.putExtra("ExtraUrl", text);
		} else {
			startActivity(new Intent(this, Infos.class).putExtra("CER", text));
		}
		setResult(RESULT_OK, result);
		finish();
	}
}
