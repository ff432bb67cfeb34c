/*
 * Shows a pager of image URLs passed in the launching intent, with the intent's text beneath it,
 * and can delete the item they belong to. onCreate reads everything from the intent: "list" feeds
 * the adapter, "position" picks the first page, "isUser" decides whether the delete control
 * appears, and "id" is read only when that control is pressed. The delete click runs onGetData,
 * whose Volley listener either signals SupplyList and closes, or stays open and shows the server's
 * message.
 */
package com.daldator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppToast;
import com.daldator.utils.NormalPostRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A supply's images in a pager from "position", with its text; when isUser, 删除 deletes the
 * supply (Supply/del) and tells SupplyList to drop its row.
 */
public class PullViewPager extends Activity {
	/**
	 * Shared loader instance; the init in onCreate has to run before the adapter's first
	 * displayImage call.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Loading, empty-URI and failed loads all show the same default image, and loaded bitmaps are
	 * cached in memory.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_error)
			.showImageForEmptyUri(R.drawable.default_error).showImageOnFail(R.drawable.default_error).cacheInMemory(true).build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ptr_viewpager);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		final List<String> urls = getIntent().getStringArrayListExtra("list");
		((TextView) findViewById(R.id.text)).setText(getIntent().getStringExtra("string"));
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		// Each page is a bare ImageView made on demand and returned as its own page key, which is
		// why isViewFromObject compares identity and destroyItem can cast the key back to a View.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(PullViewPager.this);
				container.addView(image);
				imageLoader.displayImage(urls.get(position), image, options);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Set after the adapter so the pager knows the page count; a missing extra starts at page
		// 0, and "position" 2 over five URLs shows the third image first.
		pager.setCurrentItem(getIntent().getIntExtra("position", 0));
		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		View delete = findViewById(R.id.delete);
		delete.setVisibility(getIntent().getBooleanExtra("isUser", false) ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Arguments are positional, read by onGetData as params[0] (URL), params[1] (user
				// id) and params[2] (item id).
				onGetData("https://203.0.113.10/Api/Supply/del", AppData.UID, getIntent().getStringExtra("id"));
			}
		});
	}

	/**
	 * The same map goes both to AppNet.getEncryption with the URL and to AppNet.getMap as the
	 * request parameters.
	 */
	private void onGetData(String... params) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", params[1]);
		map.put("supply_id", params[2]);
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(this);
		requestQueue.add(new NormalPostRequest(AppNet.getEncryption(params[0], map),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// An errcode whose text ends in "0" counts as success; otherwise the
						// server's "msg" is shown and the screen stays open.
						if (response.optString("errcode").endsWith("0")) {
							AppToast.show(PullViewPager.this, "删除成功!");
							// The signal is skipped when sUpdate is null, but finish runs either
							// way.
							if (SupplyList.sUpdate != null) {
								SupplyList.sUpdate.sendEmptyMessage(0);
							}
							finish();
						} else {
							AppToast.show(PullViewPager.this, response.optString("msg"));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("netlog", error.getMessage() + "      //");
						AppToast.show(PullViewPager.this, "网络连接失败!");
					}
				}, AppNet.getMap(map)));
	}
}
