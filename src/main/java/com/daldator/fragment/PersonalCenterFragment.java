/*
 * Shows the signed-in user's profile: avatar, nickname and three certification badges. It routes
 * taps on its tiles to other screens. Data arrives two ways: onStart renders the profile cached in
 * AppPreferences, and lazyLoad posts a Volley request whose successful reply goes through the same
 * getData path. getData fills the shared mUserData, writes the JSON back to preferences and
 * refreshes the views. onClick then reads the auth fields of mUserData to decide whether a
 * certification or seller screen opens, or a toast or dialog is shown instead.
 */
package com.daldator.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.activity.AuthenticationActivity;
import com.daldator.activity.BusinessLicenseCertification;
import com.daldator.activity.FieldCertificationActivity;
import com.daldator.activity.ManagementActivity;
import com.daldator.activity.MyInfomationActivity;
import com.daldator.activity.PostProvide;
import com.daldator.activity.SellerActivity;
import com.daldator.activity.SettingsActivity;
import com.daldator.dao.UserDataDao;
import com.daldator.mine.dialog.CommonDialog;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppPreferences;
import com.daldator.utils.AppToast;
import com.daldator.utils.JsonTools;
import com.daldator.utils.NormalPostRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @项目名称：DaldaTor
 */
public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * Set true only after onCreateView has bound every view; lazyLoad returns early while it is
	 * false, so the network reply never writes to unbound views.
	 */
	private boolean isPrepared;
	private RelativeLayout mBackButton;
	private TextView mBackTitle;
	private TextView mBackConfirm;
	private RelativeLayout mSettings;
	
	private LinearLayout mTransactionManagement;
	private RelativeLayout mPostSupply;
	private LinearLayout mButton1;
	private LinearLayout mButton2;
	private LinearLayout mButton3;
	private LinearLayout mButton4;
	private RelativeLayout mSeller;
	
	/**
	 * Holds the last parsed profile; getData fills it, and onClick reads its auth fields to gate
	 * navigation.
	 */
	private UserDataDao mUserData = new UserDataDao();
	
	private ImageView mList;
	private ImageView mShare;
	/**
	 * Shared ImageLoader singleton, used by showImage for the avatar.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance ();
	private DisplayImageOptions options;
	private ImageView mHeadView;
	private ImageView mLicense1;
	private ImageView mLicense2;
	private ImageView mLicense3;
	private TextView mName;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_personal_center, container, false);

		// 设置所有imageView的默认图片
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_error)
				.showImageForEmptyUri(R.drawable.default_error)
				.showImageOnFail(R.drawable.default_error)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// 初始化imageLoader
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		
		// Views must be bound before isPrepared is set and lazyLoad runs, because the response
		// path writes to mHeadView, the badges and mName.
		setBackView(view);
		setViews(view);
		isPrepared = true;
		lazyLoad();
		return view;

	}
	
	/**
	 * Binds the tiles and badges and registers this fragment as the click listener for each; the
	 * avatar is wired separately in setBackView.
	 */
	private void setViews(View view) {
		mSettings = (RelativeLayout) view.findViewById(R.id.settings);
		mTransactionManagement = (LinearLayout) view.findViewById(R.id.transaction_management);
		mPostSupply = (RelativeLayout) view.findViewById(R.id.post_supply);
		mButton1 = (LinearLayout) view.findViewById(R.id.button1);
		mButton2 = (LinearLayout) view.findViewById(R.id.button2);
		mButton3 = (LinearLayout) view.findViewById(R.id.button3);
		mButton4 = (LinearLayout) view.findViewById(R.id.button4);
		mSeller = (RelativeLayout) view.findViewById(R.id.seller);
		mLicense1 = (ImageView) view.findViewById(R.id.license1);
		mLicense2 = (ImageView) view.findViewById(R.id.license2);
		mLicense3 = (ImageView) view.findViewById(R.id.license3);
		mName = (TextView) view.findViewById(R.id.user_name);
		
		mLicense1.setOnClickListener(this);
		mLicense2.setOnClickListener(this);
		mLicense3.setOnClickListener(this);
		mSeller.setOnClickListener(this);
		mSettings.setOnClickListener(this);
		mButton1.setOnClickListener(this);
		mButton2.setOnClickListener(this);
		mButton3.setOnClickListener(this);
		mButton4.setOnClickListener(this);
		mPostSupply.setOnClickListener(this);
		mTransactionManagement.setOnClickListener(this);
	}
	
	/**
	 * Binds the shared header bar and sets its title; only the avatar gets a click listener here.
	 */
	private void setBackView(View view) {
		mBackButton = (RelativeLayout) view.findViewById(R.id.button_back);
		mBackTitle = (TextView) view.findViewById(R.id.button_title);
		mBackConfirm = (TextView) view.findViewById(R.id.button_confirm);
		mBackTitle.setText("个人中心");
		mHeadView = (ImageView) view.findViewById(R.id.head_view);
		mHeadView.setOnClickListener(this);
	}

	/**
	 * Fetches only when the views exist and the inherited isVisible flag is true.
	 */
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		// The endpoint becomes params[0] and the user id params[1], matching the positional reads
		// in onGetData.
		onGetData("https://203.0.113.10/Api/User/que", AppData.UID);
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches on the id of the tapped view.
		switch (v.getId()) {
		case R.id.head_view:
			Intent intent = new Intent(getActivity(), MyInfomationActivity.class);
			startActivity(intent);
			break;
		case R.id.license3:
			// A status of 1 means certified and only shows a toast. Any other integer, for example
			// "0", opens the certification screen.
			if(Integer.parseInt(mUserData.getAddress_auth()) != 1){
				startActivity(new Intent(getActivity(), FieldCertificationActivity.class));
			} else {
				AppToast.show(getActivity(), "实地认证已认证!");
			}
			
			break;
		case R.id.license1:
			if(Integer.parseInt(mUserData.getLicense_auth()) != 1){
				startActivity(new Intent(getActivity(), BusinessLicenseCertification.class));
			} else {
				AppToast.show(getActivity(), "营业执照认证已认证!");
			}
			
			break;
		case R.id.license2:
			if(Integer.parseInt(mUserData.getIdentity_auth()) != 1){
				startActivity(new Intent(getActivity(), AuthenticationActivity.class));
			} else {
				AppToast.show(getActivity(), "身份认证已认证!");
			}
			break;
		case R.id.button1:
			// The four buttons open the same management screen with a "page" extra of 1 to 4;
			// transaction_management opens it with no extra.
			startActivity(new Intent(getActivity(), ManagementActivity.class).putExtra("page", 1));
			break;
		case R.id.button2:
			startActivity(new Intent(getActivity(), ManagementActivity.class).putExtra("page", 2));
			break;
		case R.id.button3:
			startActivity(new Intent(getActivity(), ManagementActivity.class).putExtra("page", 3));
			break;
		case R.id.button4:
			startActivity(new Intent(getActivity(), ManagementActivity.class).putExtra("page", 4));
			break;
		case R.id.transaction_management:
			startActivity(new Intent(getActivity(), ManagementActivity.class));
			break;
		case R.id.seller:
			// This gate tests the string suffix rather than parsing it, so "1" opens the seller
			// screen, while "0" shows a dialog offering identity authentication.
			if(!mUserData.getIdentity_auth().endsWith("1")) {
				CommonDialog commonDialog = new CommonDialog(getActivity(), "", "身份认证未认证,现在认证?");
				commonDialog.show();
				// The listener is attached after show(); confirming the dialog opens
				// AuthenticationActivity.
				commonDialog.setSureListener(new CommonDialog.OnSureListener() {
					@Override
					public void onClick() {
						Intent intent = new Intent(getActivity(), AuthenticationActivity.class);
						startActivity(intent);
					}
				});
			} else{
				startActivity(new Intent(getActivity(), SellerActivity.class));
			}
			break;
		case R.id.post_supply:
			if(!mUserData.getIdentity_auth().endsWith("1")) {
				CommonDialog commonDialog = new CommonDialog(getActivity(), "", "身份认证未认证, 现在认证?");
				commonDialog.show();
				commonDialog.setSureListener(new CommonDialog.OnSureListener() {
					@Override
					public void onClick() {
						Intent intent = new Intent(getActivity(), AuthenticationActivity.class);
						startActivity(intent);
					}
				});
			} else {	
				startActivity(new Intent(getActivity(), PostProvide.class));
			}
			break;
		case R.id.settings:
			startActivity(new Intent(getActivity(), SettingsActivity.class));
			break;
		}
	}
	
	/**
	 * 获取请求数据
	 */
	private void onGetData(String... params) {
		// The single user_id entry feeds both the URL built by AppNet.getEncryption and the POST
		// parameters from AppNet.getMap.
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", params[1]);
		String url = AppNet.getEncryption(params[0], map);
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(getActivity());
		Request<JSONObject> request = new NormalPostRequest(url, new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject json) {
				// The empty default means a reply without "errcode" fails the endsWith("0") test
				// below and is ignored.
				String errcode = "";
				try {
					errcode = json.getString("errcode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (errcode.endsWith("0")) {
					// The whole reply object is re-serialized and parsed again in getData, which
					// also caches it.
					getData(json.toString());
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				// A toast is shown only when the error carries a message; otherwise the failure is
				// just logged.
				Log.e("appdebug", error.getMessage() + "      //");
				if (error.getMessage() != null) {
					AppToast.show(getActivity(), "网络连接失败!");
				}
			}
		}, AppNet.getMap(map));
		requestQueue.add(request);
	}
	

	/**
	 * Renders the cached profile each time the fragment starts, so the last known data shows
	 * before any network reply.
	 */
	public void onStart() {
		super.onStart();
		getData(AppPreferences.getUserData(getActivity()));
	}
	
	private void getData(String data) {
		// Treats null, "", "null" and "[]" as no profile and leaves the views untouched.
		if(data != null && !data.equals("") && !data.equals("null") && !data.equals("[]")) {
			JSONObject json = JsonTools.getJsonObject(data);
			// Writing back to preferences is what onStart reads next time, so a successful fetch
			// becomes the new cache.
			AppPreferences.setUserData(getActivity(), json.toString());
			// A missing key throws at its setter and skips every later one. If "company" is
			// absent, job through avatar keep their previous values. The exception is caught and
			// only logged.
			try {
				mUserData.setMobile(json.getString("mobile"));
				mUserData.setCompany(json.getString("company"));
				mUserData.setJob(json.getString("job"));
				mUserData.setPhone(json.getString("phone"));
				mUserData.setLicense_auth(json.getString("license_auth"));
				mUserData.setIdentity_auth(json.getString("identity_auth"));
				mUserData.setAddress_auth(json.getString("address_auth"));
				mUserData.setBuyer_grade(json.getString("buyer_grade"));
				mUserData.setSeller_grade(json.getString("seller_grade"));
				mUserData.setCompany_desc(json.getString("company_desc"));
				mUserData.setNickname(json.getString("nickname"));
				mUserData.setAvatar(json.getString("avatar"));
			} catch (Exception e) {
				Log.e("appdebug", e.getMessage()+"           //");
			}
			
			showImage(mHeadView, mUserData.getAvatar());
			// Each badge is only ever switched to its certified image here; a status other than 1
			// leaves whatever image is already shown.
			if(Integer.parseInt(mUserData.getLicense_auth()) == 1) {
				mLicense1.setImageResource(R.drawable.user_3_attestation);
			}
			if(Integer.parseInt(mUserData.getIdentity_auth()) == 1) {
				mLicense2.setImageResource(R.drawable.user_1_attestation);
			}
			if(Integer.parseInt(mUserData.getAddress_auth()) == 1) {
				mLicense3.setImageResource(R.drawable.user_2_attestation);
			}
			mName.setText(mUserData.getNickname());
		}
	}

	
	/**
	 * The shared options supply the placeholder for an empty or failed URI.
	 */
	private void showImage(final ImageView src, String uri) {
                imageLoader.displayImage(uri, src, options, new SimpleImageLoadingListener());
        }



}
