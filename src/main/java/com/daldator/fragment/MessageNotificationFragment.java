/*
 * Shows the current user's notices in a pull-to-refresh list, fetched page by page from a notice
 * endpoint through the app's Volley queue. onGetData builds a POST for the first page (flag 1) or
 * a later page (flag 2). Its reply hands the JSON list text to getData, which replaces or extends
 * mMessageList through the adapter. The loaders and the adapter share mMessageList and
 * currentPage: refresh resets both to page 1, and load-more raises the page and lowers it again on
 * a network error. Each row picks an icon and a tap target from its notice type.
 */
package com.daldator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.activity.DemandDetailOrdersActivity;
import com.daldator.activity.DemandDetailsActivity;
import com.daldator.activity.DemandDetailsActivity2;
import com.daldator.dao.ManagementDate;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppToast;
import com.daldator.utils.NormalPostRequest;
import com.daldator.xlistview.XListView;
import com.daldator.xlistview.XListView.IXListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageNotificationFragment extends BaseFragment implements OnClickListener, IXListViewListener{

	private RelativeLayout				mBackButton;
	private TextView					mBackTitle,mBackConfirm;
	/**
	 * Backs the adapter directly; it is a LinkedList so addItemTop can push items onto the head
	 * one at a time.
	 */
	private LinkedList<ManagementDate>	mMessageList = new LinkedList<ManagementDate>();
	private XListView 					mListView;
	MessageNotificationAdapter 			mAdapter;
	/**
	 * Last page asked for. onLoadMore raises it before the request, the error path lowers it
	 * again, and refresh resets it to 1.
	 */
	private int							currentPage = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View view = inflater.inflate(R.layout.fragment_message_notification, container, false);

		// Loads the first page at once. Volley delivers the reply later on the main thread, by
		// which time setBackView below has built the list and adapter that getData touches.
		onGetData(1, "https://203.0.113.10/Api/Notice/index", AppData.UID);
		
		setBackView(view);
		
		return view;
	}

	private void setBackView(View v) {
		mBackButton = (RelativeLayout) v.findViewById(R.id.button_back);
		mBackTitle  = (TextView) v.findViewById(R.id.button_title);
		mBackConfirm  = (TextView) v.findViewById(R.id.button_confirm);
		mBackTitle.setText("消息通知");
		
		mListView = (XListView) v.findViewById(R.id.listview);

		// Both pull gestures call back into onRefresh and onLoadMore on this fragment.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		
		mAdapter = new MessageNotificationAdapter(); 
		//给XListView设置适配器
		mListView.setAdapter(mAdapter);
		
		
		mBackButton.setVisibility(View.GONE);
		mBackButton.setOnClickListener(this);
		mBackConfirm.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void lazyLoad() {
	}

	@Override
	public void onClick(View v) {
		
	}
	
	// http请求添加参数
	private void onGetData(final int flag, String... params) {
		Map<String, String> map = new HashMap<String, String>();
		switch (flag) {
		case 1:
			map.put("user_id", params[1]);
			break;
		case 2:
			map.put("user_id", params[1]);
			map.put("page", params[2]);
			break;
		default:
			break;
		}
		// The same map goes both to AppNet.getEncryption for the URL and to AppNet.getMap for the
		// request parameters.
		String url = AppNet.getEncryption(params[0], map);	
		
		// The app's one request queue takes every call.
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(getActivity());
		Request<JSONObject> jsObjRequest = new NormalPostRequest(url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						String errcode = "";
						String list = null;
						switch (flag) 
						{
						case 1:
							// If either key is missing, errcode stays empty, the endsWith test
							// fails and the reply is dropped.
							try {
								errcode = response.getString("errcode");
								list = response.getString("list");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Any code ending in 0 counts as success; true makes getData replace
							// the list with this first page.
							if (errcode.endsWith("0")) {
								Log.e("liming","-----------什么鬼------");
								getData(list, true);

							}
							break;
						case 2:
							try {
								errcode = response.getString("errcode");
								list = response.getString("list");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Same check, but false makes getData append the page to the end.
							if (errcode.endsWith("0")) {
								Log.e("liming","-----------什么鬼------");
								getData(list, false);

							}
							break;
						default:
							break;
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("zhaolei", error.getMessage() + "      //");
						// The toast appears only when Volley supplies a message; the indicators
						// below stop either way.
						if (error.getMessage() != null) {
							AppToast.show(getActivity(), "网络连接失败!");
						}
						// The indicators stop, and a failed page is asked for again next time.
						mListView.stopRefresh();
						mListView.stopLoadMore();
						if (flag == 2) {
							currentPage--;
						}
					}
				}, AppNet.getMap(map));

		requestQueue.add(jsObjRequest);
		
	}

	/**
	 * msg is the raw list text from the reply, and flag true means a fresh first page. Entries are
	 * parsed into a batch, then pushed onto the head for a refresh or the tail for a load-more. An
	 * entry missing any field is skipped on its own, not the whole batch.
	 */
	public void getData(String msg,boolean flag){
		if(flag){
			// Clearing first means addItemTop fills an empty list, so a refresh never mixes old
			// and new rows.
			mMessageList.clear();	
		}

		//声明ArrayList的集合
		ArrayList<ManagementDate> mScheduleList = new ArrayList<ManagementDate>();
		
		JSONArray jsonArrayMsg=new JSONArray();
		// Empty text, the literal null, or an empty array all count as no data.
		if(msg!=null&&!msg.equals("")&&!msg.equals("null")&&!msg.equals("[]")){
			try {
				jsonArrayMsg = new JSONArray(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mScheduleList.clear();
			for(int a=0;a<jsonArrayMsg.length();a++){
				try {
					ManagementDate mManagmentDate = new ManagementDate();
					mManagmentDate.setNotice_id(jsonArrayMsg.getJSONObject(a).getString("notice_id"));
					mManagmentDate.setUser_id(jsonArrayMsg.getJSONObject(a).getString("user_id"));
					mManagmentDate.setType(jsonArrayMsg.getJSONObject(a).getString("type"));
					mManagmentDate.setExtend_id(jsonArrayMsg.getJSONObject(a).getString("extend_id"));
					mManagmentDate.setExtend_uid(jsonArrayMsg.getJSONObject(a).getString("extend_uid"));
					mManagmentDate.setTitle(jsonArrayMsg.getJSONObject(a).getString("title"));
					mManagmentDate.setContent(jsonArrayMsg.getJSONObject(a).getString("content"));
					mManagmentDate.setCreate_time(jsonArrayMsg.getJSONObject(a).getString("create_time"));
					mManagmentDate.setRequest_uid(jsonArrayMsg.getJSONObject(a).getString("request_uid"));
					mScheduleList.add(mManagmentDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{
    		// An empty later page means the end, so a toast is shown and the indicators stop. An
    		// empty first page just redraws the now-cleared list.
    		if(!flag){
    			AppToast.show(getActivity(), "没有更多!");
    			mListView.stopLoadMore();
				mListView.stopRefresh();
    		}else{
    			mListView.stopLoadMore();
				mListView.stopRefresh();
				mAdapter.notifyDataSetChanged();
    		}
		}
		//如果有数据

		if(mScheduleList.size()!=0){

			// Nothing is added when no entry parsed. Otherwise the batch goes to the adapter,
			// which also stops the matching indicator.
			if(flag){
				//添加最新的数据到适配器头部
				mAdapter.addItemTop(mScheduleList);
			}else{
				//添加更多数据到适配器尾部
				mAdapter.addItemLast(mScheduleList);
			}
		}
	}
	
	/**
	 * Row views are found once per inflated row and kept in its tag, so recycled rows skip
	 * findViewById.
	 */
	public final class ViewHolder {
		ImageView mHeadView;
		TextView  mNameTV;
		TextView  mTimeTV;
		TextView  mContentTV;
		LinearLayout mItemMessageLayout;
	}
	
	/**
	 * Reads the enclosing fragment's mMessageList directly; the two add methods change the list
	 * and notify in one step.
	 */
	public class MessageNotificationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMessageList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Appends a later page and stops the load-more spinner.
		 */
		public void addItemLast(List<ManagementDate> datas) {
			mMessageList.addAll(datas);
			mAdapter.notifyDataSetChanged();
			//每次数据加载完后，设置好控件的状态
			mListView.stopLoadMore();
		}

		/**
		 * Walks the batch backward with addFirst so it keeps its order at the head: list [X] with
		 * batch [A,B,C] becomes [C,X], then [B,C,X], then [A,B,C,X].
		 */
		public void addItemTop(ArrayList<ManagementDate> datas) {
			for (int a = datas.size()-1;a > -1;a--) {
				mMessageList.addFirst(datas.get(a));
			}
			mAdapter.notifyDataSetChanged();
			mListView.stopRefresh();
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {


			ViewHolder viewHolder;

			// A null convertView means there is no row to recycle, so one is inflated and its
			// holder stored as the tag.
			if (convertView == null) 
			{
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_message_notification, null);

				viewHolder.mHeadView    	  = (ImageView) convertView.findViewById(R.id.head_view);
				viewHolder.mNameTV            = (TextView) convertView.findViewById(R.id.name_textview);
				viewHolder.mTimeTV            = (TextView) convertView.findViewById(R.id.time_textview);
				viewHolder.mContentTV         = (TextView) convertView.findViewById(R.id.content_textview);
				viewHolder.mItemMessageLayout = (LinearLayout) convertView.findViewById(R.id.item_message_layout);

				convertView.setTag(viewHolder);

			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			viewHolder.mNameTV.getPaint().setFakeBoldText(true);
			viewHolder.mNameTV.setText(mMessageList.get(position).getTitle());
			
			viewHolder.mContentTV.setText(mMessageList.get(position).getContent());
			viewHolder.mTimeTV.setText(getTimeString(mMessageList.get(position).getCreate_time()));
			// Types 1 to 5 each pick an icon; type 3 takes icon 5 and type 5 takes icon 3.
			if (mMessageList.get(position).getType().equals("1")) {
				viewHolder.mHeadView.setImageResource(R.drawable.new_cog_icon_1_img);
			}
			if (mMessageList.get(position).getType().equals("2")) {
				viewHolder.mHeadView.setImageResource(R.drawable.new_cog_icon_2_img);

			}
			if (mMessageList.get(position).getType().equals("3")) {
				viewHolder.mHeadView.setImageResource(R.drawable.new_cog_icon_5_img);

			}
			if (mMessageList.get(position).getType().equals("4")) {
				viewHolder.mHeadView.setImageResource(R.drawable.new_cog_icon_4_img);
			}
			if (mMessageList.get(position).getType().equals("5")) {
				viewHolder.mHeadView.setImageResource(R.drawable.new_cog_icon_3_img);

			}

			// Captured as finals for the click listeners below.
			final  String  DemandUserId = mMessageList.get(position).getRequest_uid();
			final String DemandRequestId = mMessageList.get(position).getExtend_id();
			

			// A recycled row may still hold a listener from an earlier type, so it is cleared
			// first; type 1 rows keep no listener.
			viewHolder.mItemMessageLayout.setOnClickListener(null);
			if (mMessageList.get(position).getType().equals("2")) {
				viewHolder.mItemMessageLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.e("liming","----------------------kjfk----------"+DemandRequestId);
						// Notices on the current user's own demand open DemandDetailsActivity with
						// select_string 1. Notices on anyone else's demand open
						// DemandDetailsActivity2 with only the request id.
						if (AppData.UID.equals(DemandUserId)) {
							Intent intent= new Intent(getActivity(),
									DemandDetailsActivity.class);
		        			intent.putExtra("request_id", DemandRequestId);
		        			intent.putExtra("select_string", "1");
		        			getActivity().startActivity(intent);
						}else{
							Intent intent= new Intent(getActivity(),
									DemandDetailsActivity2.class);
		        			intent.putExtra("request_id", DemandRequestId);
		        			
		        			getActivity().startActivity(intent);
						}
						
					}
				});
			}
			if (mMessageList.get(position).getType().equals("3")) {
				viewHolder.mItemMessageLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.e("liming","----------------------kjfk----------"+DemandRequestId);
						// Same owner split as type 2, but the owner's screen gets select_string 0.
						if (AppData.UID.equals(DemandUserId)) {
							Intent intent= new Intent(getActivity(),
									DemandDetailsActivity.class);
		        			intent.putExtra("request_id", DemandRequestId);
		        			intent.putExtra("select_string", "0");
		        			getActivity().startActivity(intent);
						}else{
							Intent intent= new Intent(getActivity(),
									DemandDetailsActivity2.class);
		        			intent.putExtra("request_id", DemandRequestId);
		        			
		        			getActivity().startActivity(intent);
						}
						
					}
				});
			}
			if (mMessageList.get(position).getType().equals("4")) {
				viewHolder.mItemMessageLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.e("liming","----------------------kjfk----------"+DemandRequestId);
						// Same handling as type 3.
						if (AppData.UID.equals(DemandUserId)) {
							Intent intent= new Intent(getActivity(),
									DemandDetailsActivity.class);
		        			intent.putExtra("request_id", DemandRequestId);
		        			intent.putExtra("select_string", "0");
		        			getActivity().startActivity(intent);
						}else{
							Intent intent= new Intent(getActivity(),
									DemandDetailsActivity2.class);
		        			intent.putExtra("request_id", DemandRequestId);
		        			
		        			getActivity().startActivity(intent);
						}
						
					}
				});
			}
			if (mMessageList.get(position).getType().equals("5")) {
				viewHolder.mItemMessageLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.e("liming","----------------------kjfk----------"+DemandRequestId);
						Log.e("liming","----------------------kjfk----------"+DemandUserId);
						
							// Type 5 skips the owner check and passes both ids to the orders
							// screen.
							Intent intent= new Intent(getActivity(),
									DemandDetailOrdersActivity.class);
		        			intent.putExtra("request_id", DemandRequestId);
		        			intent.putExtra("userId", DemandUserId);
		        			getActivity().startActivity(intent);					
					}
				});
			}
			
			return convertView;
		}
	}
	
	/**
	 * Expects a time starting yyyy-MM-dd. It reads the last two year digits, the month and the day
	 * at fixed offsets, and joins each date into one yyMMdd integer. A gap of 0, 1 or 2 between
	 * now and the notice gives a word for today, yesterday or the day before; any other gap shows
	 * yy/MM/dd.
	 */
	private String getTimeString(String time) {

		String mYear  = time.substring(2,4);
		String mMoth  = time.substring(5,7);
		String mDay   = time.substring(8,10);
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date now = new Date();
		String nowText = df.format(now) ;
		String mNowYear = nowText.substring(2,4);
		String mNowMoth = nowText.substring(5,7);
		String mNowDay  = nowText.substring(8,10);
		
		String mTime;
		if (Integer.parseInt(mYear+mMoth+mDay) == Integer.parseInt(mNowYear+mNowMoth+mNowDay)) {
			mTime = "今天";
		}else if (Integer.parseInt(mNowYear+mNowMoth+mNowDay) - Integer.parseInt(mYear+mMoth+mDay) ==1) {
			mTime = "昨天";
		}else if (Integer.parseInt(mNowYear+mNowMoth+mNowDay) - Integer.parseInt(mYear+mMoth+mDay) ==2) {
			mTime = "前天";
		}else {

			mTime = mYear+"/"+mMoth+"/"+mDay;
		}
		return mTime;
	}

	@Override
	public void onRefresh() {
		// The increment is undone at once, because type 1 sets currentPage back to 1 and reloads
		// the first page.
		AddItemToContainer(++currentPage,1);	
	}

	@Override
	public void onLoadMore() {
		// Raises the page before the request; a failure lowers it again in onErrorResponse.
		AddItemToContainer(++currentPage,2);
	}
	
	
	/**
	 * Reads currentPage rather than pageindex; callers pass the same value. Refresh clears and
	 * redraws the list before the request, so the old rows vanish while it loads.
	 */
	private void AddItemToContainer(int pageindex,int type) {
		if(type == 2){
			onGetData(2, "https://203.0.113.10/Api/Notice/index", AppData.UID,currentPage+"");
		}else{
			mMessageList.clear();
			mAdapter.notifyDataSetChanged();
			currentPage = 1;
			onGetData(1, "https://203.0.113.10/Api/Notice/index", AppData.UID);
		}
	}

}
