/*
 * Shows a user's posted demands as a paged, pull-to-refresh list, fetching pages of ten entries
 * and binding each entry's text, date heading and up to four thumbnails. onCreate reads the user
 * id, sets up the image loader and XListView, and sends the first request. A refresh clears the
 * shared mDatas and fetches again from the start; a load-more raises currentPage and asks for that
 * page. onGetData posts the request and passes the response's "list" string to getData, which
 * builds SupplyDao entries and hands them to the adapter to prepend or append. Tapping a thumbnail
 * opens a pager on that entry's images and stores the row in mPosition, so a later message on the
 * static sUpdate handler removes that row; tapping a row opens one of two detail screens,
 * depending on whether the current user owns the entry.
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.dao.SupplyDao;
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

/**
 * 需求列表
 *
 */
public class DemandListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Read once in onCreate from the "user_id" extra and sent as user_id on every list request, so
	 * the launching Intent must carry extras.
	 */
	private String UserId;
	
	/**
	 * 数据容器
	 */
	private LinkedList<SupplyDao> mDatas = new LinkedList<SupplyDao>();

	
	/**
	 * 适配器
	 */
	private MyAdapter mAdapter;

	/**
	 * 上拉和下拉刷新控件
	 */
	private XListView mLisView;
	
	/**
	 * 当前页
	 */
	private int currentPage = 1;

	// 声明图片加载器和选项
	private DisplayImageOptions options;
	/**
	 * Shared singleton; onCreate initialises it with default settings before any row calls
	 * showImage.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private RelativeLayout mBackButton;
	private TextView mBackTitle;
	private TextView mBackConfirm;
	
	/**
	 * Order matters here: the adapter must be set before the first onGetData, because the response
	 * callback adds rows through mAdapter and stops indicators on mLisView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supply_list);
		Intent intent = getIntent();
		UserId = intent.getExtras().getString("user_id");
		setBackView();
		mLisView = (XListView) findViewById(R.id.list);

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_error)
				.showImageForEmptyUri(R.drawable.default_error) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();// 构建完成

		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(DemandListActivity.this);
		// The loader is initialised here, before any row binds, so later displayImage calls have a
		// configuration.
		imageLoader.init(configuration);
		mLisView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mAdapter = new MyAdapter();
		mLisView.setAdapter(mAdapter);
		// Turns on the load-more footer, whose trigger calls onLoadMore below.
		mLisView.setPullLoadEnable(true);

		// 设置XListView的listener
		mLisView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The increment here is overwritten, because AddItemToContainer with flag 1 resets
				// currentPage to 1 before it fetches.
				DemandListActivity.this.AddItemToContainer(++currentPage,1);// 刷新
			}

			@Override
			public void onLoadMore() {
				// Pre-increments, so from the starting value of 1 the first load-more asks for
				// page 2.
				DemandListActivity.this.AddItemToContainer(++currentPage,2);// 加载更多
			}
		});
		mLisView.setOnItemClickListener(this);
		// The initial load sends no page parameter, only size and user_id.
		onGetData(0, "https://203.0.113.10/Api/Request/myList", UserId );
		// Static, so each onCreate replaces it and it always points at the newest instance. Any
		// message removes the row whose thumbnail was last tapped and redraws the list; the
		// message content is ignored.
		sUpdate = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				mDatas.remove(mPosition);
				mAdapter.notifyDataSetChanged();
			}
		};

	}
	
	/**
	 * 顶部栏设置
	 */
	private void setBackView()
	{
		mBackButton = (RelativeLayout) findViewById(R.id.button_back);
		mBackTitle = (TextView) findViewById(R.id.button_title);
		mBackConfirm = (TextView) findViewById(R.id.button_confirm);
		// The title is set twice; the second call wins, so the bar reads "需求列表" and the confirm
		// text is empty.
		mBackTitle.setText("返回");
		mBackConfirm.setText("");
		mBackTitle.setText("需求列表");
		mBackButton.setOnClickListener(this);
		mBackConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; a click on the confirm text matches no case and does
		// nothing.
		switch (v.getId()) {
		case R.id.button_back:
			super.onBackPressed();
			break;
		}
	}
	

	/**
	 * 获取数据
	 */
	private void onGetData(final int flag, String... params) {
		// flag 0 fetches the first page and its result is prepended; flag 1 fetches params[2] as
		// the page and its result is appended. params[0] is always the endpoint and params[1] the
		// user id.
		Map<String, String> map = new HashMap<String, String>();
		switch (flag) {
		case 0:// 初始化数据或刷新数据
			map.put("size",  "10");// 页面大小	
			map.put("user_id",  params[1]);

			break;
		case 1:// 获取更多数据
			map.put("size",  "10");
			map.put("user_id",  params[1]);
			map.put("page", params[2]);
			break;
		}
		// The same parameter map is used twice: AppNet builds the request URL from it, and
		// AppNet.getMap turns it into the POST body below.
		String url = AppNet.getEncryption(params[0], map);
		RequestQueue queue = DaldaTorApplication.getRequestQueue(this);

		NormalPostRequest normalPostRequest = new NormalPostRequest(url, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				
				String errcode = "";
				String list = null;
				// An empty page or a refused request ends the indicators too.
				mLisView.stopRefresh();
				mLisView.stopLoadMore();
			
				switch (flag) {
				case 0:// 初始化数据或刷新数据
					try {
						// If either key is missing, the exception is only logged; errcode stays ""
						// and fails the check below, so nothing is added.
						errcode = response.getString("errcode");
						list = response.getString("list");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Success is judged by the last character of errcode, so "0" passes; on
					// success the list is prepended because the isFirst argument is true.
					if (errcode.endsWith("0")) {
							getData(list, true);

					}

					break;
				case 1:// 获取更多数据
					try {
						errcode = response.getString("errcode");
						list = response.getString("list");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					if (errcode.endsWith("0")) {
						Log.e("appdev", "response -> " + response.toString());
						// isFirst is false, so getData appends the page, or shows "没有更多!" when the
						// page is empty.
						getData(list, false);
					}
					break;
				}
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("appdev", error.getMessage() + "      //");
				AppToast.show(DemandListActivity.this, "网络连接失败!");
				// The indicators stop, and a failed page is asked for again next time.
				mLisView.stopRefresh();
				mLisView.stopLoadMore();
				if (flag == 1) {
					currentPage--;
				}
			}
		}, AppNet.getMap(map));

		queue.add(normalPostRequest);
	}

	/**
	 * 解析数据
	 * 
	 * @param data
	 * @param isFirst
	 */
	protected void getData(String data, boolean isFirst) {
		// Builds a batch from the JSON array text. Each object gives request_id (stored as supply
		// id), user_id, desc, create_time and an "img" array whose objects carry a "url". The
		// batch then goes to the top or bottom of the list, according to isFirst.
		ArrayList<SupplyDao> dynamics = new ArrayList<SupplyDao>();
		dynamics.clear();
		// The literal strings "", "null" and "[]" are all treated as no data, just like null.
		if (data != null && !data.equals("") && !data.equals("null") && !data.equals("[]")) {
			JSONArray jsonArray = JsonTools.getJSONArray(data);
			
			for (int i = 0; i < jsonArray.length(); i++) {
				if (!jsonArray.equals("") && !jsonArray.equals("null") && jsonArray != null && !jsonArray.equals("[]")) {
					SupplyDao mDao = new SupplyDao();
					String files = "";
					try {
						mDao.setSupply_id(jsonArray.getJSONObject(i).getString("request_id"));
						mDao.setUser_id(jsonArray.getJSONObject(i).getString("user_id"));
						mDao.setDesc(jsonArray.getJSONObject(i).getString("desc"));
						mDao.setCreate_time(jsonArray.getJSONObject(i).getString("create_time"));
						// If any of these keys is missing, the rest are skipped and the entry
						// keeps whatever was already set; the exception is only logged.
						files = jsonArray.getJSONObject(i).getString("img");
					} catch (Exception e) {
						Log.e("appdev", e.getMessage() + "//1");
					}
					
					ArrayList<String> url = new ArrayList<String>();
					// files stays "" when "img" could not be read, and that value is parsed here
					// too.
					JSONArray jsonArray2 = JsonTools.getJSONArray(files);
					if (!jsonArray2.equals("") && !jsonArray2.equals("null") && jsonArray2 != null && !jsonArray2.equals("[]")) {
						for (int j=0;j<jsonArray2.length();j++)
						{
							try {
								url.add(jsonArray2.getJSONObject(j).getString("url"));
							} catch (Exception e) {
								Log.e("appdev", e.getMessage() + "//2");
							}
						}
						// Images are attached only when this check passes. getView later calls
						// getImg().size(), so every entry needs an image list.
						mDao.setImg(url);
						Log.e("appdev", url.size()+"                                  444");
					}	
					// Added even when some fields failed to parse, so a partly filled entry still
					// gets a row.
					dynamics.add(mDao);
				}

			}
		} else {
			// An empty first load shows no message; an empty load-more tells the user there is
			// nothing more and ends both indicators.
			if (!isFirst) {

				AppToast.show(this, "没有更多!");
				mLisView.stopLoadMore();
				mLisView.stopRefresh();
			}
		}
		// A non-empty first-page batch goes in front of existing rows, and a later-page batch goes
		// after them.
		if (dynamics.size() != 0) {
			if (isFirst) {
				mAdapter.addItemTop(dynamics);
			} else {
				mAdapter.addItemLast(dynamics);
			}
		} else {
			if (!isFirst) {
				AppToast.show(this, "没有更多!");
				mLisView.stopLoadMore();
				mLisView.stopRefresh();
			}
		}

	}

	/**
	 * 加载网络图片
	 * 
	 * @param imageView
	 *            对应视图控件
	 * @param url
	 *            图片网络地址
	 */
	private void showImage(ImageView imageView, String url) {

		// Loads with the shared options, which show default_error while loading, for an empty URI
		// and on failure, and cache in memory and on disc; the progress callback does nothing.
		imageLoader.displayImage(url, imageView, options, new SimpleImageLoadingListener(),
				new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current, int total) {
					}
				});

	}

	/**
	 * Flag 2 requests pageindex as an extra page. Any other flag is a full refresh: it clears the
	 * rows and redraws at once, so the list is empty until the response arrives, then resets
	 * currentPage to 1.
	 */
	private void AddItemToContainer(int pageindex, int onGetFlag) {
		if (onGetFlag == 2) {// 加载更多
			onGetData(1, "https://203.0.113.10/Api/Request/myList",  UserId,(pageindex)+"");
		} else {// 刷新数据
			mDatas.clear();
			mAdapter.notifyDataSetChanged();
			currentPage = 1;

			onGetData(0, "https://203.0.113.10/Api/Request/myList", UserId);
		}
	}
	
	/**
	 * 适配器
	 *
	 */
	class MyAdapter extends BaseAdapter {

	

		/**
		 * 在末尾添加数据
		 * 
		 * @param datas
		 */
		public void addItemLast(List<SupplyDao> datas) {
			// Ends the load-more indicator itself, besides the stop calls made by the response
			// handler.
			mDatas.addAll(datas);
			mAdapter.notifyDataSetChanged();
			mLisView.stopLoadMore();
		}

		public void addItemTop(ArrayList<SupplyDao> datas) {
			// Inserts from last to first so the batch keeps its own order in front. For example,
			// existing [C] with batch [A, B] becomes [B, C] and then [A, B, C].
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
			// Returns no item and id 0 for every position; row data is read straight from mDatas
			// by getView and onItemClick.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflates a row and caches its child views in the tag only for a new view; recycled
			// rows reuse the cache, so every branch below must reset each visibility it depends
			// on.
			if (convertView == null) {
				convertView = LayoutInflater.from(DemandListActivity.this).inflate(
						R.layout.item_supply_list, null);
				ItemViewCache viewCache = new ItemViewCache();
				viewCache.mImages = (RelativeLayout) convertView.findViewById(R.id.images);
				viewCache.mImageView1 = (ImageView) convertView.findViewById(R.id.image1);
				viewCache.mImageView2 = (ImageView) convertView.findViewById(R.id.image2);
				viewCache.mImageView3 = (ImageView) convertView.findViewById(R.id.image3);
				viewCache.mImageView4 = (ImageView) convertView.findViewById(R.id.image4);
				viewCache.mImageView5 = (ImageView) convertView.findViewById(R.id.image5);
				viewCache.mImageView6 = (ImageView) convertView.findViewById(R.id.image6);
				viewCache.mImageView7 = (ImageView) convertView.findViewById(R.id.image7);
				viewCache.mData_ll = (LinearLayout) convertView.findViewById(R.id.date_ll);
				viewCache.mView1 = convertView.findViewById(R.id.view1);
				viewCache.mView2 = convertView.findViewById(R.id.view2);
				viewCache.mView3 = convertView.findViewById(R.id.view3);
				viewCache.message = (TextView) convertView.findViewById(R.id.message);
				viewCache.month = (TextView) convertView.findViewById(R.id.month);
				viewCache.day = (TextView) convertView.findViewById(R.id.day);
				viewCache.num = (TextView) convertView.findViewById(R.id.num);
				convertView.setTag(viewCache);
			}
			final ItemViewCache cache = (ItemViewCache) convertView.getTag();
			// Shows the full image count even though at most four thumbnails are drawn; the
			// zero-image branch hides it again.
			cache.num.setText("共" + mDatas.get(position).getImg().size() + "张");
			cache.num.setVisibility(View.VISIBLE);
			cache.message.setText(mDatas.get(position).getDesc());
			// Compares the first 10 characters (the yyyy-MM-dd part) with the previous row. On
			// equal-length strings endsWith is equality, so rows from the same day after the first
			// show no month or day. create_time must be at least 10 characters long.
			if (position != 0 && mDatas.get(position).getCreate_time().substring(0, 10)
					.endsWith(mDatas.get(position - 1).getCreate_time().substring(0, 10))) {
				cache.month.setText("");
				cache.day.setText("");
			} else {
				// Characters 5–6 are read as the month number and mapped to a Chinese month name;
				// a value outside 1–12 matches no case and leaves the recycled text in place.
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
				}
				cache.day.setText(mDatas.get(position).getCreate_time().substring(8, 10));
			}
			
			// With no images, the whole image area is hidden and the text gets two lines on a
			// tinted background; the other branches show the area again with three lines on white.
			if (mDatas.get(position).getImg().size() == 0) {
				cache.mImages.setVisibility(View.GONE);
				cache.num.setVisibility(View.GONE);
				cache.message.setMaxLines(2);
				cache.message.setBackgroundColor(getResources().getColor(R.color.text_background));

			} else if (mDatas.get(position).getImg().size() == 1) {
				// One image uses slot 1 alone, and all separators are hidden.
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
				// Two images use slots 2 and 3 with separator 1.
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
				// Three images use slot 2 plus slots 6 and 7, with separators 1 and 3.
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
				// Four or more images use slots 4–7 for the first four URLs only, with separators
				// 1 and 2.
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
			// Listeners are attached again on every bind, because each one captures this row's
			// position.
			cache.mImageView1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DemandListActivity.this, PullViewPager.class);
					intent.putStringArrayListExtra("list", mDatas.get(position).getImg());
					intent.putExtra("string", mDatas.get(position).getDesc());
					intent.putExtra("id", mDatas.get(position).getSupply_id());
					intent.putExtra("isUser", false);
					intent.putExtra("UserId", UserId);
					intent.putExtra("position", 0);
					// Stores the row so that a later sUpdate message removes this entry.
					mPosition = position ;
					startActivity(intent);
				}
			});

			cache.mImageView2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DemandListActivity.this, PullViewPager.class);
					intent.putStringArrayListExtra("list", mDatas.get(position).getImg());
					intent.putExtra("string", mDatas.get(position).getDesc());
					intent.putExtra("id", mDatas.get(position).getSupply_id());
					intent.putExtra("isUser", false);
					intent.putExtra("UserId", UserId);
					intent.putExtra("position", 0);
					mPosition = position ;
					startActivity(intent);
				}
			});
			cache.mImageView3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DemandListActivity.this, PullViewPager.class);
					intent.putStringArrayListExtra("list", mDatas.get(position).getImg());
					intent.putExtra("string", mDatas.get(position).getDesc());
					intent.putExtra("id", mDatas.get(position).getSupply_id());
					intent.putExtra("isUser", false);
					intent.putExtra("UserId", UserId);
					// The "position" extra is the tapped image's index in the list: slot 3 holds
					// the second of two images, so 1.
					intent.putExtra("position", 1);
					mPosition = position ;
					startActivity(intent);
				}
			});
			cache.mImageView4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DemandListActivity.this, PullViewPager.class);
					intent.putStringArrayListExtra("list", mDatas.get(position).getImg());
					intent.putExtra("string", mDatas.get(position).getDesc());
					intent.putExtra("id", mDatas.get(position).getSupply_id());
					intent.putExtra("isUser", false);
					intent.putExtra("UserId", UserId);
					intent.putExtra("position", 0);
					mPosition = position ;
					startActivity(intent);
				}
			});
			cache.mImageView5.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DemandListActivity.this, PullViewPager.class);
					intent.putStringArrayListExtra("list", mDatas.get(position).getImg());
					intent.putExtra("string", mDatas.get(position).getDesc());
					intent.putExtra("id", mDatas.get(position).getSupply_id());
					intent.putExtra("isUser", false);
					intent.putExtra("UserId", UserId);
					intent.putExtra("position", 1);
					mPosition = position ;
					startActivity(intent);
				}
			});
			cache.mImageView6.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DemandListActivity.this, PullViewPager.class);
					intent.putStringArrayListExtra("list", mDatas.get(position).getImg());
					intent.putExtra("string", mDatas.get(position).getDesc());
					intent.putExtra("id", mDatas.get(position).getSupply_id());
					intent.putExtra("isUser", false);
					intent.putExtra("UserId", UserId);
					// Slot 6 holds the third of four images (index 2) when there are more than
					// three, and otherwise the second of three (index 1).
					if (mDatas.get(position).getImg().size() > 3) {
						intent.putExtra("position", 2);
					} else {
						intent.putExtra("position", 1);
					}
					mPosition = position ;
					startActivity(intent);
				}
			});

			cache.mImageView7.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DemandListActivity.this, PullViewPager.class);
					intent.putStringArrayListExtra("list", mDatas.get(position).getImg());
					intent.putExtra("string", mDatas.get(position).getDesc());
					intent.putExtra("id", mDatas.get(position).getSupply_id());
					intent.putExtra("isUser", false);
					intent.putExtra("UserId", UserId);
					// Slot 7 holds the fourth of four (index 3), or else the third of three (index
					// 2).
					if (mDatas.get(position).getImg().size() > 3) {
						intent.putExtra("position", 3);
					} else {
						intent.putExtra("position", 2);
					}
					mPosition = position ;
					startActivity(intent);
				}
			});

			return convertView;
		}
	}

	/**
	 * Starts at -1 and is set only by a thumbnail click; sUpdate removes the entry at this index.
	 */
	private int mPosition = -1 ;
	/**
	 * 更新采购信息
	 */
	public static Handler sUpdate ;
	
	/**
	 * 缓存数据类
	 * 
	 */
	private static class ItemViewCache {
		/**
		 * Holds the child views of one row, so binding avoids repeated findViewById lookups; it is
		 * stored as the row view's tag.
		 */
		public LinearLayout mData_ll;
		public View mView1, mView2, mView3;
		private RelativeLayout mImages;
		public TextView message;
		private TextView month,day;
		public TextView num;
		public ImageView mImageView1, mImageView2, mImageView3, mImageView4, mImageView5, mImageView6, mImageView7;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Lowers the list position by one before indexing mDatas, so position 1 opens entry 0.
		// Entries whose user_id matches the signed-in AppData.UID open DemandDetailsActivity with
		// select_string "0"; all others, including the case where UID is null, open
		// DemandDetailsActivity2.
		if(AppData.UID != null && AppData.UID.equals(mDatas.get(position-1).getUser_id()))
		{
			Intent intent = new Intent(this, DemandDetailsActivity.class);
			intent.putExtra("request_id", mDatas.get(position-1).getSupply_id());
			intent.putExtra("select_string", "0");
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(this, DemandDetailsActivity2.class);
			intent.putExtra("request_id", mDatas.get(position-1).getSupply_id());
			startActivity(intent);
		}

	}
}
