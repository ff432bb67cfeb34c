/*
 * Shows one seller's profile and the reviews others left for that seller, in a pull-to-refresh
 * list. onCreate reads the user id from the intent and sends two Volley requests through
 * onGetData. Flag 1 fills mUserMessageData and then the header through setMerchantsView, and flag
 * 2 fetches the first review page. Review JSON goes through getData into the shared
 * mMerchantsList, which ListAdapter draws below the inflated header. Refresh and load-more from
 * XListView call onGetData again with flags 2 and 3, while currentPage tracks the page. Header and
 * bottom icons start the phone, SMS or supply-list screens using the loaded phone number and the
 * user id.
 */
package com.daldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.makeramen.RoundedImageView;
import com.daldator.R;
import com.daldator.dao.AssessMessageData;
import com.daldator.dao.UserMessageData;
import com.daldator.mine.view.MyRatingBar;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppToast;
import com.daldator.utils.NormalPostRequest;
import com.daldator.xlistview.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the header and bottom icons and its own XListView
 * listener, so onClick, onRefresh and onLoadMore below receive those events.
 */
public class MerchantsMessageActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener{

	/**
	 * Created in setViews, and its methods also use mListView, so it must not be used before
	 * setViews has run.
	 */
	private ListAdapter mAdapter;
	
	private TextView mWhoHomepageTV,mMerchantsNameTV,mFeedbackRateTV,mHeadAddressTV,mPhoneTV;//主页标题，商家名，好评率，地址，电话
	
	private GridView mGridView;
	
	private RoundedImageView mHeadImg;//头像
	
	private ImageView mProvisionListImg,mIdentityAuthenticationImg,mBusinessLicenseAuthenticationImg,mAddressAuthenticationImg//经营清单，身份认证，营业执照认证，地址认证
	,mAddressImg,mImage,mMessageImg,mPhoneImg,mLicense1,mLicense2,mLicense3,//地址，图片,短信,打电话,执照
	mBakcImg;
	
	private LinearLayout mProvisionLayout,mNullAssessLayout;//供货经营清单,无评价
	
	private XListView mListView;//供货商信息listView
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in setImagView and shared by every setImage call, both for the header avatar and for
	 * each review row.
	 */
	DisplayImageOptions options;
	
	UserMessageData mUserMessageData = new UserMessageData();//用户信息
	
	/**
	 * Backing list of the adapter. It is a LinkedList so a refreshed page can be pushed onto the
	 * front with addFirst. getCount reads its size directly, so each change is followed by
	 * notifyDataSetChanged.
	 */
	private LinkedList<AssessMessageData> mMerchantsList = new LinkedList<AssessMessageData>();//供货商评价
	
	/**
	 * Page last asked for by load-more. It is raised before each load-more request, lowered again
	 * when a flag 3 request fails, and set back to 1 by a refresh.
	 */
	private int currentPage = 1;//当前页数
	
	/**
	 * Filled from the intent in onCreate and reused for every review request and for the
	 * supply-list screen.
	 */
	private String UserId = "";//用户id
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchants_message);
		
		/**
		 * 初始化ImagView设置参数
		 */
		setImagView();
		
		
		Intent intent = getIntent();
		
	
		
		// getExtras() returns null when the starting intent has no extras, so the caller must
		// always put a "user_id" extra or this line throws.
		UserId = intent.getExtras().getString("user_id");
		
		// The requests run asynchronously, and Volley delivers responses on the main thread after
		// onCreate returns. The views that setViews creates below therefore already exist when the
		// listeners use them.
		onGetData(1,"https://203.0.113.10/Api/User/que",UserId);
		
		onGetData(2,"https://203.0.113.10/Api/Appraise/lists",UserId);
		
		setViews();
	}

	/**
	 * 初始化布局
	 */
	private void setViews(){
		mListView = (XListView) findViewById(R.id.listview);
		
		
		mPhoneImg = (ImageView) findViewById(R.id.phone_img);
		mMessageImg = (ImageView) findViewById(R.id.message_img);
		
		mPhoneTV = (TextView) findViewById(R.id.phone_textview);
		
		//无评价
		mNullAssessLayout = (LinearLayout) findViewById(R.id.null_assess_layout);
		
		//供货商头
		View mMerchantsHead = getLayoutInflater().inflate(R.layout.activity_merchants_message_head, null);
		
		//供货商经营清单
		mProvisionLayout = (LinearLayout) mMerchantsHead.findViewById(R.id.provision_list_layout);
		
		// The back arrow, avatar, badges and header texts live in the inflated header layout, so
		// they are looked up on mMerchantsHead rather than on the activity.
		mBakcImg = (ImageView) mMerchantsHead.findViewById(R.id.back_img);
		mHeadImg = (RoundedImageView) mMerchantsHead.findViewById(R.id.head_view);
		mIdentityAuthenticationImg = (ImageView) mMerchantsHead.findViewById(R.id.identity_authentication_img);
		mBusinessLicenseAuthenticationImg = (ImageView) mMerchantsHead.findViewById(R.id.business_license_authentication_img);
		mAddressAuthenticationImg = (ImageView) mMerchantsHead.findViewById(R.id.address_authentication_img);
		mAddressImg = (ImageView) mMerchantsHead.findViewById(R.id.address_img);
		mProvisionListImg = (ImageView) mMerchantsHead.findViewById(R.id.provision_list_img);
		
		
		mLicense1 = (ImageView) mMerchantsHead.findViewById(R.id.license1);
		mLicense2 = (ImageView) mMerchantsHead.findViewById(R.id.license2);
		mLicense3 = (ImageView) mMerchantsHead.findViewById(R.id.license3);
		
		mProvisionLayout.setOnClickListener(this);
		
		
		mWhoHomepageTV = (TextView) mMerchantsHead.findViewById(R.id.who_homepage_textview);
		mMerchantsNameTV = (TextView) mMerchantsHead.findViewById(R.id.merchants_name_textview);
		mFeedbackRateTV = (TextView) mMerchantsHead.findViewById(R.id.feedback_rate_textview);
		mHeadAddressTV = (TextView) mMerchantsHead.findViewById(R.id.address_textview);
		
		
		
		
		// The header must be added before setAdapter. It becomes list position 0 and scrolls
		// together with the reviews.
		mListView.addHeaderView(mMerchantsHead);

		// Both gestures are enabled, and the listener set next sends them to onRefresh and
		// onLoadMore.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mAdapter = new ListAdapter();
		mListView.setAdapter(mAdapter);
		
		mPhoneImg.setOnClickListener(this);
		mMessageImg.setOnClickListener(this);
		mBakcImg.setOnClickListener(this);
		
	}
	
	/**
	 * Copies the parsed user record into the header. It is called only from the flag 1 response,
	 * after every field was read.
	 */
	public void setMerchantsView(){
		
		// seller_grade is a score out of 5. Float.parseFloat throws NumberFormatException on a
		// non-numeric value and NullPointerException on null, which would stop the rest of the
		// header from being filled.
		float grade = Float.parseFloat(mUserMessageData.getSeller_grade());
		
		mWhoHomepageTV.setText(mUserMessageData.getNickname()+"的主页");
		mMerchantsNameTV.setText(mUserMessageData.getCompany());
		// The score becomes a percentage, for example "4.5" gives 4.5/5*100 = 90.0 and shows as
		// 好评率：90.0%. The float result keeps its decimal part.
		mFeedbackRateTV.setText("好评率："+grade/5*100+"%");
		setImage(mHeadImg, mUserMessageData.getAvatar());
		
		//营业执照认证
		if("1".equals(mUserMessageData.getLicense_auth())){
			mBusinessLicenseAuthenticationImg.setImageResource(R.drawable.user_4_mesicon);
		}else{
			mBusinessLicenseAuthenticationImg.setImageResource(R.drawable.user_mesicon_icon);
		}
		
		//地址认证
		if("1".equals(mUserMessageData.getAddress_auth())){
			mAddressAuthenticationImg.setImageResource(R.drawable.user_4_phoicon);
		}else{
			mAddressAuthenticationImg.setImageResource(R.drawable.user_phoicon_icon);
		}
		
	
		// Unlike the checks above, these use Integer.parseInt, so each flag must be an integer
		// string; a value such as "1.0" or null throws. For a flag other than 1, the view keeps
		// the image from the layout.
		if(Integer.parseInt(mUserMessageData.getLicense_auth())==1){
			mLicense1.setImageResource(R.drawable.user_3_attestation);
		}
		if(Integer.parseInt(mUserMessageData.getIdentity_auth())==1){
			mLicense2.setImageResource(R.drawable.user_1_attestation);
		}
		if(Integer.parseInt(mUserMessageData.getAddress_auth())==1){
			mLicense3.setImageResource(R.drawable.user_2_attestation);
		}
		
		// The phone number is kept in this text view and read back by onClick, so calling or
		// texting before this runs uses an empty number.
		mPhoneTV.setText(mUserMessageData.getPhone());
		
	}
	
	
	/**
	 * 初始化ImagView设置参数
	 */
	public void setImagView() {
		// imageLoader
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon)
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// Any exception from init is swallowed, and the options built above are kept either way.
		// They use default_icon while loading, for an empty URI and on failure, and RGB_565 stores
		// two bytes per pixel instead of four.
		try {
			imageLoader.init(ImageLoaderConfiguration
					.createDefault(MerchantsMessageActivity.this));
		} catch (Exception e) {

		}
	}
	
	
	@Override
	public void onClick(View view) {
		// Dispatches on view id. The ids come from both the activity layout and the inflated
		// header, and all of them are registered in setViews.
		switch (view.getId()) {
		case R.id.back_img:
			
			MerchantsMessageActivity.this.finish();
			
			break;
		case R.id.phone_img:
			//打电话
			Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mPhoneTV.getText().toString()));  
			// ACTION_CALL dials at once without the dialer screen, which Android allows only with
			// the CALL_PHONE permission. The number is the text put into mPhoneTV by
			// setMerchantsView.
			startActivity(phoneIntent);  
			
			break;
		case R.id.message_img:
			//发短信
			Intent messageIntent=new Intent(Intent.ACTION_SENDTO
					,Uri.parse("smsto:"+mPhoneTV.getText().toString()));
			// The smsto: URI opens a messaging app addressed to the same number, and the user
			// writes the body.
			startActivity(messageIntent);
			
			break;
			
		//供货经营清单布局
		case R.id.provision_list_layout:
			
			// SupplyList receives only the seller's id, under the same "user_id" key this screen
			// was started with.
			Intent intent = new Intent(MerchantsMessageActivity.this,SupplyList.class);
			intent.putExtra("user_id", UserId);
			MerchantsMessageActivity.this.startActivity(intent);
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * ImageLoader
	 * @param iv
	 * @param url
	 */
	private void setImage(ImageView iv, String url) {

		// url.trim() requires a non-null url, and an empty string falls to the empty-URI
		// placeholder. The listeners are empty, so loading, failure and progress are handled only
		// by the options.
		imageLoader.displayImage(url.trim(), iv, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {

					}
				});

	}
	
	/**
	 * 获取 数据
	 * @param flag	标识 
	 * @param params  链接地址, 用户id, 页数
	 */
	private void onGetData(final int flag,String ...params){
		
		
		// params[0] is always the endpoint and params[1] the user id. Only flag 3 reads params[2],
		// the page number as a string, while flag 2 always asks for page 1.
		Map<String, String> map = new HashMap<String, String>();
		
		switch (flag) {
		case 1:
			map.put("user_id", params[1]);  					
			break;
			
		case 2:
			map.put("user_id", params[1]);  		
			map.put("page", "1");	
			map.put("type", "seller");
			break;
			
		// Flag 3 is load-more. It uses the same endpoint as flag 2 but with the page from
		// currentPage; for example, the first load-more after start sends page "2".
		case 3:
			map.put("user_id",params[1]);  		
			map.put("page", params[2]);	
			map.put("type", "seller");
			break;

		default:
			break;
		}
		
		// The same map is passed with the endpoint to AppNet.getEncryption to build the request
		// URL, and it is also handed to the POST request through AppNet.getMap.
		String url = AppNet.getEncryption(params[0], map);
		// The app's one request queue takes every call.
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(this);
		
		// The listeners capture flag, so one response handler can branch on which request produced
		// the response.
		Request<JSONObject> request = new NormalPostRequest(url, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				// errcode starts empty, and "".endsWith("0") is false, so a response without
				// errcode is ignored.
				String errcode= "";
				String list=null;
				
				switch (flag) {
				case 1://用户信息
					
					try {
						
						errcode = response.getString("errcode");//错误代号
						mUserMessageData.setUser_id(response.getString("user_id"));
						mUserMessageData.setMobile(response.getString("mobile"));
						mUserMessageData.setNickname(response.getString("nickname"));
						mUserMessageData.setAvatar(response.getString("avatar"));
						mUserMessageData.setCompany(response.getString("company"));
						mUserMessageData.setCompany_desc(response.getString("company_desc"));
						mUserMessageData.setJob(response.getString("job"));
						mUserMessageData.setPhone(response.getString("phone"));
						
		
						mUserMessageData.setLicense_auth(response.getString("license_auth"));
						mUserMessageData.setIdentity_auth(response.getString("identity_auth"));
						mUserMessageData.setAddress_auth(response.getString("address_auth"));
						
						mUserMessageData.setBuyer_grade(response.getString("buyer_grade"));
						mUserMessageData.setSeller_grade(response.getString("seller_grade"));
						mUserMessageData.setCreate_time(response.getString("create_time"));
						mUserMessageData.setAddress(response.getString("address"));
						
					} catch (JSONException e) {
						Log.e("zhaoxiaoming", e.getMessage()+"----5555555----");
						// Clearing errcode makes one missing field drop the whole response instead
						// of showing a half-filled header.
						errcode = "";
					}
					// The parsed fields are shown only when errcode ends in "0" and every field was read.
					if(errcode.endsWith("0")){
						setMerchantsView();
					}
					
					break;
				case 2://首次加载评价列表
					
					try {
						// If list is missing after errcode was read, list stays null and getData
						// treats it like an empty page.
						errcode = response.getString("errcode");//错误代号
						list = response.getString("list");
					} catch (JSONException e) {
						Log.e("zhaoxiaoming", e.getMessage()+"----5555555----");
					}
					// For the first page, getData puts the reviews at the front. The no-review
					// layout is shown only when the whole list is empty.
					if(errcode.endsWith("0")){
							getData(list,true);
							Log.e("zhaoxiaoming", "是否隐藏----------："+mMerchantsList.size());
						if(mMerchantsList.size()==0){
							mNullAssessLayout.setVisibility(View.VISIBLE);
						}else{
							mNullAssessLayout.setVisibility(View.GONE);
						}
					}
					
					break;
					
				case 3://加载更多评价列表
					
					try {
						errcode = response.getString("errcode");//错误代号
						list = response.getString("list");
					} catch (JSONException e) {
						Log.e("zhaoxiaoming", e.getMessage()+"----5555555----");
					}
					if(errcode.endsWith("0")){
						// Load-more appends at the end. When the page comes back empty, getData
						// shows 没有更多 and stops the footer.
						getData(list,false);
						Log.e("zhaoxiaoming", "是否隐藏----------："+mMerchantsList.size());
						if(mMerchantsList.size()==0){
							mNullAssessLayout.setVisibility(View.VISIBLE);
						}else{
							mNullAssessLayout.setVisibility(View.GONE);
						}
					}
					
					break;

				default:
					break;
				}
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("liuhaoran",error.getMessage()+"      //");
				// The toast appears only when Volley supplies a message, but the indicators below
				// are stopped in every case.
				if (error.getMessage() != null) {
					AppToast.show(MerchantsMessageActivity.this, "网络连接失败!");
				}
				// The indicators stop, and a failed page is asked for again next time.
				mListView.stopRefresh();
				mListView.stopLoadMore();
				if (flag == 3) {
					currentPage--;
				}
			}

		},AppNet.getMap(map));

		requestQueue.add(request);
	}
	
	
	/**
	 * 解析评价列表数据
	 * 
	 * @param data
	 */
	public void getData(String data, boolean isFirst) {

		// A new list is made for each call, so each response adds only its own entries.
		ArrayList<AssessMessageData> mAssessList = new ArrayList<AssessMessageData>();

		// The checks cover null, an empty string, the literal "null" and an empty JSON array; each
		// of these counts as no data.
		if (data != null && !data.equals("") && !data.equals("null")
				&& !data.equals("[]")) { // 判断数据否为空
			JSONArray jsonArray = new JSONArray();
			try {
				// On malformed JSON the empty array built above is kept, so the loop runs zero
				// times.
				jsonArray = new JSONArray(data);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			mAssessList.clear();
			
			for (int i = 0; i < jsonArray.length(); i++) {
				// A row missing any of the six keys throws and is skipped, and the rest of the
				// page is still read.
				try {
					AssessMessageData mAssessMessageData = new AssessMessageData();

					mAssessMessageData.setUser_id(jsonArray.getJSONObject(i).getString("user_id"));
					mAssessMessageData.setContent(jsonArray.getJSONObject(i).getString("content"));
					mAssessMessageData.setGrade(jsonArray.getJSONObject(i).getString("grade"));
					mAssessMessageData.setCreate_time(jsonArray.getJSONObject(i).getString("create_time"));
					mAssessMessageData.setNickname(jsonArray.getJSONObject(i).getString("nickname"));
					mAssessMessageData.setAvatar(jsonArray.getJSONObject(i).getString("avatar"));
					
					mAssessList.add(mAssessMessageData);
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} else {

			// Both branches stop the pull indicators, but only load-more tells the user there is
			// nothing more.
			if (!isFirst) {
				AppToast.show(MerchantsMessageActivity.this, "没有更多!");
				mListView.stopLoadMore();
				mListView.stopRefresh();
			} else {
				mListView.stopLoadMore();
				mListView.stopRefresh();

			}
		}
		
		// Non-empty results go through the adapter, which also stops the matching indicator, so a
		// refresh with results reaches stopRefresh there rather than above.
		if (mAssessList.size() != 0) {
			if (isFirst) {
				mAdapter.addItemTop(mAssessList);
			} else {
				mAdapter.addItemLast(mAssessList);
			}
		}

		mAdapter.notifyDataSetChanged();
	}
	
	
	private void AddItemToContainer(int pageindex, int type) {

		if (type == 2) {
			// 加载更多
			
			onGetData(3,"https://203.0.113.10/Api/Appraise/lists",UserId,currentPage+"");
		} else { 
			// 刷新。。
			mMerchantsList.clear();
			// The list is emptied and redrawn before the request, so the first page added at the
			// front by addItemTop is not shown twice.
			mAdapter.notifyDataSetChanged();
			// Resets paging so that the next onLoadMore raises the page to 2.
			currentPage = 1;
			onGetData(2,"https://203.0.113.10/Api/Appraise/lists",UserId);
			
		}

	}
	
	
	@Override
	public void onRefresh() {
		// The increment here is overwritten when AddItemToContainer sets currentPage back to 1 for
		// a refresh.
		AddItemToContainer(++currentPage, 1);
	}

	@Override
	public void onLoadMore() {
		// Raises the page before the request, for example from 1 to 2. The error listener in
		// onGetData lowers it again if the request fails.
		AddItemToContainer(++currentPage, 2);
	}
	
	

	
	/**
	 * Draws the mMerchantsList rows below the header. getItem and getItemId return fixed values,
	 * so getView reads each row from mMerchantsList by position.
	 */
	private class ListAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return mMerchantsList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		


		/**
		 * Appends a page in order and stops the load-more footer. getData then calls
		 * notifyDataSetChanged once more.
		 */
		public void addItemLast(List<AssessMessageData> datas) {
			mMerchantsList.addAll(datas);
			mAdapter.notifyDataSetChanged();
			mListView.stopLoadMore();
		}

		public void addItemTop(ArrayList<AssessMessageData> datas) {
			// Walking backwards with addFirst keeps the page's order: [A, B, C] adds C, then B,
			// then A, which leaves A, B, C at the front.
			for (int i = datas.size() - 1; i > -1; i--) {
				mMerchantsList.addFirst(datas.get(i));
			}
			mAdapter.notifyDataSetChanged();
			mListView.stopRefresh();
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 ViewHolder viewHolder = null;  

	            // Rows are recycled, and the ViewHolder stored with setTag saves the findViewById
	            // lookups when a row is reused.
	            if (convertView == null) {  
	            	 viewHolder = new ViewHolder();  
	                 convertView = LayoutInflater.from(MerchantsMessageActivity.this).  
	                             inflate(R.layout.item_merchants_message, null);  
	                 viewHolder.mItemHeadView = (RoundedImageView) convertView.
	                             findViewById(R.id.head_view);
	                 viewHolder.mItemNameTV = (TextView) convertView.findViewById(R.id.name_textview);
	                 viewHolder.mItemTimeTV = (TextView) convertView.findViewById(R.id.tiem_textview);
	                 viewHolder.mItentContentTV = (TextView) convertView.findViewById(R.id.content_textview);
	                 viewHolder.mRatingBar = (RatingBar) convertView.findViewById(R.id.item_rating_bar);
	                 viewHolder.mMyRatingBar = (MyRatingBar) convertView.findViewById(R.id.room_ratingbar);
	                 
	                 convertView.setTag(viewHolder);  
	             } else {  
	                  viewHolder = (ViewHolder) convertView.getTag();  
	             }  
	            
	           
	            
	            // grade is parsed twice. The RatingBar gets the truncated int, for example "3.7"
	            // gives progress 3, while MyRatingBar gets 3.7 itself. A non-numeric grade throws
	            // NumberFormatException here.
	            float grade = Float.parseFloat(mMerchantsList.get(position).getGrade());
	            int progress = (int) Float.parseFloat(mMerchantsList.get(position).getGrade());
	            
	            viewHolder.mItemNameTV.setText(mMerchantsList.get(position).getNickname());
	            viewHolder.mItemTimeTV.setText(mMerchantsList.get(position).getCreate_time());
	            viewHolder.mItentContentTV.setText(mMerchantsList.get(position).getContent());
	            viewHolder.mRatingBar.setProgress(progress);
				viewHolder.mMyRatingBar.setRating(grade);
				setImage(viewHolder.mItemHeadView, mMerchantsList.get(position).getAvatar());
				
				return convertView;
		}
		
		

	}
	
	
//    详情评论
	public final class ViewHolder {  
		
		RoundedImageView mItemHeadView;//头像
		
		TextView mItemNameTV,
		mItemTimeTV,//时间
		mItentContentTV;//内容
		
		/**
		 * Each row has two rating widgets: getView fills this one from the truncated int progress
		 * and the one below from the float grade.
		 */
		RatingBar mRatingBar;
		
		MyRatingBar mMyRatingBar;
    }  


}
