/*
 * State of one media download: ids, title and image, remote and local paths, type, status,
 * progress, and byte counts. When downloads are listed, VideoUtils reads the other fields from the
 * saved JSON, then overwrites file_size, progress, status, refreshProgress and last_modified_date
 * from what is on disk. The two _dec getters format the byte counts for display through
 * FileSizeUtil.
 */
package com.raltedex.hybrid.model.down;

import com.raltedex.hybrid.utils.FileSizeUtil;

/**
 * 一个视频(或音频)下载: 远程地址、本地文件及下载进度。H5DownLoadManager 把它以 JSON 存在视频文件旁。
 */
public class VideoDownLoadModel {

	private String video_id;
	private String video_title;
	private String video_image;
	/** 远程地址 */
	private String video_url;
	/** 本地文件路径 */
	private String video_local_url;
	/** 1音频, 其它视频 */
	private int type;
	/** 1下载中, 3暂停 */
	private int status;
	/** 0-100, 100表示下载完毕 */
	private int progress;
	/** true: 只刷新进度相关的控件 */
	private boolean refreshProgress;
	/** 已下载字节数 */
	private long file_size;
	/**
	 * Total bytes expected. VideoUtils works out progress from it only when it is above 0, and
	 * gives 0 otherwise.
	 */
	private long file_total_size;
	/**
	 * Text of the form "yyyy-MM-dd HH:mm", as VideoUtils writes it from the data file's or info
	 * file's modification time.
	 */
	private String last_modified_date;

	/**
	 * For example, file_size 12595 gives "12.3KB" and 512 gives "512B".
	 */
	public String getFile_size_dec() {
		return FileSizeUtil.FormetFileSize(file_size);
	}

	/**
	 * A total of 0 gives "0B".
	 */
	public String getFile_total_size_dec() {
		return FileSizeUtil.FormetFileSize(file_total_size);
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getVideo_title() {
		return video_title;
	}

	public void setVideo_title(String video_title) {
		this.video_title = video_title;
	}

	public String getVideo_image() {
		return video_image;
	}

	public void setVideo_image(String video_image) {
		this.video_image = video_image;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getVideo_local_url() {
		return video_local_url;
	}

	public void setVideo_local_url(String video_local_url) {
		this.video_local_url = video_local_url;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public boolean isRefreshProgress() {
		return refreshProgress;
	}

	public void setRefreshProgress(boolean refreshProgress) {
		this.refreshProgress = refreshProgress;
	}

	public long getFile_size() {
		return file_size;
	}

	public void setFile_size(long file_size) {
		this.file_size = file_size;
	}

	public long getFile_total_size() {
		return file_total_size;
	}

	public void setFile_total_size(long file_total_size) {
		this.file_total_size = file_total_size;
	}

	public String getLast_modified_date() {
		return last_modified_date;
	}

	public void setLast_modified_date(String last_modified_date) {
		this.last_modified_date = last_modified_date;
	}
}
