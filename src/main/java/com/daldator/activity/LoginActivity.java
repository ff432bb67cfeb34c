/*
 * Runs phone-number login with a verification code. The code button checks the phone format, asks
 * the server for a code and starts a countdown on the button. The login button checks the
 * agreement box and compares the typed code with the one the server returned, then posts the
 * login. A successful login stores the user id and chains a user-info request; when that succeeds,
 * the user data is saved, the main screen opens and this screen finishes. Every request goes
 * through onGetData, whose flag chooses both the form fields sent and the branch that handles the
 * reply.
 */
package com.daldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.jpush.ExampleUtil;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppPreferences;
import com.daldator.utils.AppToast;
import com.daldator.utils.NormalPostRequest;
import com.daldator.utils.UIHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity{
	private TextView mLoginTV,mAuthCodeTV,mSoftwareProtocolTV;
	private CheckBox mLoginSelectCheck;
	private EditText mPhoneNumberET,mAuthCodeET;
	/**
	 * Holds the code returned by the verify request; it stays empty until a verify call succeeds.
	 */
	private String mVerifyCode="";
	/**
	 * Countdown seconds for the code button; the runnable decrements before displaying, so the
	 * first value shown is 120.
	 */
	private int mTime=121;
	/**
	 * The phone number is captured when a code is requested, not when login is pressed, so editing
	 * the field afterwards does not change the number sent at login.
	 */
	private String mPhone="";
	private boolean isSelectAgreement;//是否同意协议
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mLoginTV = (TextView) findViewById(R.id.login_textview);
		mAuthCodeTV = (TextView) findViewById(R.id.auth_code_textview);
		mPhoneNumberET = (EditText) findViewById(R.id.phone_number_edittext);
		mAuthCodeET = (EditText) findViewById(R.id.auth_code_edittext);
		mSoftwareProtocolTV = (TextView) findViewById(R.id.software_protocol_textview);
		mLoginSelectCheck = (CheckBox) findViewById(R.id.login_select_check);
		//登录
		mLoginTV.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSelectAgreement = mLoginSelectCheck.isChecked();
				if (isSelectAgreement) {
					Log.i("zhangsan", "---------isSelectAgreement---1---:"+isSelectAgreement);
					// Passes when the stored code ends with the trimmed input; for example, stored
					// "1234" with input "234" passes here, and the length check below then demands
					// four characters. That check measures the untrimmed field.
					if (mVerifyCode.endsWith(mAuthCodeET.getText().toString().trim())) {
						if (mAuthCodeET.length() == 4) {
							// Parameter order matters: onGetData reads params[0] as the URL,
							// params[1] as mobile and params[2] as verify_code.
							onGetData(0, "https://203.0.113.10/Api/User/doLogin", mPhone, mAuthCodeET.getText().toString().trim());
						} else {
							AppToast.show(LoginActivity.this, "验证码错误!");
						}
					} else {
						AppToast.show(LoginActivity.this, "验证码错误!");
					}
				} else {
					Log.i("zhangsan", "---------isSelectAgreement--2----:"+isSelectAgreement);
					Toast.makeText(LoginActivity.this, "同意协议才能登录",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		//获取验证码
		mAuthCodeTV.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPhone =mPhoneNumberET.getText().toString().trim(); 
				if (isPhoneNumberValid(mPhone)) {
					// Only a number that passes the pattern is sent; mPhone keeps it for the later
					// login call.
					onGetData(1, "https://203.0.113.10/Api/App/verify", mPhone);
				} else {
					AppToast.show(LoginActivity.this, "请输入正确的手机号!");
				}
			}
		});
		// 喵尚通软件协议
		mSoftwareProtocolTV.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onGetData(2, "https://203.0.113.10/Api/Page/license");
			}
		});
		ExampleUtil.getImei(getApplicationContext(), "");
	}
	// 验证手机号是否正确
	public boolean isPhoneNumberValid(String phoneNumber) {
		// matches() requires the whole string to fit: a 1, then one character from the bracketed
		// class (digits 3 to 8 among them), then nine digits, 11 characters in all. For example,
		// "13812345678" passes and "12812345678" fails.
		Pattern p = Pattern.compile("[1]{1}[3,5,8,6,7,4]{1}[0-9]{9}");
		Matcher m = p.matcher(phoneNumber);
		return m.matches();
	}

	/**
	 * params[0] is always the URL; the flag picks which later params become form fields, and flag
	 * 2 sends an empty map. The same map goes to AppNet.getEncryption with the URL and to
	 * AppNet.getMap for the request body.
	 */
	private void onGetData(final int flag, String... params) {
		Map<String, String> map = new HashMap<String, String>();
		switch (flag) {
		case 0:// 登录
			map.put("mobile", params[1]);
			map.put("verify_code", params[2]);
			break;
		case 1:// 验证码
			map.put("mobile", params[1]);
			break;
		case 3:// 获取用户信息
			map.put("user_id", params[1]);
			break;
		}
		String url = AppNet.getEncryption(params[0], map);
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(this);
		Request<JSONObject> request = new NormalPostRequest(url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// These defaults decide failure handling: if reading errcode throws,
						// errcode stays "" and endsWith("0") is false, so the branch does nothing.
						// If only the second key is missing, errcode is set but the other value
						// keeps its default.
						String errcode = "";
						String mUrl = null;
						String user_id = "";
						String verify_code = "";
						switch (flag) {
						case 0:// 登录
							try {
								errcode = response.getString("errcode");
								user_id = response.getString("user_id");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Success is any errcode ending in "0"; here it stores the id in
							// memory and in preferences before asking for user info.
							if (errcode.endsWith("0")) {
								AppData.UID = user_id;
								AppPreferences.setUid(LoginActivity.this,
										user_id);
								onGetData(3, "https://203.0.113.10/Api/User/que", AppData.UID);
								// Login succeeded, so the code-button countdown is stopped; the
								// button is left in whatever state it had.
								handler.removeCallbacks(runnable);
							}
							break;
						case 1:// 验证码
							try {
								errcode = response.getString("errcode");
								verify_code = response.getString("verify_code");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (errcode.endsWith("0")) {
								// The button stays unclickable until the runnable finishes the
								// countdown and re-enables it.
								mAuthCodeTV.setClickable(false);
								mAuthCodeTV.setBackgroundDrawable(getResources().getDrawable(R.drawable.sharp_managerxt));
								mAuthCodeTV.setTextColor(Color.BLACK);
								// post runs the first tick at once; mVerifyCode is set afterwards,
								// within the same callback on the main thread.
								handler.post(runnable);//获取验证码控件倒计时
								mVerifyCode=verify_code;
							}
							break;
						case 2:// 软件协议
							try {
								errcode = response.getString("errcode");
								mUrl = response.getString("url");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (errcode.endsWith("0")) {
								Uri uri = Uri.parse(mUrl);
								Intent intent = new Intent(Intent.ACTION_VIEW,
										uri);
								// Opens the returned agreement URL in whatever app handles
								// ACTION_VIEW for it.
								startActivity(intent);
							}
							break;
						case 3:// 获取用户信息
							try {
								errcode = response.getString("errcode");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (errcode.endsWith("0")) {
								// The whole response JSON is saved as the user data before the
								// main screen opens; finish() removes the login screen from the
								// back stack.
								AppPreferences
										.setUserData(LoginActivity.this,response.toString());
								UIHelper.GoMainActivity(LoginActivity.this);
								finish();
							}
							break;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("lisi", error.getMessage() + "      //");
						// The message can be null; the toast is shown only when it is not.
						if (error.getMessage() != null) {
							AppToast.show(LoginActivity.this, "网络连接失败!");
						}
					}
				}, AppNet.getMap(map));
		requestQueue.add(request);
	}

	//验证码控件倒计时
	Handler handler=new Handler();
	Runnable runnable= new Runnable() {
		@Override
		public void run() {
			// Trace: starting from 121, the ticks display 120 down to 0, one about every 998 ms;
			// the next tick sees 0, restores the button and resets the count to 121.
			if(mTime<1){
				mAuthCodeTV.setText("获取验证码");
				mAuthCodeTV.setClickable(true);
				mAuthCodeTV.setBackgroundColor(getResources().getColor(R.color.app_color));
				mAuthCodeTV.setTextColor(Color.WHITE);
				mTime=121;
			}else{
				// The next tick is scheduled before the text is updated.
				handler.postDelayed(this, 998);
				mAuthCodeTV.setText("   " +--mTime +" 秒   ");
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Drops any pending tick so it cannot update the button after the activity is gone.
			handler.removeCallbacks(runnable);
		} catch (Exception e) {
		}
	}
}
