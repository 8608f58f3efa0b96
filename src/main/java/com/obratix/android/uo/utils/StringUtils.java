/*
 * Small string helpers: str2Html colors text between '#' marks, getStringId looks up a string
 * resource by name, and needUpdate uses it to read the version_control resource. Each method
 * defers to PatchProxy.proxy first.
 */
package com.obratix.android.uo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

public class StringUtils
{
	public static ChangeQuickRedirect changeQuickRedirect;

	public static String str2Html(String string)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[] { string }, null, changeQuickRedirect, true, 2966,
				new Class[] { String.class }, String.class);
		if (result.isSupported)
		{
			return (String) result.result;
		}
		if (TextUtils.isEmpty(string))
		{
			return "";
		}
		StringBuffer sBuffer = new StringBuffer();

		if (string.contains("#"))
		{

			// Segments at odd indexes lie between '#' pairs and get wrapped. Example: "a#b#c"
			// gives "a<font color='#23aee5'>b</font>c", while "a#b" wraps the whole tail b. split
			// drops trailing empty segments.
			String[] tmp = string.split("#");

			for (int i = 0; i < tmp.length; i++)
			{
				if (i % 2 != 0)
				{
					sBuffer.append("<font color='#23aee5'>");
					sBuffer.append(tmp[i]);
					sBuffer.append("</font>");
				}
				else
				{
					sBuffer.append(tmp[i]);
				}

			}
		}
		else
		{
			sBuffer.append(string);
		}

		return sBuffer.toString();
	}
	
	/**
	 * 获取资源ID
	 * 
	 * @param ctx
	 * @param st
	 * @return
	 */
	public static int getStringId(Context ctx, String st)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[] { ctx, st }, null, changeQuickRedirect, true, 2968,
				new Class[] { Context.class, String.class }, int.class);
		if (result.isSupported)
		{
			return (Integer) result.result;
		}
		int sid = 0;
		if (ctx != null)
		{
			// getIdentifier returns 0 when no such resource exists; a null context also yields 0.
			sid = ctx.getResources().getIdentifier(st, "string", ctx.getPackageName());
		}

		return sid;
	}
	/**
	 * 是否强制更新
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean needUpdate(Context mContext)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[] { mContext }, null, changeQuickRedirect, true, 2967,
				new Class[] { Context.class }, boolean.class);
		if (result.isSupported)
		{
			return (Boolean) result.result;
		}
		boolean isForceUpdate = false;

		try
		{
			String st = mContext.getResources().getString(getStringId(mContext, "version_control"));
			// Only the exact text "1" forces an update. A missing resource (id 0) or a null
			// context throws and is caught, giving false.
			if ("1".equals(st))
			{
				isForceUpdate = true;
			}
		}
		catch (Throwable e)
		{
		}

		return isForceUpdate;
	}
}
