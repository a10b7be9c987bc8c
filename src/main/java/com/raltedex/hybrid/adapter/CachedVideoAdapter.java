/*
 * Fills each row of a finished-download list from a VideoDownLoadModel: title, formatted size,
 * date, a media type label and a thumbnail loaded through Glide. Binding only reads the model, and
 * rows get no click handling here.
 */
package com.raltedex.hybrid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.model.down.VideoDownLoadModel;
import com.raltedex.hybrid.utils.FileSizeUtil;
import com.raltedex.hybrid.utils.GlideUtil;
import com.raltedex.lib.adapter.FSimpleAdapter;
import com.raltedex.library.utils.SDViewBinder;

public class CachedVideoAdapter extends FSimpleAdapter<VideoDownLoadModel>
{
	public CachedVideoAdapter(Activity activity)
	{
		super(activity);
	}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent)
	{
		return R.layout.item_cache_video;
	}

	@Override
	public void onBindData(int position, View convertView, ViewGroup parent, final VideoDownLoadModel model)
	{
		ImageView iv_video_image = get(R.id.iv_video_image, convertView);
		TextView tv_video_name = get(R.id.tv_video_name, convertView);
		TextView tv_video_size = get(R.id.tv_video_size, convertView);
		TextView tv_video_date = get(R.id.tv_video_date, convertView);
		TextView tv_video_type = get(R.id.tv_video_type, convertView);


		SDViewBinder.setTextView(tv_video_name, model.getVideo_title());
		// The raw file size goes through FileSizeUtil before display, behind a "容量:" capacity
		// prefix.
		SDViewBinder.setTextView(tv_video_size, "容量:" + FileSizeUtil.FormetFileSize(model.getFile_size()));
		SDViewBinder.setTextView(tv_video_date, model.getLast_modified_date());
		// Type 1 is labelled audio; every other value, including 0, falls through to the video
		// label.
		if (model.getType()==1)
		{
			SDViewBinder.setTextView(tv_video_type, "音频");
		}else
		{
			SDViewBinder.setTextView(tv_video_type, "视频");
		}
		// The thumbnail is requested on every bind, so a recycled row is pointed at this model's
		// image.
		GlideUtil.load(model.getVideo_image()).into(iv_video_image);
	}

}
