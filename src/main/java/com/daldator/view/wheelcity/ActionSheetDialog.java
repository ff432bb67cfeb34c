/*
 * A builder for a dialog anchored to the bottom of the screen that lists text choices above a
 * cancel button. builder must run first, because it creates the dialog and the content container
 * that every other method uses. Each method returns this, so calls can be chained. Each item
 * passes its 1-based position to its listener and then dismisses the dialog.
 */
package com.daldator.view.wheelcity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldator.R;

/**
 * A bottom sheet of choices with a cancel button.
 */
public class ActionSheetDialog {
	private final Context mContext;
	private Dialog mDialog;
	private LinearLayout mContent;

	public ActionSheetDialog(Context context) {
		mContext = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.toast_view_actionsheet, null);
		mContent = (LinearLayout) view.findViewById(R.id.lLayout_content);
		view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses; no item listener runs.
				mDialog.dismiss();
			}
		});
		mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		mDialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
		// Fixed when the item is added: the first item is 1 and the second is 2. The view's child
		// index is one lower, so the test helper sheetItem(0) taps the item that reports 1.
		final int which = mContent.getChildCount() + 1;
		TextView item = new TextView(mContext);
		item.setText(text);
		item.setTextSize(18);
		item.setGravity(Gravity.CENTER);
		item.setPadding(0, 30, 0, 30);
		// The enum supplies a #RRGGBB string, which parseColor turns into the color int.
		item.setTextColor(Color.parseColor(color.getName()));
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so any dialog it opens appears while this one
				// is still showing.
				listener.onClick(which);
				mDialog.dismiss();
			}
		});
		mContent.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public void show() {
		mDialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	/**
	 * Item text colors. getName returns the hex color string, not the constant's name.
	 */
	public enum SheetItemColor {
		Blue("#037BFF"), Red("#FD4A2E");

		private final String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
