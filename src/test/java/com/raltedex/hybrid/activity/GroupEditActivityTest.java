/*
 * Robolectric tests for the screen that creates and edits group deals (kind 1001) and goods items
 * (kind 1002), working against the MerchantServer returned by Backend.start. The helpers drive the
 * screen's widgets: menu dialogs, the category dialog, text fields, the photo tile with camera or
 * album results, and the publish button, whose toast names the first failing check. One test fills
 * in a new deal and a new goods item, recovers from a refused publish, then reopens each item by
 * the id the server gives its title and checks every field read back. The other test steps through
 * the publish checks one at a time, in the order they are made.
 */
package com.raltedex.hybrid.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raltedex.hybrid.Backend;
import com.raltedex.hybrid.model.CateListBean;
import com.raltedex.hybrid.model.EditSpecsCacheModel;
import com.raltedex.hybrid.model.SaveSpecsModel;
import com.raltedex.lib.dialog.impl.FDialogMenu;
import com.raltedex.lib.title.FTitle;
import com.raltedex.library.customview.SDGridLinearLayout;
import com.raltedex.server.MerchantServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import cn.raltedex.yi.R;

import static com.raltedex.hybrid.Backend.openGroupEdit;
import static com.raltedex.hybrid.Backend.right;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupEditActivityTest {

	/**
	 * Description HTML returned as the editor's result; the reopened item must offer the same
	 * string back to the editor.
	 */
	private static final String HTML = "<div class=\"review_unit\"><div class=\"text_edit\" contenteditable=\"false\"><pre>两人份</pre></div></div>";
	private MerchantServer server;

	@Before
	public void setUp() throws Exception {
		// Kept so a test can look up the id the server assigned to a published title.
		server = Backend.start();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** picks item pos of the menu dialog the row opens and presses its button (确定) */
	private static void menu(Activity a, int row, int pos) {
		a.findViewById(row).performClick();
		FDialogMenu d = (FDialogMenu) ShadowDialog.getLatestDialog();
		// The item's click goes through a view the adapter builds, not one on screen, so the
		// dialog need not be laid out.
		d.lv_content.getAdapter().getView(pos, null, d.lv_content).performClick();
		d.tv_cancel.performClick();
	}

	/** category dialog: toggles the right-hand items (none given: none) and presses done */
	private static void category(Activity a, int... pos) {
		a.findViewById(R.id.crv_kind).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		ListView right = (ListView) d.findViewById(R.id.right_list);
		// When no positions are given the loop does nothing, and done is pressed on an empty
		// selection.
		for (int p : pos) right.getAdapter().getView(p, null, right).performClick();
		d.findViewById(R.id.btn_done).performClick();
	}

	private static void publishGives(Activity a, String toast) {
		((FTitle) a.findViewById(R.id.title)).getItemRight().performClick();
		// The latest toast is read straight after the click, so any check tested this way must
		// show its toast without waiting for a request.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** store, title, short name, prices, stock and category of a new deal (1001) or goods item (1002) */
	private static GroupEditActivity fillNew(int kind, String name) throws Exception {
		// Store item 1 is picked, and later the stock is set to 5 and category item 0 is ticked.
		GroupEditActivity a = openGroupEdit("0", kind);
		menu(a, R.id.crv_store, 1);
		type(a, R.id.met_title, name);
		type(a, R.id.met_abbr, "简称");
		type(a, R.id.et_current, "100");
		// The balance row is derived from the sale price typed just before; with 100 it reads 5.0.
		assertEquals("5.0", right(a, R.id.crv_balance));
		type(a, R.id.et_origin, "120");
		type(a, R.id.et_stock, "5");
		category(a, 0);
		assertEquals("已选择", right(a, R.id.crv_kind));
		return a;
	}

	/** taps the add tile, takes a photo or picks one from the album; returns its bytes */
	private static byte[] addPhoto(Activity a, boolean camera) throws Exception {
		// The nanoTime suffix makes each photo's bytes unique, so bytes read back later can only
		// come from this upload.
		byte[] bytes = ("photo " + System.nanoTime()).getBytes();
		((View) a.findViewById(R.id.item_iv_photo).getParent()).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(camera ? 0 : 1);
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, r.intent.getAction());
		assertEquals(camera ? 16543 : 16542, r.requestCode);
		Intent result = new Intent();
		if (camera) {
			// For the camera, the bytes are served from the output URI the capture intent asked
			// for, so the result intent stays empty; for the album, a temp file's URI goes back as
			// data.
			shadowOf(a.getContentResolver()).registerInputStream((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new ByteArrayInputStream(bytes));
		} else {
			File f = File.createTempFile("album", ".jpg");
			Files.write(f.toPath(), bytes);
			result.setData(Uri.fromFile(f));
		}
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, result);
		return bytes;
	}

	@Test
	public void newDealAndGoodsArePublishedAndReadBackByEdit() throws Exception {
		for (int kind : new int[]{1001, 1002}) {
			// Each kind and run gets a unique title, because the item is later found with
			// server.dealId(name).
			String name = "新品" + kind + "-" + System.nanoTime();
			GroupEditActivity a = fillNew(kind, name);
			String end = null;
			if (kind == 1001) {
				category(a, 0, 1); // 火锅 alone: a second-level pick, no cate_id
				a.findViewById(R.id.crv_time_stop).performClick();
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				// Idling the main looper lets the date chosen in the dialog reach the row before
				// the row is read.
				shadowOf(Looper.getMainLooper()).idle();
				end = right(a, R.id.crv_time_stop);
				// The row must read in the form yyyy-MM-dd HH:mm.
				assertTrue(end, end.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
				a.findViewById(R.id.sv_ticket_enable).performClick();
				a.findViewById(R.id.crv_term_type).performClick();
				assertEquals("指定天数", right(a, R.id.crv_term_type));
				type(a, R.id.et_day_count, "7");
			} else {
				menu(a, R.id.crv_carriage, 1);
				// The carriage info appears asynchronously after template item 1 is picked, so the
				// test polls for the shipping address text.
				Backend.waitFor(() -> text(a, R.id.tv_carriage_info).contains("发货地址：杭州市上城区中山路66号"));
				menu(a, R.id.crv_pick, 0);
			}
			menu(a, R.id.crv_refund, 0);
			type(a, R.id.et_buy_count, "12");
			type(a, R.id.met_notes, "需提前一天电话预约" + kind);
			// The deal uses the album and the goods item uses the camera, so both photo paths are
			// covered.
			byte[] photo = addPhoto(a, kind == 1002);

			a.findViewById(R.id.crv_deal).performClick();
			IntentForResult specs = shadowOf(a).getNextStartedActivityForResult();
			// Instead of running the specs screen, the test fills in the cache object it received,
			// as that screen would, and returns it with the success code.
			EditSpecsCacheModel cache = (EditSpecsCacheModel) specs.intent.getSerializableExtra("extra_specs_cache");
			LinkedHashMap<String, List<String>> attr = new LinkedHashMap<>();
			attr.put("11", Arrays.asList("白色", "黑色"));
			SaveSpecsModel save = new SaveSpecsModel();
			save.setDeal_attr(attr);
			save.setStock_cfg_num(Arrays.asList("3")); // one stock for two specs: the server refuses the first publish
			save.setAttr_current_price(Arrays.asList("99", "98"));
			save.setBarcode_num(Arrays.asList("690001", "690002"));
			cache.setSaveSpecsModel(save);
			cache.setDeal_attr(attr);
			cache.setDeal_goods_type("1");
			cache.setIs_no_choose(false);
			shadowOf(a).receiveResult(specs.intent, EditSpecsActivity.RESULT_SAVA_EDIT_SPECS_SUCCESS, new Intent().putExtra("extra_result_edit_specs", cache));

			a.findViewById(R.id.crv_phone_description).performClick();
			IntentForResult graphic = shadowOf(a).getNextStartedActivityForResult();
			shadowOf(a).receiveResult(graphic.intent, GraphicEditActivity.RESULT_SAVA_GRAPHIC_SUCCESS, new Intent().putExtra("extra_graphic_html", HTML));
			assertEquals("已添加", right(a, R.id.crv_phone_description));

			((FTitle) a.findViewById(R.id.title)).getItemRight().performClick();
			// The refusal comes back from the server, so its toast is polled for rather than read
			// at once.
			Backend.waitFor(() -> "请填写每个规格的库存和售价".equals(ShadowToast.getTextOfLatestToast()));
			// Stocks 3 and 4 give each of the two specs its own stock, and returning the cache
			// again makes the stock field show 7, the sum 3 + 4.
			save.setStock_cfg_num(Arrays.asList("3", "4"));
			a.findViewById(R.id.crv_deal).performClick();
			specs = shadowOf(a).getNextStartedActivityForResult();
			shadowOf(a).receiveResult(specs.intent, EditSpecsActivity.RESULT_SAVA_EDIT_SPECS_SUCCESS, new Intent().putExtra("extra_result_edit_specs", cache));
			assertEquals("7", text(a, R.id.et_stock));
			assertEquals("已选", right(a, R.id.crv_deal));

			((FTitle) a.findViewById(R.id.title)).getItemRight().performClick();
			Backend.waitFor(a::isFinishing);
			assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

			// Reopening by the server's id for this title checks that each value survives
			// publishing.
			GroupEditActivity b = openGroupEdit(server.dealId(name), kind);
			assertEquals(name, text(b, R.id.met_title));
			assertEquals("7", text(b, R.id.et_stock));
			// With specs set, the stock comes from them and the stock field is disabled.
			assertFalse(b.findViewById(R.id.et_stock).isEnabled());
			assertEquals("已选", right(b, R.id.crv_deal));
			assertEquals("已选择", right(b, R.id.crv_kind));
			assertEquals("是", right(b, R.id.crv_refund));
			assertEquals("12", text(b, R.id.et_buy_count));
			assertEquals("需提前一天电话预约" + kind, text(b, R.id.met_notes));
			ListAdapter photos = ((SDGridLinearLayout) b.findViewById(R.id.gl_photo)).getAdapter();
			// There are two tiles: the uploaded photo, fetched from its URL and compared byte for
			// byte, and the trailing add tile.
			assertEquals(2, photos.getCount());
			assertArrayEquals(photo, new URL((String) photos.getItem(0)).openStream().readAllBytes());
			assertTrue(((String) photos.getItem(1)).endsWith("ic_img_add"));
			if (kind == 1001) {
				assertEquals(end, right(b, R.id.crv_time_stop));
				assertEquals("7", text(b, R.id.et_day_count));
			} else {
				assertEquals("按件计费", right(b, R.id.crv_carriage));
				assertEquals("是", right(b, R.id.crv_pick));
			}
			b.findViewById(R.id.crv_phone_description).performClick();
			// The stored description reaches the editor unchanged.
			assertEquals(HTML, shadowOf(b).getNextStartedActivityForResult().intent.getStringExtra("extra_graphic_html"));
		}
	}

	@Test
	public void publishChecksTheFormInOrder() throws Exception {
		// Each publishGives call must fail on exactly the next unfilled field, which fixes the
		// order of the checks.
		GroupEditActivity a = openGroupEdit("0", 1001);
		publishGives(a, "请选择门店");
		menu(a, R.id.crv_store, 0);
		menu(a, R.id.crv_store, 0); // unticked again: no store is sent
		assertEquals("未选择", right(a, R.id.crv_store));
		publishGives(a, "请选择门店");
		menu(a, R.id.crv_store, 0);
		publishGives(a, "请输入标题");
		type(a, R.id.met_title, "团购");
		publishGives(a, "请输入简称");
		type(a, R.id.met_abbr, "团");
		publishGives(a, "请输入销售价");
		type(a, R.id.et_current, "."); // a lone point is no price yet
		publishGives(a, "销售价不可小于0.01");
		// 0.001 is below the 0.01 minimum, so the same message shows again.
		type(a, R.id.et_current, "0.001");
		publishGives(a, "销售价不可小于0.01");
		type(a, R.id.et_current, "10");
		publishGives(a, "请输入原价");
		type(a, R.id.et_origin, "12");
		publishGives(a, "请填写库存");
		type(a, R.id.et_stock, "5");
		publishGives(a, "请选择分类");
		// the dialog's tag-22 event with nothing ticked leaves the category unset
		category(a);
		assertEquals("未选择", right(a, R.id.crv_kind));
		publishGives(a, "请选择分类");
		category(a, 1);
		assertEquals("已选择", right(a, R.id.crv_kind));
		// coupons on without a group end time: only a number of days
		a.findViewById(R.id.sv_ticket_enable).performClick();
		assertEquals("指定天数", right(a, R.id.crv_term_type));
		publishGives(a, "请输入天数");
		type(a, R.id.et_day_count, "0");
		publishGives(a, "天数不可小于1");
		type(a, R.id.et_day_count, "3");
		publishGives(a, "请上传至少一张图片");

		// A goods item filled in up to its category, for the delivery checks.
		GroupEditActivity g = fillNew(1002, "商品");
		publishGives(g, "请选择运费模板");
		String delivery = right(g, R.id.crv_delivery_type);
		g.findViewById(R.id.crv_carriage).performClick();
		((FDialogMenu) ShadowDialog.getLatestDialog()).tv_cancel.performClick(); // closed with no template picked
		assertEquals("未选择", right(g, R.id.crv_carriage));
		// Closing the carriage menu without a choice leaves the delivery type as it was.
		assertEquals(delivery, right(g, R.id.crv_delivery_type));
		// no delivery needed: no carriage template, no pickup
		menu(g, R.id.crv_delivery_type, 1);
		// Delivery type item 1 hides the carriage row, and publishing then skips straight to the
		// photo check.
		assertEquals(View.GONE, g.findViewById(R.id.crv_carriage).getVisibility());
		publishGives(g, "请上传至少一张图片");

		// the category dialog of the T-shirt shows the heading of its 服装 once the dialog's delayed opening has run
		GroupEditActivity t = openGroupEdit("4", 1002);
		t.findViewById(R.id.crv_kind).performClick();
		// Advancing the clock by 500 ms runs the dialog's delayed opening before its list is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ListView right = ShadowDialog.getLatestDialog().findViewById(R.id.right_list);
		assertEquals("服装", ((CateListBean.SubCateBean) right.getAdapter().getItem(1)).getName());
	}
}
