/*
 * Runs onBackground on the thread that calls run, then posts its result to onMainThread through
 * the main handler; any Exception it throws is posted to onError instead.
 */
package com.raltedex.library.model;

import com.raltedex.lib.utils.FHandlerManager;

/**
 * 后台执行方法，执行完成后会主线程执行回调方法（如果出现异常，会在主线执行异常回调）
 */
@Deprecated
public abstract class SDTaskRunnable<T> implements Runnable
{

	@Override
	public final void run()
	{
		try
		{
			final T result = onBackground();
			notifyMainThread(result);
		} catch (Exception e)
		{
			notifyError(e);
		}
	}

	private void notifyMainThread(final T result)
	{
		FHandlerManager.getMainHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				onMainThread(result);
			}
		});
	}

	private void notifyError(final Exception e)
	{
		FHandlerManager.getMainHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				onError(e);
			}
		});
	}

	public abstract T onBackground();

	public abstract void onMainThread(T data);

	/**
	 * Empty by default, so failures are silently dropped unless a subclass overrides this.
	 */
	public void onError(Exception e)
	{
	}

}
