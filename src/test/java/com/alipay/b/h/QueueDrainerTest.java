package com.alipay.b.h;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Tasks queued on b run in order on a background thread, one drain at a time. */
@RunWith(RobolectricTestRunner.class)
public class QueueDrainerTest {

	private final List<String> ran = new CopyOnWriteArrayList<>();
	private final List<Thread> threads = new CopyOnWriteArrayList<>();
	private final b owner = new b();

	private void queue(String name, CountDownLatch gate, boolean fail) {
		owner.execute(() -> {
			try {
				assertTrue(gate.await(5, TimeUnit.SECONDS));
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			ran.add(name);
			threads.add(Thread.currentThread());
			if (fail) {
				throw new IllegalStateException(name);
			}
		});
	}

	private void awaitRan(int n) throws InterruptedException {
		for (int i = 0; i < 500 && ran.size() < n; i++) {
			Thread.sleep(10);
		}
		Thread.sleep(50);
		assertEquals(n, ran.size());
	}

	@Test
	public void tasksRunInOrderAndAThrowingTaskEndsTheDrain() throws Exception {
		CountDownLatch gate = new CountDownLatch(1);
		queue("a", gate, false);
		queue("b", gate, false);
		queue("c", gate, true);
		queue("d", gate, false);
		gate.countDown();
		awaitRan(4);
		assertEquals("[a, b, c, d]", ran.toString());
		// a, b, c in one drain on a background thread; c threw, so that drain ended and the owner
		// started a new one for d
		assertNotSame(Thread.currentThread(), threads.get(0));
		assertSame(threads.get(0), threads.get(2));
		assertNotSame(threads.get(2), threads.get(3));
		// the queue is idle again: a later task starts another drain
		queue("e", gate, false);
		awaitRan(5);
		assertNotSame(threads.get(3), threads.get(4));
	}
}
