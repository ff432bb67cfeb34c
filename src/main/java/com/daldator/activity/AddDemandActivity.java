/*
 * Lets the user publish a demand: it loads the user's saved addresses, shows a default one, and
 * collects a description, a deadline date, a payment choice and up to three photos before posting
 * them. onCreate fetches the address list through onGetData flag 0, setDataList fills the contact
 * fields, and an AddressSelect result can replace them. Photo paths from the camera or the
 * multi-select screen go into Bimp.drr, and GridAdapter.loading decodes them on a worker thread
 * into Bimp.bmp, tracking progress in Bimp.max. Submit validates the fields, then either posts
 * form data or compresses the photos on a thread and sends a multipart request. Bimp's lists are
 * static, and this class clears them only after a successful photo upload.
 */
package com.daldator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.dao.AddressDao;
import com.daldator.fragment.SquareFragment;
import com.daldator.mine.view.UploadWaitDialog;
import com.daldator.selectpic.Bimp;
import com.daldator.selectpic.FileUtils;
import com.daldator.selectpic.PhotoActivity;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppToast;
import com.daldator.utils.JsonTools;
import com.daldator.utils.MultipartRequest;
import com.daldator.utils.NormalPostRequest;
import com.daldator.view.wheelcity.ActionSheetDialog;
import com.daldator.view.wheelcity.ChangeBirthDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布需求
 */
public class AddDemandActivity extends Activity implements View.OnClickListener {

	private RelativeLayout mBackButton;
	private TextView mBackTitle;
	private TextView mBackConfirm;
	private ImageView mPicBackImg;
	private ImageView mConfirmImg;
	
	private TextView mNameTV; //联系人名称
	private TextView mPhoneNumberTV; //联系人电话
	private TextView mAddressTV; //联系人地址
	private TextView mContentTV; //详情描述
	private TextView mDateTV; //选择日期
	private TextView mPaymentMethodTV; //支付方式
	
	private TextView mSubmitTV; //提交
	
	private ImageView mPhotoImg; //拍照
	private ImageView mDateImg; //设置日期
	
	private LinearLayout mSelectAddressLayout; //选择地址
	private LinearLayout mAddressLayout; //地址部分
	private LinearLayout mPaymentMethodLayout; //支付方式
	private LinearLayout mSelectPaymentLayout; //选择支付方式
	
	private GridView mGridView;
	private GridAdapter mAdapter;
	/**
	 * Request code for the camera intent in photo(); the gallery picker uses request code 100
	 * instead.
	 */
	private static final int TAKE_PICTURE = 0;//设置图片ID
	private ArrayList<AddressDao> mAddressList = new ArrayList<AddressDao>();
	/**
	 * Mirrors whether the payment panel is visible, so each click on the payment row flips both
	 * the flag and the panel.
	 */
	private boolean isSelectPayment = false; //是否选择支付方式
	
	private RadioButton mButton1;// 选择状态
	private RadioButton mButton2;// 选择状态
	private RadioButton mButton3;// 选择状态
	private RadioButton mButton4;// 选择状态
	private RadioButton mButton5;// 选择状态
	private RadioButton mButton6;// 选择状态
	
	private String mAddressName; //联系人名字
	private String mAddressPhone; //联系人电话
	private String mAddressMessage; //联系人地址
	/**
	 * Raw address list JSON from the server, handed to AddressSelect as the "address" extra; it
	 * stays as it started until the fetch answers or AddressSelect returns a "json" extra.
	 */
	private String mAddressJson = ""; //地址集合
	/**
	 * Starts empty so that submit stops with a toast until an address has been loaded or picked.
	 */
	private String mName = ""; //姓名
	private String mProvince; //省份
	private String mCity;//城市
	private String mDistrict; //区域
	private String mMobile; //手机号
	private String mAddress; //地址
	private int mCheckNum = 1; //选择支付方式
	
	/**
	 * Empty until a date is picked; submit checks mYear to require a deadline, and the three parts
	 * are joined with hyphens into over_time exactly as the picker returned them.
	 */
	private String mYear = "";
	private String mMonth = "";
	private String mDay = "";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setBackView and getAddressIntent must run before init, because init writes the intent
		// strings into its views; the address fetch comes last because its response fills views
		// that init looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_demand);
		setBackView();
		getAddressIntent();
		init();
		onGetData(0, "https://203.0.113.150/Api/Address/lists", AppData.UID);
	}
	
	/** 设置控件*/ 
	private void init() {
		mNameTV = (TextView) findViewById(R.id.name_textview);
		mPhoneNumberTV = (TextView) findViewById(R.id.phone_number_textview);
		mAddressTV = (TextView) findViewById(R.id.address_textview);
		mContentTV = (TextView) findViewById(R.id.content_textview);
		mDateTV = (TextView) findViewById(R.id.date_textview);
		mPaymentMethodTV = (TextView) findViewById(R.id.payment_method_textview);
		
		mSubmitTV = (TextView) findViewById(R.id.submit_textview);
		
		mPhotoImg = (ImageView) findViewById(R.id.photo_img);
		mDateImg = (ImageView) findViewById(R.id.date_img);
		
		mSelectAddressLayout = (LinearLayout) findViewById(R.id.select_address);
		mAddressLayout = (LinearLayout) findViewById(R.id.address_layout);
		mPaymentMethodLayout = (LinearLayout) findViewById(R.id.payment_method_layout);
		mSelectPaymentLayout = (LinearLayout) findViewById(R.id.select_payment_method_layout);
		mGridView = (GridView) findViewById(R.id.grid);
		
		// These values come straight from the launching intent and are replaced once setDataList
		// or an AddressSelect result arrives.
		mNameTV.setText(mAddressName);
		mPhoneNumberTV.setText(mAddressPhone);
		mAddressTV.setText(mAddressMessage);
		
		// update() starts a background decode of any paths already in Bimp.drr, for example ones
		// added on another screen, before the grid is attached.
		mAdapter = new GridAdapter(this);
		mAdapter.update();
		mGridView.setAdapter(mAdapter);
		
		mPhotoImg.setOnClickListener(this);
		mSelectAddressLayout.setOnClickListener(this);
		mSubmitTV.setOnClickListener(this);
		mPaymentMethodLayout.setOnClickListener(this);
		mDateImg.setOnClickListener(this);
		
		mButton1 = (RadioButton) findViewById(R.id.radioButton1);
		mButton2 = (RadioButton) findViewById(R.id.radioButton2);
		mButton3 = (RadioButton) findViewById(R.id.radioButton3);
		mButton4 = (RadioButton) findViewById(R.id.radioButton4);
		mButton5 = (RadioButton) findViewById(R.id.radioButton5);
		mButton6 = (RadioButton) findViewById(R.id.radioButton6);
		
		// Matches the initial selection: mCheckNum starts at 1, the value button 1 sets.
		mPaymentMethodTV.setText("现金-上车支付");
		
		// Android fires OnCheckedChangeListener for setChecked calls from code too, so the calls
		// inside these listeners re-enter the other buttons' listeners; those only act when checked.
		mButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unlike the other five listeners, this one also requires the button to be
				// clickable before it acts.
				if(isChecked && buttonView.isClickable()) {
					// Order matters: clear all six, re-check this one, reset every drawable to the
					// unselected image, then mark this one; the label text set last is what gets
					// posted as "payment".
					setAllUnchecked(); // 所有选择都不选
					mButton1.setChecked(true);
					setAllButtonDr();
					mButton1.setButtonDrawable(R.drawable.sendorders_4_btn_down);
					mCheckNum = 1;
					mPaymentMethodTV.setText("现金-上车支付");
				}
			}
		});
		
		mButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isChecked) return;
				setAllUnchecked(); // 所有选择都不选
				mButton2.setChecked(true);
				setAllButtonDr();
				mButton2.setButtonDrawable(R.drawable.sendorders_4_btn_down);
				mCheckNum = 2;
				mPaymentMethodTV.setText("现金-账期付款");
			}
		});
		
		mButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isChecked) return;
				setAllUnchecked(); // 所有选择都不选
				mButton3.setChecked(true);
				setAllButtonDr();
				mButton3.setButtonDrawable(R.drawable.sendorders_4_btn_down);
				mCheckNum = 3;
				mPaymentMethodTV.setText("账期支付-3个月");
			}
		});
		
		mButton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isChecked) return;
				setAllUnchecked(); // 所有选择都不选
				mButton4.setChecked(true);
				setAllButtonDr();
				mButton4.setButtonDrawable(R.drawable.sendorders_4_btn_down);
				mCheckNum = 4;
				mCheckNum = 3;
				mPaymentMethodTV.setText("账期支付-6个月");
			}
		});
		
		mButton5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isChecked) return;
				setAllUnchecked(); // 所有选择都不选
				mButton5.setChecked(true);
				setAllButtonDr();
				mButton5.setButtonDrawable(R.drawable.sendorders_4_btn_down);
				mCheckNum = 5;
				mCheckNum = 3;
				mPaymentMethodTV.setText("账期支付-12个月");
			}
		});
		
		mButton6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isChecked) return;
				setAllUnchecked(); // 所有选择都不选
				mButton6.setChecked(true);
				setAllButtonDr();
				mButton6.setButtonDrawable(R.drawable.sendorders_4_btn_down);
				mCheckNum = 6;
				mCheckNum = 3;
				mPaymentMethodTV.setText("账期支付-面议");
			}
		});
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell at index bmp.size() is the trailing add cell, which getCount only adds
				// while fewer than three images are decoded; tapping it offers camera or gallery.
				if (position == Bimp.bmp.size()) {
					new ActionSheetDialog(AddDemandActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem("拍摄照片", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									photo();
								}
							}).addSheetItem("去相册选择图片", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									Intent intent = new Intent(AddDemandActivity.this, MultiImageSelectorActivity.class);
									intent.putExtra("show_camera", false);
									// The gallery limit is what is left of three paths, e.g. with
									// one path in Bimp.drr the picker allows 2; it counts paths,
									// which may be ahead of decoded bitmaps.
									intent.putExtra("max_select_count", 3-Bimp.drr.size());
									intent.putExtra("select_count_mode", 1);
									startActivityForResult(intent, 100);
								}
							}).show();
				} else {
					// Any other cell is a decoded image, opened in PhotoActivity with its grid
					// index as "ID".
					Intent intent = new Intent(AddDemandActivity.this, PhotoActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});
	}
	
	/** 获取数据*/
	private void onGetData(final int flag, String... params) {
		// params[0] is always the endpoint; flag 0 uses only params[1] (user id), while flag 1
		// expects params[1..8] in the order user id, description, name, mobile, province, city,
		// district, address.
		Map<String, String> map = new HashMap<String, String>();
		switch (flag) {
		case 0: // 获取地址信息
			map.put("user_id", params[1]);
			break;
		case 1: // 新增交易单
			map.put("user_id", params[1]); //用户id
			map.put("desc", params[2]); //描述
			map.put("consignee", params[3]); //姓名
			map.put("mobile", params[4]); //手机
			map.put("province", params[5]); //省
			map.put("city", params[6]); //市
			map.put("district", params[7]); //县/市/镇
			map.put("address", params[8]); //地址
			// Payment is sent as the visible label text set by the radio listeners, not as a
			// number.
			map.put("payment", mPaymentMethodTV.getText().toString()); //支付方式
			map.put("over_time", mYear+"-"+mMonth+"-"+mDay); //结束日期
			break;
		}

		// The request URL is derived by AppNet.getEncryption from the endpoint and this map, and
		// the same map is also handed to the request through AppNet.getMap.
		String url = AppNet.getEncryption(params[0], map);
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(this);
		Request<JSONObject> request = new NormalPostRequest(url, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						String errcode = "";
						String list = "";
						switch (flag) {
						case 0:
							try {
								errcode = response.getString("errcode");
								list = response.getString("list");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// errcode starts empty, so a reply missing the key fails this test and
							// the list is ignored; success is any errcode string ending in 0.
							if (errcode.endsWith("0")) {
								setDataList(list);
							}
							break;
						case 1:
							// A refused publish shows the server's msg and keeps the screen.
							if (!response.optString("errcode").endsWith("0")) {
								AppToast.show(AddDemandActivity.this, response.optString("msg"));
								break;
							}
							// Tells SquareFragment, through its static handler if one is set, with
							// empty message 0, before this screen closes.
							if(SquareFragment.sHandler != null) {
								SquareFragment.sHandler.sendEmptyMessage(0);
							}
							AppToast.show(AddDemandActivity.this, "发布成功!");
							finish();
							break;
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A failure without a message shows no toast at all.
						if (error.getMessage() != null) {
							AppToast.show(AddDemandActivity.this, "网络连接失败!");
						}
					}
				}, AppNet.getMap(map));
		requestQueue.add(request);
	}
	
	/** 设置6个选择框为未选择状态*/
	private void setAllButtonDr(){
		// Callers reset all six to the unselected image first and then give the chosen button the
		// selected image.
		mButton1.setButtonDrawable(R.drawable.sendorders_3_btn_up);
		mButton2.setButtonDrawable(R.drawable.sendorders_3_btn_up);
		mButton3.setButtonDrawable(R.drawable.sendorders_3_btn_up);
		mButton4.setButtonDrawable(R.drawable.sendorders_3_btn_up);
		mButton5.setButtonDrawable(R.drawable.sendorders_3_btn_up);
		mButton6.setButtonDrawable(R.drawable.sendorders_3_btn_up);
	}
	
	/** 设置所有选择按钮均处于未选择状态*/
	private void setAllUnchecked() {
		mButton1.setChecked(false);
		mButton2.setChecked(false);
		mButton3.setChecked(false);
		mButton4.setChecked(false);
		mButton5.setChecked(false);
		mButton6.setChecked(false);
	}
	
	/** 获取地址信息*/ 
	private void getAddressIntent() {
		// Any extra that is absent comes back as null.
		Intent intent = getIntent();
		mAddressName = intent.getStringExtra("address_name"); //人名
		mAddressPhone = intent.getStringExtra("address_phone"); //电话
		mAddressMessage = intent.getStringExtra("address_message"); //地址
	}
	
	/** 设置标题部分*/
	private void setBackView() {
		mBackButton = (RelativeLayout) findViewById(R.id.button_back);
		mBackTitle = (TextView) findViewById(R.id.button_title);
		mPicBackImg = (ImageView) findViewById(R.id.pic_back);
		mBackConfirm = (TextView) findViewById(R.id.button_confirm);
		mConfirmImg = (ImageView) findViewById(R.id.image_confirm);
		// Only the back button and the confirm text are wired to onClick; the back case closes the
		// screen.
		mBackTitle.setText("发布需求");
		mPicBackImg.setImageResource(R.drawable.arrow_icon);
		mBackButton.setOnClickListener(this);

		mBackConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back: //点击返回
			finish();
			break;
		case R.id.select_address: //选择地址
			// Passes the cached address JSON to the picker; its answer is recognised in
			// onActivityResult by result code 1, not by this request code.
			Intent intent = new Intent(this, AddressSelect.class);
			intent.putExtra("address", mAddressJson);
			startActivityForResult(intent, 1);
			break;
		case R.id.payment_method_layout: //选择支付方式
			// Uses INVISIBLE rather than GONE when hiding, so the panel keeps its space in the
			// layout.
			if(!isSelectPayment) {
				mSelectPaymentLayout.setVisibility(View.VISIBLE);
				isSelectPayment = true;
			} else {
				mSelectPaymentLayout.setVisibility(View.INVISIBLE);
				isSelectPayment = false;
			}
			break;
		case R.id.submit_textview: //提交
			// Checks run in a fixed order and stop at the first failure, each with its own toast,
			// so only one problem is reported per tap.
			String content = mContentTV.getText().toString().trim(); //详情描述
			if(content.length() < 1) {
				AppToast.show(this, "详情描述不能为空!");
				return;
			}
			if(mName.length() < 1) {
				AppToast.show(this, "姓名不能为空!");
				return;
			}
			if(mProvince.length() < 1) {
				AppToast.show(this, "省份不能为空!");
				return;
			}
			if(mCity.length() < 1) {
				AppToast.show(this, "城市不能为空!");
				return;
			}
			if(mDistrict.length() < 1) {
				AppToast.show(this, "区域不能为空!");
				return;
			}
			if(mMobile.length() < 1) {
				AppToast.show(this, "手机号不能为空!");
				return;
			}
			if(mAddress.length() < 1) {
				AppToast.show(this, "详细地址不能为空!");
				return;
			}
			if(mYear.length() < 1) {
				AppToast.show(this, "请选择接单截止日期!");
				return;
			}
			// With no decoded bitmaps the demand goes as a plain form post; otherwise the photos
			// go as a multipart upload.
			if(Bimp.bmp.size() == 0) { //如果不需要上传图片
				onGetData(1, "https://203.0.113.150/Api/Request/doPublish", AppData.UID, content, mName, mMobile, mProvince, mCity, mDistrict, mAddress);
			} else { //上传图片
				List<File> list = new ArrayList<File>();
				for (int i = 0; i < Bimp.bmp.size(); i++) {
					// Bitmaps are decoded from Bimp.drr in order, so index i of bmp pairs with
					// path i of drr.
					String path = Bimp.drr.get(i);
					list.add(new File(path));
				}
				// The wait dialog opens here on the main thread and is closed only in the
				// multipart request's success or error callbacks.
				UploadWaitDialog.showLoading(this);
				compression(list, content, mName, mMobile, mProvince,
						mCity, mDistrict, mAddress);
			}
			break;
		case R.id.date_img: //设置接单截止时间
			ChangeBirthDialog mChangeBirthDialog = new ChangeBirthDialog(this);
			Calendar calendar = Calendar.getInstance();
			// Calendar.MONTH is zero-based, so 1 is added to give the month the user expects, e.g.
			// 0 becomes 1.
			mChangeBirthDialog.setDate(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH) + 1,
					calendar.get(Calendar.DAY_OF_MONTH),
					calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE));

			mChangeBirthDialog.show();
			// The callback both shows the date and stores its parts, which the submit check and
			// over_time depend on.
			mChangeBirthDialog.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {
				@Override
				public void onClick(String year, String month, String day) { // 修改
					mDateTV.setText(year + "-" + month + "-" + day);
					mYear = year;
					mMonth = month;
					mDay = day;
				}
			});
			break;
		}
	}
	
	private void setDataList(String data) {
		// Stored before the empty check so that AddressSelect receives whatever the server sent,
		// even an empty list.
		mAddressJson = data;
		if(data.equals("")||data.equals("null")||data==null) {
			return;
		}

		JSONArray array = JsonTools.getJSONArray(data);
		int position = -1;
		// Fields are read one by one; if one throws, the later ones stay unset but the partly
		// filled object is still added.
		for (int i = 0; i < array.length(); i++) {
			AddressDao addressDao = new AddressDao();
			
			try {
				addressDao.setConsignee(array.getJSONObject(i).getString("consignee")); //姓名
				addressDao.setAddress_id(array.getJSONObject(i).getString("address_id")); //id
				addressDao.setMobile(array.getJSONObject(i).getString("mobile")); //手机号
				addressDao.setProvince(array.getJSONObject(i).getString("province")); //省份
				addressDao.setCity(array.getJSONObject(i).getString("city")); //城市
				addressDao.setDistrict(array.getJSONObject(i).getString("district")); //区域
				addressDao.setAddress(array.getJSONObject(i).getString("address")); //详细地址
				addressDao.setIs_default(array.getJSONObject(i).getString("is_default")); //是否默认
				
				// Any is_default ending in 1 marks a default; a later default row overrides an
				// earlier one.
				if(array.getJSONObject(i).getString("is_default").endsWith("1")) {
					position = i;
				}
			} catch (Exception e) {
			}
			// The list is appended to, not cleared, so each call adds its rows to those already
			// there.
			mAddressList.add(addressDao);
		}
		
		if(mAddressList.size() > 0) {
			// E.g. three rows with none marked default give position 0, so the first address is
			// shown.
			if (position < 0) { //没有默认地址时使用第一个
				position = 0;
			}
			//设置联系人名称
			mNameTV.setText("联系人: " + mAddressList.get(position).getConsignee());
			mPhoneNumberTV.setText(mAddressList.get(position).getMobile());
			mAddressTV.setText("工地: "+mAddressList.get(position).getProvince()+" "+
					mAddressList.get(position).getCity()+" "+ mAddressList.get(position).getDistrict()+" "+
					mAddressList.get(position).getAddress());	
			
			// These fields feed the submit checks and the request parameters.
			mProvince = mAddressList.get(position).getProvince(); //省
			mCity = mAddressList.get(position).getCity(); //城市
			mDistrict = mAddressList.get(position).getDistrict(); //区域
			mAddress = mAddressList.get(position).getAddress(); //详细地址
			mName = mAddressList.get(position).getConsignee(); //姓名
			mMobile = mAddressList.get(position).getMobile(); //手机号
		} else {
			mAddressTV.setText("添加地址");
		}
	}

	// 拍照获取图片
	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		// Photos are written to an "mst" folder on external storage, created on first use.
		File f = new File(Environment.getExternalStorageDirectory()+"/mst/");
		if (!f.exists()) {
			f.mkdirs();
		}
		File file = new File(
				Environment.getExternalStorageDirectory()+"/mst/",
				String.valueOf(System.currentTimeMillis()) + ".jpg");
		// Kept in a field because the camera writes to EXTRA_OUTPUT and onActivityResult needs
		// this path to add it to Bimp.drr.
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}
	
	/**
	 * Shows decoded photos from Bimp.bmp plus one trailing add cell; e.g. 0 images give 1 cell, 2
	 * images give 3 cells, and 3 images give 3 cells with no add cell.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;
		

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public void update() {
			loading();
		}

		@Override
		public int getCount() {
			if(Bimp.bmp.size() != 3){//展示3个图片以后不再展示添加图片的  
	        	return (Bimp.bmp.size() + 1);  
	        }else{  
	        	return 3;
	        }
		}

		@Override
		public Object getItem(int position) {
			// Returns no item and id 0; the click listener works from the position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// With three or more bitmaps every cell is a photo; otherwise the cell at index
			// bmp.size() shows the add icon resource.
			if(Bimp.bmp.size() > 2) {
				holder.image.setImageBitmap(Bimp.bmp.get(position));
			} else{
				if (position == Bimp.bmp.size()) {
					holder.image.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.authentication));
				} else {
					holder.image.setImageBitmap(Bimp.bmp.get(position));
				}
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created while the adapter is built in init on the main thread, so this Handler uses the
		 * main looper and the refresh runs on the UI thread.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					mAdapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Decodes the paths from index Bimp.max up to Bimp.drr.size() one at a time, refreshing
		 * the grid after each image and once more when it has caught up.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					// One decoder at a time: a second thread waits, then decodes only what is left.
					synchronized (Bimp.class) {
						while (true) {
							// Bimp.max counts paths already decoded, so equality means nothing is
							// left and the loop ends.
							if (Bimp.max == Bimp.drr.size()) {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
								break;
							} else {
								try {
									String path = Bimp.drr.get(Bimp.max);
									Bitmap bm = Bimp.revitionImageSize(path);
									Bimp.bmp.add(bm);
									// The saved file name is the path's last segment without its
									// extension, e.g. ".../mst/123.jpg" gives "123".
									String newStr = path.substring(
											path.lastIndexOf("/") + 1,
											path.lastIndexOf("."));
									FileUtils.saveBitmap(bm, newStr);
									// max is advanced only on success; on failure the removal
									// shifts the next path into the same index instead.
									Bimp.max += 1;
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
								} catch (IOException e) {
									e.printStackTrace();
									// A path that cannot be decoded is dropped, so the loop goes on.
									Bimp.drr.remove(Bimp.max);
								}
							}
						}
					}
				}
			}).start();
		}
	}
	
	@Override
	protected void onRestart() {
		// Runs the decoder again when the user comes back to this screen, so paths added meanwhile
		// are turned into bitmaps.
		mAdapter.update();
		super.onRestart();
	}
	
	/**
	 * Path of the last file handed to the camera by photo().
	 */
	private String path = "";
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// A camera path is added only on RESULT_OK and while fewer than six paths are queued;
			// it appears in the grid once loading() has decoded it.
			if (Bimp.drr.size() < 6 && resultCode == RESULT_OK) {
				Bimp.drr.add(path);
			}
			break;
		case 100:
			if (resultCode == RESULT_OK) {
				// Gallery paths are appended to Bimp.drr; the grid counts Bimp.bmp, so they show
				// only after loading() decodes them.
				List<String> paths = data.getStringArrayListExtra("select_result");
				for (int i = 0; i < paths.size(); i++) {
					Bimp.drr.add(paths.get(i));
				}
				mAdapter.notifyDataSetChanged();
			}
			break;
		}
		
		// This second switch looks only at the result code, whatever request produced it; a code
		// of 1 is read as the address picker's answer.
		switch (resultCode) {
		case 1: // 选择地址返回
			mNameTV.setText("联系人: " + data.getStringExtra("name")); // 姓名
			mPhoneNumberTV.setText(data.getStringExtra("mobile")); //电话
			mAddressTV.setText("工地: " + data.getStringExtra("pro")+" "+
					data.getStringExtra("city")+" "+
					data.getStringExtra("dis")+" "+
					data.getStringExtra("address"));
			
			// Replaces the cached address JSON, so the next opening of the picker gets what it
			// returned.
			mAddressJson = data.getStringExtra("json");
			mProvince = data.getStringExtra("pro"); //省
			mCity = data.getStringExtra("city"); //城市
			mDistrict = data.getStringExtra("dis"); //区域
			mAddress = data.getStringExtra("address"); //详细地址
			mName = data.getStringExtra("name"); //姓名
			mMobile = data.getStringExtra("mobile"); //手机号
			break;
		}
	}
	
	public String getString(String s) {
        String path = null;
        if (s == null) {
            return "";
        }
        for (int i = s.length() - 1; i > 0; i--) {
            s.charAt(i);
        }
        return path;
    }
	
	private void compression(final List<File> files, final String content, final String name, final String mobile,
			final String province, final String city, final String district, final String address) { 
		// Runs off the main thread; each file is compressed with its index through
		// Bimp.compressImage, and the returned paths form the upload list.
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<File> list = new ArrayList<File>();
				for (int i = 0; i < files.size(); i++) {
					Log.e("hehe", files.get(i).getPath());
					list.add(new File(Bimp.compressImage(i, files.get(i).getPath())));
				}
				
				// The image cache folder under "mst/image_cache" is passed along so that it can be
				// deleted after a successful upload.
				onGetData(new File(Environment.getExternalStorageDirectory().getPath(), "mst/image_cache"),
						list, "https://203.0.113.150/Api/Request/doPublish", AppData.UID, content, name, mobile, province, city, district, address);
			}
		}).start();
	}
	
	// 递归删除文件夹中文件（包含文件夹）
	public void RecursionDeleteFile(File fileFolder) {
		// Deletes depth-first: files directly, folders only after their children; a path that is
		// neither file nor folder is left alone.
		if (fileFolder.isFile()) {
			fileFolder.delete();
		} else if (fileFolder.isDirectory()) {
			File childFile[] = fileFolder.listFiles();
			// listFiles can return null, for example on an I/O error, and that case is treated
			// like an empty folder.
			if (childFile == null || childFile.length == 0) {
				fileFolder.delete();
				return;
			}
			for (File f : childFile) {
				RecursionDeleteFile(f);
			}
			fileFolder.delete();
		}
	}
	
	// 上传图片
	private void onGetData(final File file, List<File> list, String... params) {
		Map<String, String> map = new HashMap<String, String>();
		// Builds the same fields as onGetData flag 1, with the same params order; the photos
		// travel separately under the part name "file[]".
		map.put("user_id", params[1]); // user_id
		map.put("desc", params[2]); // 描述
		map.put("consignee", params[3]); // 收货人
		map.put("mobile", params[4]); // 手机号
		map.put("province", params[5]); // 省
		map.put("city", params[6]); // 市
		map.put("district", params[7]); // 区
		map.put("address", params[8]); // 地址
		map.put("payment", mPaymentMethodTV.getText().toString()); //支付方式
		map.put("over_time", mYear+"-"+mMonth+"-"+mDay); //结束日期

		final String url = AppNet.getEncryption(params[0], map);
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(this);
		MultipartRequest multipartRequest = new MultipartRequest(url, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the wait dialog is closed and Bimp's lists are kept, so the
						// user can tap submit again.
						UploadWaitDialog.removeLoddingDialog();
						AppToast.show(AddDemandActivity.this, "网络连接失败!");
					}
				}, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String errcode = "";
						// errcode stays empty if the key is missing, which sends the reply to the
						// refusal branch.
						JSONObject jsonObject = JsonTools.getJsonObject(response);
						try {
							errcode = jsonObject.getString("errcode");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (errcode.endsWith("0")) {// 上传成功
							if(SquareFragment.sHandler != null) {
								SquareFragment.sHandler.sendEmptyMessage(0);
							}
							
							UploadWaitDialog.removeLoddingDialog();
							AppToast.show(AddDemandActivity.this, "发布成功!");
							// Bitmaps are recycled, the cache folder deleted, and Bimp's lists and
							// counter reset, so the next visit starts with an empty grid.
							for (int i = 0; i < Bimp.bmp.size(); i++) {
								Bimp.bmp.get(i).recycle();
							}
							RecursionDeleteFile(file);
							Bimp.bmp.clear();
							Bimp.max = 0;
							Bimp.drr.clear();
							Bimp.act_bool = true;
							
							finish();
						} else {
							// A refused upload closes the wait dialog and shows the server's msg.
							UploadWaitDialog.removeLoddingDialog();
							AppToast.show(AddDemandActivity.this, jsonObject.optString("msg"));
						}
					}

				}, "file[]", list, AppNet.getMap(map));
		requestQueue.add(multipartRequest);
	}

}
