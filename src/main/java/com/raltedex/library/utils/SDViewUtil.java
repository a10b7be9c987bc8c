/*
 * Static shortcuts for visibility, backgrounds, text colour and screen metrics; colours and
 * metrics come from the xUtils application context, not from the view.
 */
package com.raltedex.library.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import org.xutils.x;

public class SDViewUtil
{
    public static void show(View view)
    {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view)
    {
        // GONE also removes the view from layout, unlike INVISIBLE.
        view.setVisibility(View.GONE);
    }

    public static void setVisible(View view)
    {
        view.setVisibility(View.VISIBLE);
    }

    public static void setGone(View view)
    {
        view.setVisibility(View.GONE);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable)
    {
        // ViewCompat picks the background setter that suits the running API level.
        ViewCompat.setBackground(view, drawable);
    }

    public static void setTextViewColorResId(TextView textView, int resId)
    {
        textView.setTextColor(ContextCompat.getColor(x.app(), resId));
    }

    private static DisplayMetrics getDisplayMetrics()
    {
        return x.app().getResources().getDisplayMetrics();
    }

    /**
     * Read from the current display metrics, so the values swap when orientation changes.
     */
    public static int getScreenWidth()
    {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight()
    {
        return getDisplayMetrics().heightPixels;
    }

    public static int dp2px(float dp)
    {
        // Adding 0.5 before the cast rounds to nearest for positive values: 10 dp at density 1.5
        // gives 15.5, cast to 15.
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }
}
