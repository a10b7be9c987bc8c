/*
 * Sets up the application process: xUtils is initialized with this application, and lifecycle
 * callbacks report each activity's creation and destruction to FActivityStack. Only the create and
 * destroy callbacks are forwarded; the others do nothing.
 */
package com.raltedex.hybrid;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.raltedex.lib.utils.extend.FActivityStack;

import org.xutils.x;

/**
 * 应用入口：初始化xUtils，并把每个Activity登记到FActivityStack
 */
public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any activity is created, so the xUtils calls in activities and helpers find
		// the application already set.
		x.Ext.init(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				FActivityStack.getInstance().onCreate(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				FActivityStack.getInstance().onDestroy(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}
}
