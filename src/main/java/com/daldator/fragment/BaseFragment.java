/*
 * Fires lazyLoad every time a pager marks the fragment visible, not only the first time, and keeps
 * the latest hint in isVisible.
 */
package com.daldator.fragment;

import android.support.v4.app.Fragment;

/**
 * Loads lazily: lazyLoad runs when the fragment becomes visible in its pager.
 */
public abstract class BaseFragment extends Fragment {
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();
}
