/*
 * Keeps at most one upload wait dialog in a static field; the back key cannot cancel it, and each
 * show replaces the one before.
 */
package com.daldator.mine.view;

import android.app.Dialog;
import android.content.Context;

import com.daldator.R;

/**
 * The wait dialog shown while an upload runs.
 */
public class UploadWaitDialog {
	private static Dialog sDialog;

	public static void showLoading(Context context) {
		// The earlier dialog is dismissed first, so a second show never leaves the first window on
		// screen with no reference left to close it.
		removeLoddingDialog();
		sDialog = new Dialog(context);
		sDialog.setContentView(R.layout.dialog_upload);
		sDialog.setCancelable(false);
		sDialog.show();
	}

	public static void removeLoddingDialog() {
		if (sDialog != null) {
			if (sDialog.isShowing()) {
				sDialog.dismiss();
			}
			sDialog = null;
		}
	}
}
