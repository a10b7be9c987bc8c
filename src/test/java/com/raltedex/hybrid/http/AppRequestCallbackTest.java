/*
 * Exercises AppRequestCallback against live requests to the server that Backend.start() brings up,
 * under Robolectric. Each request goes through AppRequestCallBackProxy around a Recorder, which
 * appends one entry per callback to the shared events list. await returns once "finish" is
 * recorded, and then the whole list is compared, so each test fixes both which callbacks fire and
 * their order. The base URL comes from the yi.server_url system property.
 */
package com.raltedex.hybrid.http;

import com.raltedex.hybrid.Backend;
import com.raltedex.hybrid.common.CommonInterface;
import com.raltedex.hybrid.model.BaseActModel;
import com.raltedex.hybrid.model.PayStatusModel;
import com.raltedex.library.adapter.http.model.SDResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppRequestCallbackTest {

	/**
	 * JUnit makes a new instance for each test, so every test starts with an empty list and clears
	 * it before a second request.
	 */
	private final List<String> events = new ArrayList<>();
	private String url;

	/** Records the order of the callbacks and what each got. */
	class Recorder<T> extends AppRequestCallback<T> {
		@Override
		protected void onSuccess(SDResponse resp) {
			// A BaseActModel records its info, and any other model is concatenated as it is, so a
			// String callback records the raw body.
			events.add("success:" + (actModel instanceof BaseActModel ? ((BaseActModel) actModel).getInfo() : actModel));
		}

		@Override
		protected void onError(SDResponse resp) {
			// Records only whether a Throwable was attached, which both failure cases expect to be
			// true.
			events.add("error:" + (resp.getThrowable() != null));
		}

		@Override
		protected void onFinish(SDResponse resp) {
			events.add("finish");
		}
	}

	@Before
	public void setUp() throws Exception {
		Backend.start();
		url = System.getProperty("yi.server_url");
	}

	private void await() throws Exception {
		Backend.waitFor(() -> events.contains("finish"));
	}

	@Test
	public void failuresGoToOnErrorThenOnFinish() throws Exception {
		// http error: the stand-in answers 404 to a request without ctl
		AppHttpUtil.getInstance().get(new AppRequestParams(), new AppRequestCallBackProxy(new Recorder<BaseActModel>() {
		}));
		await();
		assertEquals("[error:true, finish]", events.toString());

		// a body that is not JSON (an image)
		events.clear();
		// Points the next request at an image path. The finally block restores the URL even when
		// the post or the wait throws, so later tests reach the normal address.
		System.setProperty("yi.server_url", url + "img/a.png");
		try {
			AppRequestParams params = new AppRequestParams();
			params.putApp();
			AppHttpUtil.getInstance().post(params, new AppRequestCallBackProxy(new Recorder<BaseActModel>() {
			}));
			await();
		} finally {
			System.setProperty("yi.server_url", url);
		}
		assertEquals("[error:true, finish]", events.toString());
	}

	@Test
	public void infoToastedOnlyWhenActInfoOn() throws Exception {
		// requestPayStatus turns act info off: the refusal's info reaches the model, no toast
		CommonInterface.requestPayStatus("no-such-param", new AppRequestCallBackProxy(new Recorder<PayStatusModel>() {
		}));
		await();
		assertEquals("[success:订单不存在或已取消, finish]", events.toString());
		assertEquals(0, ShadowToast.shownToastCount());

		events.clear();
		CommonInterface.requestBilling("1", "13000000000", new AppRequestCallBackProxy(new Recorder<BaseActModel>() {
		}));
		await();
		assertEquals("[success:该手机号还不是会员, finish]", events.toString());
		assertEquals("该手机号还不是会员", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stringCallbackGetsRawText() throws Exception {
		CommonInterface.requestBillingOption(new AppRequestCallBackProxy(new Recorder<String>() {
		}));
		await();
		assertEquals(2, events.size());
		// The success entry is the body text itself, with its JSON field order kept.
		assertTrue(events.get(0), events.get(0).startsWith("success:{\"status\":1,\"info\":\"\",\"qrcodeImg\":\"http"));
	}
}
