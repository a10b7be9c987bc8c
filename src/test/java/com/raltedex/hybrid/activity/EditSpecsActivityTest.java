package com.raltedex.hybrid.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltedex.hybrid.Backend;
import com.raltedex.hybrid.model.EditSpecsCacheModel;
import com.raltedex.lib.dialog.impl.FDialogMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.raltedex.yi.R;

import static com.raltedex.hybrid.Backend.right;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditSpecsActivityTest {

	private GroupEditActivity group;
	private ShadowActivity.IntentForResult request;

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	/** opens the spec screen from a new deal (1001) or goods item (1002), its sale price typed if given, and picks goods type pos of the dialog */
	private EditSpecsActivity open(int dealType, int typePos, String price) throws Exception {
		group = Backend.openGroupEdit("0", dealType);
		if (price != null) ((EditText) group.findViewById(R.id.et_current)).setText(price);
		assertEquals("可选", right(group, R.id.crv_deal));
		group.findViewById(R.id.crv_deal).performClick();
		request = shadowOf(group).getNextStartedActivityForResult();
		EditSpecsActivity a = Robolectric.buildActivity(EditSpecsActivity.class, request.intent).setup().get();
		a.findViewById(R.id.crv_name).performClick();
		ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.lv_content);
		types.getAdapter().getView(typePos, null, types).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the grids get their adapters after 300 ms
		return a;
	}

	private static List<View> views(View v, Class<?> c, List<View> out) {
		if (c.isInstance(v)) out.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), c, out);
		return out;
	}

	private static List<View> edits(View v) {
		return views(v, EditText.class, new ArrayList<View>());
	}

	/** taps the blank cell at the end of a group and types a spec name (saved when the focus moves on) */
	private static void addSpec(EditSpecsActivity a, int grid, String name) {
		List<View> cells = edits(a.findViewById(grid));
		cells.get(cells.size() - 1).requestFocus();
		for (View e : edits(a.findViewById(grid))) if (e.hasFocus()) ((EditText) e).setText(name);
	}

	/** taps the n-th time cell, picks the preset at pos in the time dialog, then closes it */
	private static String pickTime(EditSpecsActivity a, int n, int... pos) {
		edits(a.findViewById(R.id.grid_list1)).get(n).performClick();
		FDialogMenu d = (FDialogMenu) ShadowDialog.getLatestDialog();
		for (int p : pos) d.lv_content.getAdapter().getView(p, null, d.lv_content).performClick();
		d.cancel();
		return ((EditText) edits(a.findViewById(R.id.grid_list1)).get(n)).getText().toString();
	}

	private static List<String> rows(EditSpecsActivity a) {
		List<String> l = new ArrayList<>();
		for (View t : views(a.findViewById(R.id.list_composite), TextView.class, new ArrayList<View>()))
			if (t.getId() == R.id.tv_composite) l.add(((TextView) t).getText().toString());
		return l;
	}

	/** types into row r's stock (field 0), price (1) or barcode (2) and moves the focus on so it is kept */
	private static void fill(EditSpecsActivity a, int r, int field, String text) {
		List<View> f = edits(a.findViewById(R.id.list_composite));
		f.get(r * 3 + field).requestFocus();
		((EditText) f.get(r * 3 + field)).setText(text);
		f.get((r * 3 + field + 1) % f.size()).requestFocus();
	}

	private static String save(EditSpecsActivity a) {
		a.findViewById(R.id.btn_save).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void goodsSpecsAreSavedAndSummedInTheGoodsForm() throws Exception {
		EditSpecsActivity a = open(1002, 1, null);
		assertEquals("服装", right(a, R.id.crv_name));
		addSpec(a, R.id.grid_list1, "红");
		addSpec(a, R.id.grid_list1, "蓝");
		addSpec(a, R.id.grid_list2, "S");
		addSpec(a, R.id.grid_list2, "M");
		edits(a.findViewById(R.id.grid_list1)).get(0).requestFocus();
		assertEquals(Arrays.asList("【红】+【S】", "【红】+【M】", "【蓝】+【S】", "【蓝】+【M】"), rows(a));
		// every row needs stock, then price; the barcode may stay empty
		assertEquals("请填写库存", save(a));
		fill(a, 0, 0, "5");
		for (int r = 1; r < 4; r++) fill(a, r, 0, String.valueOf(r));
		assertEquals("请填写价格", save(a));
		for (int r = 0; r < 4; r++) fill(a, r, 1, String.valueOf(20 - r));
		fill(a, 2, 1, ".");
		assertEquals("请填写价格", save(a));
		fill(a, 2, 1, "18");
		fill(a, 1, 2, "690123");
		save(a);
		assertEquals(EditSpecsActivity.RESULT_SAVA_EDIT_SPECS_SUCCESS, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		EditSpecsCacheModel m = (EditSpecsCacheModel) result.getSerializableExtra(EditSpecsActivity.EXTRA_RESULT_EDIT_SPECS);
		assertEquals(Arrays.asList("5", "1", "2", "3"), m.getSaveSpecsModel().getStock_cfg_num());
		assertEquals(Arrays.asList("20", "19", "18", "17"), m.getSaveSpecsModel().getAttr_current_price());
		assertEquals("690123", m.getSaveSpecsModel().getBarcode_num().get(1));
		assertEquals("17.0", m.getLimitPrice());
		assertEquals("1", m.getDeal_goods_type());

		shadowOf(group).receiveResult(request.intent, EditSpecsActivity.RESULT_SAVA_EDIT_SPECS_SUCCESS, result);
		EditText stock = group.findViewById(R.id.et_stock);
		assertEquals("11", stock.getText().toString());
		assertFalse(stock.isEnabled());
		assertEquals("已选", right(group, R.id.crv_deal));
	}

	@Test
	public void threeGroupsWithATimeGroupGiveEveryCombination() throws Exception {
		EditSpecsActivity a = open(1001, 3, "10");
		assertEquals("09:00-10:00", pickTime(a, 0, 0));
		// a time already used is not given to a second cell
		assertEquals("", pickTime(a, 1, 0));
		assertEquals("19:00-20:00", pickTime(a, 1, 1));
		addSpec(a, R.id.grid_list3, "初级");
		addSpec(a, R.id.grid_list3, "高级");
		edits(a.findViewById(R.id.grid_list2)).get(0).requestFocus();
		assertEquals(Arrays.asList("【09:00-10:00】+【初级】", "【09:00-10:00】+【高级】", "【19:00-20:00】+【初级】", "【19:00-20:00】+【高级】"), rows(a));
		assertEquals("请填写教室的规格", save(a));
		// with the deal's sale price as the limit, a lone point is refused like a lower price
		List<View> row = edits(a.findViewById(R.id.list_composite));
		fill(a, 0, 1, ".");
		row.get(0).requestFocus(); // a deal's row has no barcode field to move on to
		assertEquals("属性销售价不能小于商品销售价¥:10", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) row.get(1)).getText().toString());

		addSpec(a, R.id.grid_list2, "A1");
		addSpec(a, R.id.grid_list2, "B2");
		edits(a.findViewById(R.id.grid_list2)).get(0).requestFocus();
		List<String> rows = rows(a);
		assertEquals(8, rows.size());
		assertEquals("【09:00-10:00】+【A1】+【初级】", rows.get(0));
		assertEquals("【09:00-10:00】+【B2】+【高级】", rows.get(3));
		assertEquals("【19:00-20:00】+【B2】+【高级】", rows.get(7));
		// deleting a value drops its rows
		for (View e : edits(a.findViewById(R.id.grid_list2)))
			if (((EditText) e).getText().toString().equals("B2")) ((View) e.getParent()).findViewById(R.id.iv_cancel).performClick();
		assertEquals(Arrays.asList("【09:00-10:00】+【A1】+【初级】", "【09:00-10:00】+【A1】+【高级】", "【19:00-20:00】+【A1】+【初级】", "【19:00-20:00】+【A1】+【高级】"), rows(a));
	}
}
