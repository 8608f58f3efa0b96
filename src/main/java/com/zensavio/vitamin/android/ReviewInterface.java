/*
 * Opens the store page of this app or any URL with an ACTION_VIEW intent, percent-encodes a string
 * byte by byte, and copies text to the clipboard on the UI thread. Launch and clipboard errors are
 * printed, not thrown.
 */
package com.zensavio.vitamin.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.cocos2dx.cpp.AppActivity;

public class ReviewInterface{
	static final String TAG = "ReviewInterface";
	static String _msg;

	private static ReviewInterface instance = new ReviewInterface();

	public static void openReviewPage(){
		Log.e("", "openReviewPage");
		try{

			Uri uri = Uri.parse("market://details?id=" + ((Activity)AppActivity.getActivity()).getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

			((Activity)AppActivity.getActivity()).startActivity(goToMarket);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public static void openWebView(String url){
		Log.e("", "openReviewPage");
		try{
			Uri uri = Uri.parse(url);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

			((Activity)AppActivity.getActivity()).startActivity(goToMarket);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Encodes the string with the named charset and percent-escapes every byte outside the kept
	 * set; an unknown charset name throws UnsupportedEncodingException.
	 */
	public static String stringByAddingPercentEscapesUsingEncoding(String url, String encoding)
			throws UnsupportedEncodingException {

		/**
		 *  here an own implementation
		 */

		byte[] bytes = url.getBytes(encoding);
		final StringBuilder buff = new StringBuilder(bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			int b;

			if (bytes[i] < 0) { // The top bit is set and we have a non-Ascii char
				// Java bytes are signed, so adding 256 maps -128..-1 to 128..255; for example -29
				// becomes 227.
				b = bytes[i] + 256;
			} else {
				b = bytes[i]; // In java the top bit is never set on byte
			}

			boolean twitterReserved = b <= ' '
					|| b == '"'
					|| b == '%'
					|| b == '<'
					|| b == '>'
					|| b == ' '
					|| b == '['
					|| b == '\\'
					|| b == ']'
					|| b == '^'
					|| b == '`'
					|| b == '{'
					|| b == '|'
					|| b == '}';
			// Only printable ASCII from 33 to 126 that is not in the reserved set is kept;
			// everything else becomes % and two uppercase hex digits, so "a b" gives "a%20b" and
			// byte 227 gives "%E3".
			if (b > 32 && b < 127
					&& !twitterReserved
			) {
				buff.append((char) b);
			}
			else {
				buff.append(String.format("%%%02X", b));
			}
		}
		return buff.toString();
	}

	@SuppressLint("NewApi")
	public static void copyToClipBorad(String msg){
		// The posted task reads this static field when it runs on the UI thread, so it copies
		// whatever value was stored last.
		_msg = msg;
		Log.e("", "copyToClipBorad");
		try{
			((Activity)AppActivity.getActivity()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Below Honeycomb the older android.text.ClipboardManager takes plain text;
					// from Honeycomb on, a ClipData labelled CopiedText is set as the primary
					// clip.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						ClipboardManager clipboard = (ClipboardManager) ((Activity) AppActivity.getActivity()).getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(_msg);
					} else {
						android.content.ClipboardManager clipboard = (android.content.ClipboardManager) ((Activity) AppActivity.getActivity()).getSystemService(Context.CLIPBOARD_SERVICE);
						ClipData clip = ClipData.newPlainText("CopiedText", _msg);
						clipboard.setPrimaryClip(clip);
					}
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
