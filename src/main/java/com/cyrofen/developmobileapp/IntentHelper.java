package com.cyrofen.developmobileapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Starts the app's own screens and other apps for the links a screen meets. */
public final class IntentHelper {

	/**
	 * Opens the screen that an andromo://ScreenClass/page link names, handing it the page; false
	 * when the app has no such screen.
	 */
	public static boolean openAppUri(final Activity activity, final Uri uri) {
		final Intent intent = new Intent().setClassName(activity, activity.getPackageName() + "." + uri.getHost());
		if (uri.getPath() != null && !uri.getPath().isEmpty()) {
			intent.putExtra("com.cyrofen.developmobileapp.NAVIGATION_PAGE", uri.getPath());
		}
		if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
			return false;
		}
		activity.startActivity(intent);
		return true;
	}

	/** smsto: links start a message to the number, sms: links open it in the SMS app. */
	public static Intent createSmsIntent(final Uri uri, final String scheme) {
		return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
	}

	public static void openInBrowser(final Context context, final String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE));
	}
}
