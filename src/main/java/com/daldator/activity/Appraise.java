/*
 * Submits a star rating and a written review. The bid_id, receive_id, name and avatar extras come
 * from the launching intent, and the name and avatar are shown. Tapping the confirm text checks
 * that the text is not empty, then posts the rating, the text, both ids and the user's id. On a
 * success code the screen shows a toast, sets result 1 with no data and closes; a network error
 * with a message shows a toast and the screen stays open.
 */
package com.daldator.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Appraise extends Activity implements View.OnClickListener {
	private RelativeLayout mBackButton;
	private TextView mBackConfirm;
	private TextView mBackTitle;
	private ImageView mBackImage;
	private RatingBar mRatingBar;
	private EditText mContent;
	private ImageView mHeadView;
	private String bid_id;
	private String receive_id;
	private String name;
	private String avatar;
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView mName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraise);
		// Every loading state, an empty URI and a failed load all show default_error; RGB_565
		// stores 2 bytes per pixel instead of 4, halving the avatar's memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_error)
				.showImageForEmptyUri(R.drawable.default_error)
				.showImageOnFail(R.drawable.default_error).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Must run before setViews, which calls displayImage; the loader will not display anything
		// before it is initialized.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// The extras are read before the views are set up, since setViews shows avatar and name.
		bid_id = this.getIntent().getStringExtra("bid_id");
		receive_id = this.getIntent().getStringExtra("receive_id");
		name = this.getIntent().getStringExtra("name");
		avatar = this.getIntent().getStringExtra("avatar");
		setBackView();
		setViews();
	}
	/**
	 * Loads url into imageView with the shared options; the progress callback is empty, so no
	 * progress is shown.
	 */
	private void showImage(ImageView imageView,String url){
		imageLoader.displayImage(url, imageView, options, new SimpleImageLoadingListener(),
				new ImageLoadingProgressListener() {
			@Override
			public void onProgressUpdate(String imageUri, View view, int current, int total) {
			}
		});
	}
	private void setViews() {
		mContent = (EditText) findViewById(R.id.content);
		mName = (TextView) findViewById(R.id.name);
		mHeadView = (ImageView) findViewById(R.id.head_view);
		mRatingBar = (RatingBar) findViewById(R.id.ratingbar);
		showImage(mHeadView, avatar);
		mName.setText(name);
	}
	
	private void setBackView() {
		mBackButton = (RelativeLayout) findViewById(R.id.button_back);
		mBackTitle = (TextView) findViewById(R.id.button_title);
		mBackConfirm = (TextView) findViewById(R.id.button_confirm);
		mBackImage = (ImageView) findViewById(R.id.pic_back);
		mBackImage.setImageResource(R.drawable.arrow_icon);
		mBackTitle.setText("对其评价");
		mBackConfirm.setText("提交");
		mBackButton.setOnClickListener(this);
		mBackConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_confirm:
			// Trimmed first, so text of only spaces counts as empty and is rejected with a toast.
			String content = mContent.getText().toString().trim();
			if (content.length() < 1) {
				AppToast.show(Appraise.this, "评价不能为空!");
				return;
			}
			// Order matches onGetData: grade first, then the URL, user id, bid_id, receive_id and
			// text as strings[0] to strings[4].
			onGetData(mRatingBar.getRating(), "https://203.0.113.10/Api/Appraise/add", AppData.UID,
					bid_id, receive_id, content);
			break;
		default:
			break;
		}
	}

	/**
	 * strings holds the URL, user id, bid_id, receive_id and text in that order; fewer than five
	 * throws before any request is built.
	 */
	private void onGetData(float grade, final String... strings) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", strings[1]);
		Log.e("devtag_a", strings[2]+ "              //???");
		map.put("bid_id", strings[2]);
		map.put("receive_id", strings[3]);
		map.put("content", strings[4]);
		// The float becomes text by concatenation, so 3.5f becomes "3.5" and 4f becomes "4.0".
		map.put("grade", grade + "");
		String url = AppNet.getEncryption(strings[0], map);
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(this);
		NormalPostRequest postRequest = new NormalPostRequest(url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("devtag_b", "response--->"
								+ response.toString());
						// Empty default: a missing errcode fails the check below, so no success is
						// reported.
						String errcode = "";
						try {
							errcode = response.getString("errcode");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (errcode.endsWith("0")) {
							AppToast.show(Appraise.this, "评价成功!");
							// Result 1 carries no intent, so the caller gets the code alone.
							Appraise.this.setResult(1);
							finish();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The toast shows only when the error has a message; otherwise nothing is
						// shown and the screen stays open.
						if (error.getMessage() != null) {
							AppToast.show(Appraise.this, "网络连接失败!");
						}
					}
				}, AppNet.getMap(map));

		requestQueue.add(postRequest);
	}
}
