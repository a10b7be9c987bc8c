package com.raltedex.library.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.xutils.x;

/**
 * Toast提示，任意线程调用都在主线程显示
 */
public class SDToast
{
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showToast(final String text)
    {
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            Toast.makeText(x.app(), text, Toast.LENGTH_SHORT).show();
        } else
        {
            HANDLER.post(new Runnable()
            {
                @Override
                public void run()
                {
                    showToast(text);
                }
            });
        }
    }
}
