/*
 * Shows the user agreement layout under the shared header, setting its title and letting its back
 * area close the screen.
 */
package com.daldator.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldator.R;

public class AgreementActivity extends Activity {
	private ImageView mConfirmImg;
	private ImageView mPicBackImg;
	private TextView mBackTitle;
	private TextView mBackConfirm;
	private RelativeLayout mBackButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		setBackView();
	}

	private void setBackView() {
		mBackButton = (RelativeLayout) findViewById(R.id.button_back);
		mBackTitle = (TextView) findViewById(R.id.button_title);
		mPicBackImg = (ImageView) findViewById(R.id.pic_back);
		mBackConfirm = (TextView) findViewById(R.id.button_confirm);
		mConfirmImg = (ImageView) findViewById(R.id.image_confirm);
		mBackTitle.setText("用户协议");
		mPicBackImg.setImageResource(R.drawable.arrow_icon);
		// Only the back area gets a listener here; tapping it finishes the activity and returns to
		// the previous screen.
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
