/*
 * Reads the app's own version name from the package manager.
 */
package com.midevia.andsix.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

	/**
	 * The manifest's versionName, or "" when the package manager does not know the package.
	 */
	public static String getVersionName(Context context) {
		try {
			// Flag 0 asks for the basic package info only, which already holds versionName.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
