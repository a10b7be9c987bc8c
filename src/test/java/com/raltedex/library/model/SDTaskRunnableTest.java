/*
 * Runs an SDTaskRunnable on a plain thread and records, for each callback, whether it ran on the
 * main looper. A task with a result must report onBackground off the main thread, then
 * onMainThread with that result on it. A task whose onBackground throws must report onError with
 * the exception's message on the main thread.
 */
package com.raltedex.library.model;

import android.os.Looper;

import com.raltedex.hybrid.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** onBackground's result or exception reaches the main thread. */
@RunWith(RobolectricTestRunner.class)
public class SDTaskRunnableTest {

	private final List<String> calls = new ArrayList<>();

	private class Task extends SDTaskRunnable<String> {
		final String result;

		Task(String result) {
			this.result = result;
		}

		@Override
		public String onBackground() {
			calls.add("background main=" + (Looper.myLooper() == Looper.getMainLooper()));
			// A null result is the failure case that must reach onError.
			if (result == null) {
				throw new IllegalStateException("failed");
			}
			return result;
		}

		@Override
		public void onMainThread(String data) {
			calls.add("main " + data + " main=" + (Looper.myLooper() == Looper.getMainLooper()));
		}

		@Override
		public void onError(Exception e) {
			calls.add("error " + e.getMessage() + " main=" + (Looper.myLooper() == Looper.getMainLooper()));
		}
	}

	private void runInBackground(Task task) throws Exception {
		calls.clear();
		Thread t = new Thread(task);
		t.start();
		// join only guarantees that onBackground is done; the main-thread callback may still be
		// pending, hence the wait for two calls.
		t.join();
		Backend.waitFor(() -> calls.size() == 2);
	}

	@Test
	public void resultAndErrorReachTheMainThread() throws Exception {
		runInBackground(new Task("done"));
		assertEquals("[background main=false, main done main=true]", calls.toString());
		runInBackground(new Task(null));
		assertEquals("[background main=false, error failed main=true]", calls.toString());
	}
}
