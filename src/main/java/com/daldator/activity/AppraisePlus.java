/*
 * Lets the user write a follow-up appraisal and post it to the server. onCreate builds the image
 * options and reads bid_id, receive_id, name and avatar from the launching Intent. It then sets up
 * the header bar and shows the avatar and name. Tapping the confirm text checks that the trimmed
 * content is non-empty and hands the URL, AppData.UID, bid_id and content to onGetData. onGetData
 * builds the request URL and queues a POST; on a successful errcode the screen returns result code
 * 2 to its caller and closes.
 */
package com.daldator.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class AppraisePlus extends Activity implements View.OnClickListener{
	
	private RelativeLayout mBackButton;
	private TextView mBackTitle;
	private TextView mBackConfirm;
	private ImageView mBackImage;
	
	/**
	 * Read from the Intent in onCreate; onGetData sends bid_id as the pid parameter.
	 */
	private String bid_id;
	private String receive_id;
	
	private EditText mContent;
	private TextView mName;
	private ImageView mHeadView;
	
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	private String name;
	private String avatar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appraise_plus);
		
		// Every image state (loading, empty URI, failure) falls back to default_error, and RGB_565
		// stores two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_error)
				.showImageForEmptyUri(R.drawable.default_error)
				.showImageOnFail(R.drawable.default_error).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		// Any extra missing from the Intent comes back null, so the avatar then shows the
		// empty-URI image and the name label stays empty.
		bid_id=getIntent().getStringExtra("bid_id");
		receive_id=getIntent().getStringExtra("receive_id");
		name=getIntent().getStringExtra("name");
		avatar=getIntent().getStringExtra("avatar");
		
		setBackView();
		setViews();
	}
	
	private void setViews(){
		mContent=(EditText)findViewById(R.id.content);
		mName=(TextView)findViewById(R.id.name);
		mHeadView=(ImageView)findViewById(R.id.head_view);
		showImage(mHeadView, avatar);
		mName.setText(name);
	}

	private void showImage(ImageView view, String url) {
		imageLoader.displayImage(url, view, options,
				new SimpleImageLoadingListener(), new ImageLoadingProgressListener() {

					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
					}
				});
	}
	
	private void setBackView() {
		mBackButton = (RelativeLayout) findViewById(R.id.button_back);
		mBackTitle = (TextView) this.findViewById(R.id.button_title);
		mBackConfirm = (TextView) this.findViewById(R.id.button_confirm);
		mBackImage = (ImageView) this.findViewById(R.id.pic_back);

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
			// Trimming first means whitespace-only input, such as three spaces, counts as empty
			// and stops here before any request is made.
			String content=mContent.getText().toString().trim();
			if(content.length()<1){
				AppToast.show(this, "评价不能为空!");
				return;
			}
			// Arguments are positional: onGetData reads index 0 as the URL, 1 as user_id, 2 as pid
			// and 3 as content.
			onGetData("https://203.0.113.10/Api/Appraise/append", AppData.UID,bid_id,content);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Needs at least four strings in the order URL, user id, pid, content; with fewer, the map
	 * puts throw ArrayIndexOutOfBoundsException before anything is sent.
	 */
	private void onGetData(String...strings){
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", strings[1]);
		map.put("pid", strings[2]);
		map.put("content", strings[3]);
		// The same map is given to AppNet.getEncryption here and to AppNet.getMap below for the
		// request parameters, so both are built from the same three keys.
		String url=AppNet.getEncryption(strings[0], map);
		// The app's one request queue takes every submit.
		RequestQueue queue=DaldaTorApplication.getRequestQueue(this);
		NormalPostRequest postRequest=new NormalPostRequest(url, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.e("zhangsan", "response--->" + response.toString());
				String errcode = null;
				try {
					errcode = response.getString("errcode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Success is any errcode whose text ends in "0", so both "0" and "10" pass. A
				// missing errcode leaves it null, and the screen then stays open with no message.
				if (errcode != null && errcode.endsWith("0")) {
					AppToast.show(AppraisePlus.this, "追加评价成功!");
					// Result code 2 reaches the launching activity through its onActivityResult
					// once this screen finishes.
					setResult(2);
					finish();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("lisi", String.valueOf(error.getMessage()) + "      //");
				// A VolleyError whose message is null is only logged, with no toast.
				if (error.getMessage() != null) {
					AppToast.show(AppraisePlus.this, "网络连接失败!");
				}
			}
		}, AppNet.getMap(map));
		queue.add(postRequest);
	}
}
