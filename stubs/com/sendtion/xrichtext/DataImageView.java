/*
 * Stand-in for the XRichText library's com.sendtion.xrichtext.DataImageView (not served): an ImageView of
 * RichTextEditor that keeps where its picture comes from - a local file still to upload (absolutePath)
 * and/or its server address (absolute and relative url).
 */
package com.sendtion.xrichtext;

import android.content.Context;
import android.widget.ImageView;

public class DataImageView extends ImageView {

	/** 本地文件路径, 服务器图片为 null */
	private String absolutePath;
	private String absoluteImgUrl;
	private String relativeUrl;

	public DataImageView(Context context) {
		super(context);
	}

	public String getAbsolutePath() {
		return absolutePath;
	}

	public void setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
	}

	public String getAbsoluteImgUrl() {
		return absoluteImgUrl;
	}

	public void setAbsoluteImgUrl(String absoluteImgUrl) {
		this.absoluteImgUrl = absoluteImgUrl;
	}

	public String getRelativeUrl() {
		return relativeUrl;
	}

	public void setRelativeUrl(String relativeUrl) {
		this.relativeUrl = relativeUrl;
	}
}
