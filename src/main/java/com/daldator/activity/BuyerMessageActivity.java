/*
 * Shows one buyer's profile page: a header with the buyer's name, job, company, approval rate and
 * verification badges, above a pull-to-refresh list of the reviews left for that buyer. onCreate
 * queues two POST requests through onGetData, one for the profile and one for the first page of
 * reviews. The profile reply fills mUserMessageData, and setBuyerView then draws the header.
 * Review replies go through getData into mBuyerList, which ListAdapter reads for every row.
 * Pulling down reloads page one, pulling up asks for the page held in currentPage, and a failed
 * page request winds currentPage back.
 */
package com.daldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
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

public class BuyerMessageActivity extends Activity implements XListView.IXListViewListener {
	private XListView mListView;
	private ListAdapter mAdapter;

	private TextView mWhoHomepageTV, mBuyerPositionTV, mBuyerNameTV, mFeedbackRateTV;
	private LinearLayout mDemandListLayout, mNullAssessLayout;
	private RoundedImageView mHeadImg;
	private ImageView mBakcImg, mLicense1, mLicense3, mDemandListImg;
	private ImageView mImage;
	private GridView mGridView;

	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Filled field by field from the profile reply and read only by setBuyerView, so its getters
	 * hold values only after that reply arrives.
	 */
	UserMessageData mUserMessageData = new UserMessageData();

	/**
	 * Number of the last review page asked for. It starts at 1 because onCreate loads page one,
	 * rises on each pull and drops back when a load-more request fails.
	 */
	private int currentPage = 1;
	/**
	 * Reviews in display order and the only data the adapter reads, so rows change only after this
	 * list changes and notifyDataSetChanged runs.
	 */
	private LinkedList<AssessMessageData> mBuyerList = new LinkedList<AssessMessageData>();
	private String UserId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buyer_message);

		Intent intent = getIntent();
		// The caller must supply a user_id extra. It keys every request made here and is passed on
		// to the demand list screen.
		UserId = intent.getExtras().getString("user_id");

		// Flag 1 fetches the profile and flag 2 fetches the first review page. Both are only
		// queued here, and their handlers use views that setViews looks up below.
		onGetData(1, "https://203.0.113.10/Api/User/que", UserId);
		onGetData(2, "https://203.0.113.10/Api/Appraise/lists", UserId);
		// setImagView builds the display options that setImage passes to the loader, so it runs
		// before any image is requested.
		setImagView();
		setViews();
	}

	private void setViews() {
		mListView = (XListView) findViewById(R.id.listview);
		ImageView call_img = (ImageView) findViewById(R.id.phone_img);
		ImageView message_img = (ImageView) findViewById(R.id.message_img);
		TextView call_tv = (TextView) findViewById(R.id.phone_textview);
		mNullAssessLayout = (LinearLayout) findViewById(R.id.null_assess_layout);

		View mMerchantsHead = getLayoutInflater().inflate(
				R.layout.activity_buyer_message_head, null);
		mDemandListLayout = (LinearLayout) mMerchantsHead
				.findViewById(R.id.demand_list_layout);
		mBakcImg = (ImageView) mMerchantsHead.findViewById(R.id.back_img);
		mHeadImg = (RoundedImageView) mMerchantsHead.findViewById(R.id.head_view);
		mDemandListImg = (ImageView) mMerchantsHead.findViewById(R.id.demand_list_img);
		mWhoHomepageTV = (TextView) mMerchantsHead.findViewById(R.id.who_homepage_textview);
		mBuyerPositionTV = (TextView) mMerchantsHead.findViewById(R.id.buyer_position_textview);
		mBuyerNameTV = (TextView) mMerchantsHead.findViewById(R.id.buyer_name_textview);
		mFeedbackRateTV = (TextView) mMerchantsHead.findViewById(R.id.feedback_rate_textview);
		mLicense1 = (ImageView) mMerchantsHead.findViewById(R.id.license1);
		mLicense3 = (ImageView) mMerchantsHead.findViewById(R.id.license3);

		// The header goes in before setAdapter, as older ListView versions require, and it scrolls
		// with the reviews instead of staying fixed.
		mListView.addHeaderView(mMerchantsHead);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);

		mAdapter = new ListAdapter();
		mListView.setAdapter(mAdapter);

		mBakcImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setBuyerView() {
		// buyer_grade is read as a score out of 5 and turned into a percentage. For example, "2.5"
		// gives 2.5 / 5 * 100 = 50.0, and the label ends in "50.0%". A non-numeric grade throws
		// NumberFormatException here.
		float feed = Float.parseFloat(mUserMessageData.getBuyer_grade());
		mWhoHomepageTV.setText(mUserMessageData.getNickname() + "的主页");
		mBuyerPositionTV.setText(mUserMessageData.getJob());
		mBuyerNameTV.setText(mUserMessageData.getCompany());
		mFeedbackRateTV.setText("好评率：" + (feed / 5) * 100 + "%");
		setImage(mHeadImg, mUserMessageData.getAvatar());
		Log.i("devlog", "touxiang---------:"+ mUserMessageData.getAvatar());

		// Only an auth flag of exactly 1 swaps in the verified badge; any other number keeps the
		// layout's own image.
		if (Integer.parseInt(mUserMessageData.getLicense_auth()) == 1) {
			mLicense1.setImageResource(R.drawable.user_3_attestation);
		}
		
		if (Integer.parseInt(mUserMessageData.getAddress_auth()) == 1) {
			mLicense3.setImageResource(R.drawable.user_2_attestation);
		}

		
		// The listener is attached only once the profile has loaded, so tapping the demand list
		// before then does nothing.
		mDemandListLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BuyerMessageActivity.this,
						DemandListActivity.class);
				intent.putExtra("user_id", UserId);
				startActivity(intent);
			}
		});
	}

	public void setImagView() {
		// default_icon stands in while loading, for an empty URL and on failure. RGB_565 stores 2
		// bytes per pixel instead of ARGB_8888's 4.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon)
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Any exception from init is swallowed, so the screen goes on with whatever state the
		// shared loader already had.
		try {
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		} catch (Exception e) {
		}
	}

	private void setImage(ImageView imageView, String imgUrl) {
		// The URL is trimmed before loading. The attached listeners do nothing, so loading
		// progress has no effect on the screen.
		imageLoader.displayImage(imgUrl.trim(), imageView, options,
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
	 * params[0] is the endpoint, params[1] the user id and params[2] the page number, read only
	 * for flag 3. The callbacks keep flag to choose how the reply is parsed, and flag 2 always
	 * sends page "1".
	 */
	private void onGetData(final int flag, String... params) {
		Map<String, String> map = new HashMap<String, String>();
		switch (flag) {
		case 1:
			map.put("user_id", params[1]);
			break;
		case 2:
			map.put("user_id", params[1]);
			map.put("type", "buyer");
			map.put("page", "1");
			break;
		case 3:
			map.put("user_id", params[1]);
			map.put("type", "buyer");
			map.put("page", params[2]);
			break;
		}

		// The request URL comes from AppNet.getEncryption applied to the endpoint and map, and the
		// same map is also passed to the request through AppNet.getMap.
		String url = AppNet.getEncryption(params[0], map);
		// The app's one request queue takes every call.
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(this);
		Request<JSONObject> request = new NormalPostRequest(url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						// If the reply has no errcode, errcode stays empty, endsWith("0") fails,
						// and nothing on screen changes.
						String errcode = "";
						String data = null;
						switch (flag) {
						case 1:
							try {
								errcode = jsonObject.getString("errcode");
								mUserMessageData.setUser_id(jsonObject
										.getString("user_id"));
								mUserMessageData.setMobile(jsonObject.getString("mobile"));
								mUserMessageData.setNickname(jsonObject.getString("nickname"));
								mUserMessageData.setAvatar(jsonObject.getString("avatar"));
								mUserMessageData.setCompany(jsonObject.getString("company"));
								mUserMessageData.setCompany_desc(jsonObject.getString("company_desc"));
								mUserMessageData.setJob(jsonObject.getString("job"));
								mUserMessageData.setPhone(jsonObject.getString("phone"));
								mUserMessageData.setLicense_auth(jsonObject.getString("license_auth"));
								mUserMessageData.setIdentity_auth(jsonObject.getString("identity_auth"));
								mUserMessageData.setAddress_auth(jsonObject.getString("address_auth"));
								mUserMessageData.setBuyer_grade(jsonObject.getString("buyer_grade"));
								mUserMessageData.setSeller_grade(jsonObject.getString("seller_grade"));
								mUserMessageData.setCreate_time(jsonObject.getString("create_time"));
							} catch (JSONException e) {
								Log.e("devlog", e.getMessage() + "----5555555----");
								errcode = "";
							}
							// Profile fields are copied before errcode is checked, but the header
							// is drawn only for codes ending in "0", and only when every field was read.
							if (errcode.endsWith("0")) {
								setBuyerView();
							}
							break;
						case 2:
							try {
								errcode = jsonObject.getString("errcode");
								// "list" is taken as a raw string. If it is missing, data stays
								// null, and getData treats that as an empty page.
								data = jsonObject.getString("list");
							} catch (JSONException e) {
								Log.e("devlog", e.getMessage() + "----5555555----");
							}
							if (errcode.endsWith("0")) {
								getData(data, true);
								// The empty-reviews placeholder follows the merged list size, not
								// the size of this one reply.
								if (mBuyerList.size() == 0) {
									mNullAssessLayout.setVisibility(View.VISIBLE);
								} else {
									mNullAssessLayout.setVisibility(View.GONE);
								}
							}
							break;
						case 3:
							try {
								errcode = jsonObject.getString("errcode");
								data = jsonObject.getString("list");
							} catch (JSONException e) {
								Log.e("devlog", e.getMessage() + "----5555555----");
							}
							if (errcode.endsWith("0")) {
								getData(data, false);
								Log.e("devlog", "是否隐藏----------："+ mBuyerList.size());
								if (mBuyerList.size() == 0) {
									mNullAssessLayout.setVisibility(View.VISIBLE);
								} else {
									mNullAssessLayout.setVisibility(View.GONE);
								}
							}
							break;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("netlog", error.getMessage() + "      //");
						if (error.getMessage() != null) {
							AppToast.show(BuyerMessageActivity.this, "网络连接失败!");
						}
						// The indicators stop, and a failed page is asked for again next time.
						mListView.stopRefresh();
						mListView.stopLoadMore();
						// Only a load-more failure rolls back. A failed first-page request leaves
						// currentPage at 1.
						if (flag == 3) {
							currentPage--;
						}
					}
				}, AppNet.getMap(map)

		);
		requestQueue.add(request);
	}

	/**
	 * Parses a JSON array string of reviews and merges it into mBuyerList: isFirst puts the batch
	 * in front, otherwise it goes at the end. The add methods stop the pull indicators, so the
	 * empty branch stops them here.
	 */
	public void getData(String data, boolean isFirst) {
		ArrayList<AssessMessageData> mAssessList = new ArrayList<AssessMessageData>();
		JSONArray jsonArray = new JSONArray();

		if (data == null || data.equals("") || data.equals("null")
				|| data.equals("[]")) {
			// Only a load-more that finds no data tells the user there is nothing more; an empty
			// first page just stops the indicators.
			if (!isFirst) {
				AppToast.show(this, "没有更多!");
				mListView.stopLoadMore();
				mListView.stopRefresh();
			} else {
				mListView.stopLoadMore();
				mListView.stopRefresh();
			}
		} else {
			try {
				// If parsing fails, jsonArray stays the empty array made above, so no rows are
				// added.
				jsonArray = new JSONArray(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mAssessList.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each item is read in its own try, so one item missing a field is skipped and the
				// rest of the batch is kept.
				try {
					AssessMessageData mAssessMessageData = new AssessMessageData();
					mAssessMessageData.setUser_id(jsonArray.getJSONObject(i)
							.getString("user_id"));
					mAssessMessageData.setContent(jsonArray.getJSONObject(i)
							.getString("content"));
					mAssessMessageData.setGrade(jsonArray.getJSONObject(i)
							.getString("grade"));
					mAssessMessageData.setCreate_time(jsonArray
							.getJSONObject(i).getString("create_time"));
					mAssessMessageData.setNickname(jsonArray.getJSONObject(i)
							.getString("nickname"));
					mAssessMessageData.setAvatar(jsonArray.getJSONObject(i)
							.getString("avatar"));
					mAssessList.add(mAssessMessageData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (mAssessList.size() != 0) {
			if (isFirst) {
				mAdapter.addItemTop(mAssessList);
			} else {
				mAdapter.addItemLast(mAssessList);
			}
		}
		// Runs even when nothing was added, so the rows always match mBuyerList, including after a
		// refresh cleared it.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * An id of 2 requests the page now held in currentPage. Any other id clears the list, resets
	 * currentPage to 1 and reloads the first page.
	 */
	private void AddItemToContainer(int page, int id) {
		if (id == 2) {
			onGetData(3, "https://203.0.113.10/Api/Appraise/lists",
					UserId, currentPage + "");
		} else {
			mBuyerList.clear();
			mAdapter.notifyDataSetChanged();
			currentPage = 1;
			onGetData(2, "https://203.0.113.10/Api/Appraise/lists", UserId);
		}
	}

	@Override
	public void onRefresh() {
		// The increment is overwritten when AddItemToContainer resets currentPage. For example,
		// after two load-mores currentPage is 3; a refresh makes it 4, then 1, and page one is
		// fetched again.
		int page = ++currentPage;
		AddItemToContainer(page, 1);
	}

	@Override
	public void onLoadMore() {
		// From the starting value of 1, the first pull-up sets currentPage to 2 and requests page
		// "2".
		int page = ++currentPage;
		AddItemToContainer(page, 2);
	}

	/**
	 * Caches one row's views in the row's tag, so a recycled row skips the findViewById lookups.
	 */
	public final class ViewHolder {
		RoundedImageView mItemHeadView;
		TextView mItemNameTV, mItemTimeTV, mItentContentTV;
		RatingBar mRatingBar;
		MyRatingBar mMyRatingBar;
	}

	/**
	 * Draws one row per entry in mBuyerList. Its add methods also stop the matching XListView
	 * indicator, which getData relies on.
	 */
	private class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mBuyerList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void addItemLast(List<AssessMessageData> datas) {
			mBuyerList.addAll(datas);
			mAdapter.notifyDataSetChanged();
			mListView.stopLoadMore();
		}

		/**
		 * Walking the batch backwards with addFirst keeps its order at the front. A batch [a, b,
		 * c] inserts c, then b, then a, so the list starts a, b, c.
		 */
		public void addItemTop(ArrayList<AssessMessageData> datas) {
			for (int i = datas.size() - 1; i > -1; i--) {
				mBuyerList.addFirst(datas.get(i));
			}
			mAdapter.notifyDataSetChanged();
			mListView.stopRefresh();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			// A row is inflated only when no recycled view is offered; otherwise its cached holder
			// is reused and only the data is rebound.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(BuyerMessageActivity.this)
						.inflate(R.layout.item_merchants_message, null);

				holder.mItemHeadView = (RoundedImageView) convertView.findViewById(R.id.head_view);
				holder.mItemNameTV = (TextView) convertView.findViewById(R.id.name_textview);
				holder.mItemTimeTV = (TextView) convertView.findViewById(R.id.tiem_textview);
				holder.mItentContentTV = (TextView) convertView.findViewById(R.id.content_textview);
				holder.mRatingBar = (RatingBar) convertView.findViewById(R.id.item_rating_bar);
				holder.mMyRatingBar = (MyRatingBar) convertView.findViewById(R.id.room_ratingbar);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The grade is cut to a whole number, so "3.7" gives 3, and both rating bars show that
			// same count.
			int count = (int) Float.parseFloat(mBuyerList.get(position).getGrade());
			holder.mItemNameTV.setText(mBuyerList.get(position).getNickname());
			holder.mItemTimeTV.setText(mBuyerList.get(position).getCreate_time());
			holder.mItentContentTV.setText(mBuyerList.get(position).getContent());
			holder.mRatingBar.setRating(count);
			holder.mMyRatingBar.setRating(count);
			setImage(holder.mItemHeadView, mBuyerList.get(position).getAvatar());
			return convertView;
		}
	}

}
