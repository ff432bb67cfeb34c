/*
 * Collects a supply description and up to three photo paths, then uploads them together as one
 * multipart request. The grid shows one tile per chosen photo, plus an add tile while fewer than
 * three are chosen. Tapping the add tile opens MultiImageSelectorActivity, limited to the slots
 * left. Chosen paths come back through onActivityResult into mPaths, which both the grid and the
 * upload read. A wait dialog is shown while the upload runs, and both callbacks remove it.
 */
package com.daldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.mine.view.UploadWaitDialog;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppToast;
import com.daldator.utils.JsonTools;
import com.daldator.utils.MultipartRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布供应: a description and up to three photos, sent to Supply/doPublish.
 */
public class PostProvide extends Activity implements View.OnClickListener {
	/**
	 * Thumbnails decode at a quarter of each side.
	 */
	private static final BitmapFactory.Options THUMBNAIL = new BitmapFactory.Options();

	static {
		THUMBNAIL.inSampleSize = 4;
	}
	private static final int MAX_PHOTOS = 3;
	private EditText mContentET;
	private final ArrayList<String> mPaths = new ArrayList<String>();
	private BaseAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_provide);
		((TextView) findViewById(R.id.button_title)).setText("发布供应");
		TextView confirm = (TextView) findViewById(R.id.button_confirm);
		confirm.setText("发布");
		confirm.setOnClickListener(this);
		findViewById(R.id.button_back).setOnClickListener(this);
		mContentET = (EditText) findViewById(R.id.content_edittext);
		GridView grid = (GridView) findViewById(R.id.grid);
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				// Two chosen photos give three tiles, the third being the add tile. With three
				// photos chosen, the add tile goes away.
				return mPaths.size() < MAX_PHOTOS ? mPaths.size() + 1 : MAX_PHOTOS;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(PostProvide.this).inflate(R.layout.item_published_grida, parent, false);
				}
				ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				// The position just past the chosen photos is the add tile, drawn with the
				// authentication drawable.
				if (position < mPaths.size()) {
					image.setImageBitmap(BitmapFactory.decodeFile(mPaths.get(position), THUMBNAIL));
				} else {
					image.setImageResource(R.drawable.authentication);
				}
				return convertView;
			}
		};
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the add tile reacts, and tapping a photo does nothing. With one photo
				// chosen, the selector may tick two more.
				if (position == mPaths.size()) {
					Intent intent = new Intent(PostProvide.this, MultiImageSelectorActivity.class);
					intent.putExtra("max_select_count", MAX_PHOTOS - mPaths.size());
					startActivityForResult(intent, 100);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request code 100 and RESULT_OK are required, so cancelling the selector leaves
		// mPaths as it was.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			// Appends, so earlier choices stay. The limit passed to the selector keeps the total
			// at three or fewer.
			mPaths.addAll(data.getStringArrayListExtra("select_result"));
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_confirm:
			String content = mContentET.getText().toString().trim();
			// The description is trimmed, so one made only of spaces is rejected. Photos are
			// optional, and an empty file list is still sent.
			if (content.length() < 1) {
				AppToast.show(this, "供应描述不能为空!");
				return;
			}
			List<File> files = new ArrayList<File>();
			for (String path : mPaths) {
				files.add(new File(path));
			}
			// The dialog must be shown before the request so that either callback has one to
			// remove.
			UploadWaitDialog.showLoading(this);
			onGetData(files, "https://203.0.113.10/Api/Supply/doPublish", AppData.UID, content);
			break;
		}
	}

	private void onGetData(List<File> files, String... params) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", params[1]);
		map.put("desc", params[2]);
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(this);
		// MultipartRequest takes the error listener first, then the success listener. Files go
		// under the part name file[] and the form map as text fields.
		requestQueue.add(new MultipartRequest(AppNet.getEncryption(params[0], map), new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("netlog", error.getMessage() + "      //");
				UploadWaitDialog.removeLoddingDialog();
				AppToast.show(PostProvide.this, "网络连接失败!");
			}
		}, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				UploadWaitDialog.removeLoddingDialog();
				// The reply is raw text and is parsed here. Only an errcode ending in 0 closes the
				// screen; any other reply just closes the dialog and keeps the form.
				if (JsonTools.getJsonObject(response).optString("errcode").endsWith("0")) {
					AppToast.show(PostProvide.this, "发布成功!");
					finish();
				}
			}
		}, "file[]", files, AppNet.getMap(map)));
	}
}
