/*
 * A titleless dialog that shows the dialog_notice layout. Its ok button passes the tap to the
 * listener and does not close the dialog itself, so the listener decides whether to dismiss.
 */
package com.daldator.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.daldator.R;

/**
 * What the certification photos must show, with one button.
 */
public class NoticeDialog extends Dialog {
	/**
	 * Stays null until setNoticeSureListener is called; the ok handler reads it at tap time, so it
	 * can be set after construction.
	 */
	private OnNoticeSureListener mListener;

	public NoticeDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_notice);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClick();
				}
			}
		});
	}

	public void setNoticeSureListener(OnNoticeSureListener listener) {
		mListener = listener;
	}

	public interface OnNoticeSureListener {
		void onClick();
	}
}
