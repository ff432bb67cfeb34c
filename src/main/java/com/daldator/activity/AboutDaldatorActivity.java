/*
 * Shows the app's name and version, and routes the two buttons: back closes the screen and the
 * licence entry opens AgreementActivity. The version comes from the package manager's record of
 * this app's own package.
 */
package com.daldator.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daldator.R;

/**
 * 关于: the app's name and version; 使用许可 opens the user agreement.
 */
public class AboutDaldatorActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_daldator);
		((TextView) findViewById(R.id.button_title)).setText("关于");
		try {
			// Reads the versionName of this very package. The label reads the app name, then " V",
			// then the version, so a versionName of 1.2 gives the name followed by " V1.2".
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.version_num)).setText(getString(R.string.app_name) + " V" + version);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the version label keeps its layout text and the error
			// is only printed.
			e.printStackTrace();
		}
		findViewById(R.id.button_back).setOnClickListener(this);
		findViewById(R.id.usage_license).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.usage_license:
			startActivity(new Intent(this, AgreementActivity.class));
			break;
		}
	}
}
