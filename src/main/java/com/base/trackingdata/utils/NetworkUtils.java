/*
 * Reports whether airplane mode is on and what kind of connection the device has, as a short
 * string code. getNetworkType checks the network-state permission first, then airplane mode
 * through isAirplaneModeOn, and only then the active network. Both methods first pass their
 * argument and types to PatchProxy with the shared changeQuickRedirect field. When the returned
 * result has isSupported set, its value is returned and the method's own body never runs.
 */
package com.base.trackingdata.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.base.commonlib.device.DeviceHelper;
import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

/**
 * Network Util
 */

public class NetworkUtils {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static boolean isAirplaneModeOn(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 10517,
				new Class[]{Context.class}, boolean.class);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		// A null context gives false rather than throwing. Otherwise any nonzero AIRPLANE_MODE_ON
		// value means on, and a missing setting reads as 0.
		if (context != null) {
			@SuppressWarnings("deprecation")
			int state = Settings.Global.getInt(context.getContentResolver(),
					Settings.Global.AIRPLANE_MODE_ON, 0);
			return state != 0;
		} else {
			return false;
		}
	}

	/**
	 * @desc 获取当前网络类型
	 * @return String类型，"0,1,2,3,4,5,6"依次表示"未联网，WIFI,2G,3G,4G,5G,移动数据"
	 */
	@SuppressLint("MissingPermission")
	public static String getNetworkType(Context context) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 10518,
				new Class[]{Context.class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// Besides the digits in the doc comment, the method can return the strings null, N/A and
		// unknown, so callers must not parse the result as a number.
		if (context == null) {
			return "null";
		}
		try {
			// A missing ACCESS_NETWORK_STATE gives N/A, which keeps it apart from the catch-all
			// unknown used for every other failure.
			if (!DeviceHelper.checkHasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
				return "N/A";
			}

			// Airplane mode is checked before any network, so Wi-Fi turned back on during airplane
			// mode still reports 0.
			if (isAirplaneModeOn(context)) {
				return "0"; //未联网
			}
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager == null) {
				return "unknown";
			}
			// From Android 10 (Q) on, only transports are inspected, so this branch never yields 2
			// to 5: any cellular link is 6, and a network with neither Wi-Fi nor cellular
			// transport, such as Ethernet, gives unknown.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				Network activeNetwork = connectivityManager.getActiveNetwork();
				if (activeNetwork != null) {
					NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
					if (networkCapabilities != null) {
						// Wi-Fi is tested before cellular, so a network carrying both transports
						// reports 1.
						if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
							return "1"; //wifi
						} else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
							return "6"; //移动数据
						}
					}
				}
				return "unknown";
			} else {
				@SuppressLint("MissingPermission")
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				// On older releases the deprecated NetworkInfo API is used, and an absent or
				// unavailable active network gives unknown.
				if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
					return "unknown";
				}
				// Wi-Fi counts when it is connected or still connecting, even if it is not the
				// active network.
				NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifiInfo != null) {
					NetworkInfo.State state = wifiInfo.getState();
					if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
						return "1"; //wifi
					}
				}
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager == null) {
					return "unknown";
				}
				// The radio technology picks the generation, e.g. NETWORK_TYPE_HSPAP returns 3 and
				// NETWORK_TYPE_LTE returns 4. Any type not listed, including NETWORK_TYPE_UNKNOWN,
				// gives unknown.
				int networkType = telephonyManager.getNetworkType();
				switch (networkType) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN: //2G
						return "2";
					case TelephonyManager.NETWORK_TYPE_UMTS: //notice:3G TYPE
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD: //Notice:EHRPD
					case TelephonyManager.NETWORK_TYPE_HSPAP: //Notice:HSPAP
						return "3";
					case TelephonyManager.NETWORK_TYPE_LTE: //4G
						return "4";
					case TelephonyManager.NETWORK_TYPE_NR:
						return "5";
					default:
						return "unknown";
				}
			}
		} catch (Exception e) {
			// Any exception from the system services, such as a SecurityException, collapses to
			// unknown.
			return "unknown";
		}
	}

}
