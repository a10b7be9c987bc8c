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
}
