/*
 * Runs the settings menu. The title bar's back button and five rows all report to onClick. It
 * opens the message-setting, feedback and about screens directly, and asks through a CommonDialog
 * before calling support or logging out. Logging out notifies the main screen through its static
 * handler, clears the stored uid, and replaces this screen with the login screen.
 */
package com.daldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldator.R;
import com.daldator.mine.dialog.CommonDialog;
import com.daldator.utils.AppPreferences;

public class SettingsActivity extends Activity implements View.OnClickListener{

	private RelativeLayout mBackButton;
	private ImageView mBackImage;
	private TextView   mBackTitle,mBackConfirm;
	
	/**
	 * Menu rows, each wired to onClick in setViews.
	 */
	private RelativeLayout mMessageSetting,mFeedback,mAbout,mPhone,mExit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		setBackView();
		setViews();
	}
	
	private void setViews() {
		mMessageSetting = (RelativeLayout)findViewById(R.id.message_setting);
		mFeedback = (RelativeLayout)findViewById(R.id.feedback);
		mAbout = (RelativeLayout)findViewById(R.id.about);
		mPhone = (RelativeLayout)findViewById(R.id.phone);
		mExit = (RelativeLayout)findViewById(R.id.exit);
		
		mExit.setOnClickListener(this);
		mMessageSetting.setOnClickListener(this);
		mFeedback.setOnClickListener(this);
		mAbout.setOnClickListener(this);
		mPhone.setOnClickListener(this);
	}

	private void setBackView() {
		mBackButton = (RelativeLayout)findViewById(R.id.button_back);
		mBackTitle = (TextView)findViewById(R.id.button_title);
	    mBackConfirm = (TextView)findViewById(R.id.button_confirm);
		mBackImage = (ImageView)findViewById(R.id.pic_back);
		
		mBackImage.setImageResource(R.drawable.arrow_icon);
		mBackTitle.setText("设置");
		
		mBackButton.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only views registered in setViews and setBackView reach this switch.
		switch(v.getId()){
		case R.id.button_back:
			finish();
			break;
		case R.id.message_setting://消息设置
			startActivity(new Intent(SettingsActivity.this,MessageSettings.class));
			break;
		case R.id.feedback://意见反馈
			startActivity(new Intent(SettingsActivity.this,Feedback.class));
			break;
		case R.id.about://关于秒商通
			startActivity(new Intent(SettingsActivity.this,AboutDaldatorActivity.class));
			break;
		case R.id.phone://客服电话
			// The call is placed only when the user confirms the dialog; ACTION_CALL dials the
			// number directly instead of opening the dialer, so it needs the phone-call
			// permission.
			final CommonDialog phone=new CommonDialog(this,"提示","确认拨打000-00000000?");
			phone.show();
			phone.setSureListener(new CommonDialog.OnSureListener() {
				
				@Override
				public void onClick() {
					Intent i = new Intent(Intent.ACTION_CALL,Uri.parse("tel:00000000000"));
		    		startActivity(i);	
				}
			});
			break;
		case R.id.exit://退出登录
			final CommonDialog exit=new CommonDialog(this,"提示","确定要退出吗?");
			exit.show();
			exit.setSureListener(new CommonDialog.OnSureListener() {
				
				@Override
				public void onClick() {
					// sHandler is a static field that may be unset, so it is checked before
					// sending the empty message 0.
					if(MainActivity.sHandler!=null){
						MainActivity.sHandler.sendEmptyMessage(0);
					}
					//清除用户uid
					AppPreferences.setUid(SettingsActivity.this, "");
					
					// The uid was cleared to an empty string just above; login is started and then
					// this screen is finished, so going back from login does not return here.
					startActivity(new Intent(SettingsActivity.this,LoginActivity.class));
					SettingsActivity.this.finish();
				}
			});
			break;
		}
	}
}
