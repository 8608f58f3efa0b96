/*
 * Stores and reads typed values in one private SharedPreferences file, FILE_NAME. Every public
 * method first passes its arguments and its own id to PatchProxy.proxy. When the returned result
 * reports isSupported, the method returns that result instead of running its own body. Writes
 * (put, remove, clear) go through SharedPreferencesCompat.apply, which uses Editor.apply found
 * once by reflection and falls back to commit. putRelativeApps parses a JSON string, copies its
 * relative_apps value into Constants and stores it through put.
 */
package com.obratix.android.uo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.obratix.android.uo.Constants;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

public class SPUtils
{

	/**
	 * Every method here opens this same file with MODE_PRIVATE, so values written by put are the
	 * ones get, contains and getAll see.
	 */
	public static final String FILE_NAME = "uo_sdk_config_data";

	public static final String RELATIVE_APPS = "relative_apps";
	public static final String PREFS_KEY_BUVID = "buvid";

	/**
	 * Passed to each PatchProxy.proxy call in this class; the nested SharedPreferencesCompat has
	 * its own field.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 保存数据的方法,我们需要拿到保存数据的具体类型,然后根据类型调用不同的保存方法
	 * 
	 * @param context
	 * @param key
	 * @param object
	 */
	public static void put(Context context, String key, Object object)
	{
		if (PatchProxy.proxy(new Object[] { context, key, object }, null, changeQuickRedirect, true, 2940,
				new Class[] { Context.class, String.class, Object.class }, void.class).isSupported)
		{
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		// The runtime type picks the typed setter. Anything else, such as a Double, is stored as
		// its toString() text, so it must later be read with a String default. A null object falls
		// through to toString() and throws NullPointerException.
		if (object instanceof String)
		{
			editor.putString(key, (String) object);
		}
		else if (object instanceof Integer)
		{
			editor.putInt(key, (Integer) object);
		}
		else if (object instanceof Boolean)
		{
			editor.putBoolean(key, (Boolean) object);
		}
		else if (object instanceof Float)
		{
			editor.putFloat(key, (Float) object);
		}
		else if (object instanceof Long)
		{
			editor.putLong(key, (Long) object);
		}
		else
		{
			editor.putString(key, object.toString());
		}

		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 得到保存数据的方法,我们根据默认值得到保存的数据的具体类型,然后调用相对于的方法获取值
	 * 
	 * @param context
	 * @param key
	 * @param defaultObject
	 * @return
	 */
	public static Object get(Context context, String key, Object defaultObject)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[] { context, key, defaultObject }, null,
				changeQuickRedirect, true, 2941, new Class[] { Context.class, String.class, Object.class },
				Object.class);
		if (result.isSupported)
		{
			return result.result;
		}
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// The default value's type decides which typed getter runs, so the caller must pass a
		// default of the same type the key was stored with; a mismatch makes SharedPreferences
		// throw ClassCastException. Example: put(ctx, "n", 5) then get(ctx, "n", 0) returns
		// Integer 5, and get(ctx, "x", 0) with no entry returns 0.
		if (defaultObject instanceof String)
		{
			return sp.getString(key, (String) defaultObject);
		}
		else if (defaultObject instanceof Integer)
		{
			return sp.getInt(key, (Integer) defaultObject);
		}
		else if (defaultObject instanceof Boolean)
		{
			return sp.getBoolean(key, (Boolean) defaultObject);
		}
		else if (defaultObject instanceof Float)
		{
			return sp.getFloat(key, (Float) defaultObject);
		}
		else if (defaultObject instanceof Long)
		{
			return sp.getLong(key, (Long) defaultObject);
		}

		// Reached when the default is null or of another type, such as Double; the stored value is
		// then not read.
		return null;
	}

	/**
	 * 移除某个key值已经对应的值
	 * 
	 * @param context
	 * @param key
	 */
	public static void remove(Context context, String key)
	{
		if (PatchProxy.proxy(new Object[] { context, key }, null, changeQuickRedirect, true, 2942,
				new Class[] { Context.class, String.class }, void.class).isSupported)
		{
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(key);
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 清除所有数据
	 * 
	 * @param context
	 */
	public static void clear(Context context)
	{
		if (PatchProxy.proxy(new Object[] { context }, null, changeQuickRedirect, true, 2943,
				new Class[] { Context.class }, void.class).isSupported)
		{
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		SharedPreferencesCompat.apply(editor);
	}

	/**
	 * 查询某个key是否存在
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean contains(Context context, String key)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[] { context, key }, null, changeQuickRedirect, true,
				2944, new Class[] { Context.class, String.class }, boolean.class);
		if (result.isSupported)
		{
			return (Boolean) result.result;
		}
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.contains(key);
	}

	/**
	 * 返回所有的键值对
	 * 
	 * @param context
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, ?> getAll(Context context)
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[] { context }, null, changeQuickRedirect, true, 2945,
				new Class[] { Context.class }, Map.class);
		if (result.isSupported)
		{
			return (Map<String, ?>) result.result;
		}
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getAll();
	}

	/**
	 * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
	 * 
	 */
	public static class SharedPreferencesCompat
	{
		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * Resolved once when the nested class is initialized; null if Editor has no apply method.
		 */
		public static final Method sApplyMethod = findApplyMethod();

		/**
		 * 反射查找apply的方法
		 * 
		 * @return
		 */
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public static Method findApplyMethod()
		{
			PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2947,
					new Class[0], Method.class);
			if (result.isSupported)
			{
				return (Method) result.result;
			}
			try
			{
				Class clz = SharedPreferences.Editor.class;
				// getMethod looks up the public no-argument apply; a NoSuchMethodException is
				// swallowed and null is returned.
				return clz.getMethod("apply");
			}
			catch (NoSuchMethodException e)
			{
			}

			return null;
		}

		/**
		 * 如果找到则使用apply执行，否则使用commit
		 * 
		 * @param editor
		 */
		public static void apply(SharedPreferences.Editor editor)
		{
			if (PatchProxy.proxy(new Object[] { editor }, null, changeQuickRedirect, true, 2948,
					new Class[] { SharedPreferences.Editor.class }, void.class).isSupported)
			{
				return;
			}
			try
			{
				// apply writes to disk asynchronously. Any reflection failure below, or a null
				// sApplyMethod, leads on to the synchronous commit.
				if (sApplyMethod != null)
				{
					sApplyMethod.invoke(editor);
					return;
				}
			}
			catch (IllegalArgumentException e)
			{
			}
			catch (IllegalAccessException e)
			{
			}
			catch (InvocationTargetException e)
			{
			}
			editor.commit();
		}
	}

	public static void putRelativeApps(Context ctx, String data) {
		if (PatchProxy.proxy(new Object[] { ctx, data }, null, changeQuickRedirect, true, 2946,
				new Class[] { Context.class, String.class }, void.class).isSupported) {
			return;
		}
		try {
			// A malformed string or a missing relative_apps key throws here; the catch below
			// swallows it, leaving Constants and the stored value unchanged.
			JSONObject jsonObject = new JSONObject(data);
			String relative_app = jsonObject.getString("relative_apps");
			// Constants is updated before the emptiness check, so an empty value replaces the
			// in-memory default but is not written to the file.
			Constants.DEFAULT_RELATIVE_APPS = relative_app;
			if (!TextUtils.isEmpty(relative_app)) {
				put(ctx,SPUtils.RELATIVE_APPS,relative_app);
			}
		} catch (Throwable e) {
		}
	}
}
