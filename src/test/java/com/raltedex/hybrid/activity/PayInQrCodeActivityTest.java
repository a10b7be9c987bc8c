/*
 * Robolectric tests of the QR-code payment screen, each run against the merchant server that
 * Backend.start() returns. Each test submits an order for payment, opens the screen on it and
 * checks the price, the store name and the QR image. The screen's repeated payStatus requests are
 * counted on the server, and the main looper's clock is advanced by hand so that those timed
 * requests fire. The tests check that polling ends in a success dialog once the server marks the
 * bill paid. They also check that polling stops after the screen is closed by back, destroyed, or
 * closed through the expired-code dialog.
 */
package com.raltedex.hybrid.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.raltedex.hybrid.Backend;
import com.raltedex.hybrid.common.CommonInterface;
import com.raltedex.server.MerchantServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.raltedex.hybrid.Backend.assertOrangeBar;
import static com.raltedex.hybrid.Backend.confirmDialog;
import static com.raltedex.hybrid.Backend.intent;
import static com.raltedex.hybrid.Backend.openPayMethod;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayInQrCodeActivityTest {

	MerchantServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	int polls() {
		// The server counts calls per request path, and this count is 0 until the screen sends its
		// first payStatus request.
		return server.calls.getOrDefault("biz_store_deal_cart/payStatus", 0);
	}

	/** Lets the clock run until the screen's next payStatus request reaches the server. */
	void poll() throws Exception {
		int n = polls();
		Backend.waitFor(() -> {
			// Each time the lambda is evaluated it moves the paused main looper on by 100 ms and
			// then reports whether the count has passed the snapshot n.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return polls() > n;
		});
	}

	/** No payStatus request reaches the server while the clock runs on. */
	void assertNoMorePolls() throws Exception {
		int n = polls();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The real-time sleep gives requests sent off the main thread time to reach the server,
		// and the second idle runs whatever they posted back before the count is compared.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(n, polls());
	}

	/** The QR screen for a new order about to be paid by QR code. */
	ActivityController<PayInQrCodeActivity> qrScreen() throws Exception {
		String param = Backend.order("1", "13800138000", 0, 1); // one bottle of water, 2.00
		// The order is submitted for QR payment before the screen opens, and the screen is then
		// opened on the same param.
		Backend.ok(p -> CommonInterface.requestDoPay(param, 0, null, p));
		ActivityController<PayInQrCodeActivity> c = Robolectric.buildActivity(PayInQrCodeActivity.class, intent(PayInQrCodeActivity.class, param)).setup();
		// The price text appears only after the screen's own request has returned, so the screen
		// is loaded once this wait ends.
		Backend.waitFor(() -> "¥2.00".equals(c.get().tv_price.getText().toString()));
		return c;
	}

	@Test
	public void showsQrAndPollsUntilPaid() throws Exception {
		PayInQrCodeActivity a = qrScreen().get();
		assertOrangeBar(a);
		assertEquals("易家生活馆(人民路店)", a.tv_store.getText().toString());
		Backend.waitFor(() -> a.iv_qr.getDrawable() != null);
		poll();
		poll();
		String orderId = server.billing.last().orderId;
		// Setting paid on the server's latest billing record is what the next payStatus poll
		// reports back to the screen.
		server.billing.last().paid = true;
		poll();
		confirmDialog("收款成功").tv_confirm.performClick();
		// Confirming the success dialog starts the next screen with the paid order's id and
		// finishes this one.
		assertEquals(orderId, shadowOf(a).getNextStartedActivity().getStringExtra("extra_order_id"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void backAsksAndPollingStopsOnceClosed() throws Exception {
		PayInQrCodeActivity a = qrScreen().get();
		poll();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		confirmDialog("【订单收银未完成，是否确定关闭订单】").tv_cancel.performClick();
		assertFalse(a.isFinishing());
		// Cancelling the close dialog leaves polling running, so this poll still completes.
		poll();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		confirmDialog("【订单收银未完成，是否确定关闭订单】").tv_confirm.performClick();
		assertTrue(a.isFinishing());
		assertNoMorePolls();

		ActivityController<PayInQrCodeActivity> b = qrScreen();
		poll();
		// Tearing the screen down through its lifecycle must also stop the polling.
		b.pause().stop().destroy();
		assertNoMorePolls();
	}

	@Test
	public void expiryDialogClosesThisAndThePaymentScreen() throws Exception {
		PayMethodActivity m = openPayMethod(Backend.order("1", "13800138000", 0, 1));
		m.btn_submit_pay.performClick();
		Backend.waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
		Intent next = shadowOf(m).getNextStartedActivity();
		PayInQrCodeActivity a = Robolectric.buildActivity(PayInQrCodeActivity.class, next).setup().get();
		Backend.waitFor(() -> a.tv_price.getText().length() > 0);
		long expiry = server.billing.qrExpiryMillis;
		// An expiry of -1 makes the code count as already expired on the next poll. The finally
		// block puts the server's own value back even when the dialog never shows.
		server.billing.qrExpiryMillis = -1;
		try {
			poll();
			confirmDialog("二维码已失效，请重新收款").tv_confirm.performClick();
		} finally {
			server.billing.qrExpiryMillis = expiry;
		}
		// Confirming the expiry dialog closes both this screen and the payment-method screen that
		// opened it.
		assertTrue(a.isFinishing() && m.isFinishing());
		assertNoMorePolls();
	}
}
