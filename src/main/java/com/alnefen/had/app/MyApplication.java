/*
 * Publishes the running Application through a static field once onCreate runs.
 */
package com.alnefen.had.app;

import android.app.Application;

public class MyApplication extends Application {
	
	public static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
	
}
