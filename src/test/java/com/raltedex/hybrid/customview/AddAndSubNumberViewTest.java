/*
 * Robolectric test of the number stepper view, built from attributes that set min 1 and max 3.
 */
package com.raltedex.hybrid.customview;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.raltedex.yi.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AddAndSubNumberViewTest {

	/** min 1, max 3 from the attributes: + stops at max, - at 1 asks for removal, set values are clamped; no listener: - steps too. */
	@Test
	public void countStaysWithinMinAndMax() {
		AddAndSubNumberView view = new AddAndSubNumberView(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().addAttribute(R.attr.min, "1").addAttribute(R.attr.max, "3").build());
		// Each listener call is appended to this string, so the order of calls can be compared as
		// one string.
		final StringBuilder calls = new StringBuilder();
		view.setChangeListener(new AddAndSubNumberView.OnValueChangeListener() {
			public void onChange(View v, int oldValue, boolean increase) {
				calls.append(increase ? " +" : " -").append(oldValue);
			}

			public void onRemove() {
				calls.append(" remove");
			}

			public void onClickEdit() {
				calls.append(" edit");
			}
		});
		assertEquals(1, view.getNumber());
		for (int i = 0; i < 3; i++) {
			view.findViewById(R.id.btn_add).performClick();
		}
		assertEquals(3, view.getNumber());
		for (int i = 0; i < 3; i++) {
			view.findViewById(R.id.btn_sub).performClick();
		}
		assertEquals(1, view.getNumber());
		view.findViewById(R.id.edit_number).performClick();
		// The third plus at 3 is ignored without a call. The minuses report -3 and -2, and the one
		// at 1 asks for removal instead of stepping.
		assertEquals(" +2 +3 -3 -2 remove edit", calls.toString());

		view.setNumber(7);
		assertEquals(3, view.getNumber());
		view.setNumber(0);
		assertEquals(1, view.getNumber());
		view.mEditText.setText("");
		// An empty text field reads as the minimum.
		assertEquals(1, view.getNumber());

		view.setChangeListener(null); // with no listener both buttons still step
		view.findViewById(R.id.btn_add).performClick();
		view.findViewById(R.id.btn_sub).performClick();
		// With no listener, plus steps 1 to 2 and minus steps back to 1.
		assertEquals(1, view.getNumber());
	}
}
