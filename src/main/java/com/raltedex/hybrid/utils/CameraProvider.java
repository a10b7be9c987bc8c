/*
 * Reports whether the device has at least one camera, using the android.hardware.Camera camera
 * count.
 */
package com.raltedex.hybrid.utils;

import android.hardware.Camera;

public class CameraProvider {

	/**
	 * 设备是否有摄像头
	 */
	public static boolean hasCamera() {
		return Camera.getNumberOfCameras() > 0;
	}
}
