/*
 * Shows a paged list of supply posts for the user id passed in the launching Intent, and opens a
 * detail pager when a row or thumbnail is tapped. onCreate wires the top bar, image options and
 * the pull list, then asks for the first page; onGetData posts the request through the shared
 * queue, and a successful reply goes to getData, which parses the "list" JSON into SupplyDao
 * objects. The adapter adds them at the front for a first page or the end for a later page, and
 * draws rows from mDatas. mDatas, currentPage and mPosition are shared by the callbacks, the
 * adapter and the sUpdate handler, which deletes the last tapped row when it gets a message.
 */
package com.daldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.dao.SupplyDao;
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

public class SupplyList extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private RelativeLayout mBackButton;
	private TextView mBackTitle;
	private TextView mBackConfirm;
	private XListView mLisView;
	private MyAdapter mAdapter;
	/**
	 * Backing list for MyAdapter, read by index in getView and onItemClick; a LinkedList so
	 * addItemTop can prepend with addFirst.
	 */
	private LinkedList<SupplyDao> mDatas = new LinkedList<SupplyDao>();
	/**
	 * Page of the last load-more request: raised before each load-more, lowered again when that
	 * request fails, and reset to 1 by a refresh.
	 */
	private int currentPage = 1;
	/**
	 * Static, so it holds the Handler of the most recently created SupplyList; any message it gets
	 * removes the row at mPosition.
	 */
	public static Handler sUpdate;
    private String UserId; 
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * -1 until a row or thumbnail is tapped, then the mDatas index of that row, which sUpdate
     * later removes.
     */
    private int mPosition=-1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supply_list);
		// The launching Intent must carry extras; its "user_id" string becomes the view_uid of
		// every request made here.
		UserId=getIntent().getExtras().getString("user_id");
		setBackView();
		mLisView=(XListView) findViewById(R.id.list);
	    // One options object serves every showImage call; RGB_565 uses 2 bytes per pixel, half of
	    // ARGB_8888.
	    options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_error) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.default_error) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.default_error) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片的解码类型

		// The ImageLoader singleton gets a default configuration here, before the adapter's first
		// getView can call displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		mLisView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new MyAdapter();
		mLisView.setAdapter(mAdapter);
		// Enables the pull-up footer, which triggers onLoadMore.
		mLisView.setPullLoadEnable(true);
		mLisView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// The raised page is not used by the refresh branch of AddItemToContainer, which
				// sets currentPage back to 1 and asks for the first page again.
				AddItemToContainer(++currentPage, 1);
			}

			@Override
			public void onLoadMore() {
				// Asks for the next page: with currentPage at 1 this requests page 2 and leaves
				// currentPage at 2.
				AddItemToContainer(++currentPage, 2);
			}
		});
		mLisView.setOnItemClickListener(this);
		// First page: params hold the URL and the user id only, so no page parameter is sent.
		onGetData(0, "https://203.0.113.10/Api/Supply/index", UserId);
		// Created on the main thread in onCreate, so handleMessage runs there and may touch the
		// adapter; the message content is ignored and mPosition must already hold a valid index
		// from a tap.
		sUpdate = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Log.i("DebugUserA", "第几个----------------："+mPosition);
				mDatas.remove(mPosition);
				mAdapter.notifyDataSetChanged();
			}
		};

	}
	/**
	 * Binds the top bar; the second setText on mBackTitle replaces the first, and the confirm text
	 * is emptied although it still reaches onClick.
	 */
	private void setBackView()
	{
		mBackButton=(RelativeLayout) findViewById(R.id.button_back);
		mBackTitle=(TextView) findViewById(R.id.button_title);
		mBackConfirm=(TextView) findViewById(R.id.button_confirm);
		mBackTitle.setText("返回");
		mBackConfirm.setText("");
		mBackTitle.setText("供应列表");
		mBackButton.setOnClickListener(this);
		mBackConfirm.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;

		}

	}
	/**
	 * flag 0 expects params as {url, userId} and flag 1 as {url, userId, page}; both ask for 10
	 * items. Another flag sends no size or view_uid, and its reply matches no case in onResponse
	 * and is dropped after the indicators stop.
	 */
	private void onGetData(final int flag, String... params) {
		Map<String, String> map = new HashMap<String, String>();
		switch (flag) {
		case 0:
			map.put("size", "10");
			map.put("view_uid", params[1]);
			break;
		case 1:
			map.put("size", "10");
			map.put("view_uid", params[1]);
			map.put("page", params[2]);
			break;
		}
		// The same map feeds both the URL from AppNet.getEncryption and the post parameters from
		// AppNet.getMap.
		String url = AppNet.getEncryption(params[0], map);
		// The app's one request queue takes every call.
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(this);
		Request<JSONObject> request = new NormalPostRequest(url,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// Both stay null if a key is missing, since the JSONException is only
						// logged.
						String errcode = null;
						String list = null;
						// An empty page or a refused request ends the indicators too.
						mLisView.stopRefresh();
						mLisView.stopLoadMore();
						switch (flag) {
						case 0:
							try {
								errcode = response.getString("errcode");
								list = response.getString("list");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// A reply is used only when errcode is present and its last character
							// is 0; otherwise the first page adds nothing.
							if (errcode != null && errcode.endsWith("0")) {
								// true marks a first page, so the rows go to the front of mDatas.
								getData(list, true);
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
								// false marks a later page, so the rows are appended.
								getData(list, false);
							}
							break;
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("DebugUserB","" + error.getMessage() + "      //");
                           AppToast.show(SupplyList.this, "网络连接失败!");
						// The indicators stop, and a failed page is asked for again next time.
						mLisView.stopRefresh();
						mLisView.stopLoadMore();
						// Only load-more rolls back the counter, e.g. currentPage 3 drops to 2 and
						// the next pull-up raises it to 3 again.
						if (flag == 1) {
							currentPage--;
						}
					}
				}, AppNet.getMap(map));
		requestQueue.add(request);

	}

	/**
	 * json数据处理
	 */
	protected void getData(String data, boolean isFirst) {
		ArrayList<SupplyDao> dynamics = new ArrayList<SupplyDao>();
		dynamics.clear();
		ArrayList<String> url;
		if (null != data && !data.equals("") && !data.equals("null")
				&& !data.equals("[]")) {
			JSONArray jsonArray = JsonTools.getJSONArray(data);
			for (int i = 0; i < jsonArray.length(); i++) {
				if (!jsonArray.equals("") && !jsonArray.equals("null")
						&& null != jsonArray && !jsonArray.equals("[]")) {
					SupplyDao mDao = new SupplyDao();
					JSONArray jsonArray2 = null;
					String files = "";
					try {
						mDao.setSupply_id(jsonArray.getJSONObject(i).getString(
								"supply_id"));
						mDao.setUser_id(jsonArray.getJSONObject(i).getString(
								"user_id"));
						mDao.setDesc(jsonArray.getJSONObject(i).getString(
								"desc"));
						mDao.setCreate_time(jsonArray.getJSONObject(i)
								.getString("create_time"));
						mDao.setAvatar(jsonArray.getJSONObject(i).getString("avatar"));
						// "img" holds its own JSON text of objects with a "url" field, parsed
						// separately below.
						files = jsonArray.getJSONObject(i).getString("img");
					} catch (Exception e) {
						// A failing field stops the remaining setters for this element, but the
						// partly filled SupplyDao is still added below.
						Log.e("DebugUserB", "" + e.getMessage() + "//1");
					}
					// A fresh list per element, so no two posts share a URL list.
					url = new ArrayList<String>();

					jsonArray2 = JsonTools.getJSONArray(files);
					if (!jsonArray2.equals("") && !jsonArray2.equals("null")
							&& null != jsonArray2
							&& !jsonArray2.equals("[]")) {
						// An element without "url" is logged and skipped, so three image objects
						// where one lacks url give a two-entry list.
						for (int j = 0; j < jsonArray2.length(); j++) {
							try {
								url.add(jsonArray2.getJSONObject(j).getString(
										"url"));
							} catch (Exception e) {
								Log.e("DebugUserB", "" + e.getMessage() + "//2");
							}
						}
						mDao.setImg(url);
                       Log.e("DebugUserB", ""+url.size()+"                                  444");
					}

					dynamics.add(mDao);
				}
			}
		} else if (!isFirst) {
			AppToast.show(this, "没有更多!");
			mLisView.stopLoadMore();
			mLisView.stopRefresh();
		}
		// Rows are only added when at least one element parsed.
		if (dynamics.size() != 0) {
			if (isFirst) {
				mAdapter.addItemTop(dynamics);
			} else {
				mAdapter.addItemLast(dynamics);
			}
		} else if (!isFirst) {
			AppToast.show(this, "没有更多!");
			mLisView.stopLoadMore();
			mLisView.stopRefresh();
		}

	}

	/**
	 * Draws rows straight from the activity's mDatas; getItem and getItemId return placeholders,
	 * so taps find their data through mDatas by position.
	 */
	class MyAdapter extends BaseAdapter {

		/**
		 * Appends in server order and closes the load-more footer.
		 */
		public void addItemLast(List<SupplyDao> datas) {

			mDatas.addAll(datas);
			mAdapter.notifyDataSetChanged();
			mLisView.stopLoadMore();
		}

		/**
		 * Walks the batch backwards so addFirst keeps its order: [A,B,C] onto [X] gives [A,B,C,X].
		 */
		public void addItemTop(ArrayList<SupplyDao> datas) {
			for (int i = datas.size() - 1; i > -1; i--) {
				mDatas.addFirst(datas.get(i));
			}
			mAdapter.notifyDataSetChanged();
			mLisView.stopRefresh();
		}

		@Override
		public int getCount() {

			return mDatas.size();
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
		 * Reuses convertView with its ItemViewCache tag. create_time is read by fixed offsets:
		 * characters 5 to 6 as the month and 8 to 9 as the day, as in a yyyy-MM-dd prefix. Every
		 * branch below sets each visibility it relies on because recycled rows keep the previous
		 * row's state.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SupplyList.this).inflate(
						R.layout.item_supply_list, null);
				ItemViewCache viewCache = new ItemViewCache();
				viewCache.mImages = (RelativeLayout) convertView
						.findViewById(R.id.images);
				viewCache.mImageView1 = (ImageView) convertView
						.findViewById(R.id.image1);
				viewCache.mImageView2 = (ImageView) convertView
						.findViewById(R.id.image2);
				viewCache.mImageView3 = (ImageView) convertView
						.findViewById(R.id.image3);
				viewCache.mImageView4 = (ImageView) convertView
						.findViewById(R.id.image4);
				viewCache.mImageView5 = (ImageView) convertView
						.findViewById(R.id.image5);
				viewCache.mImageView6 = (ImageView) convertView
						.findViewById(R.id.image6);
				viewCache.mImageView7 = (ImageView) convertView
						.findViewById(R.id.image7);
				viewCache.mData_ll = (LinearLayout) convertView
						.findViewById(R.id.date_ll);
				viewCache.mView1 = convertView.findViewById(R.id.view1);
				viewCache.mView2 = convertView.findViewById(R.id.view2);
				viewCache.mView3 = convertView.findViewById(R.id.view3);
				viewCache.message = (TextView) convertView
						.findViewById(R.id.message);
				viewCache.month = (TextView) convertView
						.findViewById(R.id.month);
				viewCache.day = (TextView) convertView.findViewById(R.id.day);
				viewCache.num = (TextView) convertView.findViewById(R.id.num);
				convertView.setTag(viewCache);
			}
			ItemViewCache cache = (ItemViewCache) convertView.getTag();

			// Shows the post's total image count, even when more than four exist and only four are
			// drawn.
			cache.num.setText("共"+mDatas.get(position).getImg().size()+"张");
			cache.num.setVisibility(View.VISIBLE);
			cache.message.setText(mDatas.get(position)
					.getDesc());
			// The first row always shows its date header.
			if(position==0)
			{
				// Months 1 to 12 map to month names; any other value leaves the month text as it
				// was.
				int i = Integer.parseInt(mDatas.get(position).getCreate_time().substring(5, 7));
				switch (i) {
				case 1:
					cache.month.setText("一月");
					break;
				case 2:
					cache.month.setText("二月");
					break;
				case 3:
					cache.month.setText("三月");
					break;
				case 4:
					cache.month.setText("四月");
					break;
				case 5:
					cache.month.setText("五月");
					break;
				case 6:
					cache.month.setText("六月");
					break;
				case 7:
					cache.month.setText("七月");
					break;
				case 8:
					cache.month.setText("八月");
					break;
				case 9:
					cache.month.setText("九月");
					break;
				case 10:
					cache.month.setText("十月");
					break;
				case 11:
					cache.month.setText("十一月");
					break;
				case 12:
					cache.month.setText("十二月");
					break;

				default:
					break;
				}

			cache.day.setText(mDatas.get(position).getCreate_time().substring(8, 10));
			
			}
			else {
				// same day as the previous item: hide the date header
				boolean flag=mDatas.get(position).getCreate_time().substring(0, 10).endsWith(mDatas.get(position-1).getCreate_time().substring(0, 10));
				if (flag) {
					cache.month.setText("");
					cache.day.setText("");
				}else {
					int i = Integer.parseInt(mDatas.get(position).getCreate_time().substring(5, 7));
					switch (i) {
					case 1:
						cache.month.setText("一月");
						break;
					case 2:
						cache.month.setText("二月");
						break;
					case 3:
						cache.month.setText("三月");
						break;
					case 4:
						cache.month.setText("四月");
						break;
					case 5:
						cache.month.setText("五月");
						break;
					case 6:
						cache.month.setText("六月");
						break;
					case 7:
						cache.month.setText("七月");
						break;
					case 8:
						cache.month.setText("八月");
						break;
					case 9:
						cache.month.setText("九月");
						break;
					case 10:
						cache.month.setText("十月");
						break;
					case 11:
						cache.month.setText("十一月");
						break;
					case 12:
						cache.month.setText("十二月");
						break;

					default:
						break;
					}

				cache.day.setText(mDatas.get(position).getCreate_time().substring(8, 10));
					
				}
			}
			
			// No images: the image block and count are hidden, and the text takes two lines on the
			// text_background colour.
			if (mDatas.get(position).getImg().size() == 0) {
				cache.mImages.setVisibility(View.GONE);
				cache.num.setVisibility(View.GONE);
				cache.message.setMaxLines(2);
				cache.message.setBackgroundColor(getResources().getColor(R.color.text_background));
			} else if (mDatas.get(position).getImg().size() == 1) {
				showImage(cache.mImageView1, mDatas.get(position).getImg().get(0));
				cache.mImageView1.setVisibility(View.VISIBLE);
				cache.mImageView2.setVisibility(View.GONE);
				cache.mImageView3.setVisibility(View.GONE);
				cache.mImageView4.setVisibility(View.GONE);
				cache.mImageView5.setVisibility(View.GONE);
				cache.mImageView6.setVisibility(View.GONE);
				cache.mImageView7.setVisibility(View.GONE);
				cache.mView1.setVisibility(View.GONE);
				cache.mView2.setVisibility(View.GONE);
				cache.mView3.setVisibility(View.GONE);
				cache.message.setMaxLines(3);
				cache.message.setBackgroundColor(getResources().getColor(R.color.white));
				cache.mImages.setVisibility(View.VISIBLE);
			} else if (mDatas.get(position).getImg().size() == 2) {
				showImage(cache.mImageView2, mDatas.get(position).getImg().get(0));
				showImage(cache.mImageView3, mDatas.get(position).getImg().get(1));
				cache.mImageView2.setVisibility(View.VISIBLE);
				cache.mImageView3.setVisibility(View.VISIBLE);
				cache.mImageView1.setVisibility(View.GONE);
				cache.mImageView4.setVisibility(View.GONE);
				cache.mImageView5.setVisibility(View.GONE);
				cache.mImageView6.setVisibility(View.GONE);
				cache.mImageView7.setVisibility(View.GONE);
				cache.mView1.setVisibility(View.VISIBLE);
				cache.mView2.setVisibility(View.GONE);
				cache.mView3.setVisibility(View.GONE);
				cache.message.setMaxLines(3);
				cache.message.setBackgroundColor(getResources().getColor(R.color.white));
				cache.mImages.setVisibility(View.VISIBLE);
			} else if (mDatas.get(position).getImg().size() == 3) {
				showImage(cache.mImageView2, mDatas.get(position).getImg().get(0));
				showImage(cache.mImageView6, mDatas.get(position).getImg().get(1));
				showImage(cache.mImageView7, mDatas.get(position).getImg().get(2));
				cache.mImageView2.setVisibility(View.VISIBLE);
				cache.mImageView6.setVisibility(View.VISIBLE);
				cache.mImageView7.setVisibility(View.VISIBLE);
				cache.mImageView4.setVisibility(View.GONE);
				cache.mImageView5.setVisibility(View.GONE);
				cache.mImageView3.setVisibility(View.GONE);
				cache.mImageView1.setVisibility(View.GONE);
				cache.mView1.setVisibility(View.VISIBLE);
				cache.mView2.setVisibility(View.GONE);
				cache.mView3.setVisibility(View.VISIBLE);
				cache.message.setMaxLines(3);
				cache.message.setBackgroundColor(getResources().getColor(R.color.white));
				cache.mImages.setVisibility(View.VISIBLE);
			} else {
				showImage(cache.mImageView4, mDatas.get(position).getImg().get(0));
				showImage(cache.mImageView5, mDatas.get(position).getImg().get(1));
				showImage(cache.mImageView6, mDatas.get(position).getImg().get(2));
				showImage(cache.mImageView7, mDatas.get(position).getImg().get(3));
				cache.mImageView4.setVisibility(View.VISIBLE);
				cache.mImageView6.setVisibility(View.VISIBLE);
				cache.mImageView5.setVisibility(View.VISIBLE);
				cache.mImageView7.setVisibility(View.VISIBLE);
				cache.mImageView1.setVisibility(View.GONE);
				cache.mImageView2.setVisibility(View.GONE);
				cache.mImageView3.setVisibility(View.GONE);
				cache.mView1.setVisibility(View.VISIBLE);
				cache.mView2.setVisibility(View.VISIBLE);
				cache.mView3.setVisibility(View.GONE);
				cache.message.setMaxLines(3);
				cache.message.setBackgroundColor(getResources().getColor(R.color.white));
				cache.mImages.setVisibility(View.VISIBLE);
			}
			// Listeners are set again on each call because they capture this call's position. Each
			// passes the post's URL list, text and id, plus "position", the index of the URL shown
			// in the tapped view.
			cache.mImageView1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SupplyList.this,
							PullViewPager.class);
					intent.putStringArrayListExtra("list",
							mDatas.get(position).getImg());
					intent.putExtra("string",
							mDatas.get(position).getDesc());
					intent.putExtra("id",
							mDatas.get(position).getSupply_id());
					intent.putExtra("isUser", true);
					intent.putExtra("UserId",UserId);
					intent.putExtra("position", 0);
					// Remembered so sUpdate can remove this row later.
					mPosition = position;
					startActivity(intent);
				}
			});
			cache.mImageView2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SupplyList.this,
							PullViewPager.class);
					intent.putStringArrayListExtra("list",
							mDatas.get(position).getImg());
					intent.putExtra("string",
							mDatas.get(position).getDesc());
					intent.putExtra("id",
							mDatas.get(position).getSupply_id());
					intent.putExtra("isUser", true);
					intent.putExtra("UserId",UserId);
					intent.putExtra("position", 0);
					mPosition = position;
					startActivity(intent);
				}
			});
			cache.mImageView3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SupplyList.this,
							PullViewPager.class);
					intent.putStringArrayListExtra("list",
							mDatas.get(position).getImg());
					intent.putExtra("string",
							mDatas.get(position).getDesc());
					intent.putExtra("id",
							mDatas.get(position).getSupply_id());
					intent.putExtra("isUser", true);
					intent.putExtra("UserId",UserId);
					intent.putExtra("position", 1);
					mPosition = position;
					startActivity(intent);
				}
			});
			cache.mImageView4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SupplyList.this,
							PullViewPager.class);
					intent.putStringArrayListExtra("list",
							mDatas.get(position).getImg());
					intent.putExtra("string",
							mDatas.get(position).getDesc());
					intent.putExtra("id",
							mDatas.get(position).getSupply_id());
					intent.putExtra("isUser", true);
					intent.putExtra("UserId",UserId);
					intent.putExtra("position", 0);
					mPosition = position;
					startActivity(intent);
				}
			});
			cache.mImageView5.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SupplyList.this,
							PullViewPager.class);
					intent.putStringArrayListExtra("list",
							mDatas.get(position).getImg());
					intent.putExtra("string",
							mDatas.get(position).getDesc());
					intent.putExtra("id",
							mDatas.get(position).getSupply_id());
					intent.putExtra("isUser", true);
					intent.putExtra("UserId",UserId);
					intent.putExtra("position", 1);
					mPosition = position;
					startActivity(intent);
				}
			});
			cache.mImageView6.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SupplyList.this,
							PullViewPager.class);
					intent.putStringArrayListExtra("list",
							mDatas.get(position).getImg());
					intent.putExtra("string",
							mDatas.get(position).getDesc());
					intent.putExtra("id",
							mDatas.get(position).getSupply_id());
					intent.putExtra("isUser", true);
					intent.putExtra("UserId",UserId);
					// image6 shows the third URL in the four-image layout (index 2) and the second
					// in the three-image layout (index 1).
					if (mDatas.get(position).getImg().size()>3) {
						intent.putExtra("position", 2);
					}else {
						intent.putExtra("position", 1);
					}
					mPosition = position;
					startActivity(intent);
				}
			});
			cache.mImageView7.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SupplyList.this,
							PullViewPager.class);
					intent.putStringArrayListExtra("list",
							mDatas.get(position).getImg());
					intent.putExtra("string",
							mDatas.get(position).getDesc());
					intent.putExtra("id",
							mDatas.get(position).getSupply_id());
					intent.putExtra("isUser", true);
					intent.putExtra("UserId",UserId);
					// image7 shows the fourth URL (index 3) with four or more images, otherwise
					// the third (index 2).
					if (mDatas.get(position).getImg().size()>3) {
						intent.putExtra("position", 3);
					}else {
						intent.putExtra("position", 2);
					}
					
					mPosition = position;
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Holds each row's view lookups, done once per inflated layout and stored as the view's tag.
	 */
	private static class ItemViewCache {
           public ImageView mImageView1;
           public ImageView mImageView2;
           public ImageView mImageView3;
           public ImageView mImageView4;
           public ImageView mImageView5;
           public ImageView mImageView6;
           public ImageView mImageView7;
           public LinearLayout mData_ll;
           public TextView message;
           public View mView1;
           public View mView2;
           public View mView3;
           private RelativeLayout mImages;
           private TextView day;
           private TextView month;
           public TextView num;
	}
	/**
	 * Loads asynchronously with the shared options, so default_error shows while loading and on
	 * failure; both listeners do nothing.
	 */
	private void showImage(ImageView imageView,String url)
	{
		imageLoader.displayImage(url, imageView, options,
				new SimpleImageLoadingListener(),
				new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(
							String imageUri, View view, int current, int total) {
					}

				});
	}

	/**
	 * type 2 asks for pageindex as a later page. Any other type clears mDatas and redraws before
	 * requesting, so the reply lands via addItemTop on an empty list, and it resets currentPage to
	 * 1.
	 */
	private void AddItemToContainer(int pageindex, int type) {
		if (type == 2) {// 上拉加载
			onGetData(1, "https://203.0.113.10/Api/Supply/index", UserId, pageindex + "");

		} else {// 下拉刷新,刷新时进行数据清空操作
			mDatas.clear();
			mAdapter.notifyDataSetChanged();

			currentPage = 1;
			onGetData(0, "https://203.0.113.10/Api/Supply/index", UserId);
		}

	}
	/**
	 * The list position is shifted down by one before indexing mDatas, so position 1 opens
	 * mDatas[0]. Unlike thumbnail taps, no "position" extra is sent.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Intent intent = new Intent(this, PullViewPager.class);
			intent.putStringArrayListExtra("list",
					mDatas.get(position - 1).getImg());
			intent.putExtra("string", mDatas.get(position - 1).getDesc());
			intent.putExtra("id", mDatas.get(position - 1).getSupply_id());
			intent.putExtra("isUser", true);
			intent.putExtra("UserId",UserId);
			mPosition = position -1;
			startActivity(intent);
	}
}
