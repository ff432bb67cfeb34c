/*
 * Shows a paged, pull-to-refresh list of the user's requests in the "wait_appraise" state, where
 * each row holds a nested list of bidders who can be rated or given a follow-up rating. lazyLoad
 * and the XListView listener call onGetData, which builds the URL through AppNet, posts it on the
 * shared Volley queue and passes the returned "list" string to getListData. getListData turns that
 * JSON into BussinessManagerDao entries, each with AppraiseDao children, and stores them in mDatas
 * through MyAdapter. mDatas backs both adapters: MyAdapter draws one row per entry and gives each
 * row a MyListViewAdapter bound to that row's index. A rating button saves the row and bidder
 * indices and starts an activity for result, and onActivityResult uses those indices to update the
 * flag locally and redraw.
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

public class ManagementWaitAppraiseFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private XListView mListView;
	private MyAdapter mAdapter;
	/**
	 * Single store for both adapters; it is a LinkedList so addItemTop can insert at the front,
	 * and list positions are used directly as indices into it.
	 */
	private LinkedList<BussinessManagerDao> mDatas = new LinkedList<BussinessManagerDao>();
	/** 当前页面 */
	private int currentPage = 1;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options ;
	/**
	 * Set only at the end of onCreateView, so lazyLoad cannot fetch before the list and adapter
	 * exist.
	 */
	private boolean isPrepared;
	/**
	 * Row and bidder indices saved when a rating button is tapped, because onActivityResult gets
	 * no index back; a later tap overwrites them.
	 */
	private int mRowPosition,mAppraisePosition;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_transaction_management, container,false);
		//直接显示图片的方式
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_error) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.default_error) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.default_error) // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片以如何的编码方式显示
		.build(); // 构建完成
		// Configures the shared loader with default settings before any row calls showImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		mListView = (XListView) view.findViewById(R.id.listview);

		mListView.setOnItemClickListener(this);
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
		// Turns on the footer whose pull triggers onLoadMore.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Any flag other than 2 makes AddItemToContainer clear the list and restart from
				// page 1.
				AddItemToContainer(++currentPage, 1);
			}
			@Override
			public void onLoadMore() {
				// Moves to the next page before requesting it, e.g. from 1 to 2; if that request
				// fails, the error listener moves it back.
				AddItemToContainer(++currentPage, 2);
			}
		});
		// The flag is set before lazyLoad so the first fetch can run as soon as the view is built,
		// if the fragment is already visible.
		isPrepared = true;
		lazyLoad();
		return view;
	}
	/** 显示图片 */
	private void showImage(ImageView mImageView,String uri){
		// The default_error drawable shows while loading, for an empty URI and on failure; images
		// are cached in memory and on disk.
		imageLoader.displayImage(uri, mImageView,options, new SimpleImageLoadingListener());
	}
	/** 加载新数据 */
	private void AddItemToContainer(int pageindex,int flag) {
		// Flag 2 appends the page held in currentPage; any other flag drops all rows and asks for
		// the first page with no page parameter.
		if(flag == 2){
			onGetData(1, "https://203.0.113.10/Api/Request/myList",AppData.UID,currentPage + "");
		}else{
			mDatas.clear();
			// Redraws at once so the list does not keep showing rows that were just removed.
			mAdapter.notifyDataSetChanged();
			currentPage = 1;
			onGetData(0,"https://203.0.113.10/Api/Request/myList",AppData.UID);
		}
	}
	@Override
	protected void lazyLoad() {
		// Calls that arrive before the view exists or while the fragment is hidden do nothing.
		if (!isPrepared || !isVisible) {
			return;
		}
		currentPage = 1;
		onGetData(0,"https://203.0.113.10/Api/Request/myList",AppData.UID);
	}
	/**
	 * The params are given in the order URL, user id, page; flag 0 sends no page and flag 1 reads
	 * the third parameter.
	 */
	private void onGetData(final int flag,String ...params){
		Map<String, String> map = new HashMap<String, String>();
		switch(flag){
		case 0:
			map.put("user_id", params[1]);
			map.put("state","wait_appraise");
			break;
		case 1:
			map.put("user_id", params[1]);
			map.put("page", params[2]);
			map.put("state","wait_appraise");
			break;
		}
		// The same map builds the URL here and is also sent as the POST body through
		// AppNet.getMap.
		String url = AppNet.getEncryption(params[0], map);
		com.android.volley.RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(getActivity());
		Request<JSONObject> request = new NormalPostRequest(url,
				new Response.Listener<JSONObject>(){
			@Override
			public void onResponse(JSONObject response) {
				String errcode = "",list = "";
				// An empty page or a refused request ends the indicators too.
				mListView.stopRefresh();
				mListView.stopLoadMore();
				switch(flag){
					case 0:
						try {
							errcode = response.getString("errcode");
							list = response.getString("list");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// A code such as "0" passes; if either key is missing, the caught
						// exception leaves errcode empty, the test fails and the rows are left
						// unchanged.
						if(errcode.endsWith("0")){
							// First-page results replace the current rows.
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
						if(errcode.endsWith("0")){
							// Later pages are added after the current rows.
							getListData(list, false);
						}
						break;
					case 2:
						break;
				}
			}
		},
		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("netlog",error.getMessage() + "      //");
				// The log line runs either way; the toast is shown only when the error carries a
				// message.
				if(error.getMessage() != null){
					AppToast.show(getActivity(), "网络连接失败!");
				}
				// The indicators stop, and a failed page is asked for again next time.
				mListView.stopRefresh();
				mListView.stopLoadMore();
				// Only page requests roll the counter back, so the next load-more asks for the
				// same page again.
				if (flag == 1) {
					currentPage--;
				}
			}
		}, AppNet.getMap(map));
		requestQueue.add(request);
	}
	/** 接受订单列表数据 */
	private void getListData(String data,boolean isFirst){
		// Clearing first lets a new first page replace the old rows instead of stacking on them.
		if(isFirst){
			mDatas.clear();
		}
		ArrayList<BussinessManagerDao> list = new ArrayList<>();
		// The values "", "null" and "[]" all count as no data: a later page shows "no more", and a
		// first page redraws the now empty list.
		if(data.equals("") || data.equals("null") || data == null || data.equals("[]")){
			if(!isFirst){
				AppToast.show(getActivity(), "没有更多!");
				mListView.stopLoadMore();
				mListView.stopRefresh();
			}else{
				mListView.stopLoadMore();
				mListView.stopRefresh();
				mAdapter.notifyDataSetChanged();
			}
		}else{
			// Each element is read field by field; if one field throws, the exception is swallowed
			// and the element is still added with the fields set before it.
			JSONArray jsonArray = JsonTools.getJSONArray(data);
			BussinessManagerDao bussinessManagerDao;
			for(int i = 0;i < jsonArray.length();i++){
				bussinessManagerDao = new BussinessManagerDao();
				try {
					bussinessManagerDao.setDesc(jsonArray.getJSONObject(i).getString("desc"));
					bussinessManagerDao.setRequest_id(jsonArray.getJSONObject(i).getString("request_id"));
					bussinessManagerDao.setState(jsonArray.getJSONObject(i).getString("state"));
					bussinessManagerDao.setBid_num(jsonArray.getJSONObject(i).getString("bid_num"));
					String appraiseStr = jsonArray.getJSONObject(i).getString("appraise");
					bussinessManagerDao.setCreate_time(jsonArray.getJSONObject(i).getString("create_time"));
					
					// An empty or "null" appraise value leaves this list empty, so that row's
					// nested list shows no bidders.
					ArrayList<AppraiseDao> appraiseDaos = new ArrayList<>();
					if(appraiseStr.equals("") || appraiseStr.equals("null") || appraiseStr == null || appraiseStr.equals("[]")){

					}else{
						JSONArray ja = JsonTools.getJSONArray(appraiseStr);
						AppraiseDao appraiseDao;
						for(int b = 0;b < ja.length();b++){
							appraiseDao = new AppraiseDao();
							appraiseDao.setNickname(ja.getJSONObject(b).getString("nickname"));
							appraiseDao.setIs_appraise(ja.getJSONObject(b).getString("is_appraise"));
							appraiseDao.setAvatar(ja.getJSONObject(b).getString("avatar"));
							appraiseDao.setIs_p_appraise(ja.getJSONObject(b).getString("is_p_appraise"));
							appraiseDao.setBid_id(ja.getJSONObject(b).getString("bid_id"));
							appraiseDao.setReceive_id(ja.getJSONObject(b).getString("receive_id"));
							appraiseDaos.add(appraiseDao);
						}
					}
					bussinessManagerDao.setAppraise(appraiseDaos);
				} catch (Exception e) {}
				list.add(bussinessManagerDao);
			}
		}
		// Only non-empty batches reach the adapter: a first page is placed at the top and later
		// pages at the end.
		if(list.size() != 0){
			if(isFirst){
				mAdapter.addItemTop(list);;
			}else{
				mAdapter.addItemLast(list);
			}
		}
	}
	private class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return mDatas.size();
		}
		/** 添加新数据 */
		public void addItemLast(List<BussinessManagerDao> datas) {
			mDatas.addAll(datas);
			mAdapter.notifyDataSetChanged();
			mListView.stopLoadMore();
		}
		/** 数据更新更新数据 */
		public void addItemTop(ArrayList<BussinessManagerDao> datas) {
			// Walks backwards while adding to the front so the batch keeps its order, e.g. [A,B,C]
			// is added as C, then B, then A, and the front reads A,B,C.
			for (int i = datas.size() - 1; i > -1; i--) {
				mDatas.addFirst(datas.get(i));
			}
			mAdapter.notifyDataSetChanged();
			mListView.stopRefresh();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemViewCache viewCache = null;
			// A recycled row already has its holder in the tag, so views are looked up only when a
			// row is first inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_management, null);
				viewCache = new ItemViewCache();
				viewCache.mText = (TextView) convertView.findViewById(R.id.text);
				viewCache.mListView = (MyListView) convertView.findViewById(R.id.list);
				viewCache.mOrders = (TextView) convertView.findViewById(R.id.orders);
				convertView.setTag(viewCache);
			}
			viewCache = (ItemViewCache) convertView.getTag();
			viewCache.mText.setText(mDatas.get(position).getDesc());
			// This list never shows the orders field.
			viewCache.mOrders.setVisibility(View.GONE);
			viewCache.mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// A new nested adapter is made on each bind so a recycled row reads the entry now at
			// this position.
			viewCache.mListView.setAdapter(new MyListViewAdapter(position));
			return convertView;
		}
	}
	private class MyListViewAdapter extends BaseAdapter{
		/**
		 * Index of the parent row in mDatas; every lookup here goes through it.
		 */
		int mPosition;
		public MyListViewAdapter(int position) {
			mPosition = position;
		}
		@Override
		public int getCount() {
			// One nested row for each bidder in the parent entry's appraise list.
			return mDatas.get(mPosition).getAppraise().size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemViewCache viewCache = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_management_item, null);
				viewCache = new ItemViewCache();
				viewCache.mName = (TextView) convertView.findViewById(R.id.name);
				viewCache.mHeadView = (ImageView) convertView.findViewById(R.id.head_view);
				viewCache.mButton1 = (TextView) convertView.findViewById(R.id.button1);
				viewCache.mButton2 = (TextView) convertView.findViewById(R.id.button2);
				convertView.setTag(viewCache);
			}
			viewCache = (ItemViewCache) convertView.getTag();
			viewCache.mName.setText(mDatas.get(mPosition).getAppraise().get(position).getNickname());
			showImage(viewCache.mHeadView,mDatas.get(mPosition).getAppraise().get(position).getAvatar());
			viewCache.mButton1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i("appraiselog","kjdkl-----------:"+mDatas.get(mPosition).getAppraise().get(position).getBid_id());
					Intent intent = new Intent(getActivity(), Appraise.class);
					intent.putExtra("bid_id", mDatas.get(mPosition).getAppraise().get(position).getBid_id());
					intent.putExtra("receive_id", mDatas.get(mPosition).getAppraise().get(position).getReceive_id());
					intent.putExtra("name", mDatas.get(mPosition).getAppraise().get(position).getNickname());
					intent.putExtra("avatar", mDatas.get(mPosition).getAppraise().get(position).getAvatar());
					// The indices are stored before the activity starts so onActivityResult can
					// find this bidder; onActivityResult switches on the result code, not on
					// request code 1.
					mRowPosition = mPosition;
					mAppraisePosition = position;
					startActivityForResult(intent,1);
				}
			});
			viewCache.mButton2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), AppraisePlus.class);
					intent.putExtra("bid_id", mDatas.get(mPosition).getAppraise().get(position).getBid_id());
					intent.putExtra("receive_id", mDatas.get(mPosition).getAppraise().get(position).getReceive_id());
					intent.putExtra("name", mDatas.get(mPosition).getAppraise().get(position).getNickname());
					intent.putExtra("avatar", mDatas.get(mPosition).getAppraise().get(position).getAvatar());
					mRowPosition = mPosition;
					mAppraisePosition = position;
					// Same as the first button, but it opens the follow-up screen with request
					// code 2.
					startActivityForResult(intent,2);
				}
			});
			// Three states: not yet rated shows only a coloured rate button; rated but not
			// followed up shows a grey "rated" button and a coloured follow-up button; both done
			// shows two grey buttons that cannot be clicked.
			if(mDatas.get(mPosition).getAppraise().get(position).getIs_appraise().endsWith("0")){
				viewCache.mButton2.setVisibility(View.GONE);
				viewCache.mButton1.setText("对其评价");
				viewCache.mButton1.setBackgroundColor(getResources().getColor(R.color.app_color));
				viewCache.mButton1.setTextColor(Color.WHITE);
				viewCache.mButton2.setClickable(true);
			}else if(mDatas.get(mPosition).getAppraise().get(position).getIs_p_appraise().endsWith("0")){
				viewCache.mButton1.setVisibility(View.VISIBLE);
				viewCache.mButton2.setVisibility(View.VISIBLE);
				viewCache.mButton1.setText("  已评价  ");
				viewCache.mButton2.setText("追加评价");
				viewCache.mButton2.setBackgroundColor(getResources().getColor(R.color.app_color));
				viewCache.mButton2.setTextColor(Color.WHITE);
				viewCache.mButton2.setClickable(true);
				// setOnClickListener makes a view clickable, so these setClickable(false) calls
				// only hold because they run after the listeners are attached above.
				viewCache.mButton1.setClickable(false);
				viewCache.mButton1.setBackground(getResources().getDrawable(R.drawable.sharp_managerxt));
				viewCache.mButton1.setTextColor(Color.BLACK);
			}else{
				viewCache.mButton1.setVisibility(View.VISIBLE);
				viewCache.mButton2.setVisibility(View.VISIBLE);
				viewCache.mButton1.setText("  已评价  ");
				viewCache.mButton2.setText("  已追评  ");
				viewCache.mButton2.setBackground(getResources().getDrawable(R.drawable.sharp_managerxt));
				viewCache.mButton2.setTextColor(Color.BLACK);
				viewCache.mButton2.setClickable(false);
				viewCache.mButton1.setClickable(false);
				viewCache.mButton1.setBackground(getResources().getDrawable(R.drawable.sharp_managerxt));
				viewCache.mButton1.setTextColor(Color.BLACK);
			}
			return convertView;
		}
	}
	/**
	 * One holder type serves both adapters; each fills only the fields its own layout has.
	 */
	private static class ItemViewCache {
		public MyListView mListView;
		public TextView mText,mOrders;
		public ImageView mHeadView;
		public TextView mName,mButton1,mButton2,mStatus;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(),DemandDetailsActivity.class);
		// List position 1 maps to mDatas index 0; the details screen gets that entry's request_id.
		intent.putExtra("request_id", mDatas.get(position-1).getRequest_id());
		intent.putExtra("select_string", "0");
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 from Appraise marks the tapped bidder as rated, 2 from AppraisePlus as
		// followed up; the nested rows are then drawn again by the rules above.
		switch (resultCode) {
		case 1:
			// Updates the bidder saved at tap time, so the redraw shows the rated state without a
			// new request.
			mDatas.get(mRowPosition).getAppraise().get(mAppraisePosition).setIs_appraise("1");
			mAdapter.notifyDataSetChanged();
			break;
		case 2:
			// Marks the follow-up as done, so the redraw moves that bidder to the third state.
			mDatas.get(mRowPosition).getAppraise().get(mAppraisePosition).setIs_p_appraise("1");
			mAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}
}
