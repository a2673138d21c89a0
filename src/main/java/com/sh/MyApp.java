/*
 * Application subclass that loads the app configuration and then forwards each process-level
 * lifecycle callback to AESDK, calling the framework's super method first except in onCreate and
 * onTerminate.
 */
package com.sh;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.aaee.union.common.AESDK;
import com.sh.config.APPConfig;
import com.sh.log.LogUtil;

public class MyApp  extends Application {

	//初始化统一sdk
	 public void onCreate() {
		  // Configuration is initialised before super.onCreate and before AESDK.onCreate, so it is
		  // ready before either the framework or the SDK run their startup.
		  APPConfig.getInstance().init(this.getApplicationContext());
		 super.onCreate();
		 AESDK.onCreate(this);
	 }
	 
		@Override
		public void onTerminate() {
			// The shared logger is disposed before the framework and the SDK are told about
			// termination.
			LogUtil.ins.dispose();
			super.onTerminate();
			AESDK.onTerminate(this);
			// 结束生命周期 
		}

		@Override
		public void onLowMemory() {
			super.onLowMemory();
			AESDK.onLowMemory(this);
		}

		@Override
		public void onTrimMemory(int level) {
			super.onTrimMemory(level);
			AESDK.onTrimMemory(this, level);
		}

		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);
			AESDK.onConfigurationChanged(this, newConfig);
		}

		@Override
		protected void attachBaseContext(Context context) {
			super.attachBaseContext(context);
			AESDK.attachBaseContext(this);
		}

	
	 
	 
}
