/*
 * Fetches the current user's tags from the server once and lists each tag's value as a plain text
 * row. The adapter starts empty, and rows are added straight into it when the reply arrives.
 */
package com.daldator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppToast;
import com.daldator.utils.JsonTools;
import com.daldator.utils.NormalPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主营品种: the user's tags from Tag/my.
 */
public class KeySpecies extends Activity {
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_key_species);
		((TextView) findViewById(R.id.button_title)).setText("主营品种");
		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter is given its own growable list so that add can extend it. ArrayAdapter.add
		// then notifies the ListView by itself.
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		((ListView) findViewById(R.id.list)).setAdapter(mAdapter);
		onGetData("https://203.0.113.10/Api/Tag/my", AppData.UID);
	}

	/**
	 * params[0] is the endpoint and params[1] the user id.
	 */
	private void onGetData(String... params) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", params[1]);
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(this);
		requestQueue.add(new NormalPostRequest(AppNet.getEncryption(params[0], map),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Rows are added only when errcode ends in 0. Any other reply leaves the
						// list empty with no message.
						if (response.optString("errcode").endsWith("0")) {
							JSONArray list = JsonTools.getJSONArray(response.optString("list"));
							for (int i = 0; i < list.length(); i++) {
								// Each entry is read as a JSON object, and its value field becomes
								// the row text, or empty text if absent.
								mAdapter.add(list.optJSONObject(i).optString("value"));
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("netlog", error.getMessage() + "      //");
						AppToast.show(KeySpecies.this, "网络连接失败!");
					}
				}, AppNet.getMap(map)));
	}
}
