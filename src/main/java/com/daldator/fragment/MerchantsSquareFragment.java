/*
 * Reuses SquareFragment's list, paging and request, changing only which response list is read, the
 * row layout and where taps go; both taps open the same screen with the row's user_id. It never
 * sets sHandler, since SquareFragment creates that only for its own exact class.
 */
package com.daldator.fragment;

import android.content.Intent;

import com.daldator.R;
import com.daldator.activity.MerchantsMessageActivity;

import org.json.JSONObject;

/**
 * 商家广场: the supply side of Search/index; a row or avatar opens that merchant's homepage.
 */
public class MerchantsSquareFragment extends SquareFragment {

	@Override
	protected String getListKey() {
		return "supply";
	}

	@Override
	protected int getItemLayout() {
		return R.layout.item_merchants_square;
	}

	@Override
	protected void onRowClick(JSONObject row) {
		Intent intent = new Intent(getActivity(), MerchantsMessageActivity.class);
		intent.putExtra("user_id", row.optString("user_id"));
		startActivity(intent);
	}

	@Override
	protected void onHeadClick(JSONObject row) {
		onRowClick(row);
	}
}
