/*
 * Keeps a list of live activities in creation order, fed by onCreate and onDestroy. Code without a
 * context can use it to reach the newest activity or to finish every activity of a given class.
 */
package com.raltedex.lib.utils.extend;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录存活的Activity，由Application的生命周期回调调用onCreate和onDestroy
 */
public class FActivityStack
{
    private static FActivityStack sInstance;

    private final List<Activity> mListActivity = new ArrayList<>();

    private FActivityStack()
    {
    }

    public static synchronized FActivityStack getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new FActivityStack();
        }
        return sInstance;
    }

    /**
     * Duplicates are not checked, so a second onCreate for the same activity adds it twice.
     */
    public void onCreate(Activity activity)
    {
        mListActivity.add(activity);
    }

    public void onDestroy(Activity activity)
    {
        // remove takes out only the first entry equal to the activity.
        mListActivity.remove(activity);
    }

    /**
     * 最后创建的Activity，没有时返回null
     */
    public Activity getLastActivity()
    {
        return mListActivity.isEmpty() ? null : mListActivity.get(mListActivity.size() - 1);
    }

    /**
     * 结束该类的所有Activity
     */
    public void finishActivity(Class<?> clazz)
    {
        // 倒序遍历，finish时同步移除也不会跳过
        for (int i = mListActivity.size() - 1; i >= 0; i--)
        {
            Activity activity = mListActivity.get(i);
            // The class must match exactly, so instances of subclasses of clazz are left running.
            if (activity.getClass() == clazz)
            {
                activity.finish();
            }
        }
    }
}
