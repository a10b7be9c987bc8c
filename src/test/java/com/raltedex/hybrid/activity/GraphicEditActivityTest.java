/*
 * Robolectric tests for the rich-text editor screen, run against the backend that Backend.start
 * brings up before each test. The helpers read the editor's ordered child views, type into a text
 * box with the cursor at its end, open the screen on given HTML, and press done to collect the
 * returned HTML. One test reaches the editor from the group edit screen, inserts an album picture
 * between two texts, and checks both the upload and the row label. The other test checks that HTML
 * written by the screen parses back into the same parts and stays the same when reopened.
 */
package com.raltedex.hybrid.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raltedex.hybrid.Backend;
import com.raltedex.hybrid.utils.StringUtils;
import com.raltedex.lib.title.FTitle;
import com.sendtion.xrichtext.DataImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import cn.raltedex.yi.R;

import static com.raltedex.hybrid.Backend.right;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GraphicEditActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.start();
	}

	/** the editor's boxes and images in order */
	private static ViewGroup parts(Activity a) {
		// The parts sit under the editor view's first child, with the first text box at index 0.
		return (ViewGroup) ((ViewGroup) a.findViewById(R.id.rte_view)).getChildAt(0);
	}

	/**
	 * Places the cursor at the end of the text, where a user's typing would leave it.
	 */
	private static void type(View box, String text) {
		((EditText) box).setText(text);
		((EditText) box).setSelection(text.length());
	}

	/** presses done and returns the HTML sent back with result 10 */
	private static String done(final GraphicEditActivity a) throws Exception {
		a.findViewById(R.id.btn_done).performClick();
		// The result is read only once the activity is finishing, so the helper polls for that
		// first.
		Backend.waitFor(() -> a.isFinishing());
		assertEquals(GraphicEditActivity.RESULT_SAVA_GRAPHIC_SUCCESS, shadowOf(a).getResultCode());
		return shadowOf(a).getResultIntent().getStringExtra(GraphicEditActivity.EXTRA_GRAPHIC_HTML);
	}

	private static GraphicEditActivity open(String html) {
		// The extra key is written as a literal, so a rename of the activity's constant would not
		// reach it.
		return Robolectric.buildActivity(GraphicEditActivity.class, new Intent().putExtra("extra_graphic_html", html)).setup().get();
	}

	@Test
	public void descriptionWithAnInsertedPictureIsUploadedAndReturned() throws Exception {
		// Id "0" opens the group edit screen for a new item of kind 1002, and a click on its
		// description row must start the editor for a result.
		GroupEditActivity group = Backend.openGroupEdit("0", 1002);
		assertEquals("可选", right(group, R.id.crv_deal));
		group.findViewById(R.id.crv_phone_description).performClick();
		ShadowActivity.IntentForResult request = shadowOf(group).getNextStartedActivityForResult();
		GraphicEditActivity a = Robolectric.buildActivity(GraphicEditActivity.class, request.intent).setup().get();

		type(parts(a).getChildAt(0), "新鲜水果");
		((FTitle) a.findViewById(R.id.title)).getItemRight().performClick();
		// Item 1 of the picture menu is the album choice, which must start an ACTION_PICK request.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File f = File.createTempFile("album", ".jpg");
		Files.write(f.toPath(), "picture-1".getBytes());
		// Feeding the picked file's URI back puts an image at index 1 and a new text box at index
		// 2, after the first box.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		assertTrue(parts(a).getChildAt(1) instanceof DataImageView);
		type(parts(a).getChildAt(2), "当日采摘");

		String html = done(a);
		// cutHtml splits the HTML into its parts in order: text, picture src, text.
		List<String> cut = StringUtils.cutHtml(html);
		assertEquals(3, cut.size());
		assertEquals("新鲜水果", cut.get(0));
		assertEquals("当日采摘", cut.get(2));
		// the picture's src is the relative address the server stored the upload under
		try (InputStream in = new URL(System.getProperty("yi.server_url") + cut.get(1)).openStream()) {
			assertArrayEquals("picture-1".getBytes(), in.readAllBytes());
		}

		// Handing the editor's result to the group screen marks its description row as added.
		shadowOf(group).receiveResult(request.intent, GraphicEditActivity.RESULT_SAVA_GRAPHIC_SUCCESS, shadowOf(a).getResultIntent());
		assertEquals("已添加", right(group, R.id.crv_phone_description));
	}

	@Test
	public void htmlWrittenByTheScreenReadsBackToTheSameParts() throws Exception {
		GraphicEditActivity a = open("<p>精选红茶配两份甜点</p><img src=\"img/tea.png\"/>");
		assertEquals("精选红茶配两份甜点", ((EditText) parts(a).getChildAt(0)).getText().toString());
		DataImageView picture = (DataImageView) parts(a).getChildAt(1);
		assertEquals("img/tea.png", picture.getRelativeUrl());
		Backend.waitFor(() -> picture.getDrawable() != null); // loaded from the server the app talks to
		// a box is added after a trailing picture
		assertEquals(3, parts(a).getChildCount());
		type(parts(a).getChildAt(0), "红茶\n  两份甜点 <b>");

		String html = done(a);
		assertTrue(html, html.contains("两份甜点 &lt;b&gt;</pre>")); // typed text is no markup
		assertEquals(Arrays.asList("红茶\n  两份甜点 <b>", "img/tea.png"), StringUtils.cutHtml(html));
		assertTrue(StringUtils.isValidHtml(html));
		// Reopening the returned HTML and pressing done again must yield exactly the same string,
		// so the writer's output is a fixed point of the reader.
		assertEquals(html, done(open(html)));
	}
}
