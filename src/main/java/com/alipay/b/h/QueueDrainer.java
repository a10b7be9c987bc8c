package com.alipay.b.h;

import android.os.Process;

/**
 * Queue drainer.
 * <p>
 * Runs the owner's queued tasks until the queue is empty.
 */
final class QueueDrainer implements Runnable {

    final b owner;

    QueueDrainer(b owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            while (!owner.queue.isEmpty()) {
                final Runnable task = owner.queue.pollFirst();
                if (task != null) {
                    task.run();
                }
            }
        } catch (Exception e) {
            // Ignore
        } finally {
            // Runs in finally, so the owner is notified whether the loop empties the queue or a
            // task throws and ends it early.
            b.onDrainFinished(owner);
        }
    }
}
