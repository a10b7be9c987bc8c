/*
 * Shows a dialog pinned to the bottom of the screen, listing either the camera item alone or both
 * the camera and album items. The tapped item is forwarded to a PhotoHandler, which starts the
 * matching activity for a result.
 */
package com.raltedex.hybrid.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;

import java.util.Arrays;

/**
 * 底部的选图菜单：拍照 / 从相册选择
 */
public class PhotoBotShowUtils {

	private static final String[] ITEMS = {"拍照", "从相册选择"};

	/**
	 * @param count 显示的菜单项数：1 只有拍照，2 拍照和相册
	 */
	public static void openBotPhotoView(Activity activity, final PhotoHandler handler, int count) {
		// count must be 1 or 2. Arrays.copyOf pads with null past the array's length and throws
		// for a negative count.
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setItems(Arrays.copyOf(ITEMS, count), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 is always the camera item because ITEMS lists it first; any
						// other index means the album.
						if (which == 0) {
							handler.getPhotoFromCamera();
						} else {
							handler.getPhotoFromAlbum();
						}
					}
				}).create();
		// Gravity is set on the window before show(), so the dialog first appears at the bottom.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	}
}
