/*
 * Lets the user pick one of their saved sites and submit it for on-site verification. onCreate
 * fetches the site list (flag 0) and keeps it as raw JSON in mAddressJson, which is handed to
 * AddressSelect when the site line is tapped. The chosen site comes back in onActivityResult as
 * separate extras and is stored in mSite. The submit (flag 1) then serializes mSite as its data
 * field. Submitting is refused until mSite is set.
 */
package com.daldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppToast;
import com.daldator.utils.NormalPostRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实地认证: one of the user's sites, chosen through AddressSelect, sent to User/auth as type address.
 */
public class FieldCertificationActivity extends Activity implements View.OnClickListener {
	private TextView mSiteTV;
	/**
	 * Starts empty, so AddressSelect receives an empty string if it opens before the site list
	 * reply arrives.
	 */
	private String mAddressJson = "";
	/**
	 * Null until a site is chosen, and the confirm button checks for this.
	 */
	private Map<String, String> mSite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_field_certification);
		((TextView) findViewById(R.id.button_title)).setText("实地认证");
		TextView confirm = (TextView) findViewById(R.id.button_confirm);
		confirm.setText("提交");
		confirm.setOnClickListener(this);
		findViewById(R.id.button_back).setOnClickListener(this);
		mSiteTV = (TextView) findViewById(R.id.site_textview);
		mSiteTV.setOnClickListener(this);
		onGetData(0, "https://203.0.113.150/Api/Address/lists", AppData.UID);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.site_textview:
			Intent intent = new Intent(this, AddressSelect.class);
			intent.putExtra("address", mAddressJson);
			// The request code is not checked on return; the result is recognised by its result
			// code alone.
			startActivityForResult(intent, 1);
			break;
		case R.id.button_confirm:
			if (mSite == null) {
				AppToast.show(this, "请选择工地!");
				return;
			}
			onGetData(1, "https://203.0.113.10/Api/User/auth", AppData.UID);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A choice is recognised by result code 1 rather than RESULT_OK. Any other code leaves the
		// previous choice intact.
		if (resultCode == 1) {
			// Replaces the stored list with the json extra from the result, and that is what the
			// next AddressSelect launch receives.
			mAddressJson = data.getStringExtra("json");
			mSite = new HashMap<String, String>();
			// The map keys are the field names sent in the data payload. They are filled from
			// extras named pro and dis for province and district.
			mSite.put("consignee", data.getStringExtra("name"));
			mSite.put("mobile", data.getStringExtra("mobile"));
			mSite.put("province", data.getStringExtra("pro"));
			mSite.put("city", data.getStringExtra("city"));
			mSite.put("district", data.getStringExtra("dis"));
			mSite.put("address", data.getStringExtra("address"));
			mSiteTV.setText("工地: " + mSite.get("province") + " " + mSite.get("city") + " " + mSite.get("district")
					+ " " + mSite.get("address"));
		}
	}

	/** flag 0 reads the user's sites, flag 1 submits the chosen one. */
	private void onGetData(final int flag, String... params) {
		Map<String, String> map = new HashMap<String, String>();
		// For both flags, params[0] is the endpoint and params[1] the user id.
		map.put("user_id", params[1]);
		if (flag == 1) {
			map.put("type", "address");
			// The chosen site is sent as a single JSON text built by AppNet.getJson.
			map.put("data", AppNet.getJson(mSite));
		}
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(this);
		requestQueue.add(new NormalPostRequest(AppNet.getEncryption(params[0], map),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (!response.optString("errcode").endsWith("0")) {
							return;
						}
						// The final flag tells the callback which call it answers: 0 stores the
						// list, 1 reports success and closes the screen.
						if (flag == 0) {
							mAddressJson = response.optString("list");
						} else {
							AppToast.show(FieldCertificationActivity.this, "您已成功提交实地认证审核!");
							finish();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("netlog", error.getMessage() + "      //");
						AppToast.show(FieldCertificationActivity.this, "网络连接失败!");
					}
				}, AppNet.getMap(map)));
	}
}
