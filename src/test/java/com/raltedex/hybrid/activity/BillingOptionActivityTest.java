/*
 * Drives the billing option screen through one session against the local server Backend starts:
 * the title and merchant QR load, a store is picked, a scanned member code fills the phone,
 * billing opens ShopListActivity with a bill param, and an ECleanPhone event clears the phone.
 * Each step waits by idling the main looper because the screen's requests finish asynchronously.
 */
package com.raltedex.hybrid.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.raltedex.hybrid.Backend;
import com.raltedex.hybrid.dialog.BillStoreDialog;
import com.raltedex.hybrid.event.ECleanPhone;
import com.raltedex.lib.eventbus.FEventBus;
import com.raltedex.lib.title.FTitle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.raltedex.yi.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingOptionActivityTest {

	@Before
	public void setUp() throws Exception {
		// This must run before any activity is built, since it sets the server URL the app reads.
		Backend.start();
	}

	@Test
	public void storeScanAndCheckOpenShopList() throws Exception {
		BillingOptionActivity activity = Robolectric.buildActivity(BillingOptionActivity.class, new Intent()).setup().get();
		Backend.awaitRequest();
		FTitle title = (FTitle) activity.findViewById(R.id.title);
		assertEquals("开单选项", title.getItemMiddle().tv_top.getText().toString());
		ImageView qr = (ImageView) activity.findViewById(R.id.iv_qr);
		Backend.waitFor(() -> qr.getDrawable() != null); // the merchant's QR image
		activity.findViewById(R.id.crv_store).performClick();
		BillStoreDialog dialog = (BillStoreDialog) ShadowDialog.getLatestDialog();
		// Picks the second store in the list; cancelling afterwards closes the dialog but keeps
		// the choice.
		dialog.lv_content.getAdapter().getView(1, null, dialog.lv_content).performClick();
		dialog.tv_cancel.performClick();
		assertEquals("易家生活馆(中山路店)", Backend.right(activity, R.id.crv_store));

		// the member's code scanned: the phone is filled
		title.getItemRight().performClick();
		ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MyCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		// Replays the scanner's result with request code 10; the screen then sends a request that
		// fills the phone.
		shadowOf(activity).receiveResult(scan.intent, 10, new Intent().putExtra("extra_result_success_string", "https://m.example/u?upm=U102B9C1"));
		Backend.awaitRequest();
		EditText phone = (EditText) activity.findViewById(R.id.et_phone);
		assertEquals("13912345678", phone.getText().toString());

		activity.findViewById(R.id.btn_billing).performClick();
		Backend.awaitRequest();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopListActivity.class.getName(), next.getComponent().getClassName());
		// The bill param handed to the next screen begins with "B".
		assertTrue(next.getStringExtra(ShopListActivity.EXTRA_PARAM).startsWith("B"));

		// The phone is checked straight after posting, so this relies on the subscriber running
		// during post.
		FEventBus.getDefault().post(new ECleanPhone());
		assertEquals("", phone.getText().toString());
	}
}
