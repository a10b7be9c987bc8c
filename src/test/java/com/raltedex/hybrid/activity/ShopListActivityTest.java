/*
 * Robolectric tests of the shopping-cart screen against the merchant server. Goods are added by
 * typed barcode (through the button or Enter) and by a scan result. Rows are changed through their
 * plus and minus buttons and the number dialog. The tests check the count and total in the bottom
 * bar after each step, then check checkout and the back dialog. Each helper that triggers a
 * request waits for it with Backend.awaitRequest(), so the screen's views hold the server's reply
 * before the next assertion.
 */
package com.raltedex.hybrid.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltedex.hybrid.Backend;
import com.raltedex.hybrid.common.CommonInterface;
import com.raltedex.hybrid.dialog.NumberEditDialog;
import com.raltedex.lib.dialog.impl.FDialogConfirm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.raltedex.yi.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopListActivityTest {

	/**
	 * This holds the screen opened most recently, and open() replaces it.
	 */
	private ShopListActivity activity;

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	private void open(String param) throws Exception {
		// The bill's param goes in through EXTRA_PARAM, and the screen loads the cart as it
		// starts.
		activity = Robolectric.buildActivity(ShopListActivity.class, new Intent().putExtra(ShopListActivity.EXTRA_PARAM, param)).setup().get();
		Backend.awaitRequest();
	}

	/** Text in the bottom bar (rows reuse its ids). */
	private String text(int id) {
		// The rows reuse the bar's view ids, so the lookup is scoped to the rl_balance view.
		return ((TextView) activity.findViewById(R.id.rl_balance).findViewById(id)).getText().toString();
	}

	private View row(int i) {
		ListView list = (ListView) activity.findViewById(R.id.gl_shop);
		// Without a measure and layout pass, the ListView creates no child rows and getChildAt
		// returns null.
		list.measure(0, 0);
		list.layout(0, 0, 1080, 1800);
		return list.getChildAt(i);
	}

	private int rows() {
		// The adapter count covers every row, whether or not it has been laid out.
		return ((ListView) activity.findViewById(R.id.gl_shop)).getAdapter().getCount();
	}

	private String number(int i) {
		return ((TextView) row(i).findViewById(R.id.edit_number)).getText().toString();
	}

	private void click(View v) throws Exception {
		v.performClick();
		Backend.awaitRequest();
	}

	private void scan(String code) throws Exception {
		activity.findViewById(R.id.iv_scan).performClick();
		// The scan button starts MyCaptureActivity for a result, and the test hands back the
		// scanned code in its place.
		ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MyCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		shadowOf(activity).receiveResult(scan.intent, 10, new Intent().putExtra("extra_result_success_string", code));
		Backend.awaitRequest();
	}

	@Test
	public void cartFromBarcodesToCheckout() throws Exception {
		String param = Backend.bill("1", "13800138000");
		open(param);
		((EditText) activity.findViewById(R.id.et_code)).setText("6921168509256"); // water 2.00 by the button
		click(activity.findViewById(R.id.btn_add));
		((EditText) activity.findViewById(R.id.et_code)).setText("6920152400777"); // noodles 4.50 by Enter
		activity.findViewById(R.id.et_code).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Backend.awaitRequest();
		scan("6970000000215"); // T-shirt 62.00 scanned
		// Three goods are in the cart, and 2.00 + 4.50 + 62.00 = 68.50.
		assertEquals(3, rows());
		assertEquals("已购买3件商品", text(R.id.tv_count));
		assertEquals("¥68.50", text(R.id.tv_price));

		click(row(0).findViewById(R.id.btn_add));
		assertEquals("2", number(0));
		// Two waters make 4.00 + 4.50 + 62.00 = 70.50.
		assertEquals("¥70.50", text(R.id.tv_price));
		row(0).findViewById(R.id.edit_number).performClick();
		NumberEditDialog edit = (NumberEditDialog) ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.et_number)).setText("5");
		edit.tv_confirm.performClick();
		Backend.waitFor(() -> !edit.isShowing());
		assertEquals("5", number(0));
		// The counts are 5 waters + 1 noodles + 1 T-shirt = 7.
		assertEquals("已购买7件商品", text(R.id.tv_count));
		click(row(0).findViewById(R.id.btn_sub));
		assertEquals("4", number(0));
		// Four waters make 8.00 + 4.50 + 62.00 = 74.50.
		assertEquals("¥74.50", text(R.id.tv_price));

		row(1).findViewById(R.id.btn_sub).performClick(); // noodles at 1: asks, then the row goes
		FDialogConfirm ask = (FDialogConfirm) ShadowDialog.getLatestDialog();
		assertEquals("是否移除此商品？", ask.tv_content.getText().toString());
		ask.tv_confirm.performClick();
		Backend.waitFor(() -> rows() == 2);
		assertEquals("已购买5件商品", text(R.id.tv_count));
		// Without the noodles the cart holds 4 + 1 = 5 items and 8.00 + 62.00 = 70.00.
		assertEquals("¥70.00", text(R.id.tv_price));

		click(activity.findViewById(R.id.btn_balance));
		assertEquals(PayMethodActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Opening a new screen on the same bill replaces activity, and the bill has already been
		// checked out.
		open(param); // the same bill on a second screen: a second checkout is refused
		click(activity.findViewById(R.id.btn_balance));
		assertEquals("订单已提交", ((FDialogConfirm) ShadowDialog.getLatestDialog()).tv_content.getText().toString());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		FDialogConfirm leave = (FDialogConfirm) ShadowDialog.getLatestDialog();
		// Back only asks, and the screen stays until the dialog is confirmed.
		assertTrue(leave.isShowing() && !activity.isFinishing());
		leave.tv_confirm.performClick();
		assertTrue(activity.isFinishing());
	}

	/** Each row has its own counter: the dialog opens at that row's number, and a refused edit leaves the counters as the cart holds them. */
	@Test
	public void eachRowEditsItsOwnCounter() throws Exception {
		String param = Backend.bill("1", "13800138000");
		// The cart is filled on the server before the screen opens, so the rows come from its
		// first load.
		Backend.ok(p -> CommonInterface.requestBarcode(param, "1", "0", 1, p)); // water
		Backend.ok(p -> CommonInterface.requestBarcode(param, "3", "0", 2, p)); // milk, bound last
		open(param);
		TextView water = row(0).findViewById(R.id.edit_number), milk = row(1).findViewById(R.id.edit_number);
		water.performClick();
		NumberEditDialog edit = (NumberEditDialog) ShadowDialog.getLatestDialog();
		assertEquals("1", ((EditText) edit.findViewById(R.id.et_number)).getText().toString());
		edit.tv_cancel.performClick();
		milk.performClick();
		NumberEditDialog refused = (NumberEditDialog) ShadowDialog.getLatestDialog();
		((EditText) refused.findViewById(R.id.et_number)).setText("999");
		refused.tv_confirm.performClick();
		Backend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("库存不足"));
		// A refused edit keeps its dialog open, and neither row's counter changes.
		assertTrue(refused.isShowing());
		assertEquals("1", water.getText().toString());
		assertEquals("2", milk.getText().toString());
	}

	/** The same goods (deal and spec) again updates its row with the server's number; another spec adds a row. */
	@Test
	public void sameBarcodeUpdatesItsRowOtherSpecAddsOne() throws Exception {
		// This test opens a bill on the first argument "3", where the other tests use "1".
		open(Backend.bill("3", "13800138000"));
		((EditText) activity.findViewById(R.id.et_code)).setText("6970000000116"); // T-shirt 白色,M
		click(activity.findViewById(R.id.btn_add));
		scan("6970000000123"); // 白色,L
		scan("6970000000116");
		assertEquals(2, rows());
		// Scanning the M spec again raises its row to 2, while the L spec keeps its own row at 1,
		// for 3 items in all.
		assertEquals("2", number(0));
		assertEquals("白色,M", ((TextView) row(0).findViewById(R.id.tv_spec)).getText().toString());
		assertEquals("1", number(1));
		assertEquals("已购买3件商品", text(R.id.tv_count));
	}
}
