/*
 * Decides whether the device suits phone-number login by running checks in a fixed order and
 * returning at the first failure. quickPickPhoneState returns 2 in a cloud environment and 1 when
 * every check passes. Otherwise it returns a negative code, which it also stores in phoneState.
 * All helper checks read the app context from FrameworkContext.
 */
package com.tencent.ysdk.shell;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.io.File;
import java.lang.reflect.Method;

public class PhoneStateChecker {

	/**
	 * Last failure code from quickPickPhoneState. It starts at -1 and is not reset when a later
	 * call returns 1 or 2.
	 */
	public int phoneState = -1;
	public static volatile PhoneStateChecker instance;

	public boolean isStateTwo(int pstate) {
		return pstate == 2;
	}

	public boolean isStateOne(int pstate) {
		return pstate == 1;
	}

	public static PhoneStateChecker getInstance() {
		// Double-checked locking; the volatile field makes the constructed instance visible to
		// threads that skip the lock.
		if (instance == null) {
			synchronized (PhoneStateChecker.class) {
				if (instance == null) {
					instance = new PhoneStateChecker();
				}
			}
		}
		return instance;
	}

	public static boolean isSimReady() {
		TelephonyManager tm = (TelephonyManager) FrameworkContext
				.getInstance().getContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_READY counts; every other SIM state returns false.
		return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * 判断是否root
	 */
	private boolean isRooted() {
		return hasRootFile("su");
	}

	private boolean hasRootFile(String filename) {
		try {
			// Eight directories are probed and any existing entry with the name counts. An
			// exception means not found.
			String[] paths = { "/sbin/", "/system/bin/", "/system/xbin/",
					"/data/local/xbin/", "/data/local/bin/",
					"/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/" };
			for (String path : paths) {
				File path_su = new File(path + filename);
				if (path_su.exists()) {
					return true;
				}
			}
		} catch (Exception e) {
			Logger2.warn("YSDK.PhoneChecker",
					"isRoot exception " + e.getMessage());
		}
		return false;
	}

	/**
	 * 判断VPN是否已连接
	 */
	private boolean isVpnConnected() {
		try {
			ConnectivityManager manager = (ConnectivityManager) FrameworkContext
					.getInstance().getContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_VPN);
			if (networkInfo != null && networkInfo.isConnected()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger2.warn("YSDK.PhoneChecker",
					"isVPN exception " + e.getMessage());

			// A failed query is treated as a connected VPN, so quickPickPhoneState returns -6.
			return true;
		}
		return false;

	}

	/*
	 * 12 和 13 分别为热点正在开启和已开启的状态
	 */
	private boolean isHotspotOpen() {
		int wifiApState = getWifiApState();
		if (wifiApState == 12 || wifiApState == 13) {
			return true;// AP已打开
		}
		return false;
	}

	public int getWifiApState() {

		// Starts at 13, so if the hidden getWifiApState method cannot be called, the hotspot reads
		// as open and the check returns -5.
		int i = 13;
		try {
			WifiManager localWifiManager = (WifiManager) FrameworkContext
					.getInstance().getContext()
					.getSystemService(Context.WIFI_SERVICE);
			Method method = localWifiManager.getClass().getMethod(
					"getWifiApState");
			i = ((Integer) method.invoke(localWifiManager)).intValue();
			Logger2.info("YSDK.PhoneChecker", "getWifiApState wifiApState= " + i);
		} catch (Exception e) {
			Logger2.warn("YSDK.PhoneChecker",
					"getWifiApState err= " + e.getMessage());
			return i;
		}
		return i;
	}

	public int quickPickPhoneState() {

		// Holding the class lock runs one check sequence at a time and shares the monitor with
		// getInstance.
		synchronized (PhoneStateChecker.class) {
			// The cloud environment skips every other check, and phoneState is not updated in that
			// case.
			if (FreeLoginManager.getInstance().isCloudEnv()) {
				return 2;
			}

			// 检测WiFi状态读取权限
			if (!SimUtil.hasPermission(FrameworkContext.getInstance()
					.getTopActivity(), Manifest.permission.ACCESS_WIFI_STATE)) {
				// Only this permission is checked against the top activity; the later ones use the
				// application context.
				Logger2.info("YSDK.PhoneChecker",
						"quickPickPhoneState hadAccessWifiState false");
				phoneState = -4;
				return phoneState;
			}

			// 检测网络使用权限
			if (!SimUtil.hasPermission(FrameworkContext.getInstance()
					.getContext(), Manifest.permission.ACCESS_NETWORK_STATE)) {
				phoneState = -7;
				Logger2.info("YSDK.PhoneChecker",
						"quickPickPhoneState hadAccessNetworkStatePermission false");
				return phoneState;
			}

			// 检测系统版本
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				phoneState = -10;
				Logger2.info("YSDK.PhoneChecker",
						"quickPickPhoneState Build.VERSION.SDK_INT");
				return phoneState;
			}

			// 检测App 操作网络权限
			if (!SimUtil.hasPermission(FrameworkContext.getInstance()
					.getContext(), Manifest.permission.CHANGE_NETWORK_STATE)) {
				phoneState = -9;
				Logger2.info("YSDK.PhoneChecker",
						"quickPickPhoneState hadChangeNetworkPermission false");
				return phoneState;
			}

			// 检测VPN
			if (isVpnConnected()) {
				phoneState = -6;
				Logger2.info("YSDK.PhoneChecker",
						"quickPickPhoneState isVPN true");
				return phoneState;
			}

			// 检测root
			if (isRooted()) {
				Logger2.info("YSDK.PhoneChecker", "quickPickPhoneState isRooted");
				phoneState = -2;
				Logger2.info("YSDK.PhoneChecker",
						"quickPickPhoneState isRooted true");
				return phoneState;
			}

			// 检测热点
			if (isHotspotOpen()) {

				phoneState = -5;
				Logger2.info("YSDK.PhoneChecker",
						"quickPickPhoneState isHotSpotOpen true");
				return phoneState;
			}

			if (!isSimReady()) {
				phoneState = -11;
				Logger2.info("YSDK.PhoneChecker",
						"quickPickPhoneState hasSimCard false");
				return phoneState;
			}

		}
		// Reached only when all eight checks pass; phoneState keeps whatever it held before.
		return 1;
	}
}
