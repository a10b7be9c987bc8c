/*
 * Shows in-progress downloads with a progress bar, current and total size, and a pause or resume
 * icon. The view's tag records which model it last fully drew. When the model's refresh flag is
 * set and the tag matches, onBindData takes a light path that updates only progress, size and
 * icon. updateCachingItem copies fresh download state onto held entries with the same video id,
 * and removeCachedItem drops entries by that id.
 */
package com.raltedex.hybrid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.model.down.VideoDownLoadModel;
import com.raltedex.hybrid.utils.GlideUtil;
import com.raltedex.lib.adapter.FSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;

import java.util.ArrayList;
import java.util.List;

public class CachingVideoAdapter extends FSimpleAdapter<VideoDownLoadModel>
{
	public CachingVideoAdapter(Activity activity)
	{
		super(activity);
	}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent)
	{
		return R.layout.item_caching_video;
	}

	@Override
	public void onBindData(int position, View convertView, ViewGroup parent, final VideoDownLoadModel model)
	{
		ImageView iv_video_image = get(R.id.iv_video_image, convertView);
		TextView tv_video_name = get(R.id.tv_video_name, convertView);
		TextView tv_video_size = get(R.id.tv_video_size, convertView);
		TextView tv_video_total_size = get(R.id.tv_video_total_size, convertView);
		TextView tv_video_date = get(R.id.tv_video_date, convertView);
		ProgressBar pb_caching_video = get(R.id.pb_caching_video, convertView);
		ImageView iv_load_status = get(R.id.iv_load_status, convertView);
		TextView tv_video_type = get(R.id.tv_video_type, convertView);


		// With the refresh flag set on the model this view already shows, the row keeps its current
		// title, date, total size, type and thumbnail. A progress tick therefore does not reload
		// the image through Glide. A view bound to another model gets everything.
		if(model.isRefreshProgress() && convertView.getTag() == model){
			// On the light path progress only moves forward: with the bar at 40, a tick of 35
			// leaves it at 40.
			if (model.getProgress()>pb_caching_video.getProgress()) {
				pb_caching_video.setProgress(model.getProgress());
			}

			SDViewBinder.setTextView(tv_video_size,model.getFile_size_dec());
			// Status 3 shows the continue icon and status 1 the stop icon; any other status leaves
			// whatever icon the view already had.
			if (model.getStatus()==3) {
				iv_load_status.setImageResource(R.drawable.ic_load_continue);
			}else if(model.getStatus()==1){
				iv_load_status.setImageResource(R.drawable.ic_load_stop);
			}

		}else{
			// Tagging the view with this model is what lets a later refresh of the same model take
			// the light path above.
			convertView.setTag(model);
			SDViewBinder.setTextView(tv_video_name, model.getVideo_title());
			SDViewBinder.setTextView(tv_video_size, model.getFile_size_dec());
			SDViewBinder.setTextView(tv_video_date, model.getLast_modified_date());
			SDViewBinder.setTextView(tv_video_total_size, model.getFile_total_size_dec());
			if (model.getType()==1)
			{
				SDViewBinder.setTextView(tv_video_type, "音频");
			}else
			{
				SDViewBinder.setTextView(tv_video_type, "视频");
			}
			// Unlike the light path, a full bind sets progress directly, so the bar can move
			// backwards on a recycled view.
			pb_caching_video.setProgress(model.getProgress());
			if (model.getStatus()==3) {
				iv_load_status.setImageResource(R.drawable.ic_load_continue);
			}else if(model.getStatus()==1){
				iv_load_status.setImageResource(R.drawable.ic_load_stop);
			}

			GlideUtil.load(model.getVideo_image()).into(iv_video_image);
		}
	}

	/**
	 * 更新下载中的项目
	 * @param downLoadModel
     */
	public void updateCachingItem(VideoDownLoadModel downLoadModel){
		List<VideoDownLoadModel> downLoadModels=getDataHolder().getData();
		if(downLoadModels!=null&&downLoadModels.size()>0){
			for (int i=0;i< downLoadModels.size();i++){
				VideoDownLoadModel model=downLoadModels.get(i);
				// Matching is by video id through equals, not by object identity, so the incoming
				// model may be a separate copy. Every matching entry is updated, not just the
				// first.
				if(model.getVideo_id().equals(downLoadModel.getVideo_id())){
					model.setProgress(downLoadModel.getProgress());
					model.setRefreshProgress(downLoadModel.isRefreshProgress());
					model.setFile_size(downLoadModel.getFile_size());
					model.setStatus(downLoadModel.getStatus());
					getDataHolder().updateData(i,model);
				}
			}
		}
	}

	public void removeCachedItem(VideoDownLoadModel downLoadModel){
		List<VideoDownLoadModel> downLoadModels=getDataHolder().getData();
		if(downLoadModels!=null&&downLoadModels.size()>0){
			// Walks a copy of the list, so removals from the holder do not disturb the iteration.
			for (VideoDownLoadModel model:new ArrayList<>(downLoadModels)) {
				if(model.getVideo_id().equals(downLoadModel.getVideo_id())){
					getDataHolder().removeData(model);
				}
			}
		}
	}


}
