/*
 * Static helpers: a log tag from a class's simple name, and a check whether a package is
 * installed.
 */
package me.gall.totalpay.android;

import android.content.Context;
import android.content.pm.PackageManager;

public class Util {

	public static String getLogName(Class<?> clazz) {
		return clazz.getSimpleName();
	}

	public static boolean isApplicationInstalled(Context context, String packageName) {
		// getPackageInfo throws NameNotFoundException for an unknown package, so catching it is
		// the not-installed answer.
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
