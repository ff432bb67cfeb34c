/*
 * Sends the typed text as feedback and closes the screen once the server accepts it. The confirm
 * button checks that the trimmed text is not empty, then posts it with the current user's id
 * through onGetData.
 */
package com.daldator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
 * 意见反馈: a text sent to Feedback/add.
 */
public class Feedback extends Activity implements View.OnClickListener {
	private EditText mEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		mEditText = (EditText) findViewById(R.id.ed);
		((TextView) findViewById(R.id.button_title)).setText("意见反馈");
		TextView confirm = (TextView) findViewById(R.id.button_confirm);
		confirm.setText("完成");
		confirm.setOnClickListener(this);
		findViewById(R.id.button_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_confirm:
			String content = mEditText.getText().toString().trim();
			// The text is trimmed first, so input made only of spaces counts as empty and is
			// rejected here with a toast.
			if (content.length() < 1) {
				AppToast.show(this, "内容不能为空!");
				return;
			}
			// params[0] is the endpoint, params[1] the user id and params[2] the content.
			onGetData("https://203.0.113.10/Api/Feedback/add", AppData.UID, content);
			break;
		}
	}

	private void onGetData(String... params) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", params[1]);
		map.put("content", params[2]);
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(this);
		requestQueue.add(new NormalPostRequest(AppNet.getEncryption(params[0], map),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The screen closes only when errcode ends in 0. Any other reply leaves
						// the text in place with no message, so the user can press again.
						if (response.optString("errcode").endsWith("0")) {
							AppToast.show(Feedback.this, "提交成功,感谢您的反馈!");
							finish();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network failure the typed text stays and the user can retry.
						Log.e("netlog", error.getMessage() + "      //");
						AppToast.show(Feedback.this, "网络连接失败!");
					}
				}, AppNet.getMap(map)));
	}
}
