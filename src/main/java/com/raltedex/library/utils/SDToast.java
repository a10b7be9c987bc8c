package com.raltedex.library.utils;

import android.widget.Toast;

import com.raltedex.lib.utils.FHandlerManager;

import org.xutils.x;

/**
 * Toast提示，任意线程调用都在主线程显示
 */
public class SDToast
{
    public static void showToast(final String text)
    {
        FHandlerManager.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(x.app(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
