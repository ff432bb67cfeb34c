/*
 * Sure dismisses before calling the listener, while cancel only dismisses and never calls it; with
 * no listener set, sure just closes the dialog.
 */
package com.daldator.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.daldator.R;

/**
 * A confirm dialog: title, message, cancel and sure. Sure closes it and calls the listener.
 */
public class CommonDialog extends Dialog {
	private OnSureListener mSureListener;

	public CommonDialog(Context context, String title, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_common);
		((TextView) findViewById(R.id.title)).setText(title);
		((TextView) findViewById(R.id.message)).setText(message);
		findViewById(R.id.cancelTV).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.confirmTV).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (mSureListener != null) {
					mSureListener.onClick();
				}
			}
		});
	}

	/**
	 * Replaces any earlier listener; passing null makes sure only close the dialog.
	 */
	public void setSureListener(OnSureListener listener) {
		mSureListener = listener;
	}

	public interface OnSureListener {
		void onClick();
	}
}
