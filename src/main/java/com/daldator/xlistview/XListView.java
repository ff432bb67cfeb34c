/*
 * A ListView with a header inflated as row 0 and a footer added once on the first setAdapter. A
 * touch down records the finger's raw Y. A move of more than 50 dp downward while the first row is
 * visible switches the header hint to ready. A release past that distance, with pull refresh on,
 * shows the loading hint and calls onRefresh. Loading more starts by tapping the footer, not by
 * pulling. Callers must call stopRefresh and stopLoadMore to put the hints back at rest.
 */
package com.daldator.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldator.R;

/**
 * A ListView with a refresh header as row 0 and a load-more footer. Pulling down past the header
 * calls onRefresh; tapping the footer, when pull-load is on, calls onLoadMore.
 */
public class XListView extends ListView {
	/**
	 * In dp; pulledFarEnough multiplies it by the screen density, so at density 2 the finger must
	 * move more than 100 pixels.
	 */
	private static final float PULL_DISTANCE_DP = 50;
	private IXListViewListener mListener;
	private View mFooterView;
	private TextView mHeaderHint;
	private TextView mFooterHint;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mFooterAdded;
	/**
	 * -1 means no gesture is in progress: move and up ignore the pull until a down has been seen,
	 * and every up resets the value.
	 */
	private float mDownY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		addHeaderView(header);
		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEnablePullLoad && mListener != null) {
					// The footer shows the header's loading string while loading.
					mFooterHint.setText(R.string.xlistview_header_hint_loading);
					mListener.onLoadMore();
				}
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added before super.setAdapter, so ListView wraps the adapter with it; the
		// flag stops a second setAdapter from adding it again.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// GONE hides the footer view, but its row still counts in the list's total.
		mFooterView.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
	}

	public void stopLoadMore() {
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// First visible position 0 means the header row is on screen, so a drag in the middle
			// of the list never triggers a refresh.
			if (mDownY >= 0 && getFirstVisiblePosition() == 0 && pulledFarEnough(ev)) {
				mHeaderHint.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDownY >= 0 && mEnablePullRefresh && mListener != null && getFirstVisiblePosition() == 0
					&& pulledFarEnough(ev)) {
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				mListener.onRefresh();
			}
			mDownY = -1;
			break;
		}
		// ListView always gets the event as well, so scrolling and item clicks keep working during
		// a pull.
		return super.onTouchEvent(ev);
	}

	private boolean pulledFarEnough(MotionEvent ev) {
		return ev.getRawY() - mDownY > PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
