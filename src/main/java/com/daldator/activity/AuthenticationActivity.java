/*
 * Collects identity-verification data: five text fields plus three photos (ID front, ID back and a
 * recent photo), each taken with the camera or picked from the gallery. mPicNum records which slot
 * was tapped, so onActivityResult can store the returned path in mIdFrontPath, mIdBackPath or
 * mRecentPhotoPath and preview it. On confirm, every field and path must be non-empty. A worker
 * thread then compresses the three files with Bimp.compressImage, and onGetData sends them as a
 * multipart upload with the text fields packed into a JSON data parameter. On success the cache
 * folder and camera files are deleted and the screen closes; both back paths ask for confirmation
 * first.
 */
package com.daldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.mine.dialog.CommonDialog;
import com.daldator.mine.dialog.NoticeDialog;
import com.daldator.mine.view.UploadWaitDialog;
import com.daldator.selectpic.Bimp;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppToast;
import com.daldator.utils.JsonTools;
import com.daldator.utils.MultipartRequest;
import com.daldator.view.wheelcity.ActionSheetDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationActivity extends Activity implements
		View.OnClickListener {
	private ImageView mPic1;
	private ImageView mPic2;
	private ImageView mPic3;

	private Bitmap bitmap;

	private RelativeLayout mBackButton;
	private TextView mBackTitle;
	private TextView mBackConfirm;

	private EditText mName;
	private EditText mAddress;
	private EditText mIdNum;
	private EditText mCompany;
	private EditText mCompanyInfo;
	private TextView mNotice;

	/**
	 * Stays -1 until a photo slot is tapped, then 1, 2 or 3 for front, back or recent photo.
	 * onActivityResult reads it, so it must be set before camera() or gallery() starts.
	 */
	private int mPicNum = -1;

	/**
	 * An empty string means the slot has no photo yet; the confirm checks test length() < 1.
	 */
	private String mIdFrontPath = "";
	private String mIdBackPath = "";
	private String mRecentPhotoPath = "";

	private EditText mEditText;

	/* 用来标识请求照相功能的activity */
	private static final int PHOTO_REQUEST_CAMERA = 2;
	/* 用来标识请求gallery的activity */
	private static final int PHOTO_REQUEST_GALLERY = 3;
	/* 用来标识请求裁剪图片后的activity */
	private static final int PHOTO_REQUEST_CUT = 4;

	/* 拍照的照片存储位置 */
	private static final String PHOTO_FILE_NAME1 = "pic1.jpg";
	private static final String PHOTO_FILE_NAME2 = "pic2.jpg";
	private static final String PHOTO_FILE_NAME3 = "pic3.jpg";
	private File tempFile;
	static final int DATE_DIALOG_ID = 0;

	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Filled from the trimmed inputs only when confirm is tapped.
	 */
	private String name = "";
	private String address = "";
	private String id_num = "";
	private String company = "";
	private String company_info = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_authentication);
		setBackView();
		setView();

		// 展示图片 所需要的数据
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_error)
				.showImageForEmptyUri(R.drawable.default_error)
				.showImageOnFail(R.drawable.default_error).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// 初始化ImageLoader
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * The screen closes only when the sure listener fires; otherwise the entered data stays in
	 * place.
	 */
	public void setDialog() {
		final CommonDialog dialog = new CommonDialog(this, "退出此次编辑?", "退出此次编辑?");
		dialog.show();
		dialog.setSureListener(new CommonDialog.OnSureListener() {

			@Override
			public void onClick() {
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		setDialog();
	}

	/********************* 按钮相关 ***************************************/
	private void setView() {
		mPic1 = (ImageView) findViewById(R.id.pic1);
		mPic2 = (ImageView) findViewById(R.id.pic2);
		mPic3 = (ImageView) findViewById(R.id.pic3);
		mName = (EditText) findViewById(R.id.name);
		mAddress = (EditText) findViewById(R.id.address);
		mIdNum = (EditText) findViewById(R.id.id_num);
		mCompany = (EditText) findViewById(R.id.company);
		mCompanyInfo = (EditText) findViewById(R.id.company_info);
		mNotice = (TextView) findViewById(R.id.notice);
		mNotice.setOnClickListener(this);

		mPic1.setOnClickListener(this);
		mPic2.setOnClickListener(this);
		mPic3.setOnClickListener(this);
	}

	private void setBackView() {
		mBackButton = (RelativeLayout) findViewById(R.id.button_back);
		mBackTitle = (TextView) this.findViewById(R.id.button_title);
		mBackConfirm = (TextView) this.findViewById(R.id.button_confirm);

		mBackTitle.setText("身份认证");
		mBackConfirm.setText("完成");

		mBackButton.setOnClickListener(this);
		mBackConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice:
			final NoticeDialog noticeDialog=new NoticeDialog(AuthenticationActivity.this);
			noticeDialog.show();
			noticeDialog.setNoticeSureListener(new NoticeDialog.OnNoticeSureListener() {
				@Override
				public void onClick() {
					noticeDialog.dismiss();
				}
			});
			break;
		case R.id.pic1:
			// The slot is set before the sheet opens. The camera item writes to pic1.jpg, while
			// gallery() carries no slot, so onActivityResult depends on this value alone.
			mPicNum = 1;
			 new ActionSheetDialog(AuthenticationActivity.this)
             .builder()
             .setCancelable(true)
             .setCanceledOnTouchOutside(true)
             .addSheetItem("拍摄照片", ActionSheetDialog.SheetItemColor.Blue,
                     new ActionSheetDialog.OnSheetItemClickListener() {
                         @Override
                         public void onClick(int which) {
                             camera(PHOTO_FILE_NAME1);
                         }
                     })
             .addSheetItem("去相册选择图片", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                 @Override
                 public void onClick(int which) {
                     gallery();
                 }
             }).show();
			break;
		case R.id.pic2:
			// Same sheet as slot 1, with pic2.jpg as the camera file.
			mPicNum = 2;
			new ActionSheetDialog(AuthenticationActivity.this)
			.builder()
			.setCancelable(true)
			.setCanceledOnTouchOutside(true)
			.addSheetItem("拍摄照片", ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							camera(PHOTO_FILE_NAME2);
						}
					})
					.addSheetItem("去相册选择图片", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							gallery();
						}
					}).show();
			break;
		case R.id.pic3:
			// Same sheet as slot 1, with pic3.jpg as the camera file.
			mPicNum = 3;
			new ActionSheetDialog(AuthenticationActivity.this)
			.builder()
			.setCancelable(true)
			.setCanceledOnTouchOutside(true)
			.addSheetItem("拍摄照片", ActionSheetDialog.SheetItemColor.Blue,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							camera(PHOTO_FILE_NAME3);
						}
					})
					.addSheetItem("去相册选择图片", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							gallery();
						}
					}).show();
			break;
		case R.id.button_back:
			setDialog();
			break;
		case R.id.button_confirm:
			// Inputs are checked in form order, and the first empty one stops with its own toast.
			// For example, a filled name with a blank address shows only the address message.
			// Photos are checked only after all five text fields pass.
			name=mName.getText().toString().trim();
			address=mAddress.getText().toString().trim();
			id_num=mIdNum.getText().toString().trim();
			company=mCompany.getText().toString().trim();
			company_info=mCompanyInfo.getText().toString().trim();
			if(name.length()<1){
				AppToast.show(this, "姓名不能为空!");
				return;
			}else if(address.length()<1){
				AppToast.show(this, "地址不能为空!");
				return;
			}else if(id_num.length()<1){
				AppToast.show(this, "身份证号码不能为空!");
				return;
			}else if(company.length()<1){
				AppToast.show(this, "公司名不能为空!");
				return;
			}else if(company_info.length()<1){
				AppToast.show(this, "公司简介不能为空!");
				return;
			}else if(mIdFrontPath.length()<1){
				AppToast.show(this, "请上传身份证正面照");
				return;
			}else if(mIdBackPath.length()<1){
				AppToast.show(this, "请上传身份证反面照!");
				return;
			}else if(mRecentPhotoPath.length()<1){
				AppToast.show(this, "请上传近照!");
				return;
			}
			// The loading dialog is removed in onGetData, on a network error or on any reply.
			UploadWaitDialog.showLoading(AuthenticationActivity.this);
			// Compression and upload start on a worker thread; the trimmed values are passed in as
			// final parameters for that thread.
			compression(name, address, id_num, company, company_info);
			break;
		default:
			break;
		}
	}

	/**
	 * 用户选择拍照
	 * 
	 * @param name
	 *            照片文件名字
	 */
	public void camera(String name) {
		// The output file is set only when external storage is mounted; the camera result handler
		// reads the fixed file name only then.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Environment.getExternalStorageDirectory(), name)));
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	/*
	 * 判断sdcard是否被挂载
	 */
	private boolean hasSdcard() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 用户选择从相册取照片
	 */
	public void gallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 点击相册选择的图片 **/
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				Uri u = data.getData();
				String[] filePathColumns = { MediaStore.Images.Media.DATA };
				Cursor c = getContentResolver().query(u, filePathColumns, null,
						null, null);
				// A missing cursor, row or path leaves the slot as it was.
				if (c == null) {
					return;
				}
				int columnIndex = c.getColumnIndex(filePathColumns[0]);
				// The stored file path comes from the DATA column of the first row, while the
				// preview below uses the content URI string instead.
				String imagePath = c.moveToFirst() ? c.getString(columnIndex) : null;
				c.close();
				if (imagePath == null) {
					return;
				}
				switch (mPicNum) {
				case 1:
					mIdFrontPath = imagePath;
					showImage(mPic1, data.getDataString());
					break;
				case 2:
					mIdBackPath = imagePath;
					showImage(mPic2, data.getDataString());
					break;
				case 3:
					mRecentPhotoPath = imagePath;
					showImage(mPic3, data.getDataString());
					break;
				}

			}
		}
		/** 点击相机拍的的图片 **/
		else if (requestCode == PHOTO_REQUEST_CAMERA) {
			// A cancelled camera, or one given no output file, leaves the slot as it was.
			if (resultCode != RESULT_OK || !hasSdcard()) {
				return;
			}
			Uri uri;
			// The path is rebuilt from the slot's fixed file name, because the capture intent
			// wrote the photo to that EXTRA_OUTPUT file rather than returning it in data.
			switch (mPicNum) {
			case 1:
				uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME1));
				mIdFrontPath = uri.getPath();
				showImage(mPic1, "file://" + uri.getPath());
				break;
			case 2:
				uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME2));
				mIdBackPath = uri.getPath();
				showImage(mPic2, "file://" + uri.getPath());
				break;
			case 3:
				uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						PHOTO_FILE_NAME3));
				mRecentPhotoPath = uri.getPath();
				showImage(mPic3, "file://" + uri.getPath());
				break;
			}

		} else if (requestCode == PHOTO_REQUEST_CUT) {
			// Any exception here, including a NullPointerException from null data, is caught and
			// only printed, so bitmap keeps its earlier value.
			try {
				bitmap = data.getParcelableExtra("data");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 拍摄和相册中调用
	 */
	private void showImage(ImageView view, String path) {
		imageLoader.displayImage(path, view, options,
				new SimpleImageLoadingListener()

				);
	}

	/**
	 * 把截图保存到sd卡中
	 * 
	 * @param bmp
	 * @param filename
	 *            文件名字
	 */
	public void saveBitmap(Bitmap bmp, String filename) {
		// Writes into an mst folder under external storage, the parent of the image_cache folder
		// that a successful upload deletes. mkdir creates only this one level.
		File dir = new File(Environment.getExternalStorageDirectory() + "/mst/");
		if (!dir.exists()) {
			dir.mkdir();
		}
		File w_file = new File(dir, filename);
		if (w_file.exists()) {
			// 先将这个文件删除
			w_file.delete();
		}

		try {
			FileOutputStream fOut = new FileOutputStream(w_file);
			// PNG is lossless, so the quality value 90 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 90, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * strings must hold eight values in order: URL, user id, type, name, address, ID number,
	 * company and company description. The first three go straight into the request map, and the
	 * last five are packed into one JSON string under data. The files are sent under the field
	 * name file[], and f is the folder removed after success.
	 */
	private void onGetData(final List<File> list, final File f,
			final String... strings) {
		Map<String, String> map = new HashMap<String, String>();
		Map<String,String> map_data=new HashMap<String, String>();
		map.put("user_id", strings[1]);
		map.put("type", strings[2]);
		map_data.put("id_name", strings[3]);
		map_data.put("id_address", strings[4]);
		map_data.put("id_num", strings[5]);
		map_data.put("id_company", strings[6]);
		map_data.put("id_desc", strings[7]);
		map.put("data", AppNet.getJson(map_data));
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(this);
		// The same map is used for the URL here and, through AppNet.getMap, for the request
		// parameters.
		String uri=AppNet.getEncryption(strings[0], map);
		MultipartRequest multipartRequest = new MultipartRequest(uri,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("lisi", String.valueOf(error.getMessage()) + "   //ll");
						UploadWaitDialog.removeLoddingDialog();
						AppToast.show(AuthenticationActivity.this, "网络连接失败!");
					}
				}, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JSONObject jsonObject = JsonTools.getJsonObject(response);
						String errcode = null;
						try {
							errcode = jsonObject.getString("errcode");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Same errcode rule as the appraisal screen: text ending in 0 counts as
						// success. Any other value shows the server's msg, and optString gives an
						// empty string when msg is absent.
						if (errcode != null && errcode.endsWith("0")) {
							UploadWaitDialog.removeLoddingDialog();
							// Cleanup runs only on success, so after a failure the compressed
							// files and camera photos remain on disk.
							RecursionDeleteFile(f);
							AppToast.show(AuthenticationActivity.this, "您已成功提交身份审核!");
							finish();
						} else {
							UploadWaitDialog.removeLoddingDialog();
							AppToast.show(AuthenticationActivity.this, jsonObject.optString("msg"));
						}
					}
				}, "file[]", list, AppNet.getMap(map));
		requestQueue.add(multipartRequest);
	}

	/**
	 * 上传图片
	 */
	private void compression(final String name, final String address,final String id,final String company,final String company_info) {

		// The thread only builds the file list and enqueues the request; Volley delivers its
		// callbacks on the main thread, where the dialog and toasts are handled.
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<File> filedata = new ArrayList<File>();

				// Order matters: index 0 is the front, 1 the back and 2 the recent photo, and the
				// same index i is passed to Bimp.compressImage.
				filedata.add(new File(mIdFrontPath));
				filedata.add(new File(mIdBackPath));
				filedata.add(new File(mRecentPhotoPath));
				List<File> listfiles = new ArrayList<File>();
				for (int i = 0; i < filedata.size(); i++) {
					// compressImage returns a path string, which is wrapped back into a File for
					// the upload list.
					listfiles.add(new File(Bimp.compressImage(i, filedata.get(i).getPath())));
				}
				// This cache folder is the f that RecursionDeleteFile removes after a successful
				// upload.
				onGetData(listfiles,new File(Environment
						.getExternalStorageDirectory().getPath(),
						"mst/image_cache"), "https://203.0.113.10/Api/User/auth",
						AppData.UID, "identity", name,address,id,company,company_info);

			}

		}).start();

	}
	 /**
     * 递归删除文件或目录及其下所有文件，删除目录时一并删除拍照临时文件
     * @param file 文件或目录
     */
	public void RecursionDeleteFile(File file){
        // A plain file is deleted and returns at once, skipping the camera-file cleanup below. A
        // directory, or a path that is neither file nor directory, reaches that cleanup. For
        // example, if mst/image_cache does not exist, nothing is removed there, but the three
        // camera files still are.
        if(file.isFile()){
            file.delete();
            return;
        }
        if(file.isDirectory()){
            File[] childFile = file.listFiles();
            // listFiles returns null on an I/O error; either that or an empty listing means the
            // directory itself is deleted at once.
            if(childFile == null || childFile.length == 0){
                file.delete();
                return;
            }
            for(File f : childFile){
            	RecursionDeleteFile(f);
            }
            // The directory is deleted only after its children, because File.delete fails on a
            // non-empty directory. Each recursive call on a subdirectory also repeats the
            // camera-file deletes, which do nothing once the files are gone.
            file.delete();
        }
        File fileTemp1=new File(Environment.getExternalStorageDirectory(),PHOTO_FILE_NAME1);
		File fileTemp2=new File(Environment.getExternalStorageDirectory(),PHOTO_FILE_NAME2);
		File fileTemp3=new File(Environment.getExternalStorageDirectory(),PHOTO_FILE_NAME3);
        // File.delete reports failure by returning false, so this catch only takes exceptions such
        // as SecurityException.
        try {
        	fileTemp1.delete();
        	fileTemp2.delete();
        	fileTemp3.delete();
		} catch (Exception e) {
		}
        
    }

}
