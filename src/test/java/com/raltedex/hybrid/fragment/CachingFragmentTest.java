/*
 * Robolectric tests of the screen that lists video downloads from H5DownLoadManager's cache
 * directory. A download counts as cached once its media file exists; one with only info.json, or a
 * partial .tmp file, counts as still caching. Each test lays out download directories by hand,
 * opens VideoCacheActivity, and drives rows by tap and long press. Tapping a caching row resumes
 * or stops its download from the server, and tapping a cached row plays it. The server's
 * mediaDelayMillis slows downloads so that they can be observed or stopped, and tearDown resets it
 * and destroys every screen opened.
 */
package com.raltedex.hybrid.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.raltedex.hybrid.Backend;
import com.raltedex.hybrid.activity.VideoCacheActivity;
import com.raltedex.hybrid.common.H5DownLoadManager;
import com.raltedex.hybrid.model.down.VideoDownLoadModel;
import com.raltedex.server.MerchantServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.common.util.IOUtil;
import org.xutils.common.util.ProcessLock;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.raltedex.yi.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CachingFragmentTest {

	/**
	 * 400 KiB is the total size written into each info.json and the expected length of a finished
	 * file, shown as "400.0KB".
	 */
	static final int TOTAL = 400 * 1024;
	/**
	 * Every controller opened is kept here so that tearDown can destroy it and no screen outlives
	 * its test.
	 */
	static final List<ActivityController<VideoCacheActivity>> opened = new ArrayList<>();
	MerchantServer server;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		// The cache directory is wiped so that each test sees only the downloads it lays itself.
		IOUtil.deleteFileOrDir(H5DownLoadManager.getInstance().getCacheDir());
	}

	@After
	public void tearDown() {
		// The delay is set back to 0 before the screens are destroyed.
		server.mediaDelayMillis = 0;
		for (ActivityController<VideoCacheActivity> c : opened) c.pause().stop().destroy();
		opened.clear();
	}

	/** Lays a download the way H5DownLoadManager keeps it: dir/info.json, and the media file when
	 * finished, else the partial "media.tmp" (none when data is null). Returns the media file. */
	static File lay(String id, String title, byte[] data, boolean finished) throws Exception {
		File media = new File(new File(H5DownLoadManager.getInstance().getCacheDir(), id), "sample.mp4");
		media.getParentFile().mkdirs();
		VideoDownLoadModel m = new VideoDownLoadModel();
		m.setVideo_id(id);
		m.setVideo_title(title);
		m.setVideo_url(System.getProperty("yi.server_url") + "media/sample.mp4");
		m.setVideo_local_url(media.getPath());
		m.setFile_total_size(TOTAL);
		Files.write(new File(media.getParentFile(), H5DownLoadManager.INFO_FILE).toPath(), JSON.toJSONString(m).getBytes("UTF-8"));
		// A finished download is written straight to the media file, and an unfinished one to the
		// same path plus ".tmp".
		if (data != null) Files.write(new File(media.getPath() + (finished ? "" : ".tmp")).toPath(), data);
		return media;
	}

	static Activity open() {
		ActivityController<VideoCacheActivity> c = Robolectric.buildActivity(VideoCacheActivity.class).setup();
		opened.add(c);
		return c.get();
	}

	static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	static void longPressAndConfirm(ListView list, int row) {
		// The long-click listener is called directly with the row's view, position and id, as a
		// real long press would pass them.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, list.getItemIdAtPosition(row));
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定删除?", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The idle runs the list refresh that the deletion posts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(ListView list, int row) {
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int progress(ListView list, int row) {
		return ((ProgressBar) list.getChildAt(row).findViewById(R.id.pb_caching_video)).getProgress();
	}

	static int icon(ListView list, int row) {
		// getCreatedFromResId identifies which drawable resource the status icon was set from.
		return shadowOf(((ImageView) list.getChildAt(row).findViewById(R.id.iv_load_status)).getDrawable()).getCreatedFromResId();
	}

	byte[] media() throws Exception {
		// The full sample is read from the server so that downloaded files can be compared byte
		// for byte.
		try (InputStream in = new URL(System.getProperty("yi.server_url") + "media/sample.mp4").openStream()) {
			return IOUtil.readBytes(in);
		}
	}

	@Test
	public void tapResumesUntilFinishedThenItShowsAsCached() throws Exception {
		byte[] media = media();
		File file = lay("g1", "Going", Arrays.copyOf(media, 100 * 1024), false);
		final ListView caching = (ListView) open().findViewById(R.id.list_caching_video);
		assertEquals(1, caching.getCount());
		assertEquals("Going", text(caching, 0, R.id.tv_video_name));
		assertEquals("100.0KB", text(caching, 0, R.id.tv_video_size));
		assertEquals("400.0KB", text(caching, 0, R.id.tv_video_total_size));
		// 100 KiB of 400 KiB gives 25 percent, with the continue icon shown because the row is not
		// downloading.
		assertEquals(25, progress(caching, 0));
		assertEquals(R.drawable.ic_load_continue, icon(caching, 0));

		tap(caching, 0);
		Backend.waitFor(() -> caching.getCount() == 0);
		// Once the row leaves the caching list, the media file holds the whole sample.
		assertArrayEquals(media, Files.readAllBytes(file.toPath()));
		// A newly opened screen lists the finished download among the cached ones, sized from
		// TOTAL.
		ListView cached = (ListView) open().findViewById(R.id.list_cached_video);
		assertEquals(1, cached.getCount());
		assertEquals("Going", text(cached, 0, R.id.tv_video_name));
		assertEquals("容量:400.0KB", text(cached, 0, R.id.tv_video_size));
	}

	@Test
	public void whenOneFinishesTheNextRowShowsItsOwnDownload() throws Exception {
		byte[] media = media();
		// ids far apart: xUtils' lock file name is a hash that the last few characters of a path barely change
		lay("first", "Upper", Arrays.copyOf(media, TOTAL - 10 * 1024), false);
		lay("second", "Lower", Arrays.copyOf(media, 100 * 1024), false);
		final ListView caching = (ListView) open().findViewById(R.id.list_caching_video);
		assertEquals("Upper", text(caching, 0, R.id.tv_video_name));
		VideoDownLoadModel lower = (VideoDownLoadModel) caching.getItemAtPosition(1);
		// With a 300 ms delay, the lower download is still running while the upper one is tapped.
		server.mediaDelayMillis = 300;
		tap(caching, 1);
		Backend.waitFor(() -> lower.isRefreshProgress() && lower.getProgress() > 25); // it ticks
		tap(caching, 0); // the upper one's last 10KB
		// When the upper row finishes, the list is laid out again with one row, and that row must
		// show the lower download's size and progress.
		Backend.waitFor(() -> caching.getChildCount() == 1); // laid out again
		assertEquals("Lower", text(caching, 0, R.id.tv_video_name));
		assertEquals(lower.getFile_size_dec(), text(caching, 0, R.id.tv_video_size));
		assertEquals(lower.getProgress(), progress(caching, 0));
		server.mediaDelayMillis = 0;
		Backend.waitFor(() -> caching.getCount() == 0);
	}

	@Test
	public void listsComeFromTheCacheDirLongPressDeletesAndAMissingVideoStaysPaused() throws Exception {
		// 12595 bytes is 12595 / 1024 ≈ 12.3 KB.
		lay("a1", "Done", new byte[12595], true);
		File partial = lay("a2", "Partial", new byte[TOTAL / 2], false);
		File empty = lay("a3", "Nothing yet", null, false);
		// A directory with no info.json is not listed in either list.
		new File(H5DownLoadManager.getInstance().getCacheDir(), "stray").mkdirs();
		Activity a = open();
		ListView caching = (ListView) a.findViewById(R.id.list_caching_video);
		ListView cached = (ListView) a.findViewById(R.id.list_cached_video);
		assertEquals(1, cached.getCount());
		assertEquals("Done", text(cached, 0, R.id.tv_video_name));
		assertEquals("容量:12.3KB", text(cached, 0, R.id.tv_video_size));
		assertEquals(2, caching.getCount());
		assertEquals("Partial", text(caching, 0, R.id.tv_video_name));
		assertEquals(50, progress(caching, 0));
		assertEquals("Nothing yet", text(caching, 1, R.id.tv_video_name));
		assertEquals(0, progress(caching, 1));
		// A download with no bytes yet shows 0 percent and "0B".
		assertEquals("0B", text(caching, 1, R.id.tv_video_size));

		longPressAndConfirm(caching, 0);
		assertEquals(1, caching.getCount());
		assertEquals("Nothing yet", text(caching, 0, R.id.tv_video_name));
		assertEquals(0, progress(caching, 0));
		// Deleting a row removes its whole directory and leaves the others in place.
		assertFalse(partial.getParentFile().exists());
		assertTrue(empty.getParentFile().exists());

		// a video the server lacks: tapped, its download fails and the row stays, paused
		((VideoDownLoadModel) caching.getItemAtPosition(0)).setVideo_url(System.getProperty("yi.server_url") + "media/no-such-video.mp4");
		tap(caching, 0);
		Backend.waitFor(() -> icon(caching, 0) == R.drawable.ic_load_continue);
		assertEquals(1, caching.getCount());
		// The failed download leaves no media file behind.
		assertFalse(empty.exists());
	}

	@Test
	public void stopKeepsThePartialFileAndResumeContinuesFromIt() throws Exception {
		byte[] media = media();
		File file = lay("s1", "Slow", null, false);
		final File tmp = new File(file.getPath() + ".tmp");
		final ListView caching = (ListView) open().findViewById(R.id.list_caching_video);
		// A 60 ms delay keeps the download slow enough to be stopped partway through.
		server.mediaDelayMillis = 60;
		tap(caching, 0);
		assertEquals(R.drawable.ic_load_stop, icon(caching, 0));
		Backend.waitFor(() -> progress(caching, 0) >= 20);
		tap(caching, 0);
		assertEquals(R.drawable.ic_load_continue, icon(caching, 0));
		// The sleeps and empty waits give the stopped task time to settle, and the .tmp length
		// must not change between the two checks.
		Thread.sleep(300);
		Backend.waitFor(() -> true);
		long kept = tmp.length();
		Thread.sleep(300);
		Backend.waitFor(() -> true);
		assertEquals(kept, tmp.length());
		// Some data arrived before the stop, but the file is not complete and no media file exists
		// yet.
		assertTrue(kept > 16384 && kept < TOTAL);
		assertFalse(file.exists());
		assertEquals(1, caching.getCount());

		// mark the kept part: a resumed download keeps it, a fresh one would overwrite it
		byte[] mark = "KEPT-PART".getBytes("UTF-8");
		try (RandomAccessFile r = new RandomAccessFile(tmp, "rw")) {
			// The mark overwrites bytes 1000 to 1008 of the kept part.
			r.seek(1000);
			r.write(mark);
		}
		server.mediaDelayMillis = 0;
		// the stopped task lets go of xUtils' lock on the file before the resume, as a user's later tap would find
		ProcessLock.tryLock(file.getPath() + "_lock", true, 5000).close();
		tap(caching, 0);
		Backend.waitFor(() -> caching.getCount() == 0);
		byte[] got = Files.readAllBytes(file.toPath());
		// The resumed file is the full length, the mark is still at offset 1000, and every byte
		// from offset 2000 matches the server's sample.
		assertEquals(TOTAL, got.length);
		assertArrayEquals(mark, Arrays.copyOfRange(got, 1000, 1000 + mark.length));
		assertArrayEquals(Arrays.copyOfRange(media, 2000, TOTAL), Arrays.copyOfRange(got, 2000, TOTAL));
	}

	@Test
	public void tapPlaysTheLocalFileAndLongPressDeletesIt() throws Exception {
		File done = lay("c1", "Cached one", new byte[2048], true);
		File half = lay("c2", "Half", new byte[1000], false);
		Activity a = open();
		ListView cached = (ListView) a.findViewById(R.id.list_cached_video);
		assertEquals(1, cached.getCount());
		assertEquals("Cached one", text(cached, 0, R.id.tv_video_name));

		tap(cached, 0);
		Intent play = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(done), play.getData());
		assertEquals("video/*", play.getType());

		longPressAndConfirm(cached, 0);
		assertEquals(0, cached.getCount());
		// The long press deletes the cached download's directory, while the half-finished one
		// stays.
		assertFalse(done.getParentFile().exists());
		assertTrue(half.getParentFile().exists());
	}
}
