/*
 * Lets the user pick one site address from a JSON array passed in the "address" extra, and returns
 * the choice to its caller with result code 1. The confirm text opens AddressManager with the
 * current JSON. When AddressManager returns, code 1 is forwarded as this screen's own result and
 * the screen closes; any other code fetches the list again over the network and rebuilds the rows.
 * mAddressJson and mAddressList are shared by these paths, and a successful fetch updates both, so
 * later hand-offs carry the fresh list.
 */
package com.daldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.dao.AddressDao;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppToast;
import com.daldator.utils.JsonTools;
import com.daldator.utils.NormalPostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressSelect extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private RelativeLayout mBackButton;
	private TextView mBackTitle;
	private TextView mBackConfirm;
	private ImageView mBackImage;
	private ListView mListView;
	private MyAdapter mAdapter;
	private ArrayList<AddressDao> mAddressList = new ArrayList<AddressDao>();
	private String mAddressJson;
	/**
	 * Id of the first parsed entry, set in onCreate; it stays null when the passed list is empty
	 * or blank.
	 */
	private String mSelectAddressId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
		setBackView();
		setViews();
		Intent intent = getIntent();
		mAddressJson = intent.getStringExtra("address");
		setDataList(mAddressJson);
		// Keeps get(0) from being called on an empty list, as when the extra is missing and
		// setDataList changed nothing.
		if (mAddressList.size()!=0) {
			mSelectAddressId = mAddressList.get(0).getAddress_id();
		}
	}

	private void setViews() {
		mListView = (ListView) findViewById(R.id.list);
		mListView.setOnItemClickListener(this);
	}

	private void setBackView() {
		mBackButton = (RelativeLayout) findViewById(R.id.button_back);
		mBackTitle = (TextView) findViewById(R.id.button_title);
		mBackConfirm = (TextView) findViewById(R.id.button_confirm);
		mBackImage = (ImageView) findViewById(R.id.pic_back);
		mBackImage.setImageResource(R.drawable.arrow_icon);
		mBackTitle.setText("选择工地");
		mBackConfirm.setText("管理");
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
			Intent intent = new Intent(this, AddressManager.class);
			// Carries mAddressJson, which after a successful refresh holds the server's latest
			// list rather than the launch extra.
			intent.putExtra("address", mAddressJson);
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		Intent intent = new Intent();
		// The whole list JSON goes back with the choice, beside the picked entry's fields; the
		// keys here are "pro" and "dis", not the "province" and "district" sent to AddressChange,
		// and address_id is not included.
		intent.putExtra("json", mAddressJson);
		intent.putExtra("pro", mAddressList.get(position).getProvince());
		intent.putExtra("city", mAddressList.get(position).getCity());
		intent.putExtra("dis", mAddressList.get(position).getDistrict());
		intent.putExtra("address", mAddressList.get(position).getAddress());
		intent.putExtra("mobile", mAddressList.get(position).getMobile());
		intent.putExtra("name", mAddressList.get(position).getConsignee());
		// Code 1 is also the code forwarded from AddressManager in onActivityResult, so the caller
		// sees the same code by either route.
		setResult(1, intent);
		finish();
	}
	
	/**
	 * Result 1, a chosen address coming up from AddressManager, is forwarded with its data and
	 * this screen closes. Otherwise the sites are read again, as the manager may have changed them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==1) {
			setResult(1, data);
			finish();
		} else {
			// Order matters: params[0] is the endpoint and params[1] the user id, as onGetData
			// reads them.
			onGetData("https://203.0.113.150/Api/Address/lists", AppData.UID);
		}
	}
	
	/**
	 * Posts a request for the user's address list; with fewer than two params, the index read
	 * throws ArrayIndexOutOfBoundsException before any request is made.
	 */
	private void onGetData(final String... params) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", params[1]);
		
		// The same map feeds both the URL built by AppNet.getEncryption and the AppNet.getMap
		// argument given to the request below.
		String url = AppNet.getEncryption(params[0], map);
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(AddressSelect.this);
		NormalPostRequest postRequest = new NormalPostRequest(url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Empty defaults: if errcode is missing, the check below fails and nothing
						// changes; if only list is missing, list stays empty and setDataList
						// ignores it.
						String errcode = "";
						String list = "";
						try {
							errcode = response.getString("errcode");
							list = response.getString("list");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Success is judged by the last character of the code, so "0" passes and
						// the empty default from a failed read does not.
						if (errcode.endsWith("0")) {
							// Stored before the rebuild, so the manage button and item picks pass
							// on this new list.
							mAddressJson = list;
							setDataList(list);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Only an error with a message shows the toast; an error whose message is
						// null is dropped with no feedback.
						if (error.getMessage() != null) {
							AppToast.show(AddressSelect.this, "网络连接失败!");
						}
					}
				}, AppNet.getMap(map));

		// The request is only queued here. Volley calls the listeners later on the main thread, so
		// the list can change after onActivityResult has returned.
		requestQueue.add(postRequest);
	}
	
	/**
	 * Blank or "null" input changes nothing. Other input replaces mAddressList with its parsed
	 * entries, and a new adapter is set.
	 */
	private void setDataList(String json) {
		if (json==null||json.equals("")||json.equals("null")) {
		} else {
			mAddressList.clear();
			JSONArray temp = JsonTools.getJSONArray(json);
			for (int i = 0; i < temp.length(); i++) {
				AddressDao addressDao = new AddressDao();
				// A missing key ends this block early, and the entry is left out.
				try {
					addressDao.setConsignee(temp.getJSONObject(i).getString("consignee"));
					addressDao.setAddress_id(temp.getJSONObject(i).getString("address_id"));
					addressDao.setMobile(temp.getJSONObject(i).getString("mobile"));
					addressDao.setProvince(temp.getJSONObject(i).getString("province"));
					addressDao.setCity(temp.getJSONObject(i).getString("city"));
					addressDao.setDistrict(temp.getJSONObject(i).getString("district"));
					addressDao.setAddress(temp.getJSONObject(i).getString("address"));
					addressDao.setIs_default(temp.getJSONObject(i).getString("is_default"));
					mAddressList.add(addressDao);
				} catch (Exception exception) {
				}
			}
			// Set even when every entry failed to parse, which leaves an empty list on screen.
			mAdapter = new MyAdapter();
			mListView.setAdapter(mAdapter);
		}
	}
	
	/**
	 * Caches a row's child views in the row's tag, so recycled rows reuse them.
	 */
	private static class ItemViewCache {
		public TextView mName;
		public TextView mAddress;
		public TextView mPhone;
		public ImageView mSelect;
	}
	
	/**
	 * Count comes from mAddressList, with no item objects or ids, so item clicks rely on the
	 * position alone.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAddressList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(AddressSelect.this).inflate(R.layout.item_select_address, null);
				ItemViewCache itemViewCache = new ItemViewCache();
				itemViewCache.mName = (TextView) convertView.findViewById(R.id.name);
				itemViewCache.mAddress = (TextView) convertView.findViewById(R.id.address);
				itemViewCache.mPhone = (TextView) convertView.findViewById(R.id.phone);
				itemViewCache.mSelect = (ImageView) convertView.findViewById(R.id.select);
				convertView.setTag(itemViewCache);
			}
			ItemViewCache viewCache = (ItemViewCache) convertView.getTag();
			
			viewCache.mName.setText(mAddressList.get(position).getConsignee());
			viewCache.mPhone.setText(mAddressList.get(position).getMobile());
			// Only is_default 1 gets the red '[默认]' tag; the 0 to 4 span matches its four
			// characters.
			if (Integer.parseInt(mAddressList.get(position).getIs_default()) == 1) {
				SpannableStringBuilder style = new SpannableStringBuilder("[默认]工地: " + mAddressList.get(position).getProvince()
						+ "  "+ mAddressList.get(position).getCity() + "  "+ mAddressList.get(position).getDistrict() + "  "+ mAddressList.get(position).getAddress());
				ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
				style.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewCache.mAddress.setText(style);
			} else {
				// Other rows show the fields after the plain prefix, separated by two spaces.
				viewCache.mAddress.setText("工地: " + mAddressList.get(position).getProvince()
					+ "  "+ mAddressList.get(position).getCity() + "  "+ mAddressList.get(position).getDistrict() + "  "+ mAddressList.get(position).getAddress());
			}
			
			return convertView;
		}
		
	}

}
