/*
 * Lists the current user's requests in the "wait_confirm" state with pull-to-refresh and
 * load-more, and opens DemandDetailsActivity for a tapped row. onCreateView sets up the list and
 * adapter and calls lazyLoad, which fetches page 1 once the fragment is visible. A pull-down
 * reloads from page 1, and a pull-up fetches currentPage. onGetData sends the query on the Volley
 * queue, and its listener feeds the "list" string to getListData. That method parses each row into
 * BussinessManagerDao objects and puts them into the shared mDatas through MyAdapter.
 */
package com.daldator.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.activity.DemandDetailsActivity;
import com.daldator.dao.AppraiseDao;
import com.daldator.dao.BussinessManagerDao;
import com.daldator.mine.view.MyListView;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppToast;
import com.daldator.utils.JsonTools;
import com.daldator.utils.NormalPostRequest;
import com.daldator.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagementWaitConfirmFragment extends BaseFragment  implements AdapterView.OnItemClickListener {
	private XListView mListView;
	
	/**
	 * Backing rows for the adapter. A LinkedList lets addItemTop prepend with addFirst, and
	 * onItemClick indexes it by position.
	 */
	private LinkedList<BussinessManagerDao> mDatas = new LinkedList<>();
	private MyAdapter mAdapter;
	/**
	 * Last page asked for. Load-more raises it first, and a failed request lowers it back. Refresh
	 * and lazyLoad set it to 1. Example: at page 3 a failing pull-up sends page=4, then returns to
	 * 3.
	 */
	private int currentPage = 1;
	
	/**
	 * Stays false until the list and adapter exist, so an earlier lazyLoad call returns without a
	 * request.
	 */
	private boolean isPrepared;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View  mView = inflater.inflate(R.layout.fragment_transaction_management, container,
				false);
		mListView = (XListView) mView.findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setPullLoadEnable(true);
		
		// onRefresh also pre-increments, but flag 1 takes the branch in AddItemToContainer that
		// resets currentPage to 1.
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				AddItemToContainer(++currentPage, 1);
			}
			
			@Override
			public void onLoadMore() {
				AddItemToContainer(++currentPage, 2);				
			}
		});
		
		
		
		
		   // Set before lazyLoad so that this first call can pass its guard.
		   isPrepared = true;
	       lazyLoad();		
		
		return mView;
	}
	
	
	/**
	 * Flag 2 appends the currentPage reply. Any other flag empties mDatas, shows that, resets to
	 * page 1 and reloads, so the reply replaces the list.
	 */
	private void AddItemToContainer(int pageindex,int flag) {
		  
		if(flag==2){
			
			onGetData(1, "https://203.0.113.1/Api/Request/myList",AppData.UID,currentPage+"");
		}
		else {
			mDatas.clear();
			mAdapter.notifyDataSetChanged();
			currentPage=1;
			onGetData(0, "https://203.0.113.1/Api/Request/myList",AppData.UID);
		}
	}
	
	@Override
	protected void lazyLoad() {
		// Needs both a built view and isVisible from BaseFragment. Otherwise nothing is fetched.
		if (!isPrepared || !isVisible) {
			return;
		} else {
			currentPage = 1;
			onGetData(0, "https://203.0.113.1/Api/Request/myList",AppData.UID);
		}
	}
	
	/**
	 * Flag 0 sends user_id and state and later replaces the list. Flag 1 adds page from params[2]
	 * and later appends. For other flags the map gets no entries, and the listener ignores the
	 * reply.
	 */
	private void onGetData(int flag,String... params){ // 参数0是地址 1是请求条件
		
		   Map<String, String> map = new HashMap<>();
		   switch (flag) {
			case 0:
			   map.put("user_id", params[1]);
			   map.put("state","wait_confirm");
			break;
			
			case 1:
				   map.put("user_id", params[1]);
				   map.put("page", params[2]);
				   map.put("state","wait_confirm");
				   
				   
				   break;
				default:
			
	
				}
		   
		   // AppNet.getEncryption builds the URL from params[0] and the map. The same map is also
		   // given to NormalPostRequest through AppNet.getMap.
		   String url =AppNet.getEncryption(params[0],map);
		   // The app's queue is found through a non-null activity, so this runs only while the
		   // fragment is attached.
		   RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(getActivity());
		   Request<JSONObject> request = new NormalPostRequest(
			  url ,new Response.Listener<JSONObject>()
				  {
				  @Override
		          public void onResponse(JSONObject jsonObject) {
		              String errorcode = "";
		              String list ="";
		              // An empty page or a refused request ends the indicators too.
		              mListView.stopRefresh();
		              mListView.stopLoadMore();
		              // This reads the flag captured from onGetData: case 0 calls getListData with
		              // true (replace), case 1 with false (append).
		              switch (flag) {
					case 0:
						try {
							// A missing "list" leaves it "". getListData treats that as an empty
							// page. A missing "errcode" leaves "", which fails the check below.
							errorcode = jsonObject.getString("errcode");
							list = jsonObject.getString("list");
						}catch (JSONException e) {
							e.printStackTrace();
						}
			              // Success is any errcode ending in "0". Other values skip getListData;
			              // the indicators were stopped above.
			              if (errorcode.endsWith("0")) {
			            	  getListData(list,true); 
			              }	
			              break;
					case 1:
						try {
							errorcode = jsonObject.getString("errcode");
							list = jsonObject.getString("list");
						}catch (JSONException e) {
							e.printStackTrace();
						}
			              if (errorcode.endsWith("0")) {
			            	  getListData(list,false); 
			              }	
			              break;
					default:
						break;
					}
		              
		              
		              
		          }
		      },
		      
		      new Response.ErrorListener() {
		 
		          @Override
		          public void onErrorResponse(VolleyError volleyError) {
		        	  // The log runs even when getMessage is null, but the toast needs a non-null
		        	  // message.
		        	  Log.e("AppLog",volleyError.getMessage()+"      //");
		        	  if (volleyError.getMessage()!=null) {
			        	  AppToast.show(getActivity(), "网络连接失败!");
					}
		        	  // The indicators stop, and a failed page is asked for again next time.
		        	  mListView.stopRefresh();
		        	  mListView.stopLoadMore();
		        	  if (flag == 1) {
		        		  currentPage--;
		        	  }
		          }
		      },
		      
		      AppNet.getMap(map)
		  	); 
		   requestQueue.add(request);   
	}
	
	
	/**
	 * A true flag empties mDatas before parsing, so an empty first page leaves the list blank
	 * after the notify. A false flag keeps existing rows and shows a toast when nothing more comes
	 * back.
	 */
	private void getListData(String list,boolean flag){
		
		if (flag) {
			mDatas.clear();
		}
		
		   ArrayList<BussinessManagerDao> temp = new ArrayList<>();		
		    // An empty string, "null" and "[]" all take the empty branch.
		    if (list.equals("")||list.equals("null")||list==null||list.equals("[]")) {
		    	
		    	
		    	if (!flag) {
		    		AppToast.show(getActivity(), "没有更多!");
		    		mListView.stopLoadMore();   // 停止加载//没有数据
		    		mListView.stopRefresh();    // 停止刷新//没有数据
				}else{
					
					mListView.stopLoadMore();
					mListView.stopRefresh();
					mAdapter.notifyDataSetChanged();
				}
		    	
	   		
			}else{
				// One row is made per element. If a field is missing, the exception is swallowed
				// and the partly filled row is still added. For example, a missing "state" leaves
				// only desc and request_id set.
				JSONArray array = JsonTools.getJSONArray(list);
				for (int i = 0; i < array.length(); i++) {
					BussinessManagerDao data = new BussinessManagerDao();
					try {
						
						data.setDesc(array.getJSONObject(i).getString("desc"));
						data.setRequest_id(array.getJSONObject(i).getString("request_id"));
						data.setState(array.getJSONObject(i).getString("state"));
						data.setBid_num(array.getJSONObject(i).getString("bid_num"));
						String sappraised = array.getJSONObject(i).getString("appraise");
						
						
					
						data.setCreate_time(array.getJSONObject(i).getString("create_time"));
						ArrayList<AppraiseDao> appraiseDaos = new ArrayList<>();
						// The appraise sublist is left empty for "", "null" or "[]".
						if (!sappraised.equals("")&&!sappraised.equals("null")&&sappraised!=null&&!sappraised.equals("[]")) {
							
							JSONArray appraiseds = JsonTools.getJSONArray(sappraised);
								     for (int j = 0; j < appraiseds.length(); j++) {
									
										AppraiseDao appraiseDao = new AppraiseDao();				
										appraiseDao.setNickname(appraiseds.getJSONObject(j).getString("nickname"));
										appraiseDao.setIs_appraise(appraiseds.getJSONObject(j).getString("is_appraise"));	
										appraiseDao.setAvatar(appraiseds.getJSONObject(j).getString("avatar"));
										appraiseDao.setIs_p_appraise(appraiseds.getJSONObject(j).getString("is_p_appraise"));
										appraiseDaos.add(appraiseDao);
									}
						}
						
						data.setAppraise(appraiseDaos);

					}catch (Exception e) {
						
					}
					temp.add(data);
				} 
				
			}		
		    // Nothing is added for an empty batch. With flag true the list was already cleared
		    // above.
		    if(temp.size()!=0){
		    	
		    	if (flag) {
					 mAdapter.addItemTop(temp);
				}else{
					 mAdapter.addItemLast(temp);
				}
		    }
		 
	}
	
	/**
	 * Row holder stored with setTag so that reused views skip findViewById. Only mText, mListView
	 * and mOrders are filled.
	 */
	private static class ItemViewCache {
		public TextView mText;
		public ImageView mHeadView;
		public TextView mName;
		public TextView mStatus;
		public MyListView mListView;
		public TextView mButton1;
		public TextView mButton2;
		public TextView mOrders;
		
	}

	/**
	 * Uses mDatas directly for count and row content. onItemClick reads mDatas too, not getItem.
	 */
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mDatas.size();
		}

		public void addItemLast(List<BussinessManagerDao> datas){
			
			mDatas.addAll(datas);
			mAdapter.notifyDataSetChanged();
			mListView.stopLoadMore();
		}
        public void  addItemTop(ArrayList<BussinessManagerDao> datas){
        	// Prepending from the last element back keeps the batch order at the top of the list.
        	// For example, [x,y] becomes x,y ahead of the earlier rows.
        	for (int i = datas.size()-1; i>-1; i--) {				
				mDatas.addFirst(datas.get(i));
			}
			mAdapter.notifyDataSetChanged();			

			mListView.stopRefresh();
		}		
		
		@Override
		public Object getItem(int pos) {
			return null;
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			View view;
			ItemViewCache viewCache;
			if (convertView == null) {
				view = LayoutInflater.from(getActivity()).inflate(
		              						R.layout.item_management,null);
				viewCache = new ItemViewCache();
				viewCache.mText = (TextView) view.findViewById(R.id.text);
				viewCache.mListView = (MyListView) view.findViewById(R.id.list);
				viewCache.mOrders = (TextView) view.findViewById(R.id.orders);

	
				view.setTag(viewCache);
				
			} else {
				view = convertView;
				viewCache = (ItemViewCache) view.getTag();}
			viewCache.mText.setText(mDatas.get(pos).getDesc());
		

			// The nested appraise list is hidden on every row.
			viewCache.mListView.setVisibility(View.GONE);
			// Every row gets the same fixed mOrders text, whatever its state, and its visibility
			// is left as inflated or recycled.
			viewCache.mOrders.setText("已有人接单");
		 
			
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Sends the row's request_id with select_string "1". The wait-bid list sends "0" to the
		// same activity.
		Intent intent = new Intent(getActivity(), DemandDetailsActivity.class);	

		// position - 1 skips the list header
		intent.putExtra("request_id", mDatas.get(position-1).getRequest_id());
		intent.putExtra("select_string", "1");	
		startActivity(intent);	
	}
	
	
}
