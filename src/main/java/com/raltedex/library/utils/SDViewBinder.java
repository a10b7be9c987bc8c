/*
 * A static helper that writes text into a TextView, which itself must not be null.
 */
package com.raltedex.library.utils;

import android.text.TextUtils;
import android.widget.TextView;

public class SDViewBinder
{
    /**
     * null或空内容显示为空字符串
     */
    public static void setTextView(TextView textView, CharSequence content)
    {
        textView.setText(TextUtils.isEmpty(content) ? "" : content);
    }
}
