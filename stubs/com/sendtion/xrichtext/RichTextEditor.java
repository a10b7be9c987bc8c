/*
 * Stand-in for the XRichText library's com.sendtion.xrichtext.RichTextEditor (not served): a vertical
 * editor (ScrollView around a LinearLayout) of EditText boxes and DataImageViews. Images load from a local
 * file (BitmapFactory) or from a url (Glide); buildEditData returns the content in order.
 */
package com.sendtion.xrichtext;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds a vertical list of EditText boxes and DataImageViews inside the scroll view, starting with
 * one empty box that has a hint. Local image files are decoded with an inSampleSize of outWidth /
 * width (at least 1), and other paths load through Glide, with serverDomain put in front of any
 * path that does not start with http. buildEditData walks the children in order and skips empty
 * text.
 */
public class RichTextEditor extends ScrollView {

	/** 图片服务器域名: 绝对地址 = serverDomain + 相对地址 */
	public static String serverDomain;

	private LinearLayout allLayout;
	private EditText lastFocusEdit;

	public RichTextEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		allLayout = new LinearLayout(context);
		allLayout.setOrientation(LinearLayout.VERTICAL);
		addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addEditTextAtIndex(0, "");
		lastFocusEdit.setHint("请输入内容");
	}

	/**
	 * 绝对地址去掉 serverDomain; 不在该域名下的网络地址和相对地址原样返回;
	 * 不是服务器图片的地址(本地文件路径、file:// 或 android.resource:// 等)返回 ""
	 */
	public static String absoluteUrl2RelativeUrl(String absoluteUrl) {
		if (absoluteUrl.startsWith("/") || (absoluteUrl.contains("://") && !absoluteUrl.startsWith("http"))) {
			return "";
		}
		if (serverDomain != null && absoluteUrl.startsWith(serverDomain)) {
			return absoluteUrl.substring(serverDomain.length());
		}
		return absoluteUrl;
	}

	public int getLastIndex() {
		return allLayout.getChildCount();
	}

	public void clearAllLayout() {
		allLayout.removeAllViews();
		lastFocusEdit = null;
	}

	public void addEditTextAtIndex(int index, String text) {
		final EditText editText = new EditText(getContext());
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setText(text);
		editText.setSelection(text.length());
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) lastFocusEdit = editText;
			}
		});
		allLayout.addView(editText, index, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lastFocusEdit = editText;
	}

	/**
	 * @param isLocalFile true: imagePath 是待上传的本地文件; false: 服务器图片地址(绝对或相对)
	 */
	public void addImageViewAtIndex(int index, String imagePath, boolean isLocalFile) {
		addImage(index, imagePath, isLocalFile, getMeasuredWidth());
	}

	/**
	 * 在最后获得焦点的输入框的光标处插入本地图片, 光标后的文字移到图片下面的新输入框
	 */
	public void insertImage(String imagePath, int width) {
		EditText edit = lastFocusEdit;
		String text = edit.getText().toString();
		int cursor = Math.max(0, edit.getSelectionStart());
		int index = allLayout.indexOfChild(edit);
		edit.setText(text.substring(0, cursor));
		addImage(index + 1, imagePath, true, width);
		addEditTextAtIndex(index + 2, text.substring(cursor));
		lastFocusEdit.requestFocus();
	}

	private void addImage(int index, String imagePath, boolean isLocalFile, int width) {
		DataImageView imageView = new DataImageView(getContext());
		imageView.setAdjustViewBounds(true);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (isLocalFile) {
			imageView.setAbsolutePath(imagePath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			options.inJustDecodeBounds = false;
			options.inSampleSize = width > 0 ? Math.max(1, options.outWidth / width) : 1;
			imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath, options));
		} else {
			String url = imagePath.startsWith("http") ? imagePath : serverDomain + imagePath;
			imageView.setAbsoluteImgUrl(url);
			imageView.setRelativeUrl(absoluteUrl2RelativeUrl(url));
			Glide.with(getContext()).load(url).into(imageView);
		}
		allLayout.addView(imageView, index, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 还没上传的本地图片, 以在编辑器中的位置为键
	 */
	public Map<Integer, DataImageView> getImgsFileInOrder() {
		Map<Integer, DataImageView> map = new TreeMap<>();
		for (int i = 0; i < allLayout.getChildCount(); i++) {
			View child = allLayout.getChildAt(i);
			if (child instanceof DataImageView && ((DataImageView) child).getAbsolutePath() != null) {
				map.put(i, (DataImageView) child);
			}
		}
		return map;
	}

	/**
	 * 按顺序返回内容: 非空的文字和所有图片
	 */
	public List<EditData> buildEditData() {
		List<EditData> list = new ArrayList<>();
		for (int i = 0; i < allLayout.getChildCount(); i++) {
			View child = allLayout.getChildAt(i);
			EditData data = new EditData();
			if (child instanceof EditText) {
				String text = ((EditText) child).getText().toString();
				if (text.length() == 0) continue;
				data.inputStr = text;
			} else if (child instanceof DataImageView) {
				data.imgAbsoluteUrl = ((DataImageView) child).getAbsoluteImgUrl();
				data.imgRelativeUrl = ((DataImageView) child).getRelativeUrl();
			}
			list.add(data);
		}
		return list;
	}

	public static class EditData {
		public String inputStr;
		public String imgAbsoluteUrl;
		public String imgRelativeUrl;
	}
}
