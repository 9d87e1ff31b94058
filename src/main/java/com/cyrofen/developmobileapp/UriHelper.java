package com.cyrofen.developmobileapp;

import android.net.Uri;

/** Tells the kinds of links a screen meets apart and names them for messages. */
public final class UriHelper {

	/** App links, andromo://ScreenClass/page, open one of the app's own screens. */
	public static boolean isAppUri(final Uri uri) {
		return "andromo".equals(uri.getScheme());
	}

	/** Web and local pages, which the WebView loads itself. */
	public static boolean isWebViewUrl(final Uri uri) {
		final String scheme = uri.getScheme();
		return "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme);
	}

	/** The number of a tel: link as a plain tel: URI for the dialer. */
	public static Uri getDialTarget(final Uri uri) {
		return Uri.fromParts("tel", uri.getSchemeSpecificPart(), null);
	}

	/** The host of a link, or the rest of it after the scheme when it has none. */
	public static String getDisplayName(final Uri uri) {
		return uri.getHost() != null ? uri.getHost() : uri.getSchemeSpecificPart();
	}

	public static String formatDisplayName(final String name) {
		return name.startsWith("www.") ? name.substring(4) : name;
	}
}
