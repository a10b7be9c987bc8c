/*
 * A base fragment whose subclasses only supply a layout id; onCreateView inflates that layout
 * without attaching it, and findViewById looks up views inside the result.
 */
package com.raltedex.hybrid.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

	/**
	 * @return 内容布局id
	 */
	protected abstract int onCreateContentView();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(onCreateContentView(), container, false);
	}

	public View findViewById(int id) {
		// getView is null before onCreateView returns and after the view is destroyed, so lookups
		// only work between those points.
		return getView().findViewById(id);
	}
}
