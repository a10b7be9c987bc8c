/*
 * A stand-in for a payment SDK's internal serial task queue (its obfuscated class com.alipay.b.h.b):
 * tasks given to execute() run one after another, in order, on a background thread through QueueDrainer.
 */
package com.alipay.b.h;

import java.util.Deque;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;

public final class b implements Executor {

    final Deque<Runnable> queue = new LinkedBlockingDeque<Runnable>();
    /** A QueueDrainer is running for this queue. */
    private boolean draining;

    @Override
    public void execute(Runnable task) {
        synchronized (this) {
            queue.addLast(task);
            if (!draining) {
                startDrain();
            }
        }
    }

    private void startDrain() {
        draining = true;
        new Thread(new QueueDrainer(this), "b-queue").start();
    }

    /**
     * Called by QueueDrainer when its drain ends; tasks added after it saw the queue empty start a new drain.
     */
    static void onDrainFinished(b owner) {
        synchronized (owner) {
            owner.draining = false;
            if (!owner.queue.isEmpty()) {
                owner.startDrain();
            }
        }
    }
}
