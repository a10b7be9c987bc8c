/*
 * Wraps one VideoDownLoadModel as callback data; it holds the same object, so later changes to
 * that model show through getModel.
 */
package com.raltedex.hybrid.model.down;

/**
 * 下载回调数据: 进度已写入其中的下载
 */
public class VideoDownLoadCallbackModel {

	private VideoDownLoadModel model;

	public VideoDownLoadCallbackModel(VideoDownLoadModel model) {
		this.model = model;
	}

	public VideoDownLoadModel getModel() {
		return model;
	}
}
