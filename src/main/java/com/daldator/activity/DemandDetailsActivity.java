/*
 * Loads one demand from the server and fills the detail screen with it. onCreate posts the
 * request_id extra and the current user's AppData.UID through onGetData. On a success reply,
 * getData copies every field into the shared mDemandInfo and then writes the views from it. The
 * avatar click reads mDemandInfo's user id, so it does nothing until a reply has been stored.
 * Images go through the shared ImageLoader with one options set, which shows default_icon while
 * loading, for an empty address and on failure.
 */
package com.daldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.dao.DemandInfo;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppToast;
import com.daldator.utils.NormalPostRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 需求详情: the demand "request_id" from Request/detail, kept in a DemandInfo and shown; the
 * poster opens the buyer's homepage.
 */
public class DemandDetailsActivity extends Activity implements View.OnClickListener {
	/**
	 * Filled only by getData. Its user id stays null until the first successful reply, and that
	 * null is what guards the avatar click.
	 */
	private final DemandInfo mDemandInfo = new DemandInfo();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
			.showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demand_details);
		((TextView) findViewById(R.id.button_title)).setText("需求详情");
		findViewById(R.id.button_back).setOnClickListener(this);
		findViewById(R.id.head_view).setOnClickListener(this);
		// The ImageLoader singleton must be initialized before any displayImage call in getData,
		// so this runs before the request is queued.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// params[0] is the endpoint, params[1] the demand id and params[2] the viewer's id. A
		// missing request_id extra is passed on as null.
		onGetData("https://203.0.113.10/Api/Request/detail", getIntent().getStringExtra("request_id"), AppData.UID);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.head_view:
			// Before a reply arrives the id is null and the tap is ignored. After a reply it holds
			// whatever user_id carried, which optString turns into an empty string when the key is
			// absent.
			if (mDemandInfo.getmUserId() != null) {
				Intent intent = new Intent(this, BuyerMessageActivity.class);
				intent.putExtra("user_id", mDemandInfo.getmUserId());
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Builds the form map and hands it, with the URL, to AppNet.getEncryption to form the request
	 * address. The same map is also sent as the POST body through AppNet.getMap. The reply arrives
	 * on Volley's callback after onCreate has returned.
	 */
	private void onGetData(String... params) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("request_id", params[1]);
		map.put("user_id", params[2]);
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(this);
		requestQueue.add(new NormalPostRequest(AppNet.getEncryption(params[0], map),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Only a reply whose errcode text ends in 0 is shown. Any other reply
						// leaves the screen unchanged and shows no message.
						if (response.optString("errcode").endsWith("0")) {
							getData(response);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure logs the message and shows a toast, and the views keep
						// their layout text.
						Log.e("netlog", error.getMessage() + "      //");
						AppToast.show(DemandDetailsActivity.this, "网络连接失败!");
					}
				}, AppNet.getMap(map)));
	}

	/**
	 * Every field is read with optString, so a missing key becomes an empty string rather than an
	 * exception. Only the img array may end up null.
	 */
	private void getData(JSONObject json) {
		mDemandInfo.setmRequestId(json.optString("request_id"));
		mDemandInfo.setmUserId(json.optString("user_id"));
		mDemandInfo.setmNickname(json.optString("nickname"));
		mDemandInfo.setmAvatar(json.optString("avatar"));
		mDemandInfo.setmCreateTime(json.optString("create_time"));
		mDemandInfo.setmConsignee(json.optString("consignee"));
		mDemandInfo.setmMobile(json.optString("mobile"));
		mDemandInfo.setmProvince(json.optString("province"));
		mDemandInfo.setmCity(json.optString("city"));
		mDemandInfo.setmDdistrict(json.optString("district"));
		mDemandInfo.setmAddress(json.optString("address"));
		mDemandInfo.setmDesc(json.optString("desc"));
		mDemandInfo.setmOverTime(json.optString("over_time"));
		mDemandInfo.setmPayment(json.optString("payment"));
		mDemandInfo.setmBid_num(json.optString("bid_num"));
		mDemandInfo.setmStatus(json.optString("status"));
		mDemandInfo.setmIsfaved(json.optString("isfaved"));
		mDemandInfo.setmImgArray(json.optJSONArray("img"));
		mDemandInfo.setShareurl(json.optString("shareurl"));
		mDemandInfo.setLicense_auth(json.optString("license_auth"));

		imageLoader.displayImage(mDemandInfo.getmAvatar(), (ImageView) findViewById(R.id.head_view), options);
		((TextView) findViewById(R.id.name_textview)).setText(mDemandInfo.getmNickname());
		((TextView) findViewById(R.id.time_textview)).setText(mDemandInfo.getmCreateTime());
		((TextView) findViewById(R.id.content_textview)).setText(mDemandInfo.getmDesc());
		((TextView) findViewById(R.id.address_textview)).setText("工地: " + mDemandInfo.getmConsignee() + " "
				+ mDemandInfo.getmMobile() + " " + mDemandInfo.getmProvince() + " " + mDemandInfo.getmCity() + " "
				+ mDemandInfo.getmDdistrict() + " " + mDemandInfo.getmAddress());
		((TextView) findViewById(R.id.date_textview)).setText("接单截止: " + mDemandInfo.getmOverTime());
		((TextView) findViewById(R.id.payment_method_textview)).setText("支付方式: " + mDemandInfo.getmPayment());
		((TextView) findViewById(R.id.quote_number_textview)).setText(mDemandInfo.getmBid_num() + "人投标");
		((TextView) findViewById(R.id.state)).setText(mDemandInfo.getmStatus());
		// The images row is cleared first, so a repeated reply does not append a second set. Each
		// picture gets a fixed 200 by 200 pixel view, so an img array of three entries gives three
		// views.
		LinearLayout images = (LinearLayout) findViewById(R.id.images);
		images.removeAllViews();
		// The null check sits in the loop condition, so a reply without an img array adds no
		// views.
		for (int i = 0; mDemandInfo.getmImgArray() != null && i < mDemandInfo.getmImgArray().length(); i++) {
			ImageView image = new ImageView(this);
			images.addView(image, new LinearLayout.LayoutParams(200, 200));
			// Each entry of img is read as an object whose url field holds the picture address.
			imageLoader.displayImage(mDemandInfo.getmImgArray().optJSONObject(i).optString("url"), image, options);
		}
	}
}
