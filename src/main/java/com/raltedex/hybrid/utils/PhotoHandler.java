/*
 * Starts either the system image picker or the camera for a result. In onActivityResult it copies
 * the picked or captured image into a new file in the app cache and passes that file to the
 * listener. The host activity must forward its onActivityResult calls here. A camera result only
 * works after getPhotoFromCamera on this same instance, because that call stores in mCameraUri the
 * MediaStore entry the camera writes into. Copy failures are reported through onFailure.
 */
package com.raltedex.hybrid.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从相册选图或拍照，结果在 onActivityResult 里存成本地文件交给监听
 */
public class PhotoHandler {

	/**
	 * These request codes tell the two flows apart in onActivityResult, so the host must pass
	 * requestCode through unchanged.
	 */
	public static final int REQUEST_CODE_ALBUM = 16542;
	public static final int REQUEST_CODE_CAMERA = 16543;

	private final Activity mActivity;
	private PhotoHandlerListener mListener;
	/** 拍照时相机写入的位置 */
	private Uri mCameraUri;

	public PhotoHandler(Activity activity) {
		mActivity = activity;
	}

	public void setListener(PhotoHandlerListener listener) {
		mListener = listener;
	}

	public void getPhotoFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		mActivity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
	}

	public void getPhotoFromCamera() {
		// An empty MediaStore image row is inserted first so the camera has a content URI to write
		// the full photo into via EXTRA_OUTPUT; without EXTRA_OUTPUT the camera returns only a
		// small thumbnail.
		mCameraUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
		mActivity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results, or no listener set, copy nothing and fire no callback.
		if (resultCode != Activity.RESULT_OK || mListener == null) {
			return;
		}
		// Album results carry the picked image's URI in data. Camera results are read from
		// mCameraUri instead, because the photo was written there.
		if (requestCode == REQUEST_CODE_ALBUM && data != null && data.getData() != null) {
			File file = saveToFile(data.getData());
			// A null file means the copy failed and onFailure has already been called.
			if (file != null) {
				mListener.onResultFromAlbum(file);
			}
		} else if (requestCode == REQUEST_CODE_CAMERA && mCameraUri != null) {
			File file = saveToFile(mCameraUri);
			if (file != null) {
				mListener.onResultFromCamera(file);
			}
		}
	}

	/**
	 * 把图片内容复制到应用缓存目录下的文件
	 */
	private File saveToFile(Uri uri) {
		// The name uses the current time in milliseconds, so each result gets a new file in the
		// cache directory; nothing here deletes these files.
		File file = new File(mActivity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
		// try-with-resources closes both streams even when reading or writing throws.
		try (InputStream in = mActivity.getContentResolver().openInputStream(uri);
				OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			// mListener is not null here, because onActivityResult returns early when it is.
			mListener.onFailure("获取图片失败");
			return null;
		}
	}

	public interface PhotoHandlerListener {
		void onResultFromAlbum(File file);

		void onResultFromCamera(File file);

		void onFailure(String msg);
	}
}
