/*
 * At startup, logs an initialization message and compares the running package name with the
 * release package name.
 */
package com.zensavio.vitamin.android;

import android.app.Application;
import android.util.Log;

public class VitaminApplication extends Application {

	//リリース版のパッケージ名
	private static final String VITAMIN_PROD_APP_PACKAGE_NAME = "com.zensavio.yume100prince.android";

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("VitaminApplication", "VitaminApplication initialize");

		if (!this.getApplicationInfo().packageName.equals(VITAMIN_PROD_APP_PACKAGE_NAME)){
			return;
		}
	}


}
