/*
 * Shows the videos found in the download manager's cache directory and lets the user play or
 * delete them. On view creation, init first binds the list view, then gives the adapter
 * mListModel, then fills mListModel from the cache directory. Tapping a row plays its local file,
 * and long-pressing a row deletes it after the user confirms.
 */
package com.raltedex.hybrid.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.adapter.CachedVideoAdapter;
import com.raltedex.hybrid.common.H5DownLoadManager;
import com.raltedex.hybrid.dialog.CustomDialog;
import com.raltedex.hybrid.model.down.VideoDownLoadModel;
import com.raltedex.hybrid.utils.VideoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已缓存视频
 * 
 * 
 */
public class CachedFragment extends BaseFragment {

	private ListView list_video;
	private CachedVideoAdapter mMyCacheVideoAdapter;
	private List<VideoDownLoadModel> mListModel = new ArrayList<VideoDownLoadModel>();

	@Override
	protected int onCreateContentView() {
		return R.layout.frag_cached;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}

	private void init() {
		initView();
		initAdatper();
		initData();
	}

	private void initView() {
		list_video = (ListView) findViewById(R.id.list_cached_video);
	}

	private void initAdatper() {
		mMyCacheVideoAdapter = new CachedVideoAdapter(getActivity());
		mMyCacheVideoAdapter.getDataHolder().setData(mListModel);
		list_video.setAdapter(mMyCacheVideoAdapter);
		list_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id, cast to int, is used as the index into mListModel, and the position
				// is not.
				VideoDownLoadModel model = mListModel.get((int) id);
				VideoUtils.launchPlayIntent(getActivity(),
						model.getVideo_local_url());
			}
		});
		list_video.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, final long id) {
				// Deletion runs only in the confirm callback, and no cancel listener is passed.
				// Returning true consumes the long click, so onItemClick does not also fire.
				CustomDialog.confirm(getActivity(), "确定删除?", "确定", "取消",
						new CustomDialog.OnConfirmListener() {

							@Override
							public void onConfirmListener() {
								VideoDownLoadModel model = mListModel
										.get((int) id);
								VideoUtils.deleteVideoCacheDir(model
										.getVideo_local_url());
								// The cache directory is removed first, and then the row at the
								// long-pressed position is dropped from the adapter's data.
								mMyCacheVideoAdapter.getDataHolder()
										.removeData(position);
							}
						}, null);
				return true;
			}
		});
	}

	private void initData() {
		VideoUtils.getVideoFile(mListModel, H5DownLoadManager.getInstance()
				.getCacheDir());
	}
}
