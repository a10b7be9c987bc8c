/*
 * Activity base class that sets up a title bar once the content view is set, registers itself as
 * the bar's click callback and colours the bar. setContentView finds the FTitle view, then calls
 * setTitleBarColor, which reads the stored InitActModel. That model supplies a background colour
 * string and a font_color flag; without a model or colour string, the default passed in is used
 * instead. A left-item click finishes the activity, while middle and right clicks do nothing
 * unless a subclass overrides them.
 */
package com.raltedex.hybrid.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import cn.raltedex.yi.R;

import com.raltedex.hybrid.dao.InitActModelDao;
import com.raltedex.hybrid.model.InitActModel;
import com.raltedex.lib.title.FTitle;
import com.raltedex.lib.title.FTitleItem;
import com.raltedex.library.utils.SDViewUtil;

/**
 * 包含有标题栏的Activity基类
 * 
 */
public class BaseTitleActivity extends BaseActivity implements
		FTitle.Callback {

	protected FTitle mTitle;

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		// The layout must contain a view with id title that is an FTitle, or this cast fails; all
		// the colour and visibility methods below depend on mTitle being set here.
		mTitle = (FTitle) findViewById(R.id.title);
		// This arrow is replaced straight away, because setTitleBarColor below picks a grey or
		// white arrow.
		mTitle.getItemLeft().setImageLeft(R.drawable.ic_arrow_left_main_color);
		mTitle.setCallback(this);

        setTitleBarColor(getResources().getColor(R.color.title_bg_color));

    }

	//设置标题色彩
	public void setTitleBarColor(int defulatColor){
        InitActModel model = InitActModelDao.query();

        if (model != null && !TextUtils.isEmpty(model.getStatusbar_color())) {

            // If the stored string cannot be parsed, the colour falls back to title_bg_color
            // rather than defulatColor; for example "#12345" throws and keeps the resource colour.
            int color = getResources().getColor(R.color.title_bg_color);
            try {
                color = Color.parseColor(model.getStatusbar_color());
            } catch (Exception e) {
                e.printStackTrace();
            }
            setTitleBackgroundColor(color);
        }else{
            setTitleBackgroundColor(defulatColor);
        }

        // A font_color of 1 selects a grey arrow and grey text; any other value, or no model,
        // gives a white arrow and white text.
        if (model != null && model.getFont_color() == 1) {
            //深色标题

            mTitle.getItemLeft().setImageLeft(R.drawable.ic_arrow_left_grey);
            setTitleTextColor(getResources().getColor(R.color.res_text_gray_l));
        } else {
            //浅色标题
            mTitle.getItemLeft().setImageLeft(R.drawable.ic_arrow_left_white);
            setTitleTextColor(getResources().getColor(R.color.white));
        }
    }

	/**
	 * The bar and each of its three items are painted, so no item keeps a background of its own.
	 */
	public void setTitleBackgroundColor(int color){
        mTitle.setBackgroundColor(color);
        mTitle.getItemMiddle().setBackgroundColor(color);
        mTitle.getItemRight().setBackgroundColor(color);
        mTitle.getItemLeft().setBackgroundColor(color);
    }

	private void setTitleTextColor(int color){
        mTitle.getItemMiddle().tv_top.setTextColor(color);
        mTitle.getItemLeft().tv_top.setTextColor(color);
        mTitle.getItemRight().tv_top.setTextColor(color);
    }



    @Override
	protected int onCreateTitleViewResId() {
		return R.layout.include_title_simple;
	}

	/**
	 * 左边被点击了
	 */
	@Override
	public void onClickItemLeftTitleBar(int index, FTitleItem item) {
		finish();
	}

	/**
	 * 中间被点击了
	 */
	@Override
	public void onClickItemMiddleTitleBar(int index, FTitleItem item) {

	}

	/**
	 * 右边被点击了
	 */
	@Override
	public void onClickItemRightTitleBar(int index, FTitleItem item) {
	}

	/**
	 * 是否显示标题栏
	 * 
	 * @param isShowTitle
	 */
	protected void isShowTitle(boolean isShowTitle) {
		if (isShowTitle) {
			SDViewUtil.setVisible(mTitle);
		} else {
			SDViewUtil.setGone(mTitle);
		}
	}
}
