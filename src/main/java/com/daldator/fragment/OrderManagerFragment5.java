/*
 * Shows a paged, pull-to-refresh list of records fetched for the current user with state
 * "has_appraise", each row showing an avatar, nickname, description, a fixed status label and a
 * details button. onCreateView sets up image options, the adapter and the XListView, then asks for
 * the first page; XListView pull callbacks go through AddItemToContainer, which chooses between
 * reloading page one and fetching the next page. onGetData posts the request through Volley and
 * passes the "list" text to setData, which parses it into OrderManagerDao records. The adapter
 * then adds them to the shared mDatas and stops the matching indicator. currentPage is the one
 * counter that every paging step reads and changes.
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

public class OrderManagerFragment5 extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Page number of the last page asked for. It starts at 1 because the first request sends no
	 * page, is raised before every pull, set back to 1 on a first-page reload, and lowered when a
	 * next-page request fails.
	 */
	private int currentPage=1;
	private XListView mListView;
	/**
	 * Backing list shared by setData, the adapter and both click paths. A LinkedList lets
	 * first-page results be pushed to the front with addFirst.
	 */
	private LinkedList<OrderManagerDao> mDatas=new LinkedList<OrderManagerDao>();
	private MyAdapter mAdapter;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_transaction_management, container, false);

		// Loading, empty-URI and failed avatars all show the same default drawable. RGB_565 stores
		// two bytes per pixel.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_error)
		.showImageForEmptyUri(R.drawable.default_error)
		.showImageOnFail(R.drawable.default_error).cacheInMemory(true)
		.cacheOnDisc(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

		// The ImageLoader singleton has to be initialised before getView calls displayImage, so it
		// happens before the adapter is attached.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

		mAdapter = new MyAdapter();

		mListView = (XListView) view.findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
		// Flag 0 asks for the first page as soon as the view exists. Rows arrive later from the
		// asynchronous response.
		onGetData(0, "https://203.0.113.10/Api/Bid/manage",AppData.UID);
		mListView.setPullLoadEnable(true);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {

				// Type 1 makes AddItemToContainer ignore the raised page and reset currentPage to
				// 1 before reloading.
				AddItemToContainer(++currentPage, 1);
			}

			@Override
			public void onLoadMore() {

				// For example, after the first load currentPage is 1, so pulling up raises it to 2
				// and page "2" is sent.
				AddItemToContainer(++currentPage, 2);
			}
		});
		return view;
	}

	@Override
	protected void lazyLoad() {}
	

	//网络请求，0为加载第一页，1为加载更多页
		private void onGetData(final int flag,String...params){
			Map<String, String> map = new HashMap<String, String>();
			// params[0] is the URL, params[1] the user id and params[2] the page as text. Flag 0
			// sends no page, which requests the first one. Any other flag sends an empty map.
			switch (flag) {
			case 0:
				map.put("user_id", params[1]);
				map.put("state", "has_appraise");
				break;
			case 1:
				map.put("user_id", params[1]);
				map.put("state", "has_appraise");
				map.put("page", params[2]);
				break;
			default:
				break;
			}
			// AppNet.getEncryption builds the URL from the base address and the map, and the same
			// map is handed to the request again through AppNet.getMap.
			String url = AppNet.getEncryption(params[0], map);
			RequestQueue requestQueue=DaldaTorApplication.getRequestQueue(getActivity());
			Request<JSONObject>mRequest=new NormalPostRequest(url,
					new Response.Listener<JSONObject>() {


				@Override
				public void onResponse(JSONObject response) {

					// If "errcode" is missing, errcode stays null and setData is skipped. If only
					// "list" is missing, list stays "", and setData takes its empty branch.
					String errcode = null;
					String list = "";
					switch (flag) {
					case 0:
						try {
							errcode =response.getString("errcode");
							list=response.getString("list");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Accepted when the errcode text ends in "0", e.g. "0". Passing true makes
						// setData replace the current rows.
						if (errcode != null && errcode.endsWith("0")){
							setData(list, true);
						}
						break;
					case 1:
						try {
							errcode =response.getString("errcode");
							list=response.getString("list");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (errcode != null && errcode.endsWith("0")){
							// Passing false makes setData append after the current rows.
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

					// getMessage can be null, which the concatenation logs as "null". The toast is
					// shown only when a message exists.
					Log.e("appdebug", error.getMessage()+"      //");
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
			requestQueue.add(mRequest);

		}

		//获取数据
		private void setData(String string, boolean flag) {

			// Replace mode clears first, so old rows disappear even when the new page is empty.
			if (flag) {
				mDatas.clear();
			}
			ArrayList<OrderManagerDao> mDaos = new ArrayList<OrderManagerDao>();
			// "", "null" and "[]" all count as no rows.
			if (!string.equals("") && !string.equals("null") && string != null&&!string.equals("[]")) {

				JSONArray array = JsonTools.getJSONArray(string);
				for (int i = 0; i < array.length(); i++) {

					OrderManagerDao dao = new OrderManagerDao();
					// A missing field throws and skips the remaining setters of that record, but
					// the partly filled record is still added below.
					try {
						dao.setBid_id(array.getJSONObject(i).getString("bid_id"));
						dao.setUser_id(array.getJSONObject(i).getString("user_id"));
						dao.setRequest_id(array.getJSONObject(i).getString("request_id"));
						dao.setRequest_uid(array.getJSONObject(i).getString("request_uid"));
						dao.setDesc(array.getJSONObject(i).getString("desc"));
						dao.setStatus(array.getJSONObject(i).getString("status"));
						dao.setNickname(array.getJSONObject(i).getString("nickname"));
						dao.setAvatar(array.getJSONObject(i).getString("avatar"));
						
					} catch (Exception e) {
					}
					mDaos.add(dao);
				}
			}else{
				// An empty first page redraws the now-cleared list. An empty next page shows a
				// toast saying there is nothing more. Both stop the indicators, because the
				// adapter methods that normally stop them are not reached.
				if (flag) {
					mListView.stopLoadMore();
					mListView.stopRefresh();
					mAdapter.notifyDataSetChanged();
				}else {
					
					AppToast.show(getActivity(), "没有更多!");
					mListView.stopLoadMore();
					mListView.stopRefresh();
				}
				
			}
			// Non-empty results go through the adapter, which also stops the refresh or load-more
			// indicator.
			if (mDaos.size() != 0) {
				if (flag) {
					mAdapter.addItemTop(mDaos);
				} else {
					mAdapter.addItemLast(mDaos);
				}
			}
		}
		
		// 添加数据的方法，type为2时加载下一页，否则重新加载第一页
		private void AddItemToContainer(final int pageindex, final int type) {
			// Only type 2 fetches a next page. Any other type empties the rows at once and reloads
			// page 1, so the list stays blank until the response arrives.
			if (type==2) {
				// The page sent is read from currentPage, which the caller has already raised.
				onGetData(1, "https://203.0.113.10/Api/Bid/manage",AppData.UID,currentPage+"");
			}else{
				mDatas.clear();
				mAdapter.notifyDataSetChanged();
				currentPage=1;
				onGetData(0, "https://203.0.113.10/Api/Bid/manage",AppData.UID);
			}
		}

		private void showImage(ImageView avaterIv, String url) {

			imageLoader.displayImage(url, avaterIv, options,
					new SimpleImageLoadingListener(), new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view,
								int current, int total) {
						}
					});
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent=new Intent(getActivity(),DemandDetailsActivity2.class);
			// One is subtracted from the position, so clicked position 1 opens mDatas index 0.
			intent.putExtra("request_id", mDatas.get(position-1).getRequest_id());
			startActivity(intent);
		}
		
		/**
		 * Holds the views of one row. It is stored as the row's tag, so recycled rows skip
		 * findViewById.
		 */
		private static class ItemViewCache {
			public ImageView mHeadView;
			public MyListView mListView;
			public TextView mText;
			public TextView mStatus;
			public TextView mName;
			public TextView mButton1;
			public TextView mButton2;
		}
		
		private class MyAdapter extends BaseAdapter {

			@Override
			public int getCount() {

				return mDatas.size();
			}

			//底部添加
			public void addItemLast(List<OrderManagerDao> datas) {
				// Appends next-page records and stops the load-more indicator.
				mDatas.addAll(datas);
				mAdapter.notifyDataSetChanged();
				mListView.stopLoadMore();
			}
			//顶部添加
			public void addItemTop(ArrayList<OrderManagerDao> datas) {
				// Walking backwards keeps response order at the front. For example, [a,b,c] pushes
				// c, then b, then a, leaving a,b,c ahead of the older rows.
				for (int i = datas.size()-1; i > -1; i--) {
					mDatas.addFirst(datas.get(i));
				}
				mAdapter.notifyDataSetChanged();
				mListView.stopRefresh();
			}

			@Override
			public Object getItem(int position) {

				// Rows are read straight from mDatas by position, so getItem and getItemId are not
				// relied on here.
				return null;
			}

			@Override
			public long getItemId(int position) {

				return 0;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {

				if (convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_magager, null);
					ItemViewCache viewCache = new ItemViewCache();
					viewCache.mText=(TextView) convertView.findViewById(R.id.text);
					viewCache.mHeadView=(ImageView) convertView.findViewById(R.id.head_view);
					viewCache.mStatus=(TextView) convertView.findViewById(R.id.state);
					viewCache.mName=(TextView) convertView.findViewById(R.id.name);
					viewCache.mButton1=(TextView) convertView.findViewById(R.id.button1);
					viewCache.mButton2=(TextView) convertView.findViewById(R.id.button2);
					convertView.setTag(viewCache);
				}
				
				// Every bind resets all texts and hides the second button, so a recycled row shows
				// nothing left over from its previous record.
				ItemViewCache viewCache=(ItemViewCache) convertView.getTag();
				viewCache.mButton2.setVisibility(View.GONE);
				viewCache.mStatus.setText("已评价");
				viewCache.mButton1.setText("查看详情");
				viewCache.mName.setText(mDatas.get(position).getNickname());
				viewCache.mText.setText(mDatas.get(position).getDesc());
				showImage(viewCache.mHeadView, mDatas.get(position).getAvatar());
				// The listener is attached again on each bind, so a recycled row opens the record
				// at its current position.
				viewCache.mButton1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent=new Intent(getActivity(),DemandDetailsActivity2.class);
						intent.putExtra("request_id", mDatas.get(position).getRequest_id());
						startActivity(intent);
					}
				});
				// This button is hidden above, so this listener runs only if the button is shown.
				// It opens Appraise with the record's bid id, requester uid, nickname and avatar.
				viewCache.mButton2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent=new Intent(getActivity(),Appraise.class);
						intent.putExtra("bid_id", mDatas.get(position).getBid_id());
						intent.putExtra("receive_id", mDatas.get(position).getRequest_uid());
						intent.putExtra("name", mDatas.get(position).getNickname());
						intent.putExtra("avatar", mDatas.get(position).getAvatar());
						startActivity(intent);
					}
				});

				return convertView;

			}

		}

	}
