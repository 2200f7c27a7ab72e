package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * PlatformUtils
 *
 * Android version checks and lookups of the application, its version and connectivity.
 */
public final class PlatformUtils {

	/** The platform's API level. */
	public static final int sdkInt = Build.VERSION.SDK_INT;

	/** The platform's API level, under the name the application uses. */
	public static final int sdkVersion = Build.VERSION.SDK_INT;

	/** Set by the application when it is created; isOnline reads connectivity through it. */
	public static volatile Context appContext;

	private PlatformUtils() {
	}

	/**
	 * @return the application of the context, or null without a context
	 */
	public static WhiteLabelApplication getApplication(Context context) {
		if (context == null) {
			return null;
		}
		return (WhiteLabelApplication) context.getApplicationContext();
	}

	public static WhiteLabelApplication getWhiteLabelApplication(Context context) {
		return getApplication(context);
	}

	/**
	 * @return the application of the activity; the activity must not be null
	 */
	public static WhiteLabelApplication getPlatform(Activity activity) {
		if (activity == null) {
			throw new NullPointerException("activity");
		}
		return (WhiteLabelApplication) activity.getApplication();
	}

	public static WhiteLabelApplication getWebSettings(Context context) {
		return getApplication(context);
	}

	/**
	 * @return the version name of the app, or an empty string when it cannot be read
	 */
	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName != null ? info.versionName : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * @return the version label shown on the login screen: version name and version code
	 */
	public static String getVersionLabel(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return " " + info.versionName + " (" + info.versionCode + ")";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Decodes a URL-encoded path segment; a segment that cannot be decoded is returned as is.
	 */
	public static String decodePathSegment(String segment) {
		try {
			return URLDecoder.decode(segment, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return segment;
		}
	}

	/**
	 * @return the URL to return to after the forwarded web page, decoded from the stored forward URL
	 */
	public static String toReturnUrl(String webForwardUrl) {
		return webForwardUrl == null ? null : decodePathSegment(webForwardUrl);
	}

	/**
	 * @return whether the network is connected; true when connectivity cannot be read
	 */
	@SuppressWarnings("deprecation")
	public static boolean isOnline() {
		Context context = appContext;
		if (context == null) {
			return true;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return true;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Runtime permissions exist from API 23. */
	public static boolean hasRuntimePermissions() {
		return sdkInt >= 23;
	}

	/** Below API 29, location permissions are runtime permissions from API 23 on. */
	public static boolean isLoggingEnabled() {
		return hasRuntimePermissions();
	}

	public static boolean hasLollipop() {
		return sdkInt >= 21;
	}

	public static boolean isAtLeastS() {
		return sdkInt >= 31;
	}

	public static boolean supportsWindowStyling() {
		return sdkInt >= 21;
	}

	public static boolean supportsSharedElements() {
		return sdkInt >= 21;
	}

	public static boolean supportsTransitionNames() {
		return sdkInt >= 21;
	}

	public static boolean supportsTransitions() {
		return sdkInt >= 21;
	}
}
