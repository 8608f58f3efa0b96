/*
 * Shows a short or long Toast with the given text, unless PatchProxy.proxy reports isSupported, in
 * which case nothing is shown.
 */
package com.obratix.android.uo.utils;

import android.content.Context;
import android.widget.Toast;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

/**
 * Toast提示
 * 
 */
public class ToastUtil
{
	public static ChangeQuickRedirect changeQuickRedirect;

	public static void showToast(Context mContext, String msgString)
	{
		if (PatchProxy.proxy(new Object[] { mContext, msgString }, null, changeQuickRedirect, true, 2969,
				new Class[] { Context.class, String.class }, void.class).isSupported)
		{
			return;
		}
		// makeText needs a thread with a Looper, normally the main thread; show() only queues the
		// toast.
		Toast.makeText(mContext, msgString, Toast.LENGTH_SHORT).show();
	}

	public static void showToastLong(Context mContext, String msgString)
	{
		if (PatchProxy.proxy(new Object[] { mContext, msgString }, null, changeQuickRedirect, true, 2970,
				new Class[] { Context.class, String.class }, void.class).isSupported)
		{
			return;
		}
		Toast.makeText(mContext, msgString, Toast.LENGTH_LONG).show();
	}
}
