/*
 * Robolectric tests for the monthly order list: paging through pull-to-refresh, refreshing from
 * the top, back-to-top, and switching months from a popup. Each test starts the shared
 * MerchantServer and may shrink its pageSize, which tearDown puts back to 10. Loading is read from
 * the dialog: a request counts as in flight while the latest dialog is showing. The drag helper
 * imitates a finger on the pull-to-refresh view, and the row helpers read texts from views the
 * list adapter builds, so rows that are off screen can be checked too.
 */
package com.raltedex.hybrid.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltedex.hybrid.Backend;
import com.raltedex.server.MerchantServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import cn.raltedex.yi.R;

import static com.raltedex.hybrid.Backend.paidOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

	private MerchantServer server;
	private OrderListActivity act;
	private ListView lv;
	private ViewGroup ptr;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		// pageSize is shared server state, so it is reset to give later tests the default page
		// size.
		server.pageSize = 10;
	}

	/** A finger on the refresh view: down in the middle, past the touch slop, on by dy (dp), up. */
	static void drag(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f, d = v.getResources().getDisplayMetrics().density;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		// The first move, 30dp in the pull's direction, passes the touch slop so the view starts
		// tracking; the second puts the finger dy dp from where it started.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, y + Integer.signum(dy) * 30 * d, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 50, y + dy * d, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, y + dy * d, 0)); // held: no fling
	}

	private void start() throws Exception {
		act = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		lv = act.findViewById(R.id.lv_refresh);
		ptr = act.findViewById(R.id.view_pull_to_refresh);
		// The first page has loaded once the loading dialog is gone.
		Backend.waitFor(() -> !loading());
	}

	private boolean loading() {
		Dialog d = ShadowDialog.getLatestDialog();
		// No dialog at all, or one that has been dismissed, both count as not loading.
		return d != null && d.isShowing();
	}

	private int rows() {
		// Footer views are the end-of-list marker, so they are left out of the row count.
		return lv.getCount() - lv.getFooterViewsCount();
	}

	private String text(int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	/** What row i shows in the given view, as the list's adapter draws it. */
	private String cell(int i, int id) {
		View v = lv.getAdapter().getView(i, null, lv).findViewById(id);
		// A cell whose parent row is not visible reads "-", matching how hidden discount rows are
		// written in the expected strings.
		return ((View) v.getParent()).getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "-";
	}

	private String row(int i) {
		return cell(i, R.id.tv_order_sn) + " " + cell(i, R.id.tv_pay);
	}

	private void toEnd() {
		// Scrolls 300 px at a time until the list can go no further down, which a pull-up needs
		// before it counts as being at the end.
		while (lv.canScrollVertically(1)) {
			lv.scrollListBy(300);
		}
	}

	private String headerText() {
		// Child 0 of the refresh view is the header label, and child 1 is the footer label read
		// elsewhere.
		return ((TextView) ptr.getChildAt(0)).getText().toString();
	}

	@Test
	public void showsTheMonthsOrdersAndOpensOne() throws Exception {
		server.pageSize = 2;
		JSONObject a = paidOrder(1, 0), b = paidOrder(2, 0), c = paidOrder(3, 0);
		start();
		assertEquals("收银单", act.mTitle.getItemMiddle().tv_top.getText().toString());
		assertEquals(new SimpleDateFormat("yyyy年MM月").format(new Date()), text(R.id.tv_date));
		// With a page size of 2, only the two newest of the three orders show at first.
		assertEquals(2, rows()); // newest first, amounts from the carts: 3 pens 4.50 - 0.23, 2 pens 3.00 - 0.15
		assertEquals(c.getString("order_sn") + " ¥4.27", row(0));
		assertEquals(b.getString("order_sn") + " ¥2.85", row(1));
		toEnd();
		drag(ptr, -300); // pull up at the end: page 2 is appended
		assertEquals("正在加载...", ((TextView) ptr.getChildAt(1)).getText().toString());
		Backend.waitFor(() -> !loading());
		assertEquals("上拉加载更多", ((TextView) ptr.getChildAt(1)).getText().toString());
		assertEquals(a.getString("order_sn") + " ¥1.42", row(2)); // 1.50 - 0.08
		// No end footer has been added after this second page.
		assertEquals(0, lv.getFooterViewsCount());
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// After setSelection(0) and an idle pass, child 0 is the first row, and its click starts
		// the detail screen for that order.
		lv.getChildAt(0).performClick();
		Intent i = shadowOf(act).getNextStartedActivity();
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, i).setup().get();
		Backend.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_order_sn)).length() > 0);
		assertEquals(cell(0, R.id.tv_order_sn), ((TextView) detail.findViewById(R.id.tv_order_sn)).getText().toString());
	}

	@Test
	@Config(qualifiers = "xhdpi") // at mdpi the list's 16px divider is taller than the smooth scroll's 12dp step
	public void pagesToTheLastPageThenAsksNoMore() throws Exception {
		server.pageSize = 2;
		Map<String, String> mine = new HashMap<>();
		mine.put(paidOrder(1, 0).getString("order_sn"), "¥1.42"); // 1.50 - 0.08
		mine.put(paidOrder(2, 0).getString("order_sn"), "¥2.85"); // 3.00 - 0.15
		mine.put(paidOrder(3, 0).getString("order_sn"), "¥4.27"); // 4.50 - 0.23
		start();
		// Loops until the end footer appears; each pull may add at most one page of two rows.
		while (lv.getFooterViewsCount() == 0) {
			final int before = rows();
			toEnd();
			drag(ptr, -300);
			Backend.waitFor(() -> lv.getFooterViewsCount() > 0 || rows() > before);
			assertTrue(rows() <= before + 2);
		}
		// past the last page: the end footer shows, the pull ends and no request is made
		assertFalse(loading());
		assertEquals("上拉加载更多", ((TextView) ptr.getChildAt(1)).getText().toString());
		drag(ptr, -300);
		Backend.waitFor(() -> true);
		assertFalse(loading());
		assertEquals(1, lv.getFooterViewsCount());
		BigDecimal sum = BigDecimal.ZERO;
		Map<String, String> shown = new HashMap<>();
		for (int i = 0; i < rows(); i++) {
			shown.put(cell(i, R.id.tv_order_sn), cell(i, R.id.tv_pay));
			// Pay cells start with the ¥ sign, which is stripped before summing.
			sum = sum.add(new BigDecimal(cell(i, R.id.tv_pay).substring(1)));
		}
		// Equal sizes mean no order number repeats across pages.
		assertEquals(rows(), shown.size());
		assertTrue(shown.entrySet().containsAll(mine.entrySet()));
		// The total line equals the sum of the shown rows; BigDecimal keeps the two decimals, e.g.
		// 1.42 + 2.85 = 4.27.
		assertEquals("金额：¥" + sum, text(R.id.tv_price));
		// back to top, then a pull down starts over from page 1
		View top = act.findViewById(R.id.iv_back_to_top);
		assertEquals(View.VISIBLE, top.getVisibility());
		ShadowChoreographer.setPaused(true); // frames wait for the clock, so the smooth scroll can run
		top.performClick();
		// Idles in 100 ms steps until position 0's top reaches 0, giving up after 200 steps, which
		// is 20 s of clock.
		for (int k = 0; k < 200 && lv.getFirstVisiblePosition() + lv.getChildAt(0).getTop() != 0; k++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the scroll settles
		ShadowChoreographer.setPaused(false);
		assertEquals(0, lv.getFirstVisiblePosition());
		assertEquals(0, lv.getChildAt(0).getTop());
		// Back-to-top hides itself once the list is at the top.
		assertEquals(View.GONE, top.getVisibility());
		drag(ptr, 300);
		Backend.waitFor(() -> !loading());
		// A refresh drops the later pages and shows only page 1 again.
		assertEquals(2, rows());
		assertEquals(0, lv.getFooterViewsCount());
	}

	@Test
	public void pullsOnlyFromTheListsEdges() throws Exception {
		server.pageSize = 2;
		paidOrder(1, 0);
		paidOrder(1, 0);
		start();
		drag(ptr, -300); // at the top, not at the end: no load more
		assertFalse(loading());
		drag(ptr, 60); // too short a pull: no refresh
		assertFalse(loading());
		assertEquals("下拉可以刷新", headerText());
		toEnd();
		drag(ptr, 300); // at the end, not at the top: the list scrolls, no refresh
		assertFalse(loading());
		// The 300dp pull down at the end scrolled the list instead, so the list can still scroll
		// up.
		assertTrue(lv.canScrollVertically(-1));
		lv.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		drag(ptr, 300);
		assertTrue(loading());
		assertEquals("正在刷新...", headerText());
		Backend.waitFor(() -> !loading());
		assertEquals("下拉可以刷新", headerText());
		assertEquals(2, rows());
	}

	@Test
	public void emptyMonthThenAMonthPickedFromThePopup() throws Exception {
		MerchantServer fresh = new MerchantServer(0); // no orders this month yet
		fresh.start();
		// The app reads the server address from this property, so the screen talks to the fresh
		// server until the finally block restarts the shared backend.
		System.setProperty("yi.server_url", "http://127.0.0.1:" + fresh.getPort() + "/");
		try {
			start();
			assertEquals(View.VISIBLE, act.findViewById(R.id.ll_no_content).getVisibility());
			assertEquals("金额：¥0.00", text(R.id.tv_price));
			act.findViewById(R.id.tv_date).performClick();
			PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(pop.isShowing());
			ListView months = (ListView) pop.getContentView();
			// Adding an order in a new month later raises this count from 3 to 4.
			assertEquals(3, months.getCount());
			TextView nov = months.getAdapter().getView(2, null, months).findViewById(R.id.tv_time);
			assertEquals("2024年11月", nov.getText().toString());
			// performItemClick fires the list's item listener for position 2 directly, and picking
			// a month must also close the popup.
			months.performItemClick(nov, 2, 2);
			assertFalse(pop.isShowing());
			Backend.waitFor(() -> !loading());
			assertEquals(View.GONE, act.findViewById(R.id.ll_no_content).getVisibility());
			// 68.80 = 65.00 + 3.80, the two November orders.
			assertEquals("金额：¥68.80", text(R.id.tv_price));
			// newest first; only positive discounts have rows
			assertEquals("2024111816452201 ¥65.00 ¥1.00 ¥0.50 -", cell(0, R.id.tv_order_sn) + " " + cell(0, R.id.tv_pay) + " "
					+ cell(0, R.id.tv_exchange) + " " + cell(0, R.id.tv_cb) + " " + cell(0, R.id.tv_discount));
			assertEquals("2024110310210101 ¥3.80 - - ¥0.20", cell(1, R.id.tv_order_sn) + " " + cell(1, R.id.tv_pay) + " "
					+ cell(1, R.id.tv_exchange) + " " + cell(1, R.id.tv_cb) + " " + cell(1, R.id.tv_discount));
			assertEquals(2, rows());
			// the month stays picked for a pull down, which brings a sale in another month into the popup
			JSONObject june = (JSONObject) fresh.orders.get(2).clone(); // 4 pens, 6.00
			// Only the create time changes, so the copy counts toward June 2025 instead of its
			// original month.
			june.put("create_time", "2025-06-10 09:00:00");
			fresh.orders.add(june);
			lv.setSelection(0);
			shadowOf(Looper.getMainLooper()).idle();
			drag(ptr, 300);
			assertTrue(loading());
			Backend.waitFor(() -> !loading());
			assertEquals("2024年11月", text(R.id.tv_date));
			// The refresh stays on November, so the June copy adds no row here.
			assertEquals(2, rows());
			act.findViewById(R.id.tv_date).performClick();
			assertEquals(4, months.getCount());
			// Position 1 of the grown popup is June 2025.
			months.performItemClick(months.getAdapter().getView(1, null, months), 1, 1);
			Backend.waitFor(() -> !loading());
			assertEquals("2025年06月", text(R.id.tv_date));
			assertEquals("金额：¥6.00", text(R.id.tv_price));
		} finally {
			fresh.stop();
			Backend.start(); // back to the shared stand-in
		}
	}
}
