/*
 * Builds a request signature. addSign copies name/value pairs into a map, and generateSign turns
 * them into one string of values ordered by sorted key. It hands that string with an app key to
 * MD5.sign, and the result is appended to the list as a sign pair. Each method defers to
 * PatchProxy.proxy first when it reports isSupported.
 */
package com.obratix.android.uo.utils;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.BSGameInfo;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * 生成校验信息
 */
public class SignUtils
{
	public final static String PARAM_SIGN_EXCLUDE_ITEM_NAME = "item_name";
	public final static String PARAM_SIGN_EXCLUDE_ITEM_DESC = "item_desc";
	public final static String PARAM_SIGN_EXCLUDE_FEIGN_SIGN = "feign_sign";
	public final static String PARAM_SIGN_EXCLUDE_TOKEN = "token";
	public final static String PARAM_SIGN_EXCLUDE_SIGN = "sign";
	public static ChangeQuickRedirect changeQuickRedirect;

	public static void addSign(List<BasicNameValuePair> list)
	{
		if (PatchProxy.proxy(new Object[] { list }, null, changeQuickRedirect, true, 2963,
				new Class[] { List.class }, void.class).isSupported)
		{
			return;
		}
		// With duplicate names the later pair wins in the map. The map is a copy, so removing
		// appkey in generateSign leaves the list itself untouched.
		Map<String, String> map = new HashMap<String, String>();
		for (BasicNameValuePair basicNameValuePair : list)
		{
			map.put(basicNameValuePair.getName(), basicNameValuePair.getValue());
		}
		String sign = generateSign(map);
		list.add(new BasicNameValuePair(PARAM_SIGN_EXCLUDE_SIGN, sign));
	}

	/**
	 * 生成MD5校验信息
	 * 
	 * @param params
	 * @return
	 */
	public static String generateSign(Map<String, String> params)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[] { params }, null, changeQuickRedirect, true, 2964,
				new Class[] { Map.class }, String.class);
		if (result.isSupported)
		{
			return (String) result.result;
		}
		if (params == null || params.isEmpty())
		{
			return "";
		}
		String appKey;
		if (params.containsKey("appkey"))
		{
			appKey = params.get("appkey");
			// This removes appkey from the caller's map, so it is used only as the key and never
			// joins the signed values.
			params.remove("appkey");
		}
		else
		{
			appKey = BSGameInfo.getInstance().appkey;
			if (TextUtils.isEmpty(appKey))
			{
				return "";
			}
		}

		List<String> sortedList = sortParams(params.keySet());
		StringBuilder sb = new StringBuilder();

		for (String k : sortedList)
		{
			// Excluded names are compared case-insensitively and empty values are skipped; values
			// are joined with no separator. Example: {b=2, a=1, sign=x, c=} sorts to a, b, c, sign
			// and yields "12".
			if (k != null && !k.equalsIgnoreCase(PARAM_SIGN_EXCLUDE_ITEM_NAME) && !k.equalsIgnoreCase(PARAM_SIGN_EXCLUDE_ITEM_DESC)
					&& !k.equalsIgnoreCase(PARAM_SIGN_EXCLUDE_FEIGN_SIGN) && !k.equalsIgnoreCase(PARAM_SIGN_EXCLUDE_TOKEN)
					&& !k.equalsIgnoreCase(PARAM_SIGN_EXCLUDE_SIGN))
			{
				if (!TextUtils.isEmpty(params.get(k)))
				{

					sb.append(params.get(k));
				}
			}
		}

		return MD5.sign(sb.toString(), appKey);
	}

	/**
	 * 参数排序
	 * 
	 * @param orispKeys
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<String> sortParams(Set<String> orispKeys)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[] { orispKeys }, null, changeQuickRedirect, true, 2965,
				new Class[] { Set.class }, List.class);
		if (result.isSupported)
		{
			return (List<String>) result.result;
		}
		if (orispKeys == null || orispKeys.isEmpty())
		{
			return Collections.emptyList();
		}
		
		// 排序
		List<String> sortedKeys = new ArrayList<String>(orispKeys);
		// Natural String order, which is case-sensitive: "Z" sorts before "a". The copy leaves the
		// given set unchanged.
		Collections.sort(sortedKeys);
		return sortedKeys;
	}
}
