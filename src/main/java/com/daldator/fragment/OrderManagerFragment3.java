/*
 * Shows a paged list of the current user's bids in the "wait_confirm" state. The bids come by POST
 * from a manage endpoint and are parsed into OrderManagerDao rows held in mDatas. onCreateView
 * sets up the image options, adapter and list, then requests the first page. Pull-to-refresh
 * clears the list and reloads page 1, while load-more requests the next page. Responses pass from
 * onGetData into setData, which replaces or appends rows through the adapter's addItemTop or
 * addItemLast, and those calls stop the list's indicators. Tapping a row or its details button
 * opens DemandDetailsActivity2 with that row's request_id.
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

public class OrderManagerFragment3 extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Holds one row's child views and is stored as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	private static class ItemViewCache {
		public TextView mText;
		public TextView mStatus;
		public MyListView mListView;
		public ImageView mHeadView;
		public TextView mName;
		public TextView mButton1, mButton2;

	}

	private MyAdapter mAdapter;

	/**
	 * The page last requested by load-more; it starts at 1 because onCreateView loads the first
	 * page without a page parameter.
	 */
	private int currentPage = 1;
	private XListView mListView;
	/**
	 * The shared backing list: setData and the adapter change it, while getView and the click
	 * handlers read it by position.
	 */
	private LinkedList<OrderManagerDao> mDatas = new LinkedList<OrderManagerDao>();
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_transaction_management,
				container, false);
		
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_error)
		.showImageForEmptyUri(R.drawable.default_error)
		.showImageOnFail(R.drawable.default_error)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();

		// ImageLoader is a singleton, so this init configures it for the whole process before
		// showImage uses it.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		
		mAdapter = new MyAdapter();
		mListView = (XListView) v.findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
		
		// Flag 0 sends no page number, so the first load gets the server's default page while
		// currentPage stays 1.
		onGetData(0, "https://203.0.113.10/Api/Bid/manage",AppData.UID);
		mListView.setPullLoadEnable(true);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// This increment is thrown away, because AddItemToContainer with type 1 resets
				// currentPage to 1 before reloading.
				AddItemToContainer(++currentPage, 1);

			}

			@Override
			public void onLoadMore() {
				// The pre-increment makes the request ask for the next page: after the first load
				// currentPage becomes 2 and "2" is sent.
				AddItemToContainer(++currentPage, 2);

			}
		});

		return v;
	}

	@Override
	protected void lazyLoad() {

	}

	/**
	 * params holds the URL, then the user id, then for flag 1 the page number; flag 0 replaces the
	 * list and flag 1 appends to it.
	 */
	private void onGetData(final int flag, String... params) {

		Map<String, String> map = new HashMap<String, String>();

		switch (flag) {
		case 0:
			map.put("user_id", params[1]);
			map.put("state", "wait_confirm");
			break;
		case 1:
			map.put("user_id", params[1]);
			map.put("state", "wait_confirm");
			map.put("page",params[2]);
			break;
		}

		// The same parameter map is used twice: here to build the URL through getEncryption, and
		// again as the POST body through AppNet.getMap.
		String url = AppNet.getEncryption(params[0], map);
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(getActivity());
		Request<JSONObject> request = new NormalPostRequest(url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						String res = null;
						String msg = "";
						switch (flag) {
						case 0:
							try {
								res = response.getString("errcode");
								msg = response.getString("list");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Only an errcode ending in "0", such as "0", leads to setData; if a
							// key is missing, res stays null and the response is ignored.
							if (res != null && res.endsWith("0")) {
								setData(msg, true);
							}
							break;
						case 1:
							try {
								res = response.getString("errcode");
								msg = response.getString("list");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (res != null && res.endsWith("0")) {
								setData(msg, false);
							}
							break;
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("shenbotao", error.getMessage() + "      //");
						if (error.getMessage() != null) {
							AppToast.show(getActivity(), "网络连接失败!");
						}
						// The indicators stop, and a failed page is asked for again next time.
						mListView.stopRefresh();
						mListView.stopLoadMore();
						// Undoes the pre-increment from onLoadMore so the same page is asked for
						// again; flag 0 always restarts at page 1 and needs no undo.
						if (flag == 1) {
							currentPage--;
						}
					}
				}, AppNet.getMap(map));
		requestQueue.add(request);
	}

	/**
	 * Reads mDatas directly; getItem and getItemId return placeholders, so the click code indexes
	 * mDatas by position instead.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDatas.size();
		}

		/**
		 * Appends a page in server order and stops the load-more indicator.
		 */
		public void addItemLast(List<OrderManagerDao> datas) {
			mDatas.addAll(datas);
			mAdapter.notifyDataSetChanged();
			mListView.stopLoadMore();
		}

		public void addItemTop(ArrayList<OrderManagerDao> datas) {
			// Walking backwards with addFirst keeps server order: for [a, b, c] it adds c, then b,
			// then a, which places a, b, c ahead of any existing rows.
			for (int i = datas.size()-1; i >-1; i--) {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ItemViewCache viewCache = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_order_magager, null);
				viewCache = new ItemViewCache();

				viewCache.mText = (TextView) convertView.findViewById(R.id.text);
				viewCache.mHeadView = (ImageView) convertView.findViewById(R.id.head_view);
				viewCache.mName = (TextView) convertView.findViewById(R.id.name);

				viewCache.mStatus = (TextView) convertView.findViewById(R.id.state);
				viewCache.mButton1 = (TextView) convertView.findViewById(R.id.button1);
				viewCache.mButton2 = (TextView) convertView.findViewById(R.id.button2);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ItemViewCache) convertView.getTag();
			}

			// The row's views are reset on each bind because a recycled row still shows the
			// previous item's button and status.
			viewCache.mButton2.setVisibility(View.GONE);
			viewCache.mStatus.setText("");
			viewCache.mButton1.setText("查看详情");
			viewCache.mName.setText(mDatas.get(position).getNickname());
			viewCache.mText.setText(mDatas.get(position).getDesc());
			showImage(viewCache.mHeadView, mDatas.get(position).getAvatar());

			viewCache.mButton1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),DemandDetailsActivity2.class);
					// position is captured for each bind, so this listener reads whatever item
					// sits at that position when the click happens.
					intent.putExtra("request_id",mDatas.get(position).getRequest_id());
					startActivity(intent);
					
				}
			});

			viewCache.mButton2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			return convertView;
		}

	}

	/**
	 * When first is true the load is fresh, so mDatas is cleared before parsing and the new rows
	 * replace the old ones.
	 */
	private void setData(String msg, boolean first) {

		if (first) {
			mDatas.clear();
		}
		ArrayList<OrderManagerDao> mDaos = new ArrayList<OrderManagerDao>();
		if (!msg.equals("") && !msg.equals("null") && msg != null
				&& !msg.equals("[]")) {
			JSONArray obj = JsonTools.getJSONArray(msg);
			
			for (int i = 0; i < obj.length(); i++) {
				OrderManagerDao o = new OrderManagerDao();
				// A missing key makes getString throw and stops filling that row, but the partly
				// filled row is still added below.
				try {
					o.setBid_id(obj.getJSONObject(i).getString("bid_id"));
					o.setUser_id(obj.getJSONObject(i).getString("user_id"));
					o.setRequest_id(obj.getJSONObject(i).getString("request_id"));
					o.setRequest_uid(obj.getJSONObject(i).getString("request_uid"));
					o.setDesc(obj.getJSONObject(i).getString("desc"));
					o.setStatus(obj.getJSONObject(i).getString("status"));
					o.setNickname(obj.getJSONObject(i).getString("nickname"));
					o.setAvatar(obj.getJSONObject(i).getString("avatar"));
				} catch (Exception e) {
				}
					mDaos.add(o);
			}
		} else {
			// An empty list on load-more shows a toast and stops the indicators; on a fresh load
			// it only stops them and redraws the now-empty list.
			if (!first) {
				AppToast.show(getActivity(), "没有更多!");
				mListView.stopLoadMore();
				mListView.stopRefresh();
			}else {
				mListView.stopLoadMore();
				mListView.stopRefresh();
				mAdapter.notifyDataSetChanged();
			}
		}
		if (mDaos.size() != 0) {
			if (first) {
				mAdapter.addItemTop(mDaos);
			} else {
				mAdapter.addItemLast(mDaos);
			}
		}
	}

	/**
	 * pageindex is not read; type 2 loads currentPage, and any other type clears the list and
	 * reloads from page 1.
	 */
	private void AddItemToContainer(int pageindex, int type) {
		if (type == 2) {
			onGetData(1, "https://203.0.113.10/Api/Bid/manage" ,AppData.UID,currentPage+"");
		} else {
			mDatas.clear();
			mAdapter.notifyDataSetChanged();
			currentPage = 1;
			onGetData(0, "https://203.0.113.10/Api/Bid/manage" ,AppData.UID);
		}
	}

	/**
	 * 将图片显示出来的方法
	 * @param imageview
	 * @param url
	 */
	private void showImage(ImageView imageview, String url) {
		// Uses the shared options, so the loading, empty-URL and failure cases all show the
		// default_error drawable.
		imageLoader.displayImage(url, imageview, options,
				new SimpleImageLoadingListener(),
				new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(),DemandDetailsActivity2.class);
		// the list view's header row shifts positions by one
		intent.putExtra("request_id",mDatas.get(position-1).getRequest_id());
		startActivity(intent);
	}

}
