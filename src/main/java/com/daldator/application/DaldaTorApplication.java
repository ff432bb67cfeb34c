package com.daldator.application;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Application subclass whose onCreate adds nothing to the default.
 */
public class DaldaTorApplication extends Application {
	private RequestQueue requestQueue;

	@Override
	public void onCreate() {
        super.onCreate();
	}

	/** The app's one request queue, so that no request starts dispatcher threads of its own. */
	public static synchronized RequestQueue getRequestQueue(Context context) {
		DaldaTorApplication app = (DaldaTorApplication) context.getApplicationContext();
		if (app.requestQueue == null) {
			app.requestQueue = Volley.newRequestQueue(app);
		}
		return app.requestQueue;
	}

}
