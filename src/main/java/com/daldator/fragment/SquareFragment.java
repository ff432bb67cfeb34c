/*
 * Shows a pull-to-refresh list of rows fetched page by page and opens detail or profile screens on
 * tap. onCreateView builds the adapter, wires the XListView callbacks and starts the first load;
 * onRefresh and onLoadMore both go through onGetData, whose reply replaces the rows for page 1 and
 * appends them otherwise. Subclasses change the response key, row layout and tap targets through
 * the protected hooks, while the request and paging stay shared. mList and currentPage are the
 * state those callbacks share.
 */
package com.daldator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.activity.BuyerMessageActivity;
import com.daldator.activity.DemandDetailsActivity;
import com.daldator.activity.DemandDetailsActivity2;
import com.daldator.activity.SearchActivity;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppToast;
import com.daldator.utils.JsonTools;
import com.daldator.utils.NormalPostRequest;
import com.daldator.utils.UpTime;
import com.daldator.xlistview.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 需求广场: every demand from Search/index with an empty keyword, a page at a time. sHandler's
 * message 0 reloads it.
 */
public class SquareFragment extends BaseFragment implements XListView.IXListViewListener {
	/**
	 * Static, so it outlives any one instance; it holds the handler of the most recently created
	 * plain SquareFragment view and stays null until one exists.
	 */
	public static Handler sHandler;
	private XListView mListView;
	private final List<JSONObject> mList = new ArrayList<JSONObject>();
	private BaseAdapter mAdapter;
	/**
	 * Page last requested; reset to 1 by onRefresh and raised by onLoadMore before its request is
	 * sent.
	 */
	private int currentPage = 1;
	private final UpTime upTime = new UpTime();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
			.showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true).build();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_square, container, false);
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		view.findViewById(R.id.search_text).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SearchActivity.class));
			}
		});
		mListView = (XListView) view.findViewById(R.id.listview);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mList.size();
			}

			@Override
			public Object getItem(int position) {
				return mList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows keep their views but get fresh text, image and click listeners
				// below, so a reused row never acts on the JSON of its previous position.
				if (convertView == null) {
					convertView = LayoutInflater.from(getActivity()).inflate(getItemLayout(), parent, false);
				}
				final JSONObject row = mList.get(position);
				((TextView) convertView.findViewById(R.id.name_textview)).setText(row.optString("nickname"));
				((TextView) convertView.findViewById(R.id.time_textview)).setText(upTime.getUpTime(row.optString("create_time")));
				((TextView) convertView.findViewById(R.id.content_textview)).setText(row.optString("desc"));
				ImageView head = (ImageView) convertView.findViewById(R.id.head_view);
				imageLoader.displayImage(row.optString("avatar"), head, options);
				head.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onHeadClick(row);
					}
				});
				convertView.findViewById(R.id.details_layout).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onRowClick(row);
					}
				});
				return convertView;
			}
		};
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		// Exact class test, so subclasses such as MerchantsSquareFragment reuse the list code
		// without replacing the handler that reloads this list.
		if (getClass() == SquareFragment.class) {
			sHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 0) {
						onRefresh();
					}
				}
			};
		}
		// Data loads here because lazyLoad is empty, so each new view fetches page 1 at once.
		onRefresh();
		return view;
	}

	/** Search/index's list this square shows. */
	protected String getListKey() {
		return "request";
	}

	protected int getItemLayout() {
		return R.layout.item_square;
	}

	protected void onRowClick(JSONObject row) {
		Intent intent;
		// A row whose user_id matches AppData.UID opens DemandDetailsActivity with select_string
		// "0"; any other row opens DemandDetailsActivity2.
		if (AppData.UID.equals(row.optString("user_id"))) {
			intent = new Intent(getActivity(), DemandDetailsActivity.class);
			intent.putExtra("select_string", "0");
		} else {
			intent = new Intent(getActivity(), DemandDetailsActivity2.class);
		}
		intent.putExtra("request_id", row.optString("request_id"));
		startActivity(intent);
	}

	protected void onHeadClick(JSONObject row) {
		Intent intent = new Intent(getActivity(), BuyerMessageActivity.class);
		intent.putExtra("user_id", row.optString("user_id"));
		startActivity(intent);
	}

	@Override
	protected void lazyLoad() {
	}

	/**
	 * Also the XListView pull callback; restarting at 1 makes onGetData clear mList when the reply
	 * comes.
	 */
	@Override
	public void onRefresh() {
		currentPage = 1;
		onGetData(currentPage);
	}

	@Override
	public void onLoadMore() {
		// Pre-increment: after pages 1 and 2 have loaded, currentPage becomes 3 and page 3 is
		// requested.
		onGetData(++currentPage);
	}

	private void onGetData(final int page) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("keyword", "");
		map.put("page", page + "");
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(getActivity());
		requestQueue.add(new NormalPostRequest(AppNet.getEncryption("https://203.0.113.10/Api/Search/index", map),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Both indicators stop before the errcode check, so a reply without a
						// success code still ends them.
						mListView.stopRefresh();
						mListView.stopLoadMore();
						if (!response.optString("errcode").endsWith("0")) {
							return;
						}
						JSONArray list = JsonTools.getJSONArray(response.optString(getListKey()));
						// Example: page 1 with 10 rows leaves 10; page 2 with 10 more gives 20; an
						// empty page 3 shows the toast and leaves 20, while currentPage stays 3.
						if (page == 1) {
							mList.clear();
						} else if (list.length() == 0) {
							AppToast.show(getActivity(), "没有更多!");
						}
						for (int i = 0; i < list.length(); i++) {
							mList.add(list.optJSONObject(i));
						}
						mAdapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("netlog", error.getMessage() + "      //");
						AppToast.show(getActivity(), "网络连接失败!");
					}
				}, AppNet.getMap(map)));
	}
}
