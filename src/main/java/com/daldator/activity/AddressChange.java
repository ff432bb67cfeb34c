/*
 * Edits, deletes or sets as default one saved delivery address, identified by the address_id
 * extra, and returns the refreshed address list to the calling activity. onCreate fills the form
 * from the launching intent. Each action button opens a confirm dialog whose callback calls
 * onGetData with a request code. Store (0) and set-default (2) chain into list request 3, which
 * finishes with result code 1 and the address fields. Delete (1) chains into list request 4, which
 * finishes with result code 2 and only the list json. The response listener captures the code
 * passed to onGetData, so each code selects both the parameters built and the branch that handles
 * the reply.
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
import com.daldator.dao.AddressDao;
import com.daldator.mine.dialog.AddressDialog;
import com.daldator.mine.dialog.CommonDialog;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppToast;
import com.daldator.utils.NormalPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址修改界面
 * 
 */
public class AddressChange extends Activity implements View.OnClickListener {

	
	private ImageView mBackImage;
	private TextView	 mBackConfirm;
	private TextView	 mBackTitle;
	private RelativeLayout mBackButton;
	
	private EditText mName;
	private EditText mAddress;
	private EditText mMobile;
	private TextView mPcd;
	private TextView mDelete;
	private ImageView mOk;
	
	private String mNameText;
	private String mAddressText;
	private String mMobileText;
	
	private String mProvince;
	private String mCity;
	private String mDistrict;
	
	/**
	 * Server id of the address being edited, taken from the address_id extra and sent with every
	 * store, delete and set-default request.
	 */
	private String mIDText;
	private String mAddressJson;
	
	private ArrayList<AddressDao> mAddressList = new ArrayList<AddressDao>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_activity);
		setBackView();
		setViews();
		
		// getStringExtra gives null for a missing key. These values seed both the form and the
		// fields returned later, so a set-default without pressing save returns the values the
		// activity was opened with.
		mDistrict = getIntent().getStringExtra("district");
		mNameText = getIntent().getStringExtra("name");
		mMobileText = getIntent().getStringExtra("mobile");
		mAddressText = getIntent().getStringExtra("address");
		mCity=getIntent().getStringExtra("city");
		mProvince=getIntent().getStringExtra("province");
		mIDText=getIntent().getStringExtra("address_id");
		
		mName.setText(mNameText);
		mMobile.setText(mMobileText);
		mAddress.setText(mAddressText);
		
		// A missing extra shows as the word null in this label, because string concatenation
		// renders null that way.
		mPcd.setText(mProvince+" "+mCity+" "+mDistrict);
	}
	
	/**
	 * 请求组件初始化
	 */
	private void setViews() {
		mName  = (EditText) findViewById(R.id.name);
		mAddress = (EditText) findViewById(R.id.address);
		mMobile = (EditText) findViewById(R.id.mobile);
		mPcd = (TextView) findViewById(R.id.pcd);
		mDelete = (TextView) findViewById(R.id.delete);
		mOk = (ImageView) findViewById(R.id.ok);
		
		mOk.setOnClickListener(this);
		mDelete.setOnClickListener(this);
		mPcd.setOnClickListener(this);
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
		mBackTitle.setText("工地");
		mBackConfirm.setText("保存");
		mBackButton.setOnClickListener(this);
		mBackConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Picking a region replaces the label and the three parts. The store request reads them
		// only when its confirm dialog is accepted.
		case R.id.pcd:
			AddressDialog dialog = new AddressDialog(this,"","地址选择");
    		dialog.show();
    		dialog.setAddressSureListener(new AddressDialog.OnSureAddressListener() {
    			@Override
    			public void onClick(String province, String city, String district) {
    				mPcd.setText(province+"  "+city+"  "+district);
    				mProvince = province;
    				mCity = city;
    				mDistrict = district;
    			}
    		});
			break;
		// Accepting the confirm dialog sends code 2 to the set endpoint with the user and address
		// id, and on success code 3 reloads the list.
		case R.id.ok:
			 CommonDialog commonDialog = new CommonDialog(this,"","确定设为默认地址?");
		     commonDialog.show();
		     commonDialog.setSureListener(new CommonDialog.OnSureListener() {
	        	    
				    @Override
				    public void onClick() {
				    	onGetData(2,"https://203.0.113.10/Api/Address/set",AppData.UID,mIDText);
				    }
			    });
			break;
		// Accepting sends code 1 to the delete endpoint. On success, code 4 reloads the list and
		// the activity closes with result 2.
		case R.id.delete:
			CommonDialog deleteDialog = new CommonDialog(this,"","确定删除?");
		     deleteDialog.show();
		     deleteDialog.setSureListener(new CommonDialog.OnSureListener() {
	        	    
				    @Override
				    public void onClick() {
				    	onGetData(1,"https://203.0.113.10/Api/Address/del",AppData.UID,mIDText);
				    }
			    });
			break;
		case R.id.button_back:
			finish();
			break;
		case R.id.button_confirm:
			// The form is read into fields before the dialog appears, so the values sent are those
			// at the moment save was pressed, not at confirm.
			mNameText = mName.getText().toString().trim();
			mAddressText = mAddress.getText().toString().trim();
			String pcd = mPcd.getText().toString().trim();
			mMobileText = mMobile.getText().toString().trim();
			// Only the first failing check is shown. Here the mobile is checked only for being
			// non-empty, with no format test as on the add screen.
			if(mNameText.length()<1){
				AppToast.show(this, "收货人姓名不能为空!");
			}else if(mAddressText.length()<1){
				AppToast.show(this, "地址详情不能为空!");
			}else if(pcd.length()<1){
				AppToast.show(this, "地址区域不能为空!");
			}else if(mMobileText.length()<1){
				AppToast.show(this, "联系电话不能为空!");
			}else{
				CommonDialog storeDialog = new CommonDialog(AddressChange.this,"","确定修改?");
			    storeDialog.show();
			    storeDialog.setSureListener(new CommonDialog.OnSureListener() {
		        	    
					    @Override
					    public void onClick() {
					    	// Argument order is fixed by case 0 of onGetData: URL, user id,
					    	// address id, consignee, mobile, province, city, district, detail.
					    	onGetData(0,"https://203.0.113.10/Api/Address/store",AppData.UID,mIDText,mNameText,mMobileText,mProvince,mCity,mDistrict,mAddressText);
					    }
				    });
			}
			break;
		default:
			break;
		}
	}
	
	  /**
	   * Builds the parameters for request code what from the positional params, where params[0] is
	   * always the endpoint. It then queues a request whose listener branches on the same code: 0
	   * store, 1 delete, 2 set default, and 3 and 4 are list reloads that differ only in how they
	   * return.
	   */
	  private void onGetData(final int what,String... params)
	    {
	        Map <String,String> map = new HashMap<String, String>();
	        switch (what)
            {    
                case 0:
                    map.put("user_id",params[1]);
                    map.put("address_id",params[2]);
                    map.put("consignee",params[3]);
                    map.put("mobile",params[4]);
                    map.put("province",params[5]);
                    map.put("city",params[6]);
                    map.put("district",params[7]);
                    map.put("address",params[8]);
                    break;
                // Delete and set-default send the same two keys, and only the endpoint URL in
                // params[0] tells them apart.
                case 1:
                    map.put("user_id",params[1]);
                    map.put("address_id",params[2]);
                    break;
                case 2:
                	map.put("user_id",params[1]);
                	map.put("address_id",params[2]);
                	break;
                // Codes 3 and 4 build identical maps. The code value alone lets the response
                // branch choose result 1 or 2.
                case 3:
                	map.put("user_id",params[1]);
                	break;
                case 4:
                	map.put("user_id",params[1]);
                	break;
            }
	        // The URL comes from AppNet.getEncryption over the base address and this map, and the
	        // same map also goes to AppNet.getMap for the request's parameters.
	        String url = AppNet.getEncryption(params[0], map);
	        // The app's one request queue takes every call.
	        RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(this);
	        NormalPostRequest request = new NormalPostRequest(url,new Response.Listener<JSONObject>() {
	            @Override
	            public void onResponse(JSONObject response) {
	                // Both start empty, so a failed errcode read leaves the endsWith test false
	                // and the branch does nothing. A missing list with a present errcode returns
	                // an empty json string.
	                String errcode = "",lists = "";
	                switch (what) {
	                    case 0:
	                        try {
	                            errcode = response.getString("errcode");
	                        } catch (JSONException e) {
	                            e.printStackTrace();
	                        }
	                        // Any errcode ending in the character 0 counts as success. After a
	                        // store, the list is reloaded through code 3.
	                        if(errcode.endsWith("0")){
	                            onGetData(3, "https://203.0.113.10/Api/Address/lists",AppData.UID);
	                        }
	                        break;
	                    case 1:
	                        try {
	                            errcode = response.getString("errcode");
	                        } catch (JSONException e) {
	                            e.printStackTrace();
	                        }
	                        if(errcode.endsWith("0")){
	                            onGetData(4, "https://203.0.113.10/Api/Address/lists",AppData.UID);
	                            
	                        }
	                        break;
	                    case 2:
	                        try {
	                            errcode = response.getString("errcode");
	                        } catch (JSONException e) {
	                            e.printStackTrace();
	                        }
	                        // Set-default reuses code 3, so it also closes with result 1 and the
	                        // current address fields.
	                        if(errcode.endsWith("0")){
	                            onGetData(3, "https://203.0.113.10/Api/Address/lists",AppData.UID);
	                        }
	                        break;
	                    case 3:
	                        try {
	                            errcode = response.getString("errcode");
	                            lists = response.getString("list");
	                        } catch (JSONException e) {
	                            e.printStackTrace();
	                        }
	                        if(errcode.endsWith("0")){
	                        	 // Result 1 carries the list json plus the address fields under
	                        	 // the keys pro, city, dis, address, mobile and name.
	                        	 Intent intent = new Intent();
	                   		  intent.putExtra("json", lists);
	                   		  intent.putExtra("pro", mProvince);
	                          intent.putExtra("city", mCity);
	                          intent.putExtra("dis", mDistrict);
	                          intent.putExtra("address", mAddressText);
	                          intent.putExtra("mobile", mMobileText);
	                          intent.putExtra("name", mNameText);
	                   	      setResult(1, intent);  
	                         finish();
	                        }
	                        break;
	                    case 4:
	                        try {
	                            errcode = response.getString("errcode");
	                            lists = response.getString("list");
	                        } catch (JSONException e) {
	                            e.printStackTrace();
	                        }
	                        if(errcode.endsWith("0")){
	                        	 Intent intent = new Intent();
	                        	  intent.putExtra("json", lists);
	                          	  // Result 2 follows a successful delete and carries only the list
	                          	  // json, with no address fields.
	                          	  setResult(2, intent);  
	                            finish();
	                        }
	                        break;
	                }
	                
	            }
	        },
	        new Response.ErrorListener() {
	            @Override
	            public void onErrorResponse(VolleyError error) {
	                // Errors without a message are dropped without a toast. In every failure case
	                // the screen stays open.
	                if(error.getMessage() != null){
	                    AppToast.show(AddressChange.this, "网络连接失败!");
	                }
	            }
	        },
	        AppNet.getMap(map));
	        requestQueue.add(request);
	
	    }

}
