/*
 * Shows a paged list of the appraisals the current user received as seller, loaded from the
 * server. onCreate builds an adapter over mList and asks for page 1. Pull to refresh resets
 * currentPage to 1, and pull-up asks for the next page. Each reply replaces mList when it is page
 * 1 and appends to it otherwise, then redraws the list. currentPage is shared between the listener
 * callbacks, and only onLoadMore advances it.
 */
package com.daldator.activity;

import android.app.Activity;
import android.os.Bundle;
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
import com.daldator.mine.view.MyRatingBar;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppToast;
import com.daldator.utils.JsonTools;
import com.daldator.utils.NormalPostRequest;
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
 * 我的评价: the appraisals the user received as a seller, a page at a time.
 */
public class EvaluationActivity extends Activity implements XListView.IXListViewListener {
	private XListView mListView;
	/**
	 * Rows as the server sent them. The adapter reads their fields directly at draw time.
	 */
	private final List<JSONObject> mList = new ArrayList<JSONObject>();
	private BaseAdapter mAdapter;
	/**
	 * Number of the last page asked for. It is raised before the request is sent, and no reply
	 * lowers it again.
	 */
	private int currentPage = 1;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon)
			.showImageForEmptyUri(R.drawable.default_icon).showImageOnFail(R.drawable.default_icon).cacheInMemory(true).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);
		((TextView) findViewById(R.id.button_title)).setText("我的评价");
		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		mListView = (XListView) findViewById(R.id.listview);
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
				if (convertView == null) {
					// Rows reuse recycled views, so every field is set again below and a reused
					// view never keeps a previous row's text.
					convertView = LayoutInflater.from(EvaluationActivity.this).inflate(R.layout.item_ecaluation, parent, false);
				}
				// A missing grade shows zero stars, because optDouble falls back to 0. Absent text
				// fields show as empty.
				JSONObject row = mList.get(position);
				((TextView) convertView.findViewById(R.id.name_textview)).setText(row.optString("nickname"));
				((TextView) convertView.findViewById(R.id.tiem_textview)).setText(row.optString("create_time"));
				((TextView) convertView.findViewById(R.id.content_textview)).setText(row.optString("content"));
				((MyRatingBar) convertView.findViewById(R.id.room_ratingbar)).setRating((float) row.optDouble("grade", 0));
				imageLoader.displayImage(row.optString("avatar"), (ImageView) convertView.findViewById(R.id.head_view), options);
				return convertView;
			}
		};
		mListView.setAdapter(mAdapter);
		// Enables the pull-up footer that triggers onLoadMore.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		// The first load asks for page 1 directly without touching currentPage, which already
		// starts at 1.
		onGetData(1);
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		onGetData(currentPage);
	}

	@Override
	public void onLoadMore() {
		// Pre-increments, so from a fresh start the first pull-up asks for page 2.
		onGetData(++currentPage);
	}

	private void onGetData(final int page) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", AppData.UID);
		map.put("type", "seller");
		// The page number travels as text, so 3 is sent as "3".
		map.put("page", page + "");
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(this);
		requestQueue.add(new NormalPostRequest(AppNet.getEncryption("https://203.0.113.10/Api/Appraise/lists", map),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Both pull indicators stop on every reply, before the errcode check, so a
						// rejected reply does not leave a spinner running.
						mListView.stopRefresh();
						mListView.stopLoadMore();
						if (!response.optString("errcode").endsWith("0")) {
							return;
						}
						// The list field arrives as a string and is parsed here by JsonTools.
						JSONArray list = JsonTools.getJSONArray(response.optString("list"));
						// Page 1 replaces the list. A later page with no rows tells the user there
						// is no more and leaves the list as it was.
						if (page == 1) {
							mList.clear();
						} else if (list.length() == 0) {
							AppToast.show(EvaluationActivity.this, "没有更多!");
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
						AppToast.show(EvaluationActivity.this, "网络连接失败!");
					}
				}, AppNet.getMap(map)));
	}
}
