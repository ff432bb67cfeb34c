/*
 * Shows three message-reminder checkboxes, loads their saved states from AppPreferences and writes
 * every later change straight back. The message box also resumes or stops JPush delivery. The
 * sound and vibrate boxes together choose the device ringer mode through AudioManager. The title
 * bar's back area closes the screen.
 */
package com.daldator.activity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.daldator.R;
import com.daldator.utils.AppPreferences;

/**
 * @ 消息提醒设置
 */
public class MessageSettings extends Activity implements View.OnClickListener {

	private RelativeLayout mBackButton;
	private TextView mBackTitle;
	private TextView mBackConfirm;
	private ImageView mBackImage;

	private CheckBox mMessage;
	private CheckBox mSound;
	private CheckBox mShock;
	private AudioManager audioManager;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_settings);

		// Fetched before setView attaches the sound and vibrate listeners, which call it on every
		// toggle.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		setBackView();
		setView();
	}

	private void setView() {

		mMessage = (CheckBox) findViewById(R.id.message_box);
		mSound = (CheckBox) findViewById(R.id.sound_box);
		mShock = (CheckBox) findViewById(R.id.shock_box);

		// The boxes are set before any listener is attached, so restoring the saved state starts
		// no push change and no ringer change.
		if (AppPreferences.getMessageRemind(MessageSettings.this)) {
			mMessage.setChecked(true);
		} else {
			mMessage.setChecked(false);
		}
		if (AppPreferences.getMessageShock(MessageSettings.this)) {
			mShock.setChecked(true);
		} else {
			mShock.setChecked(false);
		}
		if (AppPreferences.getMessageRing(MessageSettings.this)) {
			mSound.setChecked(true);
		} else {
			mSound.setChecked(false);
		}
		
		Log.e("msgdebug", "-----1-----"+mMessage.isChecked());
		mMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Reacts only while the box is clickable. b is read from the box after the change,
				// so it equals isChecked.
				if (buttonView.isClickable()) {
					Log.e("msgdebug", "-----2-----"+mMessage.isChecked());
					boolean b = mMessage.isChecked();
					Log.e("msgdebug", "-----3-----"+mMessage.isChecked());
					if (b) {
						JPushInterface.resumePush(getApplicationContext());
					} else {
						JPushInterface.stopPush(getApplicationContext());
					}
					AppPreferences.setMessageRemind(MessageSettings.this, b);
				}
			}
		});
		mSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (buttonView.isClickable()) {
					boolean b = mSound.isChecked();
					// Sound on always gives RINGER_MODE_NORMAL. With sound off, the vibrate box
					// chooses between VIBRATE and SILENT. For example, sound off with vibrate on
					// gives VIBRATE.
					if (b) {
						audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					} else {
						if (mShock.isChecked()) {
							audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
						} else
							audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					}
					AppPreferences.setMessageRing(MessageSettings.this, b);
				}
			}
		});
		mShock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (buttonView.isClickable()) {
					boolean b = mShock.isChecked();
					// This mirrors the sound rule, so the ringer mode follows the box touched
					// last. Turning vibrate on gives VIBRATE even while sound is checked. Turning
					// it off falls back to NORMAL if sound is checked and to SILENT if not.
					if (b) {
						audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					} else {
						if (mSound.isChecked()) {
							audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
						} else {
							audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						}
					}
					AppPreferences.setMessageShock(MessageSettings.this, b);
				}
			}
		});
	}

	private void setBackView() {
		mBackButton = (RelativeLayout) findViewById(R.id.button_back);
		mBackTitle = (TextView) findViewById(R.id.button_title);
		mBackConfirm = (TextView) findViewById(R.id.button_confirm);
		mBackTitle.setText("消息设置");
		// Emptied because this screen has no confirm action.
		mBackConfirm.setText("");
		mBackButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back area registers this activity as its click listener, so only its id can
		// arrive here.
		switch (v.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	
}
