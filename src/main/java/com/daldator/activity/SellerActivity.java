/*
 * Runs the seller's hub screen. onCreate inflates the layout, sets this activity as click listener
 * for the title bar and every menu row and button, then reads the cached user JSON to mark the
 * three certification rows. onClick sends each tapped view id to another screen. It passes a
 * "page" number for the four order buttons and the current user id for the supply list. getData
 * must run after setViews, because it uses the views found there and because registering a click
 * listener makes a view clickable again, which would undo any row getData locks.
 */
package com.daldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldator.R;
import com.daldator.utils.AppData;
import com.daldator.utils.AppPreferences;
import com.daldator.utils.JsonTools;

import org.json.JSONObject;

public class SellerActivity extends Activity implements View.OnClickListener{
	
	/**
	 * Title-bar views filled by setBackView; only mBackButton gets a listener, and it closes the
	 * screen through onClick.
	 */
	private RelativeLayout mBackButton;
	private ImageView mBackImage;
	private TextView   mBackTitle,mBackConfirm;
	
    /**
     * Menu rows; getData may make the three certification rows (mAuthentication, mBusinessLicense,
     * mFieldCertification) non-clickable.
     */
    private RelativeLayout mCompanyDescription,mAuthentication,mBusinessLicense,mFieldCertification,mOrderManagement,mPostProvide,mSupplyList,mEvaluation,mTag;
    private LinearLayout mButton1,mButton2,mButton3,mButton4;
    /**
     * Status icons set by getData: mPic1 for identity, mPic2 for business license, mPic3 for
     * address certification.
     */
    private ImageView mPic1,mPic2,mPic3;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller);
        
        // The title bar is set up first, then the menu, then getData, which needs the views and
        // listeners from setViews already in place.
        setBackView();
        setViews();
        getData();
    }
	
    private void setViews() {
    	mCompanyDescription = (RelativeLayout)findViewById(R.id.company_des);
    	mAuthentication = (RelativeLayout)findViewById(R.id.authentication);
    	mBusinessLicense = (RelativeLayout)findViewById(R.id.business_license);
    	mFieldCertification = (RelativeLayout)findViewById(R.id.field_certification);
    	mOrderManagement = (RelativeLayout)findViewById(R.id.orders_management);
    	mPostProvide = (RelativeLayout)findViewById(R.id.post_provide);
    	mSupplyList = (RelativeLayout)findViewById(R.id.supply_list);
    	mEvaluation = (RelativeLayout)findViewById(R.id.evaluation);
    	mTag = (RelativeLayout)findViewById(R.id.tag);
    	mButton1 = (LinearLayout)findViewById(R.id.button1);
    	mButton2 = (LinearLayout)findViewById(R.id.button2);
    	mButton3 = (LinearLayout)findViewById(R.id.button3);
    	mButton4 = (LinearLayout)findViewById(R.id.button4);
    	mPic1 = (ImageView)findViewById(R.id.pic1);
    	mPic2 = (ImageView)findViewById(R.id.pic2);
    	mPic3 = (ImageView)findViewById(R.id.pic3);
    	
    	// Each listener also makes its view clickable, so these calls must come before getData
    	// disables any certification row.
    	mTag.setOnClickListener(this);
    	mPostProvide.setOnClickListener(this);
    	mOrderManagement.setOnClickListener(this);
    	mBusinessLicense.setOnClickListener(this);
    	mAuthentication.setOnClickListener(this);
    	mFieldCertification.setOnClickListener(this);
    	mCompanyDescription.setOnClickListener(this);
    	mSupplyList.setOnClickListener(this);
    	mEvaluation.setOnClickListener(this);
    	mButton1.setOnClickListener(this);
    	mButton2.setOnClickListener(this);
    	mButton3.setOnClickListener(this);
    	mButton4.setOnClickListener(this);
    }
    private void setBackView() {
    	mBackButton = (RelativeLayout)findViewById(R.id.button_back);
		mBackTitle = (TextView)findViewById(R.id.button_title);
	    mBackConfirm = (TextView)findViewById(R.id.button_confirm);
		mBackImage = (ImageView)findViewById(R.id.pic_back);
		
		mBackImage.setImageResource(R.drawable.arrow_icon);
		mBackTitle.setText("我是卖家");
		
		mBackButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		// Dispatches on view id; an id with no case here does nothing.
		switch(v.getId()){
		// The four order shortcuts all open OrdersManagement and differ only in the "page" extra,
		// 1 to 4; the orders_management row below opens it without that extra.
		case R.id.button1:
			i = new Intent(this, OrdersManagement.class);
			i.putExtra("page", 1);
			startActivity(i);
			break;
		case R.id.button2:
			i = new Intent(this, OrdersManagement.class);
			i.putExtra("page", 2);
			startActivity(i);
			break;
		case R.id.button3:
			i = new Intent(this, OrdersManagement.class);
			i.putExtra("page", 3);
			startActivity(i);
			break;
		case R.id.button4:
			i = new Intent(this, OrdersManagement.class);
			i.putExtra("page", 4);
			startActivity(i);
			break;
		case R.id.tag://标签
			startActivity(new Intent(this,KeySpecies.class));
			break;
		case R.id.company_des://公司介绍
			startActivity(new Intent(this,CompanyDescription.class));
			break;
		case R.id.authentication://身份认证
			startActivity(new Intent(this,AuthenticationActivity.class));
			break;
		case R.id.business_license://营业执照认证
			startActivity(new Intent(this,BusinessLicenseCertification.class));
			break;
		case R.id.field_certification://现场认证
			startActivity(new Intent(this,FieldCertificationActivity.class));
			break;
		case R.id.orders_management://订单管理
			startActivity(new Intent(this,OrdersManagement.class));
			break;
		case R.id.post_provide://放货
			startActivity(new Intent(this,PostProvide.class));
			break;
		case R.id.supply_list://供货清单
			// Opens the supply list for the logged-in user by passing AppData.UID as "user_id".
			i = new Intent(this,SupplyList.class);
			i.putExtra("user_id", AppData.UID);
			startActivity(i);
			break;
		case R.id.evaluation://评价
			startActivity(new Intent(this,EvaluationActivity.class));
			break;
		case R.id.exit:
			finish();
			break;
		case R.id.button_back:
			finish();
			break;
		}
		
	}
	/**
	 * Reads the stored user record, writes its serialized form back, then turns each auth status
	 * into an icon. A value of 1 or 2 gets its own icon and locks the row against further taps;
	 * any other value leaves the default icon and the row open.
	 */
	private void getData(){
		JSONObject json = JsonTools.getJsonObject(AppPreferences.getUserData(this));
		AppPreferences.setUserData(this, json.toString());
		try {
			// All three fields are parsed before any view changes, so one missing key or
			// non-numeric value throws here and no icon is updated. Example: license "1", identity
			// "0", address "2" gives the rc icon on mPic2, leaves mPic1 alone, and gives the rz_ch
			// icon on mPic3.
			int licenseAuth = Integer.parseInt(json.getString("license_auth"));
			int identityAuth = Integer.parseInt(json.getString("identity_auth"));
			int addressAuth = Integer.parseInt(json.getString("address_auth"));
			if(licenseAuth == 1){
				mPic2.setImageResource(R.drawable.rc_icon);
				mBusinessLicense.setClickable(false);
			}else if(licenseAuth == 2){
				mPic2.setImageResource(R.drawable.rz_ch_icon);
				mBusinessLicense.setClickable(false);
			}
			if(identityAuth == 1){
				mPic1.setImageResource(R.drawable.rc_icon);
				mAuthentication.setClickable(false);
			}else if(identityAuth == 2){
				mPic1.setImageResource(R.drawable.rz_ch_icon);
				mAuthentication.setClickable(false);
			}
			if(addressAuth == 1){
				mPic3.setImageResource(R.drawable.rc_icon);
				mFieldCertification.setClickable(false);
			}else if(addressAuth == 2){
				mPic3.setImageResource(R.drawable.rz_ch_icon);
				mFieldCertification.setClickable(false);
			}
			
		} catch (Exception e) {
			// JSON and number-format failures land here alike, and the screen keeps its layout
			// defaults.
			Log.e("devuser", e.getMessage()+"           //");
		}
		
	}

}
