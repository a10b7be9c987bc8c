package com.raltedex.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start example (not one of the tests): starts the backend stand-in, launches the screen named by
 * -Dscreen (a class of com.raltedex.hybrid.activity, default the launcher) with the extras of
 * -Dextras ("key=value,key:int=value"), waits for its requests, prints its visible text and writes a
 * PNG of it to -Dpng (default target/screen.png). See README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend.start();
		Intent intent = new Intent();
		for (String extra : System.getProperty("extras", "").split(",")) {
			String[] kv = extra.split("=", 2);
			if (kv.length < 2) {
				continue;
			}
			if (kv[0].endsWith(":int")) {
				intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
			} else {
				intent.putExtra(kv[0], kv[1]);
			}
		}
		String screen = System.getProperty("screen", "BillingOptionActivity");
		Class<? extends Activity> clazz = Class.forName("com.raltedex.hybrid.activity." + screen)
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(clazz, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), clazz)).setup().get();
		final long end = System.currentTimeMillis() + 3000;
		Backend.waitFor(() -> System.currentTimeMillis() > end);

		View root = activity.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		collectText(root, text);
		System.out.println("---- " + screen + " ----\n" + text);

		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String png = System.getProperty("png", "target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("PNG: " + png);
	}

	private static void collectText(View view, StringBuilder text) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectText(group.getChildAt(i), text);
			}
		}
	}
}
