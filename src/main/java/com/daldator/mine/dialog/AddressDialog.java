/*
 * Builds a three-column picker whose city and district columns are refilled from index-aligned
 * lists whenever a column to their left changes. The constructor reads all regions before touching
 * the pickers, fills the province column, then cascades through updateCities and updateDistricts.
 * Confirm dismisses and reports the three selected labels to the listener, if one is set.
 */
package com.daldator.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.daldator.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Three linked pickers over China's provinces, cities and districts, read from the asset
 * region.txt: a line a province, "省|市:区,区;市:区,区".
 */
public class AddressDialog extends Dialog {
	/**
	 * The three lists share one index per province: mCities.get(p)[c] names a city and
	 * mDistricts.get(p)[c] holds that city's districts.
	 */
	private final List<String> mProvinces = new ArrayList<String>();
	private final List<String[]> mCities = new ArrayList<String[]>();
	private final List<String[][]> mDistricts = new ArrayList<String[][]>();
	private final NumberPicker mProvincePicker, mCityPicker, mDistrictPicker;
	private OnSureAddressListener mListener;

	public AddressDialog(Context context, String title, String text) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title view is filled right after this layout; an empty title falls back to text.
		setContentView(R.layout.dialog_address);
		((TextView) findViewById(R.id.txt_title)).setText(title.length() > 0 ? title : text);
		readRegions(context);
		mProvincePicker = (NumberPicker) findViewById(R.id.id_province);
		mCityPicker = (NumberPicker) findViewById(R.id.id_city);
		mDistrictPicker = (NumberPicker) findViewById(R.id.id_district);
		setValues(mProvincePicker, mProvinces.toArray(new String[0]));
		updateCities();
		mProvincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateCities();
			}
		});
		mCityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDistricts();
			}
		});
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
				if (mListener != null) {
					int p = mProvincePicker.getValue();
					int c = mCityPicker.getValue();
					// Example: province 1, city 0 and district 2 report mProvinces.get(1),
					// mCities.get(1)[0] and mDistricts.get(1)[0][2].
					mListener.onClick(mProvinces.get(p), mCities.get(p)[c],
							mDistricts.get(p)[c][mDistrictPicker.getValue()]);
				}
			}
		});
	}

	private void readRegions(Context context) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("region.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// For a line "A|B:x,y;C:z" this gives province A, cities [B, C] and districts [[x,
				// y], [z]]; a line with no "|" or a city with no ":" throws
				// ArrayIndexOutOfBoundsException.
				String[] province = line.split("\\|");
				String[] cities = province[1].split(";");
				String[] cityNames = new String[cities.length];
				String[][] districts = new String[cities.length][];
				for (int i = 0; i < cities.length; i++) {
					String[] city = cities[i].split(":");
					cityNames[i] = city[0];
					districts[i] = city[1].split(",");
				}
				mProvinces.add(province[0]);
				mCities.add(cityNames);
				mDistricts.add(districts);
			}
			reader.close();
		} catch (IOException e) {
			// An unreadable asset aborts construction, since the pickers cannot be filled without
			// the lists.
			throw new IllegalStateException(e);
		}
	}

	private void updateCities() {
		setValues(mCityPicker, mCities.get(mProvincePicker.getValue()));
		// Refilling the city column resets it to 0, so the districts must be refilled for the new
		// province and city pair.
		updateDistricts();
	}

	private void updateDistricts() {
		setValues(mDistrictPicker, mDistricts.get(mProvincePicker.getValue())[mCityPicker.getValue()]);
	}

	private static void setValues(NumberPicker picker, String[] values) {
		// Old labels are cleared before the range changes so the picker never indexes a shorter
		// previous array; values needs at least one entry, since max becomes length - 1.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		picker.setValue(0);
	}

	public void setAddressSureListener(OnSureAddressListener listener) {
		mListener = listener;
	}

	public interface OnSureAddressListener {
		void onClick(String province, String city, String district);
	}
}
