/*
 * Drives the FSelectManager of a BillStoreDialogAdapter through its three modes, selecting by
 * clicking row views and deselecting through setSelected. selected() joins the names of selected
 * stores in list order, so "AB" means A and B are selected and "" means none. The single test
 * carries state across modes: each mode starts from the selection the previous one left.
 */
package com.raltedex.lib.selectmanager;

import android.app.Activity;

import com.raltedex.hybrid.adapter.BillStoreDialogAdapter;
import com.raltedex.hybrid.model.GroupEditModel.LocationInfosBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FSelectManagerTest {

	private BillStoreDialogAdapter adapter;

	/** Taps a row as in the billing screen's store dialog (a tap only ever selects). */
	private void tap(int row) {
		adapter.getView(row, null, null).performClick();
	}

	private String selected() {
		String s = "";
		for (LocationInfosBean store : adapter.getDataHolder().getData()) {
			s += adapter.getSelectManager().isSelected(store) ? store.getName() : "";
		}
		return s;
	}

	@Test
	public void singleMustOneAndMultiModes() {
		// setupActivity supplies a created and resumed Activity as the adapter's context.
		adapter = new BillStoreDialogAdapter(Robolectric.setupActivity(Activity.class));
		List<LocationInfosBean> stores = new ArrayList<>();
		for (String name : new String[]{"A", "B", "C"}) {
			stores.add(new LocationInfosBean());
			stores.get(stores.size() - 1).setName(name);
		}
		adapter.getDataHolder().setData(stores);
		FSelectManager<LocationInfosBean> manager = adapter.getSelectManager();

		tap(0); // SINGLE (default): one at a time, may end with none
		tap(1);
		assertEquals("B", selected());
		manager.setSelected(1, false);
		assertEquals("", selected());

		manager.setMode(FSelectManager.Mode.SINGLE_MUST_ONE_SELECTED);
		tap(0);
		// Clearing the only selected row is refused in this mode, so A stays selected.
		manager.setSelected(0, false);
		assertEquals("A", selected());
		tap(2);
		assertEquals("C", selected());

		manager.setMode(FSelectManager.Mode.MULTI);
		// C is still selected from the previous mode, so after these taps A, B and C are all
		// selected until row 2 is cleared.
		tap(0);
		tap(1);
		manager.setSelected(2, false);
		assertEquals("AB", selected());
		// A is both the first selected and the first listed of the two.
		assertEquals(stores.get(0), manager.getSelectedItem());

		adapter.getDataHolder().setData(new ArrayList<>(stores.subList(1, 3))); // a store no longer listed is not selected
		assertEquals("B", selected());
	}
}
