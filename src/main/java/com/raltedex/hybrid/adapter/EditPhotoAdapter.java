/*
 * Shows a grid of photo paths in which one entry equal to addPic acts as the add tile. Every
 * entry, the add tile included, is loaded through Glide, and taps go to the item click callback.
 * The delete button removes a photo and may put the add tile back.
 */
package com.raltedex.hybrid.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.raltedex.yi.R;

import com.bumptech.glide.Glide;
import com.raltedex.lib.adapter.FSimpleAdapter;
import com.raltedex.library.utils.SDViewUtil;

public class EditPhotoAdapter extends FSimpleAdapter<String>
{
	/**
	 * Path of the add tile; entries are compared with it by equals to tell it apart from real
	 * photos.
	 */
	private String addPic;

	public EditPhotoAdapter(Activity activity, String addPic)
	{
		super(activity);
		this.addPic = addPic;
	}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent)
	{
		return R.layout.item_edit_photo;
	}


	@Override
	public void onBindData(int position, View convertView, ViewGroup parent, final String model)
	{
		final ImageView ivPhoto = get(R.id.item_iv_photo, convertView);
		final ImageView ivDelete = get(R.id.item_iv_delete, convertView);

		//当前是加入图片，并且删除按钮不可见
		if (addPic.equals(model))
		{
			SDViewUtil.hide(ivDelete);
		} else
		{
			SDViewUtil.show(ivDelete);
		}

		Glide.with(getActivity()).load(model).into(ivPhoto);


		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				notifyItemClickCallback(model,parent);
			}
		});
		ivDelete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getDataHolder().removeData(position);
                int count = getCount();
                String last = getItem(count - 1);
                // After the removal, if 7 entries remain and the last one is not the add tile, the
                // add tile is appended. For example, removing one of 8 photos leaves 7 photos, so
                // the add tile returns as entry 8.
                if (count == 7 && !addPic.equals(last)) {
                    getDataHolder().appendData(addPic);
                }
			}
		});
	}
}
