/*
 * Robolectric tests of the payment-method screen against the merchant server. They cover the
 * listed methods and promotions, and a QR payment with a 9.5 discount applied. They cover the
 * pay-by-scanned-code method, both with a typed code when the device has no camera and through the
 * capture screen when it has one. They also cover the back dialog that cancels the order on the
 * server. The tests drive list rows, dialogs and activity results directly, then wait on the
 * server's billing records or on the started intents.
 */
package com.raltedex.hybrid.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.raltedex.hybrid.Backend;
import com.raltedex.hybrid.common.CommonInterface;
import com.raltedex.hybrid.dialog.SDDialogInput;
import com.raltedex.hybrid.event.ECleanPhone;
import com.raltedex.lib.eventbus.FEventObserver;
import com.raltedex.server.MerchantServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.raltedex.yi.R;

import static com.raltedex.hybrid.Backend.assertOrangeBar;
import static com.raltedex.hybrid.Backend.confirmDialog;
import static com.raltedex.hybrid.Backend.openPayMethod;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayMethodActivityTest {

	MerchantServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
	}

	static void clickRow(ListView lv, int i) {
		// getChildAt indexes the rows that are laid out, so i is a list position only while the
		// list is unscrolled. The idle runs the work the click posts to the main looper.
		lv.getChildAt(i).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void listsMethodsAndPromotionsAndPaysByQrWithDiscount() throws Exception {
		String param = Backend.order("1", "13800138000", 0, 1); // one bottle of water, 2.00
		PayMethodActivity a = openPayMethod(param);
		assertOrangeBar(a);
		assertEquals("¥2.00", a.tv_price.getText().toString());
		// The third row, bank card, is listed but marked as not selectable.
		assertEquals("银行卡（暂不可选）", ((TextView) a.lv_pay.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
		assertTrue(a.ll_discount.isShown());
		// Promotions load asynchronously, and this order has exactly two of them.
		Backend.waitFor(() -> a.lv_discount.getChildCount() == 2);
		// Picking the 9.5 discount on the 2.00 order gives 2.00 × 0.95 = 1.90, the price the QR
		// screen must show below.
		clickRow(a.lv_discount, 0); // 会员9.5折
		a.btn_submit_pay.performClick();
		Backend.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PayInQrCodeActivity.class.getName(), next.getComponent().getClassName());
		PayInQrCodeActivity qr = Robolectric.buildActivity(PayInQrCodeActivity.class, next).setup().get();
		Backend.waitFor(() -> "¥1.90".equals(qr.tv_price.getText().toString()));
	}

	@Test
	public void scanMethodTakesTypedCodeWithoutCameraAndScanWithOne() throws Exception {
		// A one-element array lets the anonymous observer record the event it receives.
		ECleanPhone[] cleaned = {null};
		FEventObserver<ECleanPhone> observer = new FEventObserver<ECleanPhone>() {
			@Override
			public void onEvent(ECleanPhone event) {
				cleaned[0] = event;
			}
		};
		// no camera: the payment code is typed in
		String param = Backend.order("1", "13800138000", 0, 1);
		PayMethodActivity a = openPayMethod(param);
		clickRow(a.lv_pay, 1); // 扫付款码收款
		// Choosing the scan-code method hides the promotions section.
		assertFalse(a.ll_discount.isShown());
		a.btn_submit_pay.performClick();
		Backend.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SDDialogInput);
		SDDialogInput input = (SDDialogInput) ShadowDialog.getLatestDialog();
		input.mEtContent.setText("2876543210123456");
		// Releasing Enter in the input field submits the typed code.
		input.mEtContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Backend.waitFor(() -> "用户尚未完成支付，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// While the bill is unpaid, the toast reports it, the dialog stays open and the field is
		// cleared for another attempt.
		assertTrue(input.isShowing());
		assertEquals("", input.mEtContent.getText().toString());
		String orderId = server.billing.last().orderId;
		server.billing.last().paid = true;
		input.mEtContent.setText("2876543210123456");
		input.mEtContent.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Backend.waitFor(() -> !input.isShowing());
		// The server records the exact code that was submitted.
		assertEquals("2876543210123456", server.billing.last().code);
		confirmDialog("订单支付成功").tv_confirm.performClick();
		assertEquals(orderId, shadowOf(a).getNextStartedActivity().getStringExtra("extra_order_id"));
		assertTrue(a.isFinishing());
		// paid: an unknown code is still refused, a known one recorded
		assertEquals("无效的付款码", Backend.call(p -> CommonInterface.requestScanPayQrcode(param, "NOSUCH1", null, p)).getString("info"));
		Backend.ok(p -> CommonInterface.requestScanPayQrcode(param, "U103D2E8", null, p));
		assertEquals("U103D2E8", server.billing.last().code);

		// a camera: the scanner opens and its upm= text pays
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		PayMethodActivity b = openPayMethod(Backend.order("1", "13800138000", 0, 1));
		clickRow(b.lv_pay, 1);
		while (shadowOf(b).getNextStartedActivityForResult() != null) ; // drops the detail screen started above
		b.btn_submit_pay.performClick();
		Backend.waitFor(() -> shadowOf(b).peekNextStartedActivityForResult() != null);
		assertEquals(MyCaptureActivity.class.getName(), shadowOf(b).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// The pay code is carried in the scanned text after upm=, and the server must receive
		// U102B9C1.
		Intent scanned = new Intent().putExtra("extra_result_success_string", "http://pay/?upm=U102B9C1");
		b.onActivityResult(99, 10, scanned);
		Backend.waitFor(() -> "U102B9C1".equals(server.billing.last().code));
		server.billing.last().paid = true;
		// The same scan repeated after the bill is marked paid brings up the success dialog.
		b.onActivityResult(99, 10, scanned);
		confirmDialog("订单支付成功").tv_cancel.performClick();
		// Even cancelling the success dialog finishes the screen, and an ECleanPhone event has
		// reached the observer by then.
		assertTrue(cleaned[0] != null && b.isFinishing());
		// Unregistering keeps the observer from receiving events after this test.
		observer.unregister();
	}

	@Test
	public void backAsksThenCancelsTheOrder() throws Exception {
		String param = Backend.order("1", "13800138000", 0, 1);
		PayMethodActivity a = openPayMethod(param);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		confirmDialog("【是否确定取消订单，若选择取消则需要重新下单】").tv_cancel.performClick();
		// Cancelling the dialog keeps the screen and the order.
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		confirmDialog("【是否确定取消订单，若选择取消则需要重新下单】").tv_confirm.performClick();
		Backend.waitFor(a::isFinishing);
		// Once the cancel is confirmed, the server no longer knows the order, so asking for its
		// pay methods fails.
		assertEquals("订单不存在或已取消", Backend.call(p -> CommonInterface.requestPayMethod(param, p)).getString("info"));
	}
}
