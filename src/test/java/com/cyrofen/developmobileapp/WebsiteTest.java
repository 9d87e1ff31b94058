/*
 * Exercises the website screen under Robolectric: the first page it loads, how its WebViewClient
 * routes links, the refresh item and back key, and how it answers geolocation prompts. Tests reach
 * the screen's webView field directly and its private geolocationEnabled field by reflection, and
 * read started intents from the shadow activity, which hands each one out once.
 */
package com.cyrofen.developmobileapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {

	private static final String SITE = "https://m.facebook.com/";

	private static Facebook47256 open(final Intent intent) {
		return Robolectric.buildActivity(Facebook47256.class, intent).setup().get();
	}

	private static ShadowWebView web(final Facebook47256 site) {
		return shadowOf(site.webView);
	}

	private static String started(final Facebook47256 site) {
		final Intent intent = shadowOf(site).getNextStartedActivity();
		// Names an explicit intent by class, else by action and data, e.g.
		// "android.intent.action.DIAL tel:5551234".
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
	}

	@Test
	public void loadsContentOrBundledPage() {
		// A null intent has no page extra, so the screen loads its site address.
		assertEquals(SITE, web(open(null)).getLastLoadedUrl());
		final Intent page = new Intent().putExtra("com.cyrofen.developmobileapp.NAVIGATION_PAGE", "/about.html");
		// A NAVIGATION_PAGE of "/about.html" maps to that file under the screen's own asset
		// folder.
		assertEquals("file:///android_asset/Facebook47256/about.html", web(open(page)).getLastLoadedUrl());
		final Bundle state = new Bundle();
		Robolectric.buildActivity(Facebook47256.class).setup().saveInstanceState(state);
		// The view hierarchy's state is saved along with the screen.
		assertTrue(state.containsKey("android:viewHierarchyState"));
	}

	@Test
	public void linksStayInWebViewOrOpenTheirApps() {
		final Facebook47256 site = open(null);
		final WebViewClient client = web(site).getWebViewClient();
		// False means the WebView loads the link itself, as UriHelper.isWebViewUrl allows https.
		assertFalse(client.shouldOverrideUrlLoading(site.webView, SITE + "groups"));
		// An andromo link is routed through IntentHelper.openAppUri to the named screen.
		assertTrue(client.shouldOverrideUrlLoading(site.webView, "andromo://Flickr4470"));
		assertEquals(Flickr4470.class.getName(), started(site));
		assertTrue(client.shouldOverrideUrlLoading(site.webView, "about:blank"));
		assertEquals(Flickr4470.class.getName(), started(site));
		assertTrue(client.shouldOverrideUrlLoading(site.webView, "tel:5551234"));
		// A tel: link is handed to the dialer as the number from UriHelper.getDialTarget.
		assertEquals("android.intent.action.DIAL tel:5551234", started(site));

		// With activity checking on, starting an intent nothing resolves fails, so the mailto link
		// yields the no-email toast.
		shadowOf(site.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(site.webView, "mailto:team@example.com"));
		assertEquals("No email clients are configured.", ShadowToast.getTextOfLatestToast());
		final ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		// Registers a browser for the PDF's browsable view intent so the download listener's
		// intent resolves.
		shadowOf(site.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(SITE + "a.pdf")).addCategory(Intent.CATEGORY_BROWSABLE), browser);
		web(site).getDownloadListener().onDownloadStart(SITE + "a.pdf", "", "", "application/pdf", 1);
		assertTrue(shadowOf(site).getNextStartedActivity().hasCategory(Intent.CATEGORY_BROWSABLE));
	}

	@Test
	public void refreshItemReloadsAndShowsLoadingAndBackStepsHistory() {
		final Facebook47256 site = open(null);
		final MenuItem refresh = shadowOf(site).getOptionsMenu().findItem(R.id.refresh);
		web(site).getWebViewClient().onPageStarted(site.webView, SITE, null);
		// The refresh item stays disabled between page start and page finish.
		assertFalse(refresh.isEnabled());
		web(site).getWebViewClient().onPageFinished(site.webView, SITE);
		assertTrue(refresh.isEnabled());
		shadowOf(site).clickMenuItem(R.id.refresh);
		assertEquals(1, web(site).getReloadInvocations());
		// Back steps the WebView's history when it can go back instead of leaving the screen.
		web(site).setCanGoBack(true);
		site.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, web(site).getGoBackInvocations());
	}

	@Test
	public void locationPromptsAreDeniedUnlessEnabledAndGranted() throws Exception {
		final Facebook47256 site = open(null);
		final List<Boolean> answers = new ArrayList<>();
		web(site).getWebChromeClient().onGeolocationPermissionsShowPrompt(SITE, (origin, allow, retain) -> answers.add(allow));
		// Geolocation is off by default, so the prompt is answered with a denial.
		assertEquals(List.of(false), answers);

		final Field enabled = Facebook47256.class.getDeclaredField("geolocationEnabled");
		enabled.setAccessible(true);
		enabled.set(site, true);
		// With a rationale due, the screen shows a dialog first; its positive button triggers the
		// permission request.
		shadowOf(site.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
		web(site).getWebChromeClient().onGeolocationPermissionsShowPrompt(SITE, (origin, allow, retain) -> answers.add(allow));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(site).getLastRequestedPermission().requestCode);
		// Both results are 0, PackageManager.PERMISSION_GRANTED, so the pending prompt is answered
		// with allow.
		site.onRequestPermissionsResult(1, new String[0], new int[] {0, 0});
		assertEquals(List.of(false, true), answers);
	}
}
