/*
 * Scans barcodes from the camera preview. onCreate sets the zxing reader to QR plus common product
 * and 1D formats and listens for the preview surface. onResume opens the camera if the CAMERA
 * permission is granted; otherwise it asks for the permission and closes the screen if it is
 * refused. The preview starts once both the camera and the surface exist, whichever comes last.
 * Each frame goes to onPreviewFrame, which decodes it as delivered and then rotated; the first hit
 * returns the text and finishes. onPause releases the camera, so returning to the screen reopens
 * it.
 */
package com.raltedex.hybrid.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.raltedex.library.qrcode.zxing.R;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫码：相机预览的每一帧交给 zxing 识别二维码和商品条码，识别成功后以结果码 10 返回，
 * 内容在 extra_result_success_string
 */
public class MyCaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * One reader is shared by every frame; the hints are set once in onCreate, and decodeWithState
	 * reuses them.
	 */
	private final MultiFormatReader mReader = new MultiFormatReader();
	private Camera mCamera;
	/** 预览的 Surface，未创建时为 null */
	private SurfaceHolder mHolder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_capture);
		// Limiting the formats means each frame is tried only against these symbologies.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13,
				BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128));
		mReader.setHints(hints);
		((SurfaceView) findViewById(R.id.act_capture_sv_preview_view)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Any request code is treated as the camera request; an empty result, as from a cancelled
		// dialog, also closes the screen.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openCamera();
		} else {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCamera != null) {
			// The frame callback is detached before release, so onPreviewFrame gets no frames from
			// a released camera.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void openCamera() {
		// Prevents a second open when both onResume and a permission grant call this.
		if (mCamera == null) {
			mCamera = Camera.open();
			// Turns only the on-screen preview to portrait; the frame bytes passed to
			// onPreviewFrame keep the sensor orientation, which is why a rotated retry is needed.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewCallback(this);
			startPreview();
		}
	}

	private void startPreview() {
		// Called from both openCamera and surfaceCreated; whichever runs second actually starts
		// the preview.
		if (mCamera != null && mHolder != null) {
			try {
				mCamera.setPreviewDisplay(mHolder);
				mCamera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so that a later startPreview does not bind a destroyed surface; the camera
		// itself is released in onPause.
		mHolder = null;
	}

	/**
	 * 先按原方向识别，失败再转 90 度识别（竖屏时横放的条码在帧里是竖的）
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		int w = size.width;
		int h = size.height;
		Result result = decode(data, w, h);
		if (result == null) {
			// Only the first w*h bytes of an NV21 frame are the luminance plane, so the copy
			// leaves out the chroma data that follows.
			byte[] rotated = new byte[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Turns the image 90 degrees clockwise: the pixel at (x, y) goes to row x,
					// column h-1-y of an image h wide and w tall. With w=640 and h=480, pixel
					// (0,0) lands at index 479, the end of the first row.
					rotated[x * h + h - 1 - y] = data[y * w + x];
				}
			}
			// Width and height are swapped to match the rotated buffer.
			result = decode(rotated, h, w);
		}
		if (result != null) {
			// Stops further frames so the result is delivered only once while the activity
			// finishes.
			camera.setPreviewCallback(null);
			Intent intent = new Intent();
			intent.putExtra("extra_result_success_string", result.getText());
			setResult(10, intent);
			finish();
		}
	}

	/**
	 * 识别 NV21 帧的亮度部分，没有识别到返回 null
	 */
	private Result decode(byte[] data, int width, int height) {
		try {
			return mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
		} catch (ReaderException e) {
			return null;
		} finally {
			// Runs after a hit and after a miss alike, so no decoder state carries over to the
			// next frame.
			mReader.reset();
		}
	}
}
