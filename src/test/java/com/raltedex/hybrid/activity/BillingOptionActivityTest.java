package com.raltedex.hybrid.activity;

import android.widget.TextView;

import com.raltedex.hybrid.Backend;
import com.raltedex.lib.title.FTitle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.raltedex.yi.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BillingOptionActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@Test
	public void launcherShowsItsTitle() throws Exception {
		BillingOptionActivity activity = Robolectric.setupActivity(BillingOptionActivity.class);
		FTitle title = (FTitle) activity.findViewById(R.id.title);
		assertEquals("开单选项", title.getItemMiddle().tv_top.getText().toString());
	}
}
