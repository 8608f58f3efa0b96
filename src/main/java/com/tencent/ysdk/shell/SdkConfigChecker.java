/*
 * Checks at runtime that the manifest declares the two login activities with the expected
 * settings, and that the URL scheme built from the configured app id resolves to AuthActivity.
 * Each problem is only logged, through reportError or printConfigHint, and nothing is thrown, so
 * checkManifest informs and never stops startup.
 */
package com.tencent.ysdk.shell;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

import com.tencent.ysdk.shell.framework.FrameworkContext;

public class SdkConfigChecker extends BaseChecker {

	public static void checkManifest() {
		Context context = FrameworkContext.getInstance().getApplicationContext();
		String packageName = context.getPackageName();
		// The two try blocks are separate, so a missing AuthActivity still lets the AssistActivity
		// checks run.
		try {
			ActivityInfo ai = context.getPackageManager()
					.getActivityInfo(
							new ComponentName(packageName,
									"com.tencent.tauth.AuthActivity"),
							PackageManager.GET_META_DATA);
			if (ai.launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) {
				reportError("AndroidMainfest: the launchMode of com.tencent.tauth.AuthActivity should be singleTask, now is:"
						+ ai.launchMode);
			}

			int value = ai.flags;
			// Bit test that passes only when FLAG_NO_HISTORY is set in the activity's flags.
			if ((value & ActivityInfo.FLAG_NO_HISTORY) != ActivityInfo.FLAG_NO_HISTORY) {
				reportError("AndroidMainfest: the noHistory of com.tencent.tauth.AuthActivity must be true");
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			reportError("AndroidMainfest: activity: com.tencent.tauth.AuthActivity"
					+ "has not been declared in AndroidMainfest.xml !");
		}

		try {
			ActivityInfo activityInfo = context.getPackageManager()
					.getActivityInfo(
							new ComponentName(packageName,
									"com.tencent.connect.common.AssistActivity"),
							PackageManager.GET_META_DATA);
			boolean orientationMatch = BaseChecker.isOrientationValid(activityInfo,
					"com.tencent.connect.common.AssistActivity");
			// Orientation and theme mismatches print only the hint, with no error line of their
			// own.
			if (!orientationMatch) {
				printConfigHint();
			}
			boolean themeMatch = BaseChecker.isThemeValid(activityInfo,
					"com.tencent.connect.common.AssistActivity");
			if (!themeMatch) {
				printConfigHint();
			}

			Intent intent = new Intent();
			intent.setData(Uri.parse("tencent"
					+ FrameworkContext.getInstance().getQQAppId() + "://"));
			boolean appIdMatch = BaseChecker.isIntentResolved(intent,
					"com.tencent.tauth.AuthActivity");
			if (!appIdMatch) {
				reportError("AndroidMainfest: QQ AppID in ysdkconf.ini "
						+ " must be the same as configed in AndroidMainfest.xml");
			}
			// The same intent is reused, so this second check adds the view action and both
			// categories on top of the data already set.
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			boolean CategoryMatch = BaseChecker.isIntentResolved(intent,
					"com.tencent.tauth.AuthActivity");
			if (!CategoryMatch) {
				reportError("AndroidMainfest: AuthActivity Category Error");
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			reportError("AndroidMainfest: activity: com.tencent.connect.common.AssistActivity"
					+ "has not been declared in AndroidMainfest.xml !");
		}
	}

	public static void printConfigHint() {
		Logger2.error("YSDK_CHECK","* 注意：YSDK配置检测模块检测到您QQ接入相关配置错误,请通过下面的链接检查确认：");
		Logger2.error("YSDK_CHECK","* http://wiki.open.qq.com/wiki/%E5%BE%AE%E4%BF%A1%E4%B8%8E%E6%89%8BQ%E6%8E%A5%E5%85%A5#3.1_.E6.89.8BQ.E6.8E.A5.E5.85.A5AndroidMainfest.E4.BF.AE.E6.94.B9");
	}

	/**
	 * Prints the given message, then always the same hint.
	 */
	public static void reportError(String text) {
		BaseChecker.printError(text);
		printConfigHint();
	}

}
