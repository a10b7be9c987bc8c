package com.raltedex.hybrid.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.raltedex.hybrid.Backend;
import com.raltedex.hybrid.dao.InitActModelDao;
import com.raltedex.hybrid.model.InitActModel;
import com.raltedex.lib.title.FTitle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.raltedex.yi.R;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

/** The stored config colours the title bar of a real screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseTitleActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	/** Opens the order detail screen and returns {bar colour, title text colour, arrow resource}. */
	private int[] openTitle() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("extra_order_id", "1");
		FTitle title = (FTitle) Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get().findViewById(R.id.title);
		ImageView arrow = (ImageView) title.getItemLeft().getChildAt(0);
		return new int[]{((ColorDrawable) title.getBackground()).getColor(), title.getItemMiddle().tv_top.getCurrentTextColor(),
				shadowOf(arrow.getDrawable()).getCreatedFromResId()};
	}

	private static InitActModel config(String color, int font) {
		InitActModel m = new InitActModel();
		m.setStatusbar_color(color);
		m.setFont_color(font);
		return m;
	}

	@Test
	public void storedConfigColoursTheTitleBar() {
		int brand = Color.parseColor("#FF5A36"), grey = Color.parseColor("#666666");
		int white = Color.WHITE, whiteArrow = R.drawable.ic_arrow_left_white, greyArrow = R.drawable.ic_arrow_left_grey;
		// none stored: defaults
		assertArrayEquals(new int[]{brand, white, whiteArrow}, openTitle());
		// dark font on a stored colour
		InitActModelDao.insertOrUpdate(config("#3366CC", 1));
		assertArrayEquals(new int[]{Color.parseColor("#3366CC"), grey, greyArrow}, openTitle());
		// a colour that does not parse falls back to the resource colour; font 0 is white
		InitActModelDao.insertOrUpdate(config("not-a-colour", 0));
		assertArrayEquals(new int[]{brand, white, whiteArrow}, openTitle());
	}
}
