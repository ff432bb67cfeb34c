/*
 * Runs a keyword search screen that shows two kinds of results, demand posts and merchant supply
 * posts, in one pull-to-refresh list. Each text edit, pull-down refresh or pull-up load goes
 * through onGetData. That method posts the keyword and page to the search endpoint and hands the
 * response's request and supply arrays to getRequestData and getSupplyData. Those parse entries
 * into the two shared LinkedLists, replacing them for page 1 and appending for later pages.
 * SearchListAdapter then renders the demand list first and the merchant list after it, while
 * currentPage tracks the last page asked for and is stepped back when a load-more request fails.
 */
package com.daldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.dao.SearchMerchantsData;
import com.daldator.dao.SeasrchDemandData;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppToast;
import com.daldator.utils.NormalPostRequest;
import com.daldator.utils.UpTime;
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
 * Acts as its own XListView listener, so the list's pull gestures call onRefresh and onLoadMore
 * below.
 */
public class SearchActivity extends Activity implements XListView.IXListViewListener{
	private EditText mSearchContentET;
	private TextView mCancelTV;
	private XListView mListView;
	private SearchListAdapter mAdapter;
	private ImageView mSearchImg;
	/**
	 * Built in getView when a row is first inflated and then used by setImage; it stays null until
	 * the first row is created.
	 */
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Formats each row's create_time text for display.
	 */
	private UpTime upTime = new UpTime();
	/**
	 * Last page requested; a new search or refresh resets it to 1, onLoadMore raises it, and a
	 * failed load lowers it again.
	 */
	private int currentPage = 1;
	/**
	 * Demand results, shown first in the list; getView indexes into it directly by position.
	 */
	private LinkedList<SeasrchDemandData> mSerasrchDemandList = new LinkedList<SeasrchDemandData>();
	/**
	 * Merchant results, shown after all demand rows; getView reaches them by subtracting the
	 * demand count from the position.
	 */
	private LinkedList<SearchMerchantsData> mSerasrchMerchantsList = new LinkedList<SearchMerchantsData>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mSearchImg = (ImageView) findViewById(R.id.search_img);
		mSearchContentET = (EditText) findViewById(R.id.search_content_edittext);
		mCancelTV = (TextView) findViewById(R.id.cancel_textview);
		mListView = (XListView) findViewById(R.id.listview);
		// Both pull directions are on, so pulling down refreshes page 1 and pulling up asks for
		// the next page.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mCancelTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAdapter = new SearchListAdapter();
		mListView.setAdapter(mAdapter);
		mSearchContentET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit, including one that empties the field, starts a fresh page-1 search
				// with the whole current text; the counter is reset first so a later load-more
				// asks for page 2.
				currentPage = 1;
				onGetData(1, "https://203.0.113.10/Api/Search/index",mSearchContentET.getText().toString());

			}
		});

	}

	/**
	 * Loads an avatar into the row's image through the shared loader using options, so options
	 * must already have been built in getView; the url is trimmed first, and the empty listener
	 * callbacks do nothing.
	 */
	private void setImage(ImageView imageView, String url) {
		imageLoader.displayImage(url.trim(), imageView, options,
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
	 * params holds the url, then the keyword, and for flag 2 also the page string; flag 1 asks for
	 * a new first page and flag 2 for a further page. Any other flag sends an empty map, and its
	 * response is ignored.
	 */
	private void onGetData(final int flag,final String... params) {

		Map<String,String> map = new HashMap<String,String>();
		switch (flag){
		case 1:
			map.put("keyword", params[1]);
			map.put("page", "1");
			break;
		case 2:
			map.put("keyword", params[1]);
			map.put("page", params[2]);
			break;
		default:
			break;
		}


		// The same parameters go both into the url built by AppNet.getEncryption and, through
		// AppNet.getMap, into the POST body.
		String url = AppNet.getEncryption(params[0],map);
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(this);
		Request<JSONObject> jsonObjectRequest = new NormalPostRequest(url, new Response.Listener<JSONObject>(){

			@Override
			public void onResponse(JSONObject response) {
				// A missing key stops the reads at that point, so the later values stay null; the
				// parsers treat a null request or supply string as an empty batch.
				String errcode = null, request = null, supply = null;
				switch (flag)
				{
				case 1:
					try {
						errcode = response.getString("errcode");
						request = response.getString("request");
						supply = response.getString("supply");
					} catch (JSONException e) {
						Log.e("search_log", e.getMessage() + "----5555555----");
					}
					// Success is judged only by the errcode string ending in "0", e.g. "0";
					// otherwise neither list changes.
					if(errcode != null && errcode.endsWith("0"))
					{
						// Both arrays arrive in one response, so the demand list and the merchant
						// list are replaced together for page 1.
						getRequestData(request,true);
						getSupplyData(supply,true);
					}
					break;
				case 2:
					try {
						errcode = response.getString("errcode");
						request = response.getString("request");
						supply = response.getString("supply");
					} catch (JSONException e) {
						Log.e("search_log", e.getMessage() + "----5555555----");
					}
					if(errcode != null && errcode.endsWith("0"))
					{
						// For later pages both batches are appended; each parser that gets an
						// empty batch shows its own "no more" toast.
						getRequestData(request,false);
						getSupplyData(supply,false);
					}
					break;
				}
			}

		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("net_log", error.getMessage()+"      //");
				// The toast appears only when the error carries a message, but the indicators are
				// stopped either way.
				if(error.getMessage() != null){
					AppToast.show(SearchActivity.this, "网络连接失败!");
				}
				// The indicators stop, and a failed page is asked for again next time.
				mListView.stopRefresh();
				mListView.stopLoadMore();
				if (flag == 2) {
					currentPage--;
				}
			}
		},AppNet.getMap(map));
		// Volley delivers the listeners' callbacks on the main thread, which is why they can touch
		// the list views and adapter directly.
		requestQueue.add(jsonObjectRequest);

	}
	/**
	 * Turns the response's request array text into SeasrchDemandData entries. With isFirst, the
	 * old demand list is dropped and the batch goes in front; otherwise the batch is appended for
	 * load-more.
	 */
	public void getRequestData(String data, boolean isFirst){
		if(isFirst)
		{
			mSerasrchDemandList.clear();
		}
		ArrayList<SeasrchDemandData> DemandList = new ArrayList<SeasrchDemandData>();
		// 判断请求是否成功返回值
		if (data == null || data.equals("") || data.equals("null")
				|| data.equals("[]")) {
			// On a later page, an empty batch means the results ran out, so the user is told and
			// the footer stops; on page 1 the cleared list is redrawn so the old rows vanish.
			if(!isFirst){
				AppToast.show(SearchActivity.this, "没有更多!");
				mListView.stopLoadMore();
				mListView.stopRefresh();
			}else{
				mListView.stopLoadMore();
				mListView.stopRefresh();
				mAdapter.notifyDataSetChanged();
			}
		} else {


			JSONArray jsonArray = new JSONArray();
			try {
				jsonArray = new JSONArray(data);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			DemandList.clear();
			// Each entry has its own try, so an entry missing any field is skipped while the rest
			// still load. If the whole string fails to parse, jsonArray stays empty.
			for (int i = 0; i < jsonArray.length(); i++) {

				try {
					SeasrchDemandData mSeasrchDemandData = new SeasrchDemandData();
					mSeasrchDemandData.setRequest_id(jsonArray.getJSONObject(i).getString("request_id"));
					mSeasrchDemandData.setUser_id(jsonArray.getJSONObject(i).getString("user_id"));
					mSeasrchDemandData.setDesc(jsonArray.getJSONObject(i).getString("desc"));
					mSeasrchDemandData.setCreate_time(jsonArray.getJSONObject(i).getString("create_time"));
					mSeasrchDemandData.setNickname(jsonArray.getJSONObject(i).getString("nickname"));
					mSeasrchDemandData.setAvatar(jsonArray.getJSONObject(i).getString("avatar"));
					DemandList.add(mSeasrchDemandData);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// An empty batch adds nothing. For page 1 the list was already cleared and the adapter
		// told above, so the screen is left empty.
		if (DemandList.size() != 0) {
			if(isFirst)
			{
				// The list was cleared at the top for page 1, so putting the batch in front leaves
				// just this batch, in server order.
				mAdapter.addDemandItemTop(DemandList);
			}else{
				mAdapter.addDemandItemLast(DemandList);
			}
		}

	}
	/**
	 * Follows the same steps as getRequestData for the supply array, filling the merchant list
	 * with SearchMerchantsData entries that carry supply_id in place of request_id.
	 */
	public void getSupplyData(String data, boolean isFirst){

		if(isFirst)
		{
			mSerasrchMerchantsList.clear();
		}
		ArrayList<SearchMerchantsData> MerchantsList = new ArrayList<SearchMerchantsData>();
		// 判断请求是否成功返回值
		if (data == null || data.equals("") || data.equals("null")
				|| data.equals("[]")) {
			if(!isFirst){
				AppToast.show(SearchActivity.this, "没有更多!");
				mListView.stopLoadMore();
				mListView.stopRefresh();
			}else{
				mListView.stopLoadMore();
				mListView.stopRefresh();
				mAdapter.notifyDataSetChanged();
			}
		} else {
			JSONArray jsonArray = new JSONArray();
			try {
				jsonArray = new JSONArray(data);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			MerchantsList.clear();
			// Each entry is read in its own try, so an entry lacking any of the six fields is left
			// out and the others still load.
			for (int i = 0; i < jsonArray.length(); i++) {

				try {
					SearchMerchantsData mSearchMerchantsData = new SearchMerchantsData();
					mSearchMerchantsData.setUser_id(jsonArray.getJSONObject(i).getString("user_id"));
					mSearchMerchantsData.setSupply_id(jsonArray.getJSONObject(i).getString("supply_id"));
					mSearchMerchantsData.setDesc(jsonArray.getJSONObject(i).getString("desc"));
					mSearchMerchantsData.setCreate_time(jsonArray.getJSONObject(i).getString("create_time"));
					mSearchMerchantsData.setNickname(jsonArray.getJSONObject(i).getString("nickname"));
					mSearchMerchantsData.setAvatar(jsonArray.getJSONObject(i).getString("avatar"));
					MerchantsList.add(mSearchMerchantsData);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (MerchantsList.size() != 0) {
			if(isFirst)
			{
				mAdapter.addMerchantsItemTop(MerchantsList);
			}else{
				mAdapter.addMerchantsItemLast(MerchantsList);
			}
		}

	}
	/**
	 * Presents the two result lists as one sequence, with demand rows first and merchant rows
	 * after them. For example, 3 demands and 2 merchants give 5 rows, and position 3 is merchant
	 * 0.
	 */
	public class SearchListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mSerasrchDemandList.size()+mSerasrchMerchantsList.size();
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
		 * Load-more path: appends the batch, redraws, then stops the footer spinner.
		 */
		public void addDemandItemLast(List<SeasrchDemandData> datas) {
			mSerasrchDemandList.addAll(datas);
			mAdapter.notifyDataSetChanged();
			mListView.stopLoadMore();
		}
		/**
		 * Walks the batch backwards and uses addFirst so the batch keeps its order ahead of
		 * existing entries; e.g. [A,B,C] goes in as C, then B, then A, leaving A,B,C at the front.
		 */
		public void addDemandItemTop(ArrayList<SeasrchDemandData> datas) {
			for (int i = (datas.size()-1);i > -1;i--)
			{
				mSerasrchDemandList.addFirst(datas.get(i));
			}
			mAdapter.notifyDataSetChanged();
			mListView.stopRefresh();
		}
		/**
		 * Merchant-list counterpart of addDemandItemLast.
		 */
		public void addMerchantsItemLast(List<SearchMerchantsData> datas) {
			mSerasrchMerchantsList.addAll(datas);
			mAdapter.notifyDataSetChanged();
			mListView.stopLoadMore();
		}
		/**
		 * Merchant-list counterpart of addDemandItemTop, with the same backward walk to keep the
		 * order.
		 */
		public void addMerchantsItemTop(ArrayList<SearchMerchantsData> datas) {
			for (int i = (datas.size()-1);i > -1;i--)
			{
				mSerasrchMerchantsList.addFirst(datas.get(i));
			}
			mAdapter.notifyDataSetChanged();
			mListView.stopRefresh();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			// A new row builds the image options and starts the loader before its views are looked
			// up; later calls reuse the holder stored as the view's tag.
			if(convertView == null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_search, null);
				options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon)
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
				// The init call runs for every new row, and any exception from it is ignored, so
				// the row is still built.
				try {
					imageLoader.init(ImageLoaderConfiguration.createDefault(SearchActivity.this));
				} catch (Exception e) {
				} 
				viewHolder.mItemHeadImg = (ImageView) convertView.findViewById(R.id.head_view);
				viewHolder.mItemNameTV = (TextView) convertView.findViewById(R.id.name_textview);
				viewHolder.mItemTimeTV = (TextView) convertView.findViewById(R.id.time_textview);
				viewHolder.mItemTypeTV = (TextView) convertView.findViewById(R.id.type_textview);
				viewHolder.mItemContentTV = (TextView) convertView.findViewById(R.id.content_textview);
				viewHolder.mItemDetailsLayout = (LinearLayout) convertView.findViewById(R.id.details_layout);
				viewHolder.mItemDivision = convertView.findViewById(R.id.division_view);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Picks which list the position falls in; with no demand results, every position maps
			// straight into the merchant list.
			if(mSerasrchDemandList.size() != 0)
			{
				if(mSerasrchDemandList.size() > position)
				{
					// Only the first demand row shows the "需求" section label; the others hide it
					// so recycled rows don't keep it.
					if(position == 0){
						viewHolder.mItemTypeTV.setText("需求");
						viewHolder.mItemTypeTV.setVisibility(View.VISIBLE);
					}else{
						viewHolder.mItemTypeTV.setVisibility(View.GONE);
					}
					viewHolder.mItemDivision.setVisibility(View.GONE);
					viewHolder.mItemNameTV.setText(mSerasrchDemandList.get(position).getNickname());
					viewHolder.mItemContentTV.setText("详情描述："+mSerasrchDemandList.get(position).getDesc());
					// The server's text "null" for create_time becomes an empty string before
					// UpTime formats it.
					viewHolder.mItemTimeTV.setText(upTime.getUpTime(mSerasrchDemandList.get(position).getCreate_time().equals("null") ? "" : mSerasrchDemandList.get(position).getCreate_time()));

					setImage(viewHolder.mItemHeadImg, mSerasrchDemandList.get(position).getAvatar());
					final String UserId = mSerasrchDemandList.get(position).getUser_id();
					final String requestId = mSerasrchDemandList.get(position).getRequest_id();
					viewHolder.mItemDetailsLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The user's own demand opens DemandDetailsActivity with select_string
							// "0"; anyone else's opens DemandDetailsActivity2 with just the
							// request id.
							if(AppData.UID.equals(UserId))
							{
								Intent intent = new Intent(SearchActivity.this, DemandDetailsActivity.class);
								intent.putExtra("request_id", requestId);
								intent.putExtra("select_string", "0");
								startActivity(intent);
							}else{
								Intent intent = new Intent(SearchActivity.this, DemandDetailsActivity2.class);
								intent.putExtra("request_id", requestId);
								startActivity(intent);
							}

						}
					});
				}else{
					// The first merchant row, where position equals the demand count, shows the
					// "供应" label and the divider that separates it from the demand rows above.
					if(position == mSerasrchDemandList.size()){
						viewHolder.mItemTypeTV.setText("供应");
						viewHolder.mItemTypeTV.setVisibility(View.VISIBLE);
						viewHolder.mItemDivision.setVisibility(View.VISIBLE);
					}else{
						viewHolder.mItemTypeTV.setVisibility(View.GONE);
						viewHolder.mItemDivision.setVisibility(View.GONE);
					}
					// The merchant index is position minus the demand count; e.g. position 4 with
					// 3 demands reads merchant 1.
					viewHolder.mItemNameTV.setText(mSerasrchMerchantsList.get(position-mSerasrchDemandList.size()).getNickname());
					viewHolder.mItemContentTV.setText("公司描述："+mSerasrchMerchantsList.get(position-mSerasrchDemandList.size()).getDesc());
					viewHolder.mItemTimeTV.setText(upTime.getUpTime(mSerasrchMerchantsList.get(position-mSerasrchDemandList.size()).getCreate_time().equals("null") ? "" : mSerasrchMerchantsList.get(position-mSerasrchDemandList.size()).getCreate_time()));
					setImage(viewHolder.mItemHeadImg, mSerasrchMerchantsList.get(position-mSerasrchDemandList.size()).getAvatar());
					final String requestUserId = mSerasrchMerchantsList.get(position-mSerasrchDemandList.size()).getUser_id();
					viewHolder.mItemDetailsLayout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							// Merchant rows open MerchantsMessageActivity for the poster's
							// user_id.
							Intent intent = new Intent(SearchActivity.this, MerchantsMessageActivity.class);
							intent.putExtra("user_id", requestUserId);
							startActivity(intent);
						}
					});
				}
			}else{
				// With no demand rows, position 0 is the first merchant and carries the "供应"
				// label.
				if(position == 0){
					viewHolder.mItemTypeTV.setText("供应");
					viewHolder.mItemTypeTV.setVisibility(View.VISIBLE);
				}else{
					viewHolder.mItemTypeTV.setVisibility(View.GONE);
				}
				viewHolder.mItemNameTV.setText(mSerasrchMerchantsList.get(position).getNickname());
				viewHolder.mItemContentTV.setText("公司描述："+mSerasrchMerchantsList.get(position).getDesc());
				viewHolder.mItemTimeTV.setText(upTime.getUpTime(mSerasrchMerchantsList.get(position).getCreate_time().equals("null") ? "" : mSerasrchMerchantsList.get(position).getCreate_time()));
				setImage(viewHolder.mItemHeadImg, mSerasrchMerchantsList.get(position).getAvatar());
				final String requestUserId = mSerasrchMerchantsList.get(position).getUser_id();
				viewHolder.mItemDetailsLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(SearchActivity.this, MerchantsMessageActivity.class);
						intent.putExtra("user_id", requestUserId);
						startActivity(intent);
					}
				});
			}

			return convertView;
		}

	}
	/**
	 * Holds a row's views, found once when the row is inflated and kept as the view's tag so
	 * reused rows skip the lookups.
	 */
	public final class ViewHolder{
		ImageView mItemHeadImg;
		TextView mItemNameTV;
		TextView mItemTimeTV;
		TextView mItemTypeTV;
		TextView mItemContentTV;
		LinearLayout mItemDetailsLayout;
		View mItemDivision;
	}
	@Override
	public void onRefresh() {
		// The increment has no lasting effect, because AddItemToContainer sets currentPage back to
		// 1 for a refresh.
		AddItemToContainer(++currentPage, 1);
	}
	@Override
	public void onLoadMore() {
		// Moves to the next page before the request; e.g. after page 1 this sends page "2", and a
		// failure sets it back to 1 in the error listener.
		AddItemToContainer(++currentPage, 2);
	}

	/**
	 * Type 2 sends currentPage as the page; any other type starts over at page 1.
	 */
	private void AddItemToContainer(int pageindex,int type) {
		// 加载更多
		if (type == 2) {
			onGetData(2, "https://203.0.113.10/Api/Search/index",mSearchContentET.getText().toString(),""+currentPage);
		}
		// 刷新
		else {
			// Both lists are emptied and the list is redrawn before the request, so the screen
			// stays blank until page 1 arrives.
			mSerasrchDemandList.clear();
			mSerasrchMerchantsList.clear();
			mAdapter.notifyDataSetChanged();
			currentPage = 1;
			onGetData(1, "https://203.0.113.10/Api/Search/index",mSearchContentET.getText().toString());
		}
	}

}
