/*
 * Lists downloads from a cache directory in which each subdirectory holds one media file plus its
 * INFO_FILE JSON. The two public listing methods share readCacheDir and differ only in whether the
 * media file must already exist. Each listed model has its size, date and progress refreshed from
 * disk. The remaining methods delete a download's directory and open a local file in an external
 * player.
 */
package com.raltedex.hybrid.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.raltedex.hybrid.common.H5DownLoadManager;
import com.raltedex.hybrid.model.down.VideoDownLoadModel;

import org.xutils.common.util.IOUtil;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 读取缓存目录中的下载(每个视频一个目录: 媒体文件 + info.json), 删除与播放
 */
public class VideoUtils {

	/**
	 * 已下载完的视频(媒体文件已存在)加入 list
	 */
	public static void getVideoFile(List<VideoDownLoadModel> list, File cacheDir) {
		readCacheDir(list, cacheDir, true);
	}

	/**
	 * 未下载完的视频(只有 .tmp 或还没有数据)加入 list, 状态为暂停
	 */
	public static void getCachingVideoFile(List<VideoDownLoadModel> list, File cacheDir) {
		readCacheDir(list, cacheDir, false);
	}

	private static void readCacheDir(List<VideoDownLoadModel> list, File cacheDir, boolean finished) {
		// listFiles returns null when cacheDir is not a readable directory, and then nothing is
		// added. Sorting by path keeps the order stable between calls.
		File[] dirs = cacheDir.listFiles();
		if (dirs == null) return;
		Arrays.sort(dirs);
		for (File dir : dirs) {
			File info = new File(dir, H5DownLoadManager.INFO_FILE);
			// Plain files, and folders without an info file, are skipped.
			if (!info.isFile()) continue;
			VideoDownLoadModel model;
			FileInputStream in = null;
			try {
				in = new FileInputStream(info);
				model = JSON.parseObject(IOUtil.readStr(in), VideoDownLoadModel.class);
			} catch (Exception e) {
				e.printStackTrace();
				// JSON that cannot be read or parsed skips that one entry, and the loop goes on.
				continue;
			} finally {
				IOUtil.closeQuietly(in);
			}
			File media = new File(model.getVideo_local_url());
			// A finished listing needs the media file to exist and an unfinished one needs it to
			// be absent, so no download appears in both lists.
			if (media.exists() != finished) continue;
			// Unfinished data is read from the media path plus ".tmp".
			File data = finished ? media : new File(media.getPath() + ".tmp");
			model.setFile_size(data.length());
			model.setLast_modified_date(new SimpleDateFormat("yyyy-MM-dd HH:mm")
					.format(new Date(data.exists() ? data.lastModified() : info.lastModified())));
			if (finished) {
				model.setProgress(100);
			} else {
				// For example, 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
				// The product is taken in long before dividing, so no fraction is lost early.
				model.setProgress(model.getFile_total_size() > 0 ? (int) (model.getFile_size() * 100 / model.getFile_total_size()) : 0);
				model.setStatus(3);
			}
			model.setRefreshProgress(false);
			list.add(model);
		}
	}

	/**
	 * 删除视频所在的目录(媒体文件、未完成的数据和 info.json)
	 */
	public static void deleteVideoCacheDir(String videoLocalUrl) {
		// Deletes the parent directory of the media path, so everything in that folder goes, not
		// just the media file.
		IOUtil.deleteFileOrDir(new File(videoLocalUrl).getParentFile());
	}

	/**
	 * 用系统播放器打开本地视频
	 */
	public static void launchPlayIntent(Activity activity, String videoLocalUrl) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(videoLocalUrl)), "video/*");
		activity.startActivity(intent);
	}
}
