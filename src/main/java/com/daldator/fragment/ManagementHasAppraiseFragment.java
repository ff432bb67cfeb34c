/*
 * Shows the user's requests in the has_appraise state as a pull-to-refresh, load-more list, where
 * each row holds a nested list of bidders who can be rated or given a follow-up rating. lazyLoad
 * and the list listener call onGetData, which posts to the myList endpoint through the shared
 * Volley queue. The response goes to getListData, which parses the JSON into BussinessManagerDao
 * items in mDatas, the list both adapters read by index. A rating button records which row and
 * bidder it was tapped for, and onActivityResult uses those indexes to flip that bidder's flag and
 * redraw.
 */
package com.daldator.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.activity.Appraise;
import com.daldator.activity.AppraisePlus;
import com.daldator.activity.DemandDetailsActivity;
import com.daldator.dao.AppraiseDao;
import com.daldator.dao.BussinessManagerDao;
import com.daldator.mine.view.MyListView;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppToast;
import com.daldator.utils.JsonTools;
import com.daldator.utils.NormalPostRequest;
import com.daldator.xlistview.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagementHasAppraiseFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private MyAdapter mAdapter;
	private XListView mListView;
	private DisplayImageOptions options;
	/**
	 * Shared by both adapters and the click handlers, which all read rows by index, so any clear
	 * or insert changes what a stored index points to.
	 */
	private LinkedList<BussinessManagerDao> mDatas = new LinkedList<BussinessManagerDao>();
	/**
	 * Set only at the end of onCreateView, so lazyLoad cannot touch mListView or mAdapter before
	 * they exist.
	 */
	private boolean isPrepared;
	/**
	 * Last page requested: reset to 1 by a first load or refresh, raised by each load-more and
	 * lowered again if that request fails.
	 */
	private int currentPage = 1;
	/**
	 * Row in mDatas and bidder index within that row for the rating screen last opened, read back
	 * in onActivityResult.
	 */
	private int mRowPosition,mAppraisePosition;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_transaction_management, container, false);
		// Every image state (loading, empty URL, failure) shows the same default_error drawable;
		// results are cached in memory and on disk and decoded as RGB_565 to halve bitmap memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_error)
				.showImageForEmptyUri(R.drawable.default_error)
				.showImageOnFail(R.drawable.default_error).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// The loader is given a default configuration each time the view is created, before any
		// showImage call can run.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

		mListView = (XListView) view
				.findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);

		mAdapter = new MyAdapter();

		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// The increment here has no lasting effect: with i = 1, AddItemToContainer clears
				// the list and resets currentPage to 1 before fetching.
				AddItemToContainer(++currentPage, 1);
			}

			@Override
			public void onLoadMore() {
				// The page is raised before the request, for example from 1 to 2, and the error
				// listener puts it back to 1 if the request fails.
				AddItemToContainer(++currentPage, 2);
			}
		});

		isPrepared = true;
		lazyLoad();
		return view;
	}

	private void showImage(ImageView mImage, String url) {
		imageLoader.displayImage(url, mImage, options,
				new SimpleImageLoadingListener());
	}

	/**
	 * Only i picks the branch, and the page sent comes from currentPage, which the caller has
	 * already raised.
	 */
	private void AddItemToContainer(int pageindex, int i) {
		if (i == 2) {
			onGetData(1, "https://203.0.113.10/Api/Request/myList", AppData.UID,
					currentPage + "");
		} else {
			// Clearing and notifying at once empties the screen before the first page arrives.
			mDatas.clear();
			mAdapter.notifyDataSetChanged();
			currentPage = 1;
			onGetData(0, "https://203.0.113.10/Api/Request/myList", AppData.UID);
		}
	}

	@Override
	protected void lazyLoad() {
		// Returns until the view is built and isVisible is true; once it passes, it always
		// restarts from page 1.
		if (!isPrepared || !isVisible) {
			return;
		}
		// 填充各控件的数据
		currentPage = 1;
		onGetData(0, "https://203.0.113.10/Api/Request/myList", AppData.UID);
	}

	/**
	 * params is ordered as url, user id, then page. flag 0 requests the first page with no page
	 * parameter. flag 1 adds the page and routes the result to be appended.
	 */
	private void onGetData(final int flag, String... params) {
		Map<String, String> map = new HashMap<String, String>();
		switch (flag) {
		case 0:
			map.put("user_id", params[1]);
			map.put("state", "has_appraise");
			break;
		case 1:
			map.put("user_id", params[1]);
			map.put("page", params[2]);
			map.put("state", "has_appraise");
			break;
		default:
			break;
		}

		// The same map feeds both the encrypted URL and, through AppNet.getMap, the POST body.
		String url = AppNet.getEncryption(params[0], map);

		RequestQueue mQueue = DaldaTorApplication.getRequestQueue(getActivity());
		Request<JSONObject> mRequest = new NormalPostRequest(url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// errcode stays null if the response lacks it, which skips the update. If
						// errcode is read but list is missing, list stays "" and getListData
						// treats that as an empty page.
						String errcode = null;
						String list = "";
						// An empty page or a refused request ends the indicators too.
						mListView.stopRefresh();
						mListView.stopLoadMore();
						switch (flag) {
						case 0:
							try {
								errcode = response.getString("errcode");
								list = response.getString("list");
							} catch (JSONException e) {
								e.printStackTrace();
							}

							// Success is any errcode ending in 0: "0" passes, and so would "10".
							if (errcode != null && errcode.endsWith("0")) {
								// Flag 0 replaces the whole list.
								getListData(list, true);
							}

							break;
						case 1:
							try {
								errcode = response.getString("errcode");
								list = response.getString("list");
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if (errcode != null && errcode.endsWith("0")) {
								// Flag 1 appends to the rows already shown.
								getListData(list, false);
							}

							break;
						default:
							break;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("devtag", error.getMessage() + "      //");
						// The toast ("network connection failed") shows only when the error
						// carries a message; the log line is written either way.
						if (error.getMessage() != null) {
							AppToast.show(getActivity(), "网络连接失败!");
						}
						// The indicators stop, and a failed page is asked for again next time.
						mListView.stopRefresh();
						mListView.stopLoadMore();
						if (flag == 1) {
							currentPage--;
						}
					}
				}, AppNet.getMap(map));
		mQueue.add(mRequest);

	}

	private void getListData(String list, boolean isnew) {
		// Clearing comes before the empty check, so an empty first page ends as an empty list on
		// screen.
		if (isnew) {
			mDatas.clear();
		}
		ArrayList<BussinessManagerDao> tempLists = new ArrayList<BussinessManagerDao>();
		if (list.equals("") || list.equals("null") || list == null
				|| list.equals("[]")) {
			if (!isnew) {
				// Toast text means "no more".
				AppToast.show(getActivity(), "没有更多!");
				mListView.stopLoadMore();
				mListView.stopRefresh();
			} else {
				mListView.stopLoadMore();
				mListView.stopRefresh();
				mAdapter.notifyDataSetChanged();
			}

		} else {
			// Each array element becomes one request row, with its bidders parsed from the nested
			// appraise string.
			JSONArray mArrays = JsonTools.getJSONArray(list);
			for (int i = 0; i < mArrays.length(); i++) {
				BussinessManagerDao mBussinessManagerDao = new BussinessManagerDao();
				// A parse failure part way through an item leaves its later fields unset and skips
				// setAppraise, yet the item is still added below.
				try {
					mBussinessManagerDao.setDesc(mArrays.getJSONObject(i)
							.getString("desc"));
					mBussinessManagerDao.setRequest_id(mArrays
							.getJSONObject(i).getString("request_id"));
					mBussinessManagerDao.setState(mArrays.getJSONObject(i)
							.getString("state"));
					mBussinessManagerDao.setBid_num(mArrays.getJSONObject(i)
							.getString("bid_num"));
					String appraiseStr = mArrays.getJSONObject(i).getString(
							"appraise");
					mBussinessManagerDao.setCreate_time(mArrays
							.getJSONObject(i).getString("create_time"));
					ArrayList<AppraiseDao> appraiseDao = new ArrayList<AppraiseDao>();
					// An empty, "null" or "[]" appraise value gives the row an empty bidder list,
					// so its nested list shows nothing.
					if (!appraiseStr.equals("") && !appraiseStr.equals("null")
							&& appraiseStr != null && !appraiseStr.equals("[]")) {
						JSONArray appraiseArray = JsonTools.getJSONArray(appraiseStr);
						for (int j = 0; j < appraiseArray.length(); j++) {
							AppraiseDao appraise = new AppraiseDao();
							appraise.setNickname(appraiseArray.getJSONObject(j)
									.getString("nickname"));
							appraise.setIs_appraise(appraiseArray
									.getJSONObject(j).getString("is_appraise"));
							appraise.setAvatar(appraiseArray.getJSONObject(j)
									.getString("avatar"));
							appraise.setIs_p_appraise(appraiseArray
									.getJSONObject(j).getString("is_p_appraise"));
							appraise.setAppraise_id(appraiseArray
									.getJSONObject(j).getString("appraise_id"));
							appraise.setBid_id(appraiseArray
									.getJSONObject(j).getString("bid_id"));
							appraise.setReceive_id(appraiseArray
									.getJSONObject(j).getString("receive_id"));
							appraiseDao.add(appraise);
						}
					}
					mBussinessManagerDao.setAppraise(appraiseDao);
				} catch (Exception e) {
					
				}
				tempLists.add(mBussinessManagerDao);
			}

		}
		// An empty later page leaves the adapter untouched; an empty first page was told above. The
		// spinners were already stopped above.
		if(tempLists.size()!=0){
			if (isnew) {
				mAdapter.addItemTop(tempLists);
			} else {
				mAdapter.addItemLast(tempLists);
			}
		}
		
	}

	/**
	 * Outer adapter over mDatas; getItem and getItemId carry no data, so clicks are resolved by
	 * position alone.
	 */
	private class MyAdapter extends BaseAdapter {

		public int getCount() {
			return mDatas.size();
		}

		public void addItemLast(List<BussinessManagerDao> datas) {
			mDatas.addAll(datas);
			// Notifying here redraws the rows; the indicator was already stopped by the response
			// listener.
			mAdapter.notifyDataSetChanged();
			mListView.stopLoadMore();
		}

		public void addItemTop(ArrayList<BussinessManagerDao> tempLists) {
			// Walking backwards with addFirst keeps server order: for [A, B, C] it adds C, then B,
			// then A, giving A, B, C ahead of any existing rows.
			for (int i = tempLists.size() - 1; i > -1; i--) {
				mDatas.addFirst(tempLists.get(i));
			}
			mAdapter.notifyDataSetChanged();
			mListView.stopRefresh();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates and caches views only for a fresh row; a recycled row reuses the holder
			// stored in its tag.
			ItemViewCache mCache = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_management, null);
				mCache = new ItemViewCache();
				mCache.mText = (TextView) convertView.findViewById(R.id.text);
				
				mCache.mListView = (MyListView) convertView
						.findViewById(R.id.list);
				mCache.mOrders = (TextView) convertView.findViewById(R.id.orders);
				convertView.setTag(mCache);
			}
			mCache = (ItemViewCache) convertView.getTag();
			mCache.mText.setText(mDatas.get(position).getDesc());
			// The orders view is hidden on every bind, so a recycled row never shows it.
			mCache.mOrders.setVisibility(View.GONE);
			// A transparent selector keeps taps inside the nested list from being highlighted.
			mCache.mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// A new nested adapter is built on every bind, tied to this row's index in mDatas.
			mCache.mListView.setAdapter(new MyListViewAdapter(position));

			return convertView;
		}

	}

	/**
	 * One holder type serves both levels: outer rows fill mText, mOrders and mListView, and nested
	 * rows fill mName, mHeadView and both buttons.
	 */
	private static class ItemViewCache {
		public TextView mText;
		public ImageView mHeadView;
		public TextView mName;
		public TextView mButton1;
		public TextView mButton2;
		public TextView mStatus;
		public TextView mOrders;
		public MyListView mListView;
	}

	private class MyListViewAdapter extends BaseAdapter {
		/**
		 * Index of the parent row in mDatas; every lookup in this adapter goes through it.
		 */
		int mPosition;

		public MyListViewAdapter(int position) {
			mPosition = position;
		}

		public int getCount() {
			// One nested row per bidder in the parent request's appraise list.
			return mDatas.get(mPosition).getAppraise().size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ItemViewCache mCache = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_management_item, null);
				mCache = new ItemViewCache();
				mCache.mName = (TextView) convertView.findViewById(R.id.name);
				mCache.mHeadView = (ImageView) convertView
						.findViewById(R.id.head_view);

				mCache.mButton1 = (TextView) convertView.findViewById(R.id.button1);
				mCache.mButton2 = (TextView) convertView.findViewById(R.id.button2);
				convertView.setTag(mCache);
			}
			mCache = (ItemViewCache) convertView.getTag();

			mCache.mName.setText(mDatas.get(mPosition).getAppraise()
					.get(position).getNickname());
			
			
			showImage(
					mCache.mHeadView,
					mDatas.get(mPosition)
							.getAppraise().get(position).getAvatar());

			// Setting a click listener makes a View clickable again on every bind, so the later
			// setClickable(false) calls are what disable a recycled button.
			mCache.mButton1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 第一个按钮 打开评价页面
							Intent mIntent = new Intent(getActivity(),Appraise.class);
							// The bid_id extra is filled from the bidder's appraise_id value.
							mIntent.putExtra("bid_id", mDatas.get(mPosition).getAppraise().get(position).getAppraise_id());
							mIntent.putExtra("receive_id", mDatas.get(mPosition).getAppraise().get(position).getReceive_id());
							mIntent.putExtra("name", mDatas.get(mPosition).getAppraise().get(position).getNickname());
							mIntent.putExtra("avatar", mDatas.get(mPosition).getAppraise().get(position).getAvatar());
							// Both indexes are saved before the screen opens, because the result
							// comes back later through onActivityResult.
							mRowPosition = mPosition;
							mAppraisePosition = position;
							// onActivityResult switches on the result code the screen returns, not
							// on this request code.
							startActivityForResult(mIntent, 1);
						}
					});

			mCache.mButton2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 第二个按钮 打开追加评价页面

							Intent mIntent = new Intent(getActivity(),AppraisePlus.class);
							mIntent.putExtra("bid_id", mDatas.get(mPosition).getAppraise().get(position).getAppraise_id());
							mIntent.putExtra("receive_id", mDatas.get(mPosition).getAppraise().get(position).getReceive_id());
							mIntent.putExtra("name", mDatas.get(mPosition).getAppraise().get(position).getNickname());
							mIntent.putExtra("avatar", mDatas.get(mPosition).getAppraise().get(position).getAvatar());
							mRowPosition = mPosition;
							mAppraisePosition = position;
							startActivityForResult(mIntent, 2);

						}
					});
			// Three states: not yet rated shows only "rate them"; rated but no follow-up shows a
			// disabled "rated" and an active "add follow-up"; otherwise both are disabled as
			// "rated" and "followed up".
			if (mDatas.get(mPosition).getAppraise().get(position)
					.getIs_appraise().endsWith("0")) {
				// Button 2 stays hidden in this state; the other two branches set both buttons
				// VISIBLE, so a recycled view is restored.
				mCache.mButton2.setVisibility(View.GONE);
				mCache.mButton1.setText("对其评价");
				mCache.mButton1.setBackgroundColor(getResources().getColor(R.color.app_color));
				mCache.mButton1.setTextColor(Color.WHITE);
				mCache.mButton2.setClickable(true);
			} else if (mDatas.get(mPosition).getAppraise().get(position)
					.getIs_p_appraise().endsWith("0")) {
				mCache.mButton1.setVisibility(View.VISIBLE);
				mCache.mButton2.setVisibility(View.VISIBLE);
				mCache.mButton1.setText("  已评价  ");

				mCache.mButton2.setText("追加评价");
				mCache.mButton2.setBackgroundColor(getResources().getColor(R.color.app_color));
				mCache.mButton2.setTextColor(Color.WHITE);
				mCache.mButton2.setClickable(true);
				mCache.mButton1.setClickable(false);
				mCache.mButton1.setBackground(getResources().getDrawable(R.drawable.sharp_managerxt));
				mCache.mButton1.setTextColor(Color.BLACK);
			}
			else{
				mCache.mButton1.setVisibility(View.VISIBLE);
				mCache.mButton2.setVisibility(View.VISIBLE);
				mCache.mButton1.setText("  已评价  ");

				mCache.mButton2.setText("  已追评  ");
				mCache.mButton2.setBackground(getResources().getDrawable(R.drawable.sharp_managerxt));
				mCache.mButton2.setTextColor(Color.BLACK);
				mCache.mButton2.setClickable(false);
				mCache.mButton1.setClickable(false);
				mCache.mButton1.setBackground(getResources().getDrawable(R.drawable.sharp_managerxt));
				mCache.mButton1.setTextColor(Color.BLACK);
			}

			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent mIntent = new Intent(getActivity(),
				DemandDetailsActivity.class);
		// The clicked position is one past the data index: position 1 opens mDatas.get(0).
		mIntent.putExtra("request_id", mDatas.get(position - 1)
				.getRequest_id());
		mIntent.putExtra("select_string", "0");
		startActivity(mIntent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from Appraise marks the tapped bidder as rated, 2 from AppraisePlus as
		// followed up; the nested rows are then drawn again by the rules above.
		switch (resultCode) {
		case 1:
			// Assumes the list has not been reloaded since the tap, or the saved indexes may point
			// at another row or fail.
			mDatas.get(mRowPosition).getAppraise().get(mAppraisePosition).setIs_appraise("1");
			mAdapter.notifyDataSetChanged();
			break;
		case 2:
			mDatas.get(mRowPosition).getAppraise().get(mAppraisePosition).setIs_p_appraise("1");
			mAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}
}
