/*
 * Lists the user's site addresses parsed from a JSON array passed in the "address" extra, and lets
 * the user edit one or add a new one. Tapping a row hands that entry's fields to AddressChange,
 * and the header's confirm text opens AddAddressActivity; both start with request code 1.
 * onActivityResult acts on the result code alone: code 1 passes the returned data up to this
 * screen's caller and closes, and code 2 rebuilds the list from a "json" extra. mAddressList is
 * the state shared by the click handler and the adapter, and setDataList replaces its contents.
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

import com.daldator.R;
import com.daldator.dao.AddressDao;
import com.daldator.utils.JsonTools;

import java.util.ArrayList;

import org.json.JSONArray;

public class AddressManager extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private RelativeLayout mBackButton;
	private TextView mBackTitle;
	private TextView mBackConfirm;
	private ImageView mBackImage;
	private ListView mListView;
	private MyAdapter mAdapter;
	/**
	 * Row positions index straight into this list, because the adapter's count is its size and
	 * rows are drawn in list order.
	 */
	private ArrayList<AddressDao> mAddressList = new ArrayList<AddressDao>();
	/**
	 * Set only from the launching intent; a code 2 result rebuilds the list without changing this
	 * field.
	 */
	private String mAddressJson;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_address);
		// Both view setups must run before setDataList, which sets an adapter on mListView and
		// needs that field already assigned.
		setBackView();
		setViews();
		Intent intent = getIntent();
		mAddressJson = intent.getStringExtra("address");
		setDataList(mAddressJson);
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
		mBackTitle.setText("管理工地");
		mBackConfirm.setText("添加");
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
			Intent intent = new Intent(this, AddAddressActivity.class);
			// Both child screens use request code 1, and onActivityResult never reads the request
			// code, so which child answered makes no difference.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, AddressChange.class);
		// Seven of the entry's fields go out as extras; is_default is not passed.
		intent.putExtra("name", mAddressList.get(position).getConsignee());
		intent.putExtra("mobile", mAddressList.get(position).getMobile());
		intent.putExtra("province", mAddressList.get(position).getProvince());
		intent.putExtra("city", mAddressList.get(position).getCity());
		intent.putExtra("district", mAddressList.get(position).getDistrict());
		intent.putExtra("address", mAddressList.get(position).getAddress());
		intent.putExtra("address_id", mAddressList.get(position).getAddress_id());
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 is re-sent with the same data and this screen closes, so the result reaches its
		// starter in one step; AddressSelect, for one, forwards code 1 again.
		if (resultCode==1) {
			setResult(1, data);
			finish();
		} else if (resultCode==2) {
			// Code 2 means the list changed, and the array under "json" replaces the rows; any
			// other code leaves the list as it was.
			setDataList(data.getStringExtra("json"));
		}
	}
	
	/**
	 * Blank or "null" input leaves the current list and adapter untouched. Any other input
	 * clears and rebuilds the list, then sets a new adapter rather than notifying the old one.
	 */
	private void setDataList(String json) {
		if (json==null||json.equals("")||json.equals("null")){
		} else {
			mAddressList.clear();
			JSONArray temp = JsonTools.getJSONArray(json);
			for (int i = 0; i < temp.length(); i++) {
				// A fresh object for each entry, so a failed entry's half-set fields never reach
				// one that was added.
				AddressDao addressDao = new AddressDao();
				// A missing key ends this block at that field, so the later setters are skipped
				// and the entry is left out.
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
			mAdapter = new MyAdapter();
			mListView.setAdapter(mAdapter);
		}
	}
	
	/**
	 * Holds a row's child views and is stored as the row's tag, so a recycled row skips the
	 * findViewById lookups.
	 */
	private static class ItemViewCache {
		public TextView mName;
		public TextView mAddress;
		public TextView mPhone;
		public ImageView mSelect;
	}
	
	/**
	 * Reads mAddressList directly; getItem returns null and getItemId returns 0, so callers work
	 * from the position alone.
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
			// Inflate and build the cache only for a new row; a recycled row already carries its
			// cache as its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(AddressManager.this).inflate(R.layout.item_select_address, null);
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
			// is_default is parsed as an integer, and only 1 marks the default site.
			if (Integer.parseInt(mAddressList.get(position).getIs_default()) == 1) {
				SpannableStringBuilder style = new SpannableStringBuilder("[默认]工地: " + mAddressList.get(position).getProvince()
						+ "  "+ mAddressList.get(position).getCity() + "  "+ mAddressList.get(position).getDistrict() + "  "+ mAddressList.get(position).getAddress());
				ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
				// The span runs from 0 to 4, exactly the four characters '[', '默', '认', ']' of the
				// prefix, so only that tag turns red.
				style.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewCache.mAddress.setText(style);
			} else {
				// Non-default rows get the plain prefix, and the province, city, district and
				// street follow it with two spaces between each.
				viewCache.mAddress.setText("工地: " + mAddressList.get(position).getProvince()
					+ "  "+ mAddressList.get(position).getCity() + "  "+ mAddressList.get(position).getDistrict() + "  "+ mAddressList.get(position).getAddress());
			}
			
			return convertView;
		}
		
	}
}
