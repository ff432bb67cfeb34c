/*
 * A titleless dialog with year, month and day NumberPickers, where the day range follows the
 * chosen year and month. setDate must be called before showing, because it sets the year range and
 * the starting values; the month range is fixed at 1 to 12. Sure sends the three values as decimal
 * strings, with the month 1-based, and closes the dialog; cancel only closes it.
 */
package com.daldator.view.wheelcity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import com.daldator.R;

import java.util.Calendar;

/**
 * Year, month and day pickers; sure gives the chosen date to the listener.
 */
public class ChangeBirthDialog extends Dialog {
	private final NumberPicker mYear, mMonth, mDay;
	private OnBirthListener mListener;

	public ChangeBirthDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_myinfo_changebirth);
		mYear = (NumberPicker) findViewById(R.id.wv_birth_year);
		mMonth = (NumberPicker) findViewById(R.id.wv_birth_month);
		mDay = (NumberPicker) findViewById(R.id.wv_birth_day);
		mMonth.setMinValue(1);
		mMonth.setMaxValue(12);
		mDay.setMinValue(1);
		// A change of year or month recomputes the last day; NumberPicker lowers the current value
		// when its maximum drops below it, so day 31 becomes 30 on moving to a 30-day month.
		NumberPicker.OnValueChangeListener daysFollow = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		mYear.setOnValueChangedListener(daysFollow);
		mMonth.setOnValueChangedListener(daysFollow);
		findViewById(R.id.btn_myinfo_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.btn_myinfo_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClick(String.valueOf(mYear.getValue()), String.valueOf(mMonth.getValue()),
							String.valueOf(mDay.getValue()));
				}
				dismiss();
			}
		});
	}

	/** Starts the pickers on this date; the year runs from it to ten years on. */
	public void setDate(int year, int month, int day, int hour, int minute) {
		mYear.setMinValue(year);
		mYear.setMaxValue(year + 10);
		mYear.setValue(year);
		mMonth.setValue(month);
		// The day maximum is not set until updateDays runs, so setting the day before this call
		// would clamp it.
		updateDays();
		mDay.setValue(day);
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// clear and day 1 stop today's fields from leaking in, which on the 31st could roll into
		// the next month. The picker's month is 1-based and Calendar's is 0-based. Example: month
		// 2 of a leap year becomes Calendar month 1, with 29 days.
		calendar.set(mYear.getValue(), mMonth.getValue() - 1, 1);
		mDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	public void setBirthdayListener(OnBirthListener listener) {
		mListener = listener;
	}

	public interface OnBirthListener {
		void onClick(String year, String month, String day);
	}
}
