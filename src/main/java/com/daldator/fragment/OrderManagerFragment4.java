/*
 * Shows the current user's orders in the wait_appraise state as a pageable list, from which the
 * user can open a request's details or start an appraisal. onCreateView sets up image loading and
 * the list, then issues the first request. Pull-to-refresh restarts from page one, and load-more
 * asks for the next page. Every request goes through onGetData, whose Volley listener passes the
 * list string to setData; setData parses the rows into mDatas and tells MyAdapter through
 * addItemTop or addItemLast. mDatas is the backing list shared by the adapter, the click handlers
 * and onActivityResult, which drops a row once its appraisal returns result code 1.
 */
package com.daldator.fragment;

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
import com.daldator.activity.DemandDetailsActivity2;
import com.daldator.dao.OrderManagerDao;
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

public class OrderManagerFragment4 extends BaseFragment implements AdapterView.OnItemClickListener{

	private XListView mListView;
	private MyAdapter mAdapter;
	
	/**
	 * Backing rows for MyAdapter, kept as a LinkedList so addItemTop can prepend with addFirst. A
	 * refresh replaces it, load-more extends it and onActivityResult shrinks it.
	 */
	private LinkedList<OrderManagerDao> mDatas=new LinkedList<OrderManagerDao>();
	/**
	 * Index into mDatas of the row whose appraise button was tapped last; onActivityResult removes
	 * that index.
	 */
	private int mPosition;
	//当前加载的页数
	private int currentPage=1;
	//默认图片的配置
	private DisplayImageOptions options;
	 /** ImageLoader */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
	    View view = inflater.inflate(R.layout.fragment_transaction_management,
	            container, false);

		// Shared avatar options: one placeholder for loading, an empty URL and a failed load, with
		// memory and disc caching and RGB_565 bitmaps, which use two bytes per pixel instead of
		// four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_error).showImageForEmptyUri(R.drawable.default_error)
				.showImageOnFail(R.drawable.default_error).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

	    mAdapter = new MyAdapter();
	    mListView=(XListView) view.findViewById(R.id.listview);
		mListView.setOnItemClickListener(OrderManagerFragment4.this);
		mListView.setAdapter(mAdapter);
		// First page: flag 0 sends no page parameter, and the answer replaces mDatas when it
		// arrives.
		onGetData(0, "https://203.0.113.10/Api/Bid/manage", AppData.UID);
		mListView.setPullLoadEnable(true);
		// A transparent selector, so pressed rows show no highlight.
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Type 1 resets currentPage to 1 inside AddItemToContainer before it requests, so
				// a refresh always reloads the first page.
				AddItemToContainer(++currentPage,1);
			}
			
			@Override
			public void onLoadMore() {
				// currentPage is raised before the request, so the first load-more after the
				// initial page asks for page 2.
				AddItemToContainer(++currentPage,2);
			}
		});

		return view;
	}

	@Override
	protected void lazyLoad() {

	}
	
	/**
	 * params[0] is the URL and params[1] the user id. params[2], the page, is read only for flag
	 * 1. Flag 0 replaces the list and flag 1 appends to it.
	 */
	private void onGetData(final int flag, final String... params) {
		// The same map is used twice: to build the request URL and, through AppNet.getMap, as the
		// POST parameters.
		Map<String, String> map = new HashMap<String, String>();
		switch (flag) {
		case 0:
			map.put("user_id", params[1]);
			map.put("state", "wait_appraise");
			break;
		case 1:
			map.put("user_id", params[1]);
			map.put("state", "wait_appraise");
			map.put("page", params[2]);
			break;
		default:
			break;
		}

		String url = AppNet.getEncryption(params[0], map);

		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(getActivity());
		Request<JSONObject> request = new NormalPostRequest(url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						String errcode = "";

						String list = "";

						switch (flag) {
						case 0:
							try {
								errcode = response.getString("errcode");
								list = response.getString("list");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// If reading errcode throws, it stays empty and endsWith fails, so the
							// list is left untouched. If errcode is read but list is missing, an
							// empty string reaches setData, which treats it as no rows.
							if (errcode.endsWith("0")) {
								setData(list, true);
							}
							break;
						case 1:

							try {
								errcode = response.getString("errcode");
								list = response.getString("list");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (errcode.endsWith("0")) {
								setData(list, false);
							}

							break;
						default:
							break;
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("OrderManagerFragment4", error.getMessage() + "      //");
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
		requestQueue.add(request);
	}

	// 解析订单列表数据
	private void setData(String listData, boolean isFirst) {
		// A refresh empties the list before parsing, so the new first page replaces the old rows
		// instead of stacking on them.
		if (isFirst) {
			mDatas.clear();
		}
		ArrayList<OrderManagerDao> mDaos = new ArrayList<OrderManagerDao>();
		// An empty answer adds nothing. On load-more it also tells the user there is no more data;
		// on the first page it redraws the now-cleared list.
		if (listData.equals("") || listData.equals("null") || listData==null || listData.equals("[]")) {
			if (!isFirst) {
				AppToast.show(getActivity(), "没有更多!");
				mListView.stopLoadMore();
				mListView.stopRefresh();
			}else {
				mListView.stopLoadMore();
				mListView.stopRefresh();
				mAdapter.notifyDataSetChanged();
			}
		} else {

			JSONArray jsonArray = JsonTools.getJSONArray(listData);

			// Each array element becomes one OrderManagerDao. If a field is missing, the catch
			// swallows the exception and the row is still added, holding only the fields set
			// before the failure.
			for (int i = 0; i < jsonArray.length(); i++) {

				OrderManagerDao mDao = new OrderManagerDao();
				
				try {
					
					JSONObject object = jsonArray.getJSONObject(i);
					mDao.setBid_id(object.getString("bid_id"));
					mDao.setUser_id(object.getString("user_id"));
					mDao.setRequest_id(object.getString("request_id"));
					mDao.setRequest_uid(object.getString("request_uid"));
					mDao.setDesc(object.getString("desc"));
					mDao.setStatus(object.getString("status"));
					mDao.setNickname(object.getString("nickname"));
					mDao.setAvatar(object.getString("avatar"));
				
				} catch (Exception e) {
				}

				mDaos.add(mDao);
			}
		}

		// Only a non-empty batch reaches the adapter, and each of these adapter methods also stops
		// its matching refresh or load-more indicator.
		if (mDaos.size() != 0) {
			if (isFirst) {
				mAdapter.addItemTop(mDaos);
			} else {
				mAdapter.addItemLast(mDaos);
			}
		}

	}

	// 添加item
	private void AddItemToContainer(int pageindex, int type) {
		// Type 2 is load-more and sends the already incremented currentPage. Any other type clears
		// the rows at once and reloads page one.
		if (type == 2) {
			onGetData(1, "https://203.0.113.10/Api/Bid/manage", AppData.UID,
					currentPage + "");
		} else {
			mDatas.clear();
			mAdapter.notifyDataSetChanged();
			currentPage = 1;
			onGetData(0, "https://203.0.113.10/Api/Bid/manage", AppData.UID);
		}
	}

	/**
	 * View holder stored as the row view's tag, so a recycled row skips the findViewById lookups.
	 */
	private static class ItemViewCache {
		public TextView mButton1;
		public TextView mButton2;
		public ImageView mHeadView;
		public TextView mName;
		public TextView mStatus;
		public TextView mText;
		public MyListView mListView;
	}
	
	//全部展示的适配器数据
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mDatas.size();
		}

		public void addItemLast(List<OrderManagerDao> datas) {
			mDatas.addAll(datas);
			mAdapter.notifyDataSetChanged();
			mListView.stopLoadMore();
		}

		public void addItemTop(ArrayList<OrderManagerDao> datas) {
			// Walking the batch backwards with addFirst keeps its order: for [a, b, c], c is
			// prepended first, then b, then a, giving a, b, c ahead of any existing rows.
			for (int i = datas.size() - 1; i > -1; i--) {
				mDatas.addFirst(datas.get(i));
			}
			mAdapter.notifyDataSetChanged();
			mListView.stopRefresh();
		}

		@Override
		public Object getItem(int position) {
			// getView and the click handlers read rows from mDatas by index rather than through
			// this method.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Child views are inflated and cached only for a fresh row; a recycled convertView
			// already carries its holder.
			if (null == convertView) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_order_magager, null);
				ItemViewCache viewCache = new ItemViewCache();
				viewCache.mText=(TextView) convertView.findViewById(R.id.text);
				viewCache.mHeadView=(ImageView) convertView.findViewById(R.id.head_view);
				viewCache.mName=(TextView) convertView.findViewById(R.id.name);
				viewCache.mStatus=(TextView) convertView.findViewById(R.id.state);
				viewCache.mButton1=(TextView) convertView.findViewById(R.id.button1);
				viewCache.mButton2=(TextView) convertView.findViewById(R.id.button2);
				convertView.setTag(viewCache);
			}
			ItemViewCache viewCache = (ItemViewCache) convertView.getTag();
			viewCache.mButton2.setText("对其评价");
			viewCache.mStatus.setText("待评价");
			viewCache.mButton1.setText("查看详情");
			viewCache.mName.setText(mDatas.get(position).getNickname());
			viewCache.mText.setText(mDatas.get(position).getDesc());
			showImage(viewCache.mHeadView, mDatas.get(position).getAvatar());
			// The listeners are set on every bind, so they capture this call's position even when
			// the row view is reused.
			viewCache.mButton1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(), DemandDetailsActivity2.class);
					intent.putExtra("request_id",mDatas.get(position).getRequest_id());
					startActivity(intent);
				}
			});
			
			viewCache.mButton2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Remembered so that onActivityResult knows which row to drop after the
					// appraisal screen returns.
					mPosition=position;
					Intent intent=new Intent(getActivity(),Appraise.class);
					intent.putExtra("bid_id",mDatas.get(position).getBid_id());
					intent.putExtra("receive_id",mDatas.get(position).getRequest_uid());
					intent.putExtra("name",mDatas.get(position).getNickname());
					intent.putExtra("avatar",mDatas.get(position).getAvatar());

					// Request code 1 is sent, but onActivityResult decides on resultCode alone.
					startActivityForResult(intent,1);
				}
			});
			return convertView;
		}
	}
	
	//加载图片
	private void showImage(ImageView imageView, String url) {
		// Loads the avatar with the shared options, so a null or empty URL or a failed download
		// shows the default_error drawable.
		imageLoader.displayImage(url, imageView, options,
				new SimpleImageLoadingListener(),
				new ImageLoadingProgressListener() {

					@Override
					public void onProgressUpdate(String imageUri,
							View view, int current, int total) {
					}
				});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(getActivity(), DemandDetailsActivity2.class);
		// Here the list position is one higher than the mDatas index: tapping position 1 opens the
		// request at mDatas index 0.
		intent.putExtra("request_id",mDatas.get(position-1).getRequest_id());
		startActivity(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 1:
			// Result code 1 removes the row at mPosition, the row whose appraise button started
			// the appraisal screen, and then redraws the list.
			mDatas.remove(mPosition);
			mAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}
}
