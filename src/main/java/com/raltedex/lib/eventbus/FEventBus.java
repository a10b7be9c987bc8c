/*
 * Keeps a weakly held set of observers and delivers each posted event to all of them on the main
 * thread. Each observer then filters by its own event class in notifyEvent. Observers add and
 * remove themselves through the package-private register and unregister methods, which
 * FEventObserver calls.
 */
package com.raltedex.lib.eventbus;

import com.raltedex.lib.utils.FHandlerManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 事件总线，在主线程把事件通知给注册了该事件类型的观察者
 */
public class FEventBus
{
    private static FEventBus sDefault;

    /**
     * 弱引用保存观察者，没有取消注册的观察者随持有它的对象一起回收
     */
    private final Set<FEventObserver<?>> mObservers = Collections.newSetFromMap(new WeakHashMap<FEventObserver<?>, Boolean>());

    /**
     * This is a lazy singleton. Because the method is synchronized, concurrent first calls still
     * create only one instance.
     */
    public static synchronized FEventBus getDefault()
    {
        if (sDefault == null)
        {
            sDefault = new FEventBus();
        }
        return sDefault;
    }

    void register(FEventObserver<?> observer)
    {
        mObservers.add(observer);
    }

    void unregister(FEventObserver<?> observer)
    {
        mObservers.remove(observer);
    }

    /**
     * 发送事件，在主线程发送时立即通知，否则切换到主线程通知
     */
    public void post(final Object event)
    {
        FHandlerManager.runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                notifyObservers(event);
            }
        });
    }

    private void notifyObservers(Object event)
    {
        // The loop runs over a copy, so an observer that registers or unregisters inside onEvent
        // does not cause a ConcurrentModificationException here.
        for (FEventObserver<?> observer : new ArrayList<>(mObservers))
        {
            observer.notifyEvent(event);
        }
    }
}
