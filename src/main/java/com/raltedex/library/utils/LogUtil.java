/*
 * Writes info-level logs under one fixed tag; String.valueOf turns null into "null".
 */
package com.raltedex.library.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil
{
    private static final String TAG = "LogUtil";

    public static void i(String msg)
    {
        Log.i(TAG, String.valueOf(msg));
    }
}
