/*
 * Builds the cache screen in code: a vertical column with a heading, then two labelled sections,
 * each a FrameLayout that gets half of the leftover height. CachingFragment fills the upper frame
 * and CachedFragment the lower one. addSection returns the frame's generated id, which the
 * fragment transaction uses as the container.
 */
package com.raltedex.hybrid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltedex.hybrid.fragment.CachedFragment;
import com.raltedex.hybrid.fragment.CachingFragment;
import com.raltedex.library.utils.SDViewUtil;

/**
 * 我的缓存: 上面是缓存中的视频, 下面是已缓存的视频
 */
public class VideoCacheActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		addText(root, "我的缓存", 20);
		int cachingId = addSection(root, "缓存中");
		int cachedId = addSection(root, "已缓存");
		setContentView(root);
		// Fragments are added only on first creation; after recreation the fragment manager
		// restores the ones it saved, and adding them again would duplicate them.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(cachingId, new CachingFragment())
					.add(cachedId, new CachedFragment())
					.commit();
		}
	}

	private int addSection(LinearLayout root, String label) {
		addText(root, label, 15);
		FrameLayout frame = new FrameLayout(this);
		// Each frame needs its own id because the fragment transaction finds its container by id.
		frame.setId(View.generateViewId());
		// Height 0 with weight 1 in both sections splits the space left after the text rows
		// equally between the two frames.
		root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		return frame.getId();
	}

	private void addText(LinearLayout root, String text, int sp) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextSize(sp);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		int pad = SDViewUtil.dp2px(10);
		tv.setPadding(pad, pad, pad, pad);
		root.addView(tv);
	}
}
