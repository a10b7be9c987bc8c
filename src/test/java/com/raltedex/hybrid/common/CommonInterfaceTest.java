/*
 * Robolectric test of the cart requests in CommonInterface, called directly against the merchant
 * server. It opens a bill, adds goods by barcode, changes a count up and down, checks a refused
 * out-of-stock add, and finally reads the cart back. Each request gets a callback whose onSuccess
 * stores its parsed model in the shared field. The call() helper clears that field, sends the
 * request and waits until a callback has filled it in.
 */
package com.raltedex.hybrid.common;

import com.raltedex.hybrid.Backend;
import com.raltedex.hybrid.http.AppRequestCallBackProxy;
import com.raltedex.hybrid.http.AppRequestCallback;
import com.raltedex.hybrid.model.CommonCommitModel;
import com.raltedex.hybrid.model.ShopListCountChangeModel;
import com.raltedex.hybrid.model.ShopListModel;
import com.raltedex.library.adapter.http.model.SDResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonInterfaceTest {

	/**
	 * Every callback writes its model here, and only call() clears it, so one request must be in
	 * flight at a time.
	 */
	private Object model;

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	@Test
	public void cartRoundTrip() throws Exception {
		CommonCommitModel check = call(() -> CommonInterface.requestBilling("1", "13912345678", proxy(new AppRequestCallback<CommonCommitModel>() {
			@Override
			protected void onSuccess(SDResponse resp) {
				model = actModel;
			}
		})));
		assertTrue(check.getBizOK());
		// The param returned by the billing request names the bill in every later request.
		String param = check.getParam();

		ShopListCountChangeModel m = call(() -> CommonInterface.requestAddByBarcode(param, "6921168509256", change())); // water 2.00
		assertEquals("1", m.getAddRst().getNumber());
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		m = call(() -> CommonInterface.requestShopListCountChange(true, param, "1", "0", change()));
		// Raising the water row, deal "1" spec "0", takes it from 1 to 2.
		assertEquals("2", m.getAddRst().getNumber());
		m = call(() -> CommonInterface.requestAddByBarcode(param, "6970000000215", change())); // T-shirt 黑色,M 62.00
		assertEquals("3", m.getAddRst().getAttr_id());
		assertEquals("黑色,M", m.getAddRst().getAttr_str());
		// The cart is now two waters plus a T-shirt: 4.00 + 62.00 = 66.00.
		assertEquals("66.00", m.getCart().getTotalPrice());
		m = call(() -> CommonInterface.requestShopListCountChange(false, param, "1", "0", change()));
		assertEquals("1", m.getMinusRst().getNumber());
		assertEquals("64.00", m.getCart().getTotalPrice());
		// Lowering the water to 1 gives 2.00 + 62.00 = 64.00. The deal count of 2 is the number of
		// distinct goods.
		assertEquals("2", m.getCart().getDealNums());
		// none in stock: refused, its info toasted
		m = call(() -> CommonInterface.requestAddByBarcode(param, "6901236341582", change()));
		// The refusal still reaches onSuccess, carrying a model whose getBizOK() is false.
		assertFalse(m.getBizOK());
		assertEquals("库存不足，仅剩0件", ShadowToast.getTextOfLatestToast());

		ShopListModel cart = call(() -> CommonInterface.requestShopList(param, proxy(new AppRequestCallback<ShopListModel>() {
			@Override
			protected void onSuccess(SDResponse resp) {
				model = actModel;
			}
		})));
		assertEquals(2, cart.getCart().getList().size());
		assertEquals("64.00", cart.getCart().getTotalPrice());
		// The second row is the T-shirt, at 62.00.
		assertEquals("62.00", cart.getCart().getList().get(1).getDisu_price());
	}

	@SuppressWarnings("unchecked")
	private <T> T call(Runnable request) throws Exception {
		// The field is cleared first so that a model left over from the previous request cannot
		// end the wait.
		model = null;
		request.run();
		Backend.waitFor(() -> model != null);
		// The cast is unchecked, so T must match the model type of the callback the request was
		// given.
		return (T) model;
	}

	private static AppRequestCallBackProxy proxy(AppRequestCallback<?> cb) {
		return new AppRequestCallBackProxy(cb);
	}

	/**
	 * This is the callback shared by the add-by-barcode and count-change requests, which reply
	 * with the same model type.
	 */
	private AppRequestCallBackProxy change() {
		return proxy(new AppRequestCallback<ShopListCountChangeModel>() {
			@Override
			protected void onSuccess(SDResponse resp) {
				model = actModel;
			}
		});
	}
}
