/*
 * Inflates the chat tab layout, titles the shared header bar, and registers itself as click
 * listener on the back and confirm controls; its onClick and lazyLoad bodies are empty, so those
 * taps and any lazy-load call have no effect.
 */
package com.daldator.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldator.R;

/**
 * @项目名称：DaldaTor
 * 
 */
public class TestFragment extends BaseFragment implements View.OnClickListener {
	private RelativeLayout mBackButton;
	private TextView mBackTitle;
	private TextView mBackConfirm;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.activity_tab_chat, container, false);
		setBackView(view);
		return view;
	}
	
	private void setBackView(View view) {
		mBackButton = (RelativeLayout) view.findViewById(R.id.button_back);
		mBackTitle = (TextView) view.findViewById(R.id.button_title);
		mBackConfirm = (TextView) view.findViewById(R.id.button_confirm);
		mBackTitle.setText("苗如意");
		mBackButton.setOnClickListener(this);
		mBackConfirm.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Receives taps from the back button and confirm text wired in setBackView.
	 */
	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void lazyLoad() {
		
	}

}
