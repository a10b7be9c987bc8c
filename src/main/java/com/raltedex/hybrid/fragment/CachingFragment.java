/*
 * Lists videos whose download is still unfinished and keeps them in step with the download
 * manager. On view creation it reads the unfinished entries from the manager's cache directory
 * into mListModel, binds an adapter to that list and registers itself as a download observer. It
 * unregisters in onDestroy. Tapping a row switches it between paused (status 3) and downloading
 * (status 1), and long-pressing deletes the row after the user confirms. Each progress callback
 * updates its row, and rows that reach 100 are removed.
 */
package com.raltedex.hybrid.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.adapter.CachingVideoAdapter;
import com.raltedex.hybrid.common.H5DownLoadManager;
import com.raltedex.hybrid.dialog.CustomDialog;
import com.raltedex.hybrid.model.down.VideoDownLoadCallbackModel;
import com.raltedex.hybrid.model.down.VideoDownLoadModel;
import com.raltedex.hybrid.utils.VideoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存中的视频
 * 
 * 
 */
public class CachingFragment extends BaseFragment implements
		H5DownLoadManager.VideoDownLoadInterface {

	private ListView list_caching_video;
	private CachingVideoAdapter mCachingVideoAdapter;
	private List<VideoDownLoadModel> mListModel = new ArrayList<VideoDownLoadModel>();
	/**
	 * Holds the last list received in videoDownLoad.
	 */
	private ArrayList<VideoDownLoadCallbackModel> mDownCallBack;// 回调下载数据

	@Override
	protected int onCreateContentView() {
		return R.layout.frag_caching;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}

	/**
	 * The observer is registered last, after mCachingVideoAdapter exists, because videoDownLoad
	 * dereferences the adapter on every callback.
	 */
	private void init() {
		initView();
		initData();
		initAdapter();
		registerDownLoadObserver();
	}

	private void initView() {
		list_caching_video = (ListView) findViewById(R.id.list_caching_video);
	}

	private void initAdapter() {
		mCachingVideoAdapter = new CachingVideoAdapter(getActivity());
		mCachingVideoAdapter.getDataHolder().setData(mListModel);
		list_caching_video.setAdapter(mCachingVideoAdapter);
		list_caching_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VideoDownLoadModel model = mListModel.get((int) id);
				// 开始或暂停状态
				if (model.getStatus() == 3) {
					model.setStatus(1);
					mCachingVideoAdapter.getDataHolder().updateData(position,
							model);
					H5DownLoadManager.getInstance().startDownload(model);
				} else {
					model.setStatus(3);
					model.setRefreshProgress(false);
					H5DownLoadManager.getInstance().stopTask(model);
					mCachingVideoAdapter.getDataHolder().updateData(position,
							model);
				}

			}
		});
		list_caching_video.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, final long id) {
				CustomDialog.confirm(getActivity(), "确定删除?", "确定", "取消",
						new CustomDialog.OnConfirmListener() {

							@Override
							public void onConfirmListener() {
								VideoDownLoadModel model = mListModel
										.get((int) id);
								VideoUtils.deleteVideoCacheDir(model
										.getVideo_local_url());
								mCachingVideoAdapter.getDataHolder()
										.removeData(position);
							}
						}, null);
				return true;
			}
		});
	}

	private void initData() {
		VideoUtils.getCachingVideoFile(mListModel, H5DownLoadManager
				.getInstance().getCacheDir());
	}

	/**
	 * 注册下载数据监听
	 * 
	 */
	private void registerDownLoadObserver() {
		H5DownLoadManager.getInstance().registerObserver(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes this fragment from the manager's observers, matching the registration made in
		// init.
		H5DownLoadManager.getInstance().ungisterObserver(this);
	}

	@Override
	public void videoDownLoad(ArrayList<VideoDownLoadCallbackModel> callList) {
		// For each entry, a progress of exactly 100 removes the model from the adapter, and any
		// other value updates its row in place.
		this.mDownCallBack = callList;
		for (VideoDownLoadCallbackModel videoDownLoadCallbackModel : callList) {
			VideoDownLoadModel model = videoDownLoadCallbackModel.getModel();
			// 下载完毕删除
			if (model.getProgress() == 100) {
				mCachingVideoAdapter.removeCachedItem(model);
			} else {
				mCachingVideoAdapter.updateCachingItem(model);
			}
		}
	}
}
