/*
 * Collects a new delivery address from the user, validates it and posts it to the address API,
 * then returns the refreshed address list to the calling activity. The AddressDialog callback
 * fills the region label and the province, city and district fields. The name, detail and phone
 * fields are read when the header's save text is pressed. Saving runs two chained requests through
 * onGetData: first the add call, then, if it succeeds, a list call. The list response goes into
 * the result intent with code 1, and then the activity finishes. A failed or rejected call leaves
 * the screen open.
 */
package com.daldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.mine.dialog.AddressDialog;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppToast;
import com.daldator.utils.NormalPostRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加收货地址
 * 
 */
public class AddAddressActivity extends Activity implements View.OnClickListener {

	private ImageView mBackImage;
	private TextView	 mBackConfirm;
	private TextView	 mBackTitle;
	private RelativeLayout mBackButton;
	private EditText mName;
	private EditText mAddress;
	private EditText mPhone;
	private TextView mOk;
	/**
	 * Region label. The save check tests only its text for the region, and the dialog callback
	 * writes it together with mProvince, mCity and mDistrict.
	 */
	private TextView mPCD;
	/**
	 * Set only by the AddressDialog callback. They stay null until a region is picked and are sent
	 * both as request parameters and as result extras.
	 */
	private String mProvince;
	private String mCity;
	private String mDistrict;
	/**
	 * Trimmed input captured on save. It is kept in fields because the list response handler
	 * copies it into the result intent after both requests finish.
	 */
	private String mNameText;
	private String mAddressText;
	private String mPhoneText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		
		setBackView();
		setViews();
	}
	
	/**
	 * 请求组件初始化
	 */
	private void setViews() {
		mName  = (EditText) findViewById(R.id.name);
		mAddress = (EditText) findViewById(R.id.address);
		mPhone = (EditText) findViewById(R.id.phone);
		
		mOk  = (TextView) findViewById(R.id.ok);
		
		mPCD  = (TextView) findViewById(R.id.pcd);
		
		mPCD.setOnClickListener(this);
		mOk.setOnClickListener(this);
	}
	
	/**
	 * 设置总标题,返回箭头
	 */
	private void setBackView() {
		mBackButton   = (RelativeLayout) findViewById(R.id.button_back);
		mBackTitle	  = (TextView)findViewById(R.id.button_title);
		mBackConfirm	   = (TextView)findViewById(R.id.button_confirm);
		mBackImage	   = (ImageView)findViewById(R.id.pic_back);
		mBackImage.setImageResource(R.drawable.arrow_icon);
		mBackTitle.setText("新建收货地址");
		mBackConfirm.setText("保存");
		// Both the back arrow and the header's save text route to onClick, where save runs the
		// validation chain under R.id.button_confirm.
		mBackButton.setOnClickListener(this);
		mBackConfirm.setOnClickListener(this);
	}
	
	 /**
     * 验证手机输入格式
     * @param phoneNumber
     */
    public boolean isPhoneNumberValid(String phoneNumber) { 
            boolean isValid = false; 
           // matches() requires the whole input to fit the pattern: a 1, one character from the
           // bracket set, then nine digits, 11 characters in all. Example: 13812345678 passes,
           // 12812345678 fails on its second digit, and a 12-digit string fails on length.
           String expression = "[1]{1}[3,5,8,6,7,4]{1}[0-9]{9}"; 
           //Pattern的样式
           Pattern pattern = Pattern.compile(expression); 
           //与样式进行判断
           Matcher matcher = pattern.matcher(phoneNumber); 
           if(matcher.matches()) { 
                   isValid = true; 
           } 
           return isValid; 
   } 

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pcd:
	        	// The listener is attached after show() and fires when the user confirms. It
	        	// stores the three parts so the save request can send them as separate parameters.
	        	AddressDialog dialog = new AddressDialog(this,"","地址选择");
	    		dialog.show();
	    		dialog.setAddressSureListener(new AddressDialog.OnSureAddressListener() {
	    			
	    			@Override
	    			public void onClick(String province, String city, String district) {
	    				mPCD.setText(province+"  "+city+"  "+district);
	    				mProvince = province;
	    				mCity = city;
	    				mDistrict = district;
	    			}
	    		});
			break;
		case R.id.button_confirm:
			mNameText = mName.getText().toString().trim();
			mAddressText = mAddress.getText().toString().trim();
			String pcd = mPCD.getText().toString().trim();
			mPhoneText = mPhone.getText().toString().trim();
			// Checks run in this order and only the first failing one shows a toast. Nothing is
			// sent unless all four pass.
			if(mNameText.length()<1){
				AppToast.show(this, "收货人姓名不能为空!");
			}else if(mAddressText.length()<1){
				AppToast.show(this, "地址详情不能为空!");
			}else if(pcd.length()<1){
				AppToast.show(this, "地址区域不能为空!");
			}else if(!isPhoneNumberValid(mPhoneText)){
				AppToast.show(this, "请输入正确的手机号!");
			}else{
				// params[0] is the URL and params[1] the user id. onGetData reads the rest by
				// position, so this argument order must match the keys it fills for case 0.
				onGetData(0, "https://203.0.113.10/Api/Address/add",AppData.UID,mNameText,mPhoneText,mProvince,mCity,mDistrict,mAddressText);
			}
			break;
		case R.id.button_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	private static final int FLAG_LIST = 1;
	/**
	 * what selects the request: 0 adds an address, 1 (FLAG_LIST) fetches the list. The response handler
	 * switches on the same value, so both switches must stay in step.
	 */
	private void onGetData(final int what,String... params)
	{
	    Map <String,String> map = new HashMap<String, String>();
	    switch (what)
	    {    
	        case 0:
                // Indexes follow the caller's argument order: 1 user id, 2 consignee, 3 mobile,
                // then 4 to 7 province, city, district and detail.
                map.put("user_id",params[1]);
                map.put("consignee",params[2]);
                map.put("mobile",params[3]);
                map.put("province",params[4]);
                map.put("city",params[5]);
                map.put("district",params[6]);
                map.put("address",params[7]);
	            break;
	        case 1 :
                map.put("user_id",params[1]);
	            break;
	    }
	    // The URL is built by AppNet.getEncryption from the base address and this map, and the
	    // same map is also handed to AppNet.getMap for the request's parameters.
	    String url = AppNet.getEncryption(params[0], map);
	    // The app's one request queue takes every call.
	    RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(this);
	    NormalPostRequest request = new NormalPostRequest(url,new Response.Listener<JSONObject>() {
	        @Override
	        public void onResponse(JSONObject response) {
	            // errcode starts empty, so a missing or unreadable errcode fails the endsWith test
	            // below and the response is ignored.
	            String errcode = "",list = null;
	            switch (what) {
	                case 0:
	                    try {
	                        errcode = response.getString("errcode");
	                    } catch (JSONException e1) {
	                        e1.printStackTrace();
	                    }
	                    // Success means any errcode whose last character is 0, such as "0". Only
	                    // then is the list fetched with FLAG_LIST, and that reply lands in case 1
	                    // of this same handler.
	                    if(errcode.endsWith("0")){
	                    	onGetData(FLAG_LIST,"https://203.0.113.10/Api/Address/lists",AppData.UID);
	                    }
	                    break;
	                case 1:
	                    try {
	                        errcode = response.getString("errcode");
	                        // If list is absent, the exception is caught after errcode has already
	                        // been read, so the result can still be sent with a null json extra.
	                        list = response.getString("list");
	                    } catch (JSONException e) {
	                        e.printStackTrace();
	                    }
	                    if(errcode.endsWith("0")){
	                    	AppToast.show(AddAddressActivity.this, "添加成功!");
	                    	Intent intent = new Intent();
	                    	intent.putExtra("json", list);
	                    	intent.putExtra("pro", mProvince);
	                    	intent.putExtra("city", mCity);
	                    	intent.putExtra("dis", mDistrict);
	                    	intent.putExtra("address", mAddressText);
	                    	intent.putExtra("mobile", mPhoneText);
	                    	intent.putExtra("name", mNameText);
	                    	// Result code 1 carries json holding the list string, plus the saved
	                    	// fields under the keys pro, city, dis, address, mobile and name.
	                    	setResult(1, intent);
	                      AddAddressActivity.this.finish();
	                    }
	                    break;
	            }
	            
	        }
	    },
	    
	    new Response.ErrorListener() {
	        @Override
	        public void onErrorResponse(VolleyError error) {
	            // Only errors carrying a message show the network toast, and the others are
	            // dropped silently.
	            if(error.getMessage() != null){
	                AppToast.show(AddAddressActivity.this, "网络连接失败!");
	            }
	        }
	    },
	    AppNet.getMap(map));
	    requestQueue.add(request);
	}
}
