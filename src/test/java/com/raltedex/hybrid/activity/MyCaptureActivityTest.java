/*
 * Robolectric tests for the code-scanning screen. The screen is opened with camera permission
 * granted, its camera is taken from the mCamera field, and synthetic NV21 preview frames are fed
 * to it through the shadow camera's preview callback. A readable frame must finish the screen with
 * result code 10 and the decoded text, while a blank frame must leave it running.
 */
package com.raltedex.hybrid.activity;

import android.Manifest;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCaptureActivityTest {

	private MyCaptureActivity activity;
	private Camera camera;

	private void open() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		activity = Robolectric.buildActivity(MyCaptureActivity.class).setup().get();
		// The field is read by name, so frames built afterwards can match this camera's preview
		// size.
		camera = ReflectionHelpers.getField(activity, "mCamera");
	}

	/** NV21 frame of the preview size with the code upright or on its side (as a level barcode before a portrait screen); null: blank. */
	private byte[] frame(String text, BarcodeFormat format, boolean side) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		// NV21 is a full-size luma plane followed by a half-size chroma plane, w*h*3/2 bytes in
		// all; only the luma plane is painted, white as 0xFF.
		byte[] nv21 = new byte[w * h * 3 / 2];
		Arrays.fill(nv21, 0, w * h, (byte) 0xFF);
		// Upright, the code spans two thirds of the width and of the height; on its side it is
		// encoded h*2/3 wide and w/3 tall, so it still fits once turned. With null text, "x" is
		// still encoded but nothing is drawn.
		BitMatrix m = new MultiFormatWriter().encode(text == null ? "x" : text, format, side ? h * 2 / 3 : w * 2 / 3, side ? w / 3 : h * 2 / 3);
		int mw = m.getWidth(), mh = m.getHeight(), left = (w - (side ? mh : mw)) / 2, top = (h - (side ? mw : mh)) / 2;
		for (int y = 0; y < mh && text != null; y++) {
			for (int x = 0; x < mw; x++) {
				if (m.get(x, y)) {
					// Dark modules are 0x10; in the side case the module at (x, y) goes to row top
					// + x and column left + mh - 1 - y, which is a quarter turn clockwise.
					nv21[side ? (top + x) * w + left + mh - 1 - y : (top + y) * w + left + x] = 0x10;
				}
			}
		}
		return nv21;
	}

	private void assertResult(String text) {
		assertEquals(10, shadowOf(activity).getResultCode());
		assertEquals(text, shadowOf(activity).getResultIntent().getStringExtra("extra_result_success_string"));
	}

	@Test
	public void qrCodeFrameReturnsItsText() throws Exception {
		open();
		shadowOf(camera).invokePreviewCallback(frame("https://m.example/u?upm=U102B9C1", BarcodeFormat.QR_CODE, false));
		assertResult("https://m.example/u?upm=U102B9C1");
	}

	@Test
	public void blankFrameIsSkippedBarcodeOnItsSideIsRead() throws Exception {
		open();
		shadowOf(camera).invokePreviewCallback(frame(null, BarcodeFormat.QR_CODE, false));
		assertFalse(activity.isFinishing());
		shadowOf(camera).invokePreviewCallback(frame("6970000000215", BarcodeFormat.EAN_13, true)); // T-shirt 黑色,M
		assertResult("6970000000215");
	}
}
