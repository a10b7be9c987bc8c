/*
 * Shows short toasts with the application context from xUtils, so callers need no Activity.
 */
package com.raltedex.library.utils;

import android.widget.Toast;

import com.raltedex.lib.utils.FHandlerManager;

import org.xutils.x;

/**
 * Toast提示，任意线程调用都在主线程显示；只留一个，新的替换正在显示的
 */
public class SDToast
{
    /**
     * Only read and written inside the posted runnable, so on the main thread; it keeps the last
     * toast so the next call can cancel it.
     */
    private static Toast sToast;

    public static void showToast(final String text)
    {
        FHandlerManager.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (sToast != null)
                {
                    sToast.cancel();
                }
                sToast = Toast.makeText(x.app(), text, Toast.LENGTH_SHORT);
                sToast.show();
            }
        });
    }
}
