/*
 * Holds one Handler bound to the main looper and uses it to run work on the main thread. Work runs
 * at once when the caller is already on the main thread and is posted otherwise.
 */
package com.raltedex.lib.utils;

import android.os.Handler;
import android.os.Looper;

public class FHandlerManager
{
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private FHandlerManager()
    {
    }

    /**
     * 返回主线程的Handler
     */
    public static Handler getMainHandler()
    {
        return MAIN_HANDLER;
    }

    /**
     * 在主线程调用时立即执行，否则切换到主线程执行
     */
    public static void runOnMainThread(Runnable runnable)
    {
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            // On the main thread the runnable runs synchronously, so its effects are visible when
            // this call returns. From other threads it runs later.
            runnable.run();
        } else
        {
            MAIN_HANDLER.post(runnable);
        }
    }
}
