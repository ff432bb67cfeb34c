/*
 * Edits the signed-in user's profile. It fills four text fields and the avatar from user JSON
 * cached in AppPreferences, then sends edits and a new avatar through the app's shared Volley
 * queue. Saving validates the fields and posts them with flag 0; on success a flag-1 user query
 * refreshes the cache and closes the screen. Changing the avatar runs the camera or gallery, then
 * the system crop activity, then saveBitmap and onUploadAvatar; after that, a flag-2 query
 * refreshes the cache and shows the new image. The bitmap field carries the crop result across
 * these asynchronous steps.
 */
package com.daldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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
import com.daldator.dao.UserDataDao;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppPreferences;
import com.daldator.utils.AppToast;
import com.daldator.utils.JsonTools;
import com.daldator.utils.MultipartRequest;
import com.daldator.utils.NormalPostRequest;
import com.daldator.view.wheelcity.ActionSheetDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ 我的资料
 */
public class MyInfomationActivity extends Activity implements View.OnClickListener {

	private RelativeLayout mBackButton;
	private TextView mBackTitle;
	private TextView mBackConfirm;
	private ImageView mBackImage;

	private EditText mName;
	private EditText mCompany;
	private EditText mJob;
	private EditText mPhone;

	private ImageView mHeadView;
	/**
	 * Filled by getData from the cached JSON. Of its fields, only nickname, company, job, phone
	 * and avatar reach the screen.
	 */
	private UserDataDao mUserData = new UserDataDao();
	/**
	 * The cropped avatar, stored in onActivityResult and shown only when the flag-2 query response
	 * arrives.
	 */
	private Bitmap bitmap;

	private static final String PHOTO_FILE_NAME = "head_view.jpg"; // 头像名称
	private static final int PHOTO_REQUEST_CAMERA = 2; // 来自相机的标识码
	private static final int PHOTO_REQUEST_GALLERY = 3; // 来自相册的标识码
	private static final int PHOTO_REQUEST_CUT = 4; // 头像切割后的标识码
	/**
	 * Set to the camera's output file when a photo comes back, and then handed to the crop step.
	 */
	private File tempFile;
	
	static final int DATE_DIALOG_ID = 0;
	
	private DisplayImageOptions options;
	/**
	 * The library's shared loader instance; showImage uses it with the options built in onCreate.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_infomation);

		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_error) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_error) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build(); // 构建完成

		// Initialised before getData calls showImage, because displaying through the loader needs
		// it initialised.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		setBackView();
		setViews();
		// Runs after setViews so that mHeadView exists when the avatar is loaded.
		getData();
	}

	private void setViews() {

		mName = (EditText) findViewById(R.id.name);
		mCompany = (EditText) findViewById(R.id.address);
		mPhone = (EditText) findViewById(R.id.phone);
		mJob = (EditText) findViewById(R.id.job);

		mHeadView = (ImageView) findViewById(R.id.head_view);
		mHeadView.setOnClickListener(this);
	}

	private void setBackView() {
		mBackButton = (RelativeLayout) findViewById(R.id.button_back);
		mBackTitle = (TextView) findViewById(R.id.button_title);
		mBackConfirm = (TextView) findViewById(R.id.button_confirm);
		mBackImage = (ImageView) findViewById(R.id.pic_back);

		mBackImage.setImageResource(R.drawable.arrow_icon);
		mBackTitle.setText("我的资料");
		mBackConfirm.setText("保存");
		mBackConfirm.setOnClickListener(this);
		mBackButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_confirm:
			// The fields are trimmed first, so input made only of spaces counts as empty in the
			// checks below.
			String name = mName.getText().toString().trim();
			String company = mCompany.getText().toString().trim();
			String phone = mPhone.getText().toString().trim();
			String job = mJob.getText().toString().trim();

			// The checks run in the order name, company, job, phone. The first empty field shows
			// its toast, and break leaves the switch without sending anything.
			if (name.length() < 1) {
				AppToast.show(MyInfomationActivity.this, "姓名不能为空!");
				break;
			}
			if (company.length() < 1) {
				AppToast.show(MyInfomationActivity.this, "单位不能为空!");
				break;
			}
			if (job.length() < 1) {
				AppToast.show(MyInfomationActivity.this, "职务不能为空!");
				break;
			}
			if (phone.length() < 1) {
				AppToast.show(MyInfomationActivity.this, "联系电话不能为空!");
				break;
			}
			// The params order is URL, user id, then nickname, company, job, phone.
			onGetData(0, "https://203.0.113.10/Api/User/change", AppData.UID, name,
					company, job, phone);
			break;
		case R.id.head_view:
			// Both sheet items lead through onActivityResult to the crop step, and from there to
			// the upload.
			new ActionSheetDialog(this).builder().setCancelable(true)
					.setCanceledOnTouchOutside(true)
					.addSheetItem("拍摄照片", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							camera();
						}
					}).addSheetItem("去相册选择头像", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							gallery();
						}
					}).show();
			break;
		default:
			break;
		}
	}

	/*
	 * 从相机获取
	 */
	public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Log.e("infodebug", "has" + hasSdcard());
		if (hasSdcard()) {
			// An output file is requested only when storage is mounted. onActivityResult rebuilds
			// this same path to read the photo back.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public void saveBitmap(Bitmap bitmap) {
		// The cropped avatar is saved in an mst folder under external storage, not at the camera's
		// file path. mkdir creates only this one folder level.
		File dirFile = new File(Environment.getExternalStorageDirectory() + "/mst/"); // 手机中mst文件夹所在路径

		if (!dirFile.exists()) { // 判断文件夹是否存在
			dirFile.mkdir(); // 如果不存在则新建一个文件夹
		}
		File myCaptureFile = new File(dirFile, PHOTO_FILE_NAME); // 用于保存文件

		if (myCaptureFile.exists()) { // 判断头像名是否存在
			myCaptureFile.delete(); // 如果存在则删除当前头像名文件
		}

		try {
			FileOutputStream out = new FileOutputStream(myCaptureFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);// 生成图片保存
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e("infodebug", "https://203.0.113.10/Api/User/upPhoto          " + myCaptureFile.getPath());
		// The saved file's path goes to onUploadAvatar as params[2], with the user id as
		// params[1].
		onUploadAvatar("https://203.0.113.10/Api/User/upPhoto", AppData.UID, myCaptureFile.getPath());
	}

	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	private void crop(Uri uri) {
		// Asks for a square crop, 1:1 at 250 by 250. Because return-data is true, the bitmap comes
		// back in the result's "data" extra, which onActivityResult reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	private void getData() {
		// Parses the cached user JSON and stores it back into the cache before reading fields from
		// it.
		JSONObject json = JsonTools.getJsonObject(AppPreferences
				.getUserData(MyInfomationActivity.this));
		AppPreferences.setUserData(MyInfomationActivity.this, json.toString());
		// Fields are read in this order. getString throws on the first missing key, so that field
		// and every later one stay unset. The exception is only logged, and the views are filled
		// with whatever was set.
		try {
			mUserData.setMobile(json.getString("mobile"));
			mUserData.setCompany(json.getString("company"));
			mUserData.setJob(json.getString("job"));
			mUserData.setPhone(json.getString("phone"));
			mUserData.setLicense_auth(json.getString("license_auth"));
			mUserData.setIdentity_auth(json.getString("identity_auth"));
			mUserData.setAddress_auth(json.getString("address_auth"));
			mUserData.setBuyer_grade(json.getString("buyer_grade"));
			mUserData.setSeller_grade(json.getString("seller_grade"));
			mUserData.setCompany_desc(json.getString("company_desc"));
			mUserData.setNickname(json.getString("nickname"));
			mUserData.setAvatar(json.getString("avatar"));
		} catch (Exception e) {
			Log.e("infodebug", e.getMessage() + "           //");
		}

		mName = (EditText) findViewById(R.id.name);
		mCompany = (EditText) findViewById(R.id.address);
		mPhone = (EditText) findViewById(R.id.phone);
		mJob = (EditText) findViewById(R.id.job);

		// The avatar URL is loaded through imageLoader; default_error is shown while loading, for
		// an empty URI, and on failure.
		showImage(mHeadView, mUserData.getAvatar());
		mName.setText(mUserData.getNickname());
		// Puts the cursor at the end of the nickname.
		mName.setSelection(mUserData.getNickname().length());
		mCompany.setText(mUserData.getCompany());
		mJob.setText(mUserData.getJob());
		mPhone.setText(mUserData.getPhone());
	}
	
	private void showImage(ImageView imageView, String imgpath) {
		imageLoader.displayImage(imgpath, imageView,
				options, new SimpleImageLoadingListener());
	}
	
	// flag: 0 修改资料, 1 修改资料后查询用户, 2 上传头像后查询用户
	private void onGetData(final int flag, String... params) {

		// params[0] is always the URL, and the rest are read by position. Flag 0 needs six entries
		// (URL, id, nickname, company, job, phone); flags 1 and 2 need two (URL, id).
		Map<String, String> map = new HashMap<String, String>();
		switch (flag) {
		case 0:
			map.put("user_id", params[1]);
			map.put("nickname", params[2]);
			map.put("company", params[3]);
			map.put("job", params[4]);
			map.put("phone", params[5]);
			break;
		case 1:
			map.put("user_id", params[1]);
		case 2:
			map.put("user_id", params[1]);
			break;
		default:
			break;
		}
		// The URL is built from the base address and this map, and the same map is also sent as
		// the POST body through AppNet.getMap.
		String url = AppNet.getEncryption(params[0], map);
		// The app's one request queue takes every call.
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(MyInfomationActivity.this);
		NormalPostRequest normalPostRequest = new NormalPostRequest(
				url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.e("infodebug", "response -> " + response.toString());
						// Stays empty if the response has no errcode. An empty string does not end
						// in "0", so no success branch runs.
						String errcode = "";
						switch (flag) {
						case 0:
							try {
								errcode = response.getString("errcode");
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							// A successful save does not close the screen yet. It first chains a
							// flag-1 query for the updated user record.
							if (errcode.endsWith("0")) {
								// 成功
								onGetData(1, "https://203.0.113.10/Api/User/que", AppData.UID);
							}
							break;
						case 1:
							try {
								errcode = response.getString("errcode");
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							if (errcode.endsWith("0")) {
								// The whole query response becomes the cached user data that
								// getData parses the next time this screen opens.
								AppPreferences.setUserData(MyInfomationActivity.this,
										response.toString());
								AppToast.show(MyInfomationActivity.this, "修改资料成功!");
								finish();
							}
							break;

						case 2:
							// The cropped bitmap is shown before errcode is checked, so it appears
							// on any response that reaches this listener.
							mHeadView.setImageBitmap(bitmap);
							try {
								errcode = response.getString("errcode");
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							if (errcode.endsWith("0")) {
								// 成功
							    AppPreferences.setUserData(MyInfomationActivity.this, response.toString());
								AppToast.show(MyInfomationActivity.this, "修改头像成功!");
							}
							break;

						default:
							break;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("infodebug", error.getMessage() + "      //");
						// A toast appears only when the error carries a message; an error without
						// a message is only logged.
						if(error.getMessage() != null){
							AppToast.show(MyInfomationActivity.this, "网络连接失败!");
						}
					}

				}, AppNet.getMap(map));
		requestQueue.add(normalPostRequest);
	}

	private void onUploadAvatar(String... params) {

		Map<String, String> map = new HashMap<String, String>();
		// The form value "file" carries the local path, while the image itself is sent in the
		// multipart part named file[].
		map.put("user_id", params[1]);
		map.put("file", params[2]);
		String url = AppNet.getEncryption(params[0], map);
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(MyInfomationActivity.this);
		@SuppressWarnings("deprecation")
		MultipartRequest multipartRequest = new MultipartRequest(url,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("infodebug", error.getMessage() + "   //ll");
						AppToast.show(MyInfomationActivity.this, "网络连接失败!");
					}
				}, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("infodebug", "response -> " + response);
						String errcode = "";
						JSONObject data = JsonTools.getJsonObject(response);
						try {
							errcode = data.getString("errcode");
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						// A successful upload chains a flag-2 query, which refreshes the cached
						// user and shows the new avatar.
						if (errcode.endsWith("0")) {
							// 成功
							onGetData(2, "https://203.0.113.10/Api/User/que", AppData.UID);
						}
					}
				}, "file[]", new File(params[2]), AppNet.getMap(map));

		requestQueue.add(multipartRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 通过requestCode处理来自各个startActivityForResult的结果
		if (requestCode == PHOTO_REQUEST_GALLERY) { // 相册处理
			// 从相册返回的数据
			if (data != null) {
				// Gallery results go straight to cropping without checking resultCode; a result
				// with no intent is skipped.
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == RESULT_OK) { // 相机处理
			// Reads the file that camera() asked the camera to write; without mounted storage no
			// such file was requested. A cancelled camera wrote none and is passed over.
			if (hasSdcard()) {
				tempFile = new File(
						Environment.getExternalStorageDirectory(),PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			} else {
				AppToast.show(MyInfomationActivity.this, "未找到存储卡，无法存储照片！");
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// Any failure while reading the crop result, including a null intent, ends in the
			// catch, so nothing is saved or uploaded.
			try {
				//图片解析成Bitmap对象
				bitmap = data.getParcelableExtra("data");
				//将Bitmap保存成png图片到sd卡
				saveBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
