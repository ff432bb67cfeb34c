/*
 * Lets the signed-in user edit their company description. The text box is filled from the stored
 * user data, and the confirm button sends the trimmed text with AppData.UID in a POST request. A
 * reply whose errcode ends in "0" writes the new company_desc into the stored user JSON and closes
 * the screen. A network error with a message shows a toast, and the screen stays open.
 */
package com.daldator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppPreferences;
import com.daldator.utils.AppToast;
import com.daldator.utils.JsonTools;
import com.daldator.utils.NormalPostRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDescription extends Activity implements View.OnClickListener{
		private EditText mEditText;
		private static final String TAG = "Feedback";
		private RelativeLayout mBackButton;
		private TextView mBackTitle, mBackConfirm;


		@Override
		public void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    // requestWindowFeature has to come before setContentView, or the platform rejects it.
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
		    setContentView(R.layout.activity_company_description);	
		    setBackView();
		    setView();
		}
		
		private void setView() {
			mEditText = (EditText) findViewById(R.id.ed);
			mEditText.setText(AppPreferences.getUserData(this, "company_desc"));
			// Selecting the whole text means the first keystroke replaces the old description.
			mEditText.setSelection(0, mEditText.getText().toString().length());
			
		}
		
		private void setBackView() {
			mBackButton = (RelativeLayout)findViewById(R.id.button_back);
			mBackTitle = (TextView)findViewById(R.id.button_title);
			mBackConfirm = (TextView)findViewById(R.id.button_confirm);
			
			mBackTitle.setText("公司描述");
			mBackConfirm.setText("完成");
			
			mBackButton.setOnClickListener(this);
			mBackConfirm.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.button_back:
					this.onBackPressed();
					break;
				case R.id.button_confirm:
					String content = mEditText.getText().toString().trim();
					// Trimming first makes text that is only whitespace count as empty, so no
					// request is sent for it.
					if (content.length() < 1) {
						AppToast.show(this, "内容不能为空!");
						return;
					}
					
					// The arguments fill params in the order onGetData reads them: endpoint, then
					// user id, then description.
					onGetData("https://203.0.113.10/Api/User/change", AppData.UID, content);
					break;
			}
		}
		
	/**
	 * params is final so the reply handler can read params[2] and store the exact text that was
	 * sent.
	 */
	private void onGetData(final String... params) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", params[1]);
		map.put("company_desc", params[2]);
		String url = AppNet.getEncryption(params[0], map);
		Log.e("netlog", url);
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(this);		
		Request<JSONObject> request = new NormalPostRequest(url,
			new Response.Listener<JSONObject>() {
			@Override
			
			public void onResponse(JSONObject jsonObject) {
				String errcode = "";  
				try {    
					errcode = jsonObject.getString("errcode");
				} catch (JSONException e) {
					e.printStackTrace();   
				}
				// The screen closes only on a code ending in "0", after the stored user takes the
				// new description. Other codes leave it open without a message.
				if (errcode.endsWith("0")) {
					try {
						// Reads the stored user JSON, sets company_desc, and writes the whole
						// object back. If a JSONException is thrown, the stored data stays
						// unchanged, but the toast and finish still run.
						AppPreferences.setUserData(CompanyDescription.this, JsonTools.getJsonObject(
								AppPreferences.getUserData(CompanyDescription.this)).put("company_desc", params[2]).toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Toast.makeText(CompanyDescription.this, "修改公司描述成功!",  Toast.LENGTH_LONG).show();
					finish();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("netlog", error.getMessage() + "      //");
				// A failure with a null message is only logged, so the user sees no toast.
				if (error.getMessage() != null) {
					AppToast.show(CompanyDescription.this, "网络连接失败!");
				}
			}
		}, AppNet.getMap(map));

		requestQueue.add(request);
	}

}
