/*
 * Shows the current user's bid and order list from a paged server API in a pull-to-refresh list,
 * with actions on each row. onCreateView sets up image loading and the adapter, then sends the
 * first request. Refresh and load-more both go through AddItemToContainer to onGetData, whose
 * response callback passes the raw list text to setData, which parses it into OrderManagerDao rows
 * for the adapter. mDatas is the one backing list read by the adapter, the row buttons and
 * onItemClick. A delete request carries the row's position so that its response can remove that
 * index from mDatas.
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
import com.daldator.mine.dialog.CommonDialog;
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

public class OrderManagerFragment1 extends BaseFragment implements AdapterView.OnItemClickListener{

	private XListView mListView;
	/**
	 * Last page number requested; the first load sends no page, so the first load-more asks for
	 * page 2.
	 */
	private int currentPage = 1;
	private MyAdapter mAdapter;
	/**
	 * A LinkedList so that addItemTop can prepend with addFirst; list positions here are the
	 * adapter positions that the row buttons and delete responses use.
	 */
	private LinkedList<OrderManagerDao> mDatas = new LinkedList<OrderManagerDao>();
	
	/**
	 * Shared library singleton; it must be initialised (see onCreateView) before any row calls
	 * showImage.
	 */
	protected ImageLoader  imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_transaction_management,
				container, false);
		
		// All three placeholder cases use the same drawable; RGB_565 decodes to 2 bytes per pixel
		// instead of ARGB_8888's 4.
		options = new DisplayImageOptions.Builder()
		// 设置图片在下载期间显示的图片
				.showImageOnLoading(R.drawable.default_error)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.default_error)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.default_error).cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();
		// Runs before the adapter is attached, so that getView's image calls find the loader
		// ready.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		mAdapter = new MyAdapter();
		mListView = (XListView) view.findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);
		
		// Flag 0 takes params as [url, uid]; no page is sent and the response replaces the list.
		onGetData(0, "https://203.0.113.10/Api/Bid/manage", AppData.UID);
		mListView.setPullLoadEnable(true);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// The increment has no lasting effect, because flag 1 sends AddItemToContainer
				// down its refresh branch, which sets currentPage back to 1.
				AddItemToContainer(++currentPage, 1);
			}

			@Override
			public void onLoadMore() {
				// For example, currentPage goes 1 to 2 and page "2" is requested; if the request
				// fails, the error listener brings it back to 1.
				AddItemToContainer(++currentPage, 2);
			}
		});

		return view;
	}

	/**
	 * Does nothing; data is requested directly from onCreateView.
	 */
	@Override
	protected void lazyLoad() {
	}
	
	/**
	 * The flag picks both the request fields and how the response is handled: 0 takes [url, uid]
	 * and replaces the list, 1 takes [url, uid, page] and appends, 2 takes [url, request_id, uid,
	 * position] and removes that row.
	 */
	private void onGetData(final int flag, final String... params) {
		Map<String, String> map = new HashMap<String, String>();
		switch (flag) {
		case 0:
			map.put("user_id", params[1]);
			map.put("state", "all");
			break;
		case 1:
			map.put("user_id", params[1]);
			map.put("state", "all");
			map.put("page", params[2]);
			break;
		case 2:
			map.put("request_id", params[1]);
			map.put("user_id", params[2]);
			break;
		default:
			break;
		}

		// The same map builds the request URL here and is sent again as the POST body through
		// AppNet.getMap.
		String url = AppNet.getEncryption(params[0], map);
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(getActivity());
		Request<JSONObject> request = new NormalPostRequest(url, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// If getString throws, errcode stays "" and fails the endsWith("0") test,
						// so no data is applied.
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

							// The true flag makes setData clear mDatas first.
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
						case 2:
							try {
								errcode = response.getString("errcode");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (errcode.endsWith("0")) {
								// Integer.parseInt yields a primitive int, so
								// LinkedList.remove(int index) is called, not remove(Object); "3"
								// removes the fourth row.
								mDatas.remove(Integer.parseInt(params[3]));
								mAdapter.notifyDataSetChanged();
								AppToast.show(getActivity(), "删除成功!");
							}
							break;
						default:
							break;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// getMessage may be null, which concatenation prints as "null".
						Log.e("volleyerr", error.getMessage() + "      //");
						if(error.getMessage()!=null){
							AppToast.show(getActivity(), "网络连接失败!");
						}
						// The indicators stop, and a failed page is asked for again next time.
						mListView.stopRefresh();
						mListView.stopLoadMore();
						// Only load-more (flag 1) rolls the page back; the initial load and
						// refresh always use page 1.
						if (flag == 1) {
							currentPage--;
						}
					}
				}, AppNet.getMap(map));

		requestQueue.add(request);

	}

	/**
	 * s is the raw "list" text from the response; flag true means this is a first page that
	 * replaces the rows, false means a further page to append.
	 */
	private void setData(String s, boolean flag) {
		if(flag){
			mDatas.clear();
		}
		ArrayList<OrderManagerDao> mDaos = new ArrayList<OrderManagerDao>();
		// "", "null" and "[]" all count as no rows: an append shows a "no more" toast, and a
		// replace refreshes the adapter so the cleared list shows empty.
		if (s.equals("")||s.equals("null")||s==null||s.equals("[]")) {
			if(!flag){
				AppToast.show(getActivity(), "没有更多!");
				mListView.stopLoadMore();
				mListView.stopRefresh();
			}else {
				mListView.stopLoadMore();
				mListView.stopRefresh();
				mAdapter.notifyDataSetChanged();
			}
		} else {
			
			JSONArray array = JsonTools.getJSONArray(s);
			for(int i=0;i<array.length();++i){
				OrderManagerDao o = new OrderManagerDao();
				
				// If a key is missing, getString throws, the fields set before it are kept, and
				// the row is still added below.
				try {
					o.setBid_id(array.getJSONObject(i).getString("bid_id"));
					o.setUser_id(array.getJSONObject(i).getString("user_id"));
					o.setRequest_id(array.getJSONObject(i).getString("request_id"));
					o.setRequest_uid(array.getJSONObject(i).getString("request_uid"));
					o.setDesc(array.getJSONObject(i).getString("desc"));
					o.setStatus(array.getJSONObject(i).getString("status"));
					o.setNickname(array.getJSONObject(i).getString("nickname"));
					o.setAvatar(array.getJSONObject(i).getString("avatar"));
				} catch (Exception e) {
				}
				mDaos.add(o);
			}
		}
		
		// Only a non-empty batch reaches the adapter, whose add methods also stop the matching
		// indicator.
		if(mDaos.size()!=0){
			if(flag){
				mAdapter.addItemTop(mDaos);
			}else{
				mAdapter.addItemLast(mDaos);
			}
		}
		
	}

	/**
	 * Flag 2 loads the next page using currentPage. Any other flag is a refresh: it clears the
	 * rows, resets to page 1 and reloads.
	 */
	private void AddItemToContainer(int pageindex, int flag) {
		if(flag==2){
			onGetData(1, "https://203.0.113.10/Api/Bid/manage", AppData.UID, currentPage+"");
		}else {
			mDatas.clear();
			// Notifying right after clearing makes the list show no rows while the reload is in
			// flight, since getCount reads mDatas.
			mAdapter.notifyDataSetChanged();
			currentPage = 1;
			onGetData(0, "https://203.0.113.10/Api/Bid/manage", AppData.UID);
		}
	}
	
	/**
	 * 加载图片
	 * 
	 * @param imageView
	 * @param url
	 */
	private void showImage(ImageView imageView, String url) {
		/**
		 * loadImage(String uri, ImageLoadingListener listener) 异步下载图片
		 * loadImage(String uri, ImageSize targetImageSize,
		 * ImageLoadingListener listener) 指定下载图片尺寸 loadImage(String uri,
		 * ImageSize targetImageSize, DisplayImageOptions options,
		 * ImageLoadingListener listener) 在特定指定下载图片尺寸下，并下载imageview的参数
		 * loadImageSync(String uri) 同步下载，一般不建议使用，除非一些特殊场合
		 */
		imageLoader.displayImage(
				/* 图片的地址 */url,
				/* 显示图片的控件 */imageView,
				/* 配置 */options,
				/* 监听事件 */new SimpleImageLoadingListener(), new ImageLoadingProgressListener() {
					// The progress callback is left empty, so download progress is not shown.
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
					}
				});
	}

	/**
	 * Holds no rows of its own; it reads and changes the fragment's mDatas directly.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDatas.size();
		}

		/**
		 * Also stops the load-more indicator that setData left running.
		 */
		public void addItemLast(List<OrderManagerDao> datas) {
			mDatas.addAll(datas);
			mAdapter.notifyDataSetChanged();
			mListView.stopLoadMore();
		}

		/**
		 * Walking backwards with addFirst keeps the batch's order: [A,B,C] adds C, then B, then A,
		 * leaving A,B,C at the front.
		 */
		public void addItemTop(ArrayList<OrderManagerDao> datas) {
			for (int i = datas.size()-1; i > -1; i--) {
				mDatas.addFirst(datas.get(i));
			}
			mAdapter.notifyDataSetChanged();
			mListView.stopRefresh();
		}

		/**
		 * getView and onItemClick index mDatas directly rather than calling getItem or getItemId.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressWarnings("unused")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each recycled row is inflated once, and its child lookups are cached in the view
			// tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_order_magager,null);
				ItemViewCache viewCache = new ItemViewCache();
				viewCache.mText = (TextView) convertView.findViewById(R.id.text);
				viewCache.mHeadView = (ImageView) convertView.findViewById(R.id.head_view);
				viewCache.mName = (TextView) convertView.findViewById(R.id.name);
				viewCache.mStatus = (TextView) convertView.findViewById(R.id.state);
				viewCache.mButton1 = (TextView) convertView.findViewById(R.id.button1);
				viewCache.mButton2 = (TextView) convertView.findViewById(R.id.button2);
				convertView.setTag(viewCache);
			}
			final ItemViewCache viewCache = (ItemViewCache) convertView.getTag();
			// Every field and listener is set again on each bind, because a recycled view keeps
			// the previous row's text, visibility and handlers.
			viewCache.mButton1.setText("查看详情");
			viewCache.mName.setText(mDatas.get(position).getNickname());
			viewCache.mText.setText(mDatas.get(position).getDesc());
			showImage(viewCache.mHeadView, mDatas.get(position).getAvatar());
			viewCache.mButton1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),DemandDetailsActivity2.class);
					intent.putExtra("request_id",mDatas.get(position).getRequest_id());
					startActivity(intent);
				}
			});
			viewCache.mButton2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A row whose status ends in "已收藏" asks for confirmation, then sends a flag 2
					// request. Any other status opens Appraise with the bid id, request uid as
					// receive_id, nickname and avatar.
					if(mDatas.get(position).getStatus().endsWith("已收藏")){
						CommonDialog commonDialog = new CommonDialog(getActivity(),
								"确定取消收藏?", "确定取消收藏?");
						commonDialog.show();
						commonDialog.setSureListener(new CommonDialog.OnSureListener() {

							@Override
							public void onClick() {
								// The position string becomes params[3], which the response uses
								// to pick the row to remove.
								onGetData(2, "https://203.0.113.10/Api/Fav/cancelRequest", 
										mDatas.get(position).getRequest_id(),
										AppData.UID,position+"");
							}
						});
					}else {
						Intent intent = new Intent(getActivity(), Appraise.class);
						intent.putExtra("bid_id", mDatas.get(position).getBid_id());
						intent.putExtra("receive_id", mDatas.get(position).getRequest_uid());
						intent.putExtra("name", mDatas.get(position).getNickname());
						intent.putExtra("avatar", mDatas.get(position).getAvatar());
						startActivity(intent);
					}
					
				}
			});
			
			// Four cases: "已收藏" shows a delete button; "待确认" hides the button and clears the
			// status; "待评价" shows a review button; any other status hides the button and shows
			// "已评价".
			if(mDatas.get(position).getStatus().endsWith("已收藏")){
				viewCache.mButton2.setText("删除收藏");
				viewCache.mButton2.setVisibility(View.VISIBLE);
				viewCache.mStatus.setText("收藏中");
			}else if(mDatas.get(position).getStatus().endsWith("待确认")){
				viewCache.mButton2.setVisibility(View.GONE);
				viewCache.mStatus.setText("");
			}else if(mDatas.get(position).getStatus().endsWith("待评价")){
				viewCache.mButton2.setVisibility(View.VISIBLE);
				viewCache.mButton2.setText("对其评价");
				viewCache.mStatus.setText("待评价");
			} else {
				viewCache.mButton2.setVisibility(View.GONE);
				viewCache.mStatus.setText("已评价");
			}
			
			return convertView;
		}
	}
	
	/**
	 * Caches a row's child views so that getView skips findViewById when it reuses a row.
	 */
	private static class ItemViewCache {
		public TextView mStatus,mText,mName,mButton1,mButton2;
		@SuppressWarnings("unused")
		public MyListView mListView;
		public ImageView mHeadView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list header takes position 0
		Intent intent = new Intent(getActivity(),DemandDetailsActivity2.class);
		// Tapping the first data row gives position 1, which reads mDatas index 0.
		intent.putExtra("request_id",mDatas.get(position-1).getRequest_id());
		startActivity(intent);
	}
	
}
