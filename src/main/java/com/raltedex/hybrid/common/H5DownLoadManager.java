/*
 * Downloads videos with xUtils and reports progress to registered observers. If the model has no
 * local path, startDownload derives one under the cache dir and video id. It then writes the model
 * as info.json in that folder and starts a resumable GET, keeping the handle by video id so that
 * stopTask can cancel it. Every progress, success or error callback updates the same model object
 * and sends it, wrapped in a one-element list, to a copy of the observer list. info.json is
 * rewritten at start and whenever the reported total size changes.
 */
package com.raltedex.hybrid.common;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.raltedex.hybrid.model.down.VideoDownLoadCallbackModel;
import com.raltedex.hybrid.model.down.VideoDownLoadModel;

import org.xutils.common.Callback;
import org.xutils.common.util.IOUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频下载管理: 每个视频一个目录(缓存目录/video_id), 里面是媒体文件和 info.json(下载的 JSON)。
 * 下载中的内容由 xUtils 写在 "媒体文件.tmp", 完成后改名为媒体文件, 断点续传。
 */
public class H5DownLoadManager {

	public static final String INFO_FILE = "info.json";

	private static H5DownLoadManager sInstance;

	private File mCacheDir;
	/**
	 * Running downloads keyed by video id; a second startDownload for the same id replaces the
	 * entry without cancelling the earlier task.
	 */
	private Map<String, Callback.Cancelable> mTasks = new HashMap<String, Callback.Cancelable>();
	private List<VideoDownLoadInterface> mObservers = new ArrayList<VideoDownLoadInterface>();

	/**
	 * getExternalFilesDir returns null when external storage is unavailable, so internal storage
	 * is used instead.
	 */
	private H5DownLoadManager() {
		File root = x.app().getExternalFilesDir(null);
		mCacheDir = new File(root != null ? root : x.app().getFilesDir(), "video");
	}

	public static synchronized H5DownLoadManager getInstance() {
		if (sInstance == null) {
			sInstance = new H5DownLoadManager();
		}
		return sInstance;
	}

	public File getCacheDir() {
		return mCacheDir;
	}

	/**
	 * 开始(或继续)下载
	 */
	public void startDownload(final VideoDownLoadModel model) {
		// For video_id 42 and a url whose last path segment is b.mp4 this gives
		// cacheDir/video/42/b.mp4; an existing path is kept, so a resumed download writes to the
		// same file.
		if (model.getVideo_local_url() == null) {
			File dir = new File(mCacheDir, model.getVideo_id());
			model.setVideo_local_url(new File(dir, Uri.parse(model.getVideo_url()).getLastPathSegment()).getPath());
		}
		// saveInfo also creates the video's folder, so it runs before the request writes into it.
		saveInfo(model);
		RequestParams params = new RequestParams(model.getVideo_url());
		params.setSaveFilePath(model.getVideo_local_url());
		// Together with the fixed save path, this lets a restart continue from the bytes already
		// on disk.
		params.setAutoResume(true);
		// xUtils 在主线程回调, 观察者因此在主线程收到进度
		mTasks.put(model.getVideo_id(), x.http().get(params, new Callback.ProgressCallback<File>() {
			@Override
			public void onWaiting() {
			}

			@Override
			public void onStarted() {
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				// Only a new positive total is saved, so info.json is not rewritten on every
				// progress tick.
				if (total > 0 && total != model.getFile_total_size()) {
					model.setFile_total_size(total);
					saveInfo(model);
				}
				// The progress set next works like this: 995 of 1000 gives 99, and even 1000 of
				// 1000 stays at 99 until onSuccess; a total of 0 or less reports 0.
				model.setFile_size(current);
				// 100 留给下载完成
				model.setProgress(total > 0 ? (int) Math.min(99, current * 100 / total) : 0);
				notifyObservers(model);
			}

			@Override
			public void onSuccess(File result) {
				// The handle is dropped because the task is over; the model's status is not
				// changed on success.
				mTasks.remove(model.getVideo_id());
				model.setFile_size(result.length());
				model.setProgress(100);
				notifyObservers(model);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				mTasks.remove(model.getVideo_id());
				// The status is set to 3 only here; observers read it from the model.
				model.setStatus(3);
				notifyObservers(model);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				// stopTask 已移除任务; 此后可能已有同一视频的新任务
			}

			@Override
			public void onFinished() {
			}
		}));
	}

	/**
	 * 暂停下载, 已下载部分保留以便继续
	 */
	public void stopTask(VideoDownLoadModel model) {
		// Removed before cancelling, so onCancelled has nothing to clean up and a new task for the
		// same id stays untouched.
		Callback.Cancelable task = mTasks.remove(model.getVideo_id());
		if (task != null) {
			task.cancel();
		}
	}

	public void registerObserver(VideoDownLoadInterface observer) {
		mObservers.add(observer);
	}

	public void ungisterObserver(VideoDownLoadInterface observer) {
		mObservers.remove(observer);
	}

	private void notifyObservers(VideoDownLoadModel model) {
		// The flag is set on the model before every notification that observers receive.
		model.setRefreshProgress(true);
		ArrayList<VideoDownLoadCallbackModel> callList = new ArrayList<VideoDownLoadCallbackModel>();
		callList.add(new VideoDownLoadCallbackModel(model));
		// Iterates over a copy, so an observer may register or unregister from inside its
		// callback.
		for (VideoDownLoadInterface observer : new ArrayList<VideoDownLoadInterface>(mObservers)) {
			observer.videoDownLoad(callList);
		}
	}

	private void saveInfo(VideoDownLoadModel model) {
		// The folder comes from the local path, so video_local_url must be set before this is
		// called; write failures are only printed.
		File dir = new File(model.getVideo_local_url()).getParentFile();
		dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, INFO_FILE));
			out.write(JSON.toJSONString(model).getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtil.closeQuietly(out);
		}
	}

	/**
	 * 下载进度观察者
	 */
	public interface VideoDownLoadInterface {
		void videoDownLoad(ArrayList<VideoDownLoadCallbackModel> callList);
	}
}
