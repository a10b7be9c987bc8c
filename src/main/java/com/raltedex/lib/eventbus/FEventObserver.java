/*
 * Base class for event handlers. The constructor reads the event class from the subclass's generic
 * argument and registers with the default bus right away. The bus calls notifyEvent for every
 * post, and notifyEvent forwards to onEvent only events that are instances of that class.
 * setLifecycle ties unregistering to the destruction of one activity.
 */
package com.raltedex.lib.eventbus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.xutils.x;

import java.lang.reflect.ParameterizedType;

/**
 * 事件观察者，事件类型是子类声明的泛型参数，创建后即注册
 */
public abstract class FEventObserver<T>
{
    private final Class<T> mEventClass;

    @SuppressWarnings("unchecked")
    public FEventObserver()
    {
        // This needs a direct subclass that names a concrete class. For example, new
        // FEventObserver<String>() {...} yields String.class. With a raw subclass,
        // getGenericSuperclass returns a plain Class and this cast fails.
        final ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        mEventClass = (Class<T>) type.getActualTypeArguments()[0];
        register();
    }

    public abstract void onEvent(T event);

    public void register()
    {
        FEventBus.getDefault().register(this);
    }

    public void unregister()
    {
        FEventBus.getDefault().unregister(this);
    }

    /**
     * isInstance also matches subclasses of the event class. It never matches null, so onEvent
     * never receives a null event.
     */
    void notifyEvent(Object event)
    {
        if (mEventClass.isInstance(event))
        {
            onEvent(mEventClass.cast(event));
        }
    }

    /**
     * activity销毁时取消注册。可在activity的字段初始化时调用，那时activity.getApplication()还是null，所以用x.app()
     */
    public FEventObserver<T> setLifecycle(final Activity activity)
    {
        x.app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityDestroyed(Activity a)
            {
                // The lifecycle listener sees every activity in the app but acts only on the one
                // passed in. It then removes itself, so the application no longer holds the
                // listener or the activity it captured.
                if (a == activity)
                {
                    unregister();
                    x.app().unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState)
            {
            }

            @Override
            public void onActivityStarted(Activity a)
            {
            }

            @Override
            public void onActivityResumed(Activity a)
            {
            }

            @Override
            public void onActivityPaused(Activity a)
            {
            }

            @Override
            public void onActivityStopped(Activity a)
            {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState)
            {
            }
        });
        return this;
    }
}
