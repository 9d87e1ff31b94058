package com.cyrofen.developmobileapp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/** Theme lookups for the app's screens. */
public final class ThemeHelper {

	/** The screen's theme resource id from the manifest, else the application's. */
	public static int getThemeId(final Context context) {
		try {
			return context.getPackageManager().getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
		} catch (final PackageManager.NameNotFoundException e) {
			return context.getApplicationInfo().theme;
		}
	}
}
