/*
 * Robolectric tests for the order detail screen, launched through OrderDetailActivity.start from a
 * plain host activity so the real launch intent is used. The open helper waits until the order
 * number shows or the screen finishes. The text helper flattens a view tree into its visible texts
 * joined by "|", so a single assertion can cover a whole row or the whole list of goods. The tests
 * check amounts, discount rows and goods against orders the backend creates or already holds, and
 * check that an unknown id closes the screen with one toast.
 */
package com.raltedex.hybrid.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltedex.hybrid.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.raltedex.yi.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

	private OrderDetailActivity act;

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	private void open(String orderId) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		OrderDetailActivity.start(orderId, host);
		act = Robolectric.buildActivity(OrderDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		// Either outcome ends the wait: a loaded order fills tv_order_sn, and a refused id
		// finishes the screen.
		Backend.waitFor(() -> text(act.findViewById(R.id.tv_order_sn)).length() > 0 || act.isFinishing());
	}

	/** The visible text of a view and its children, joined by "|". */
	private static String text(View v) {
		// Views that are not visible give an empty string, so rows the screen hides drop out of
		// the joined text.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = text(((ViewGroup) v).getChildAt(i));
			// The separator goes only between two non-empty pieces; for children "a", "" and "b"
			// the result is "a|b".
			b.append(b.length() > 0 && t.length() > 0 ? "|" : "").append(t);
		}
		return b.toString();
	}

	private String text(int id) {
		return text(act.findViewById(id));
	}

	@Test
	public void showsAnOrderMadeFromACart() throws Exception {
		JSONObject o = Backend.paidOrder(3, 2);
		open(o.getString("id"));
		assertEquals(o.getString("order_sn"), text(R.id.tv_order_sn));
		assertEquals("李娜", text(R.id.tv_name));
		assertTrue(text(R.id.tv_time).startsWith(new SimpleDateFormat("yyyy-MM-dd ").format(new Date())));
		assertEquals("易家生活馆(中山路店)", text(R.id.tv_store));
		assertEquals("店长 王平", text(R.id.tv_account));
		assertEquals("¥8.50", text(R.id.tv_total)); // 3 x 1.50 + 2 x 2.00
		assertEquals("优惠券|¥0.43", text(R.id.ll_discount)); // 5% of 8.50
		assertEquals("", text(R.id.ll_exchange) + text(R.id.ll_cb));
		// 8.50 - 0.43 = 8.07.
		assertEquals("¥8.07", text(R.id.tv_pay));
		assertEquals("得力 中性笔 0.5mm 黑色|x 3|¥1.50|农夫山泉 天然饮用水 550ml|x 2|¥2.00", text(R.id.gl_shop));
	}

	@Test
	public void showsPositiveAmountRowsAndSpecsOnlyAndClosesOnARefusal() throws Exception {
		open("2"); // from the stand-in's data: 1 noodle, 1 T-shirt 黑色 M, with an exchange coupon and cb money
		assertEquals("兑换券|¥1.00", text(R.id.ll_exchange));
		assertEquals("抵用金|¥0.50", text(R.id.ll_cb));
		assertEquals("", text(R.id.ll_discount));
		assertEquals("¥66.50", text(R.id.tv_total));
		// 66.50 - 1.00 - 0.50 = 65.00.
		assertEquals("¥65.00", text(R.id.tv_pay));
		assertEquals("康师傅 红烧牛肉面 桶装|x 1|¥4.50|纯棉圆领T恤 男女同款|黑色,M|x 1|¥62.00", text(R.id.gl_shop));
		// An id the backend does not know makes the screen show a toast and finish.
		open("none");
		assertEquals("收银单不存在", ShadowToast.getTextOfLatestToast());
		// shown once: the screen's toast replaces the request's toast of the same info
		assertEquals(1, shadowOf(act.getApplication()).getShownToasts().stream().filter(t -> !shadowOf(t).isCancelled()).count());
		assertTrue(act.isFinishing());
	}
}
