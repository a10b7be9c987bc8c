package com.raltedex.hybrid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cn.raltedex.yi.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CachedFragmentTest {

	private final CachingFragmentTest files = new CachingFragmentTest();

	@Before
	public void setUp() throws Exception {
		files.setUp();
	}

	@After
	public void tearDown() {
		files.tearDown();
	}

	@Test
	public void tapPlaysTheLocalFileAndLongPressDeletesIt() throws Exception {
		File done = CachingFragmentTest.lay("c1", "Cached one", new byte[2048], true);
		File half = CachingFragmentTest.lay("c2", "Half", new byte[1000], false);
		Activity a = CachingFragmentTest.open();
		ListView cached = (ListView) a.findViewById(R.id.list_cached_video);
		assertEquals(1, cached.getCount());
		assertEquals("Cached one", CachingFragmentTest.text(cached, 0, R.id.tv_video_name));

		CachingFragmentTest.tap(cached, 0);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(done), play.getData());
		assertEquals("video/*", play.getType());

		CachingFragmentTest.longPressAndConfirm(cached, 0);
		assertEquals(0, cached.getCount());
		assertFalse(done.getParentFile().exists());
		assertTrue(half.getParentFile().exists());
	}
}
