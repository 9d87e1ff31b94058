package com.cyrofen.developmobileapp;

import android.net.Uri;

/** Turns the links that a screen hands to other apps into the URIs those apps are given. */
public final class UriRewriter {

	/** The code does not show what the number selects, so the link passes through unchanged. */
	public static Uri rewrite(final Uri uri, final int rule) {
		return uri;
	}

	/** The URI of an external link as a browser is to open it, with its scheme normalized. */
	public static Uri resolveExternal(final Uri uri) {
		return uri.normalizeScheme();
	}
}
