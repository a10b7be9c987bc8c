package com.raltedex.hybrid;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltedex.hybrid.activity.BaseTitleActivity;
import com.raltedex.hybrid.activity.GroupEditActivity;
import com.raltedex.hybrid.activity.PayMethodActivity;
import com.raltedex.hybrid.activity.ShopListActivity;
import com.raltedex.hybrid.common.CommonInterface;
import com.raltedex.hybrid.http.AppRequestCallBackProxy;
import com.raltedex.hybrid.http.AppRequestCallback;
import com.raltedex.lib.dialog.impl.FDialogConfirm;
import com.raltedex.lib.title.FTitle;
import com.raltedex.library.adapter.http.model.SDResponse;
import com.raltedex.server.MerchantServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.function.Consumer;

import cn.raltedex.yi.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shared test helper: starts the backend stand-in once per test JVM, points the app's server
 * setting at it, and waits for the app's requests by idling the main looper; makes bills and orders
 * through CommonInterface, and opens and reads the screens that several tests use.
 */
public class Backend {

	private static MerchantServer server;

	public static synchronized MerchantServer start() throws Exception {
		if (server == null) {
			server = new MerchantServer(0);
			server.start();
		}
		System.setProperty("yi.server_url", "http://127.0.0.1:" + server.getPort() + "/");
		return server;
	}

	/** Idles the main looper until the condition holds (10 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Waits until the progress dialog the screen has just opened for its request closes. */
	public static void awaitRequest() throws Exception {
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
	}

	/** Waits for the confirm dialog showing this text. */
	public static FDialogConfirm confirmDialog(String content) throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof FDialogConfirm && ShadowDialog.getLatestDialog().isShowing()
				&& content.equals(((FDialogConfirm) ShadowDialog.getLatestDialog()).tv_content.getText().toString()));
		return (FDialogConfirm) ShadowDialog.getLatestDialog();
	}

	/** A CommonInterface call as the app makes it; returns the server's answer. */
	public static JSONObject call(Consumer<AppRequestCallBackProxy> request) throws Exception {
		JSONObject[] r = {null};
		request.accept(new AppRequestCallBackProxy(new AppRequestCallback<String>() {
			@Override
			protected void onSuccess(SDResponse resp) {
				r[0] = JSON.parseObject(actModel);
			}
		}));
		waitFor(() -> r[0] != null);
		return r[0];
	}

	/** call() for a request that must succeed (status 1). */
	public static JSONObject ok(Consumer<AppRequestCallBackProxy> request) throws Exception {
		JSONObject o = call(request);
		assertEquals(o.getString("info"), 1, o.getIntValue("status"));
		return o;
	}

	/** Opens a bill for the member at the store as the billing screen's check does; returns its param. */
	public static String bill(String store, String mobile) throws Exception {
		return ok(p -> CommonInterface.requestBilling(store, mobile, p)).getString("param");
	}

	/**
	 * A submitted order: a bill for the member at the store whose cart gets the pens (得力中性笔 1.50), then
	 * the waters (农夫山泉 2.00), a number of 0 left out, and is committed. Returns the bill's param.
	 */
	public static String order(String store, String mobile, int pens, int waters) throws Exception {
		String param = bill(store, mobile);
		if (pens > 0) {
			ok(p -> CommonInterface.requestBarcode(param, "5", "0", pens, p));
		}
		if (waters > 0) {
			ok(p -> CommonInterface.requestBarcode(param, "1", "0", waters, p));
		}
		ok(p -> CommonInterface.requestCommitShopList(param, p));
		return param;
	}

	/** Member 李娜 buys pens and waters at store 2 with 9.5折 and pays; returns the order's id and sn. */
	public static JSONObject paidOrder(int pens, int waters) throws Exception {
		String param = order("2", "13912345678", pens, waters);
		ok(p -> CommonInterface.requestDoPay(param, 0, "1", p));
		start().billing.last().paid = true; // the customer pays
		String id = ok(p -> CommonInterface.requestPayStatus(param, p)).getString("order_id");
		return ok(p -> CommonInterface.requestOrderDetail(id, p)).getJSONObject("order");
	}

	/** The intent that opens a payment screen for the bill. */
	public static Intent intent(Class<?> c, String param) {
		return new Intent().setClassName("cn.raltedex.yi", c.getName()).putExtra(ShopListActivity.EXTRA_PARAM, param);
	}

	/** The payment method screen for the bill, once it lists its three methods. */
	public static PayMethodActivity openPayMethod(String param) throws Exception {
		PayMethodActivity a = Robolectric.buildActivity(PayMethodActivity.class, intent(PayMethodActivity.class, param)).setup().get();
		ViewGroup methods = a.findViewById(R.id.lv_pay);
		waitFor(() -> methods.getChildCount() == 3);
		return a;
	}

	public static void assertOrangeBar(BaseTitleActivity a) {
		FTitle title = (FTitle) a.findViewById(R.id.title);
		assertEquals(a.getResources().getColor(R.color.orange_x), ((ColorDrawable) title.getBackground()).getColor());
	}

	/** The deal (1001) or goods (1002) form for the id ("0": a new one), once the form is loaded. */
	public static GroupEditActivity openGroupEdit(String id, int type) throws Exception {
		Intent intent = new Intent().putExtra(GroupEditActivity.EXTRA_DATA_ID, id).putExtra(GroupEditActivity.EXTRA_DATA_TYPE, type);
		GroupEditActivity a = Robolectric.buildActivity(GroupEditActivity.class, intent).setup().get();
		waitFor(() -> right(a, R.id.crv_rate).equals("5.0%"));
		return a;
	}

	/** The right-hand text of a row (CommonRowView). */
	public static String right(Activity a, int row) {
		return ((TextView) ((ViewGroup) ((ViewGroup) a.findViewById(row)).getChildAt(0)).getChildAt(1)).getText().toString();
	}
}
