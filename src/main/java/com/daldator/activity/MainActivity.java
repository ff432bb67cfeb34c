/*
 * Hosts the main tabbed screen: a pager of four fragments driven by bottom tab layouts, plus a
 * middle tab that opens the add-demand screen instead of a page. On create it starts push, fetches
 * the user's tags and auth state for AppData.UID, and registers the tags and the user id with
 * push. The static sHandler lets other code drive this screen: message 1 shows the unread dot, 2
 * reloads the tags and 0 finishes. AppData.isDian (the dot flag) and AppData.identityAuth are
 * global state read and written here.
 */
package com.daldator.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daldator.application.DaldaTorApplication;
import com.daldator.R;
import com.daldator.adapter.FragmentAdapter;
import com.daldator.dao.UserTagsData;
import com.daldator.fragment.MerchantsSquareFragment;
import com.daldator.fragment.MessageNotificationFragment;
import com.daldator.fragment.PersonalCenterFragment;
import com.daldator.fragment.SquareFragment;
import com.daldator.jpush.ExampleUtil;
import com.daldator.mine.view.MyViewPager;
import com.daldator.utils.AppData;
import com.daldator.utils.AppNet;
import com.daldator.utils.AppToast;
import com.daldator.utils.NormalPostRequest;
import com.daldator.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private MyViewPager mPageVp;
	/**
	 * Image numbering skips 2 because tab layout 2 is the add button, not a page; mTabImage3 and
	 * mTabImage4 belong to pages 2 and 3.
	 */
	private ImageView mTabImage0, mTabImage1, mTabImage3, mTabImage4,mDianImg;
	private LinearLayout mTabLayout0, mTabLayout1, mTabLayout2, mTabLayout3,
			mTabLayout4;
	private SquareFragment mTabFragment0;// 需求广场
	private MessageNotificationFragment mTabFragment1;// 通知公告
	private MerchantsSquareFragment mTabFragment3;// 商家广场
	private PersonalCenterFragment mTabFragment4;// 个人中心
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private FragmentAdapter mFragmentAdapter;
	private int currentIndex;
	private int screenWidth;
	/**
	 * Time of the last back press that showed the exit toast; 0 means none yet.
	 */
	private long exitTime = 0;
	/**
	 * Filled by getData from the tag response; its values become the push tags.
	 */
	ArrayList<UserTagsData> mTagList = new ArrayList<UserTagsData>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_botton);
		findById();
		// Stored in a static field so code outside the activity can post to it; it is created on
		// the main thread, so its messages run there.
		sHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {					
						case 1:
							mDianImg.setVisibility(View.VISIBLE);
							Toast.makeText(MainActivity.this, "有消息", Toast.LENGTH_LONG).show();
							break;
						case 2:
							// Message 2 fetches the tags again, which also re-sends the alias and
							// tags to push.
							onGetData(1, "https://203.0.113.10/Api/Tag/my", AppData.UID);
							break;
						case 0:// 退出
							 finish();
							 break;
					}
			}
		};
		init();
		initViewPager();
		registerMessageReceiver();
		// Both requests use AppData.UID and run independently, so their replies can arrive in
		// either order.
		onGetData(1, "https://203.0.113.10/Api/Tag/my", AppData.UID);
		onGetData(2, "https://203.0.113.10/Api/User/que", AppData.UID);//获取用户认证信息
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebinds the views and reapplies the dot visibility from AppData.isDian, so a flag
		// changed while the screen was stopped shows on return.
		findById();
	}
	// 透视状态栏
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	
	// 绑定id
	private void findById() {
		mDianImg = (ImageView) findViewById(R.id.dian_img);
		mTabImage0 = (ImageView) findViewById(R.id.tab_image0);
		mTabImage1 = (ImageView) findViewById(R.id.tab_image1);
		mTabImage3 = (ImageView) findViewById(R.id.tab_image3);
		mTabImage4 = (ImageView) findViewById(R.id.tab_image4);
		mPageVp = (MyViewPager) findViewById(R.id.id_page_vp);
		mTabLayout0 = (LinearLayout) findViewById(R.id.tab_layout0);
		mTabLayout1 = (LinearLayout) findViewById(R.id.tab_layout1);
		mTabLayout2 = (LinearLayout) findViewById(R.id.tab_layout2);
		mTabLayout3 = (LinearLayout) findViewById(R.id.tab_layout3);
		mTabLayout4 = (LinearLayout) findViewById(R.id.tab_layout4);
		mTabLayout0.setOnClickListener(this);
		mTabLayout1.setOnClickListener(this);
		mTabLayout2.setOnClickListener(this);
		mTabLayout3.setOnClickListener(this);
		mTabLayout4.setOnClickListener(this);
		// Only the value "1" shows the dot; any other value hides it.
		if(AppData.isDian.equals("1")){
			mDianImg.setVisibility(View.VISIBLE);
		}else{
			mDianImg.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("deprecation")
	private void initViewPager() {
		// 初始化极光推送
		JPushInterface.init(getApplicationContext());
		if(AppData.isDian.equals("1")){
			mDianImg.setVisibility(View.VISIBLE);
		}else{
			mDianImg.setVisibility(View.GONE);
		}
		mTabFragment0 = new SquareFragment();
		mTabFragment1 = new MessageNotificationFragment();
		mTabFragment3 = new MerchantsSquareFragment();
		mTabFragment4 = new PersonalCenterFragment();
		mFragmentList.add(mTabFragment0);
		mFragmentList.add(mTabFragment1);
		mFragmentList.add(mTabFragment3);
		mFragmentList.add(mTabFragment4);
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),mFragmentList);
		// With four pages and a limit of 4, every fragment stays alive, so switching tabs does not
		// recreate them.
		mPageVp.setOffscreenPageLimit(4);
		mPageVp.setAdapter(mFragmentAdapter);
		mPageVp.setCurrentItem(0);
		// The page listener is attached only after this, so the first page's icon is highlighted
		// by hand.
		mTabImage0.setImageResource(R.drawable.bottom_demand_btn_down);
		mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				// All icons are reset first and then only the selected one is highlighted; page 2
				// maps to mTabImage3 and page 3 to mTabImage4.
				resetTextView();
				switch (position) {
				case 0:
					mTabImage0.setImageResource(R.drawable.bottom_demand_btn_down);
					break;
				case 1:
					mTabImage1.setImageResource(R.drawable.bottom_new_btn_down);
					// Opening the notices page clears the global unread flag as well as hiding the
					// dot.
					AppData.isDian="";
					mDianImg.setVisibility(View.GONE);
					break;
				case 2:
					mTabImage3.setImageResource(R.drawable.bottom_merchant_btn_down);
					break;
				case 3:
					mTabImage4.setImageResource(R.drawable.bottom_my_btn_down);
					break;
				}
				currentIndex = position;
			}
		});
	}
	// 重置四个textview
	private void resetTextView() {
		mTabImage0.setImageResource(R.drawable.bottom_demand_btn_up);
		mTabImage3.setImageResource(R.drawable.bottom_merchant_btn_up);
		mTabImage1.setImageResource(R.drawable.bottom_new_btn_up);
		mTabImage4.setImageResource(R.drawable.bottom_my_btn_up);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_layout0:
			currentIndex = 0;
			// Jumps without the scroll animation; the page listener then updates the icons.
			mPageVp.setCurrentItem(0, false);
			break;
		case R.id.tab_layout1:
			currentIndex = 1;
			mPageVp.setCurrentItem(1, false);
			break;
		case R.id.tab_layout3:
			currentIndex = 2;
			mPageVp.setCurrentItem(2, false);
			break;
		case R.id.tab_layout4:
			currentIndex = 3;
			mPageVp.setCurrentItem(3, false);
			break;
		case R.id.tab_layout2:
			// The middle tab opens another screen and leaves the current page unchanged.
			UIHelper.GoAddDemandActivity(this);
			break;
		}
	}
	// 按两次退出程序
	@Override
	public void onBackPressed() {
		// Trace: presses at t=0 and t=1500 ms exit; presses at t=0 and t=2500 ms show the toast
		// again and restart the window.
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序!", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
	/**
	 * Every request sends only user_id from params[1]; the flag picks how the reply is read: 1 for
	 * tags, 2 for auth state.
	 */
	private void onGetData(final int flag, String... params) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", params[1]);
		String url = AppNet.getEncryption(params[0], map);
		RequestQueue requestQueue = DaldaTorApplication.getRequestQueue(this);
		Request<JSONObject> request = new NormalPostRequest(url,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// If reading errcode throws, it stays "" and neither success branch runs.
						String errcode = "";
						String list = null;
						String identity_auth = null;
						switch (flag) {
						case 1:// 获取用户标签
							try {
								errcode = response.getString("errcode");
								list = response.getString("list");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (errcode.endsWith("0")) {
								// getData replaces mTagList only for a non-empty list, so an empty
								// reply reuses the tags from earlier. The HashSet drops duplicate
								// tag values.
								getData(list);
								// 添加用户标签
								Set<String> tagSet = new HashSet<String>();
								for (int i = 0; i < mTagList.size(); i++) {
									tagSet.add(mTagList.get(i).getValue());
								}
								// The user id is the push alias; the callback only logs the
								// result.
								JPushInterface.setAliasAndTags(MainActivity.this, AppData.UID, tagSet, new tagAliasCallback());
							}
							break;
						case 2:// 获取用户认证信息
							try {
								errcode = response.getString("errcode");
								identity_auth = response.getString("identity_auth");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (errcode.endsWith("0")) {
								// Stored globally for other screens; it is left unchanged when
								// errcode does not end in "0".
								AppData.identityAuth=identity_auth;
							}
							break;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("lisi", error.getMessage() + "      //");
						if (error.getMessage() != null) {
							AppToast.show(MainActivity.this, "网络连接失败!");
						}
					}
				}, AppNet.getMap(map));
		requestQueue.add(request);
	}
	//解析数据
	public void getData(String data) {
		// Null, "", "null" and "[]" skip parsing and leave mTagList as it was.
		if (data != null && !data.equals("") && !data.equals("null")
				&& !data.equals("[]")) {
			
			JSONArray jsonArray = null;
			try {
				jsonArray = new JSONArray(data);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Cleared before refilling; because each item has its own try, an entry missing a key
			// is skipped while the others are still added.
			mTagList.clear();
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					UserTagsData mUserTag=new UserTagsData();
					mUserTag.setTag_id(jsonArray.getJSONObject(i).getString("tag_id"));
					mUserTag.setUser_id(jsonArray.getJSONObject(i).getString("user_id"));
					mUserTag.setValue(jsonArray.getJSONObject(i).getString("value"));
					mTagList.add(mUserTag);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	// 初始化极光推送
	private void init() {
		JPushInterface.init(getApplicationContext());
	}

	// 接收推送消息
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String KEY_TITLE = "title";
	/**
	 * True only between onResume and onPause; read by code outside this class.
	 */
	public static boolean isForeground = false;
	/**
	 * Null until onCreate runs; it is reassigned by each new instance.
	 */
	public static Handler sHandler;
	@Override
	protected void onResume() {
		isForeground = true;
		JPushInterface.onResume(getApplicationContext());
		super.onResume();
	}

	@Override
	protected void onPause() {
		isForeground = false;
		JPushInterface.onPause(getApplicationContext());
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration made in onCreate.
		unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}
	private MessageReceiver mMessageReceiver;
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// Sets the highest priority an app filter may use, which orders this receiver among
		// receivers of ordered broadcasts.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);

				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}

			}
		}
	}
	// 别名和标签设置的结果
	class tagAliasCallback implements TagAliasCallback {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Only logs the status code, alias and tags; a failed setting is not retried here.
			Log.i("jpush", "setAliasAndTags: " + code + " " + alias + " " + tags);
		}
	}
}
