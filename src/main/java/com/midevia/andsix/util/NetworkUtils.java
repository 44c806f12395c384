/*
 * Reports whether the device has a usable network connection through the connectivity system
 * service. Any connected network whose type name is exactly "WIFI" returns true at once. Otherwise
 * the active network's availability decides.
 */
package com.midevia.andsix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		boolean isAvailable = false;

		// A null context gives false instead of throwing.
		if (context == null) {
			return isAvailable;
		}

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {
			NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
			NetworkInfo info = cm.getActiveNetworkInfo();

			if (networkInfos != null) {
				for (NetworkInfo ni : networkInfos) {
					if (ni.getTypeName().equals("WIFI")) {

						if (ni.isConnected()) {
							isAvailable = true;
							return isAvailable;
						}
					}
				}
			}

			// Reached only when no WIFI entry is connected; with no active network the result
			// stays false.
			if (info != null) {
				if (info.isAvailable()) {
					isAvailable = true;
				}
			}
		}

		return isAvailable;
	}
}
