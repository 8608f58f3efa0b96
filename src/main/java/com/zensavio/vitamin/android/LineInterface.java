package com.zensavio.vitamin.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;

import org.cocos2dx.cpp.AppActivity;

public class LineInterface{
	static final String TAG = "LineInterface";

	private static LineInterface instance = new LineInterface();

	public static boolean appInstalled(Context context, String packagename){
		PackageManager pm = context.getPackageManager();
		try {
			// Any package the package manager knows counts as installed; NameNotFoundException
			// means it is absent.
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// 見つからなかった場合の処理
			return false;
		}
	}

	public static void postMsg(String msg) throws URISyntaxException {
		Log.e("", "postMsg");
		boolean earthLaunched = false;
		if(appInstalled((Activity)AppActivity.getActivity(), "jp.naver.line.android")){
            String baseUrl = "";

            try {
				// Form URL encoding, so "a b&c" becomes "a+b%26c"; if encoding fails, the text
				// part stays empty.
				String base64 = URLEncoder.encode(msg, "UTF-8");
				baseUrl = base64;
			} catch(UnsupportedEncodingException e) {
                e.printStackTrace();
			}

			// A URISyntaxException from parsing leaves this method and skips the store fallback.
			Intent i = Intent.parseUri("line://msg/text/" + baseUrl, Intent.URI_INTENT_SCHEME);

			try {
				((Activity)AppActivity.getActivity()).startActivity(i);
				earthLaunched = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The flag is set only when startActivity returned without throwing.
		if(!earthLaunched){
			Intent i = new Intent(Intent.ACTION_VIEW,
					  Uri.parse("https://play.google.com/store/apps/details?id=" + "jp.naver.line.android"));
			try{
				((Activity)AppActivity.getActivity()).startActivity(i);
			}catch (Exception e){
				e.printStackTrace();
			}

		}
	}
}
