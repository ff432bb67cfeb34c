package com.daldator.application;

import android.app.Application;

/**
 * Application subclass whose onCreate adds nothing to the default.
 */
public class DaldaTorApplication extends Application {

	@Override
	public void onCreate() {
        super.onCreate();
	}

}
