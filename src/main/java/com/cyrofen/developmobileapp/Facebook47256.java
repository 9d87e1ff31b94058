/*
 * Shows one WebView screen whose start page comes from an intent extra, from saved state or from a
 * string resource, and onCreate sets up its JavaScript, storage, cookie and zoom settings.
 * PageNavigationClient decides for each navigation whether the WebView loads the URL itself or
 * hands it to another app through an intent. It records the last URL it handled in lastUrl, so a
 * later about:blank load can replay it. ChromeEventClient answers geolocation prompts, parking the
 * WebView callback in pendingGeoCallback and pendingGeoOrigin until onRequestPermissionsResult
 * resolves it under request code 1. The lifecycle methods forward pause and resume to the WebView
 * and stop or start cookie syncing.
 */
package com.cyrofen.developmobileapp;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Facebook47256 extends AndromoActivity {

	private static AdHelper adHelper = new AdHelper();

    /**
     * -1 marks the theme as not yet resolved; onCreate looks it up through ThemeHelper only while
     * it still holds -1.
     */
    int themeId = -1;
	
	WebView webView;
	MenuItem refreshMenuItem;
    /**
     * Both permissions are requested together under request code 1, and both must already be
     * granted for a prompt to be allowed without asking.
     */
    private static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

	private int savedState = -1;
	/**
	 * While false, sms and smsto links are sent to launchIntentForUri, and ordinary URLs fall
	 * through to the WebView. While true, every URL that UriHelper does not accept for the WebView
	 * is opened in an external browser.
	 */
	private boolean externalLinksEnabled = false;
	/**
	 * Set by onPageStarted and cleared by onPageFinished, so onCreateOptionsMenu can show the
	 * refresh icon if the menu is built while a page is loading.
	 */
	private boolean pageLoading = false;
	/**
	 * Gates both the WebView geolocation setting in onCreate and ChromeEventClient, which denies
	 * every prompt while this is false.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * Filled when a prompt has to wait for a runtime permission decision. It is answered from the
	 * dialog listeners or from onRequestPermissionsResult, and only the latter clears it.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

    // Calls a no-argument WebView method by name, ignoring it if unavailable.
    private void invokeWebViewMethod(final String methodName) {
        if (webView != null) {
            try {
                // Only a public method taking no parameters matches this lookup; onPause and
                // onResume use it to pass "onPause" and "onResume" on to the WebView.
                final Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);

            } catch (final NoSuchMethodException e) {
            } catch (final IllegalAccessException e) {
            } catch (final InvocationTargetException e) {
            }
        }
    }

	@Override
	protected final boolean isFeatureEnabled() {
		return false;
	}

    private final class ChromeEventClient extends WebChromeClient {
        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size and ignores the current quota; for example, an
            // estimate of 5 MB yields a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // Fine and coarse location both have to be granted for the origin to be allowed at
                // once. The final false means the WebView is not asked to retain the decision.
                if (ContextCompat.checkSelfPermission(Facebook47256.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Facebook47256.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;
                    // A rationale dialog appears first if the system reports that a rationale is
                    // warranted for either permission; otherwise the system request is made
                    // directly.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Facebook47256.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Facebook47256.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        final String message = getString(R.string.location_permission_request);
                        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                // The positive button continues to the system request with code 1,
                                // the negative button denies the parked origin, and any other
                                // button does nothing.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Facebook47256.this, locationPermissions, 1);
                                        return;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        return;
                                }
                            }
                        };
                        final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public final void onCancel(DialogInterface dialog) {
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };
                        new android.support.v7.app.c.a(Facebook47256.this).b(message).a(listener).b(listener).a(cancelListener).a().show();
                    } else {
                        ActivityCompat.requestPermissions(Facebook47256.this, locationPermissions, 1);
                    }
                }

            } else {
                // With geolocation switched off, every origin is denied without asking the user.
                callback.invoke(origin, false, false);
            }
        }
    }

    @Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityType() {
		return "Website";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Facebook47256_activity_title);
	}

	@Override
	protected final boolean initAds() {
		return adHelper.initialize(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.webview_main);
	}

	@Override
	public final void updateContentAds() {
		super.updateContentAds();
        // Sets the AdManager flag to false after the superclass update, as the end of onCreate
        // also does.
        AdManager.setAdsEnabled(false);
	}

    /**
     * Called from onPageStarted, and from onCreateOptionsMenu if a load is already running; it
     * does nothing until the menu item exists.
     */
    protected final void showRefreshIcon() {
        if (refreshMenuItem != null) {
            android.support.v4.view.g.b(refreshMenuItem);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private final class PageNavigationClient extends WebViewClient {
		/**
		 * Starts empty and is updated on most paths through handleUrlLoading, including failed
		 * launches, so that an about:blank load can replay it.
		 */
		String lastUrl = "";

        /**
         * Returns true when the URI was handled here and the WebView must not load it, and false
         * to let the WebView load it. The checks run in a fixed order: app URIs, tel, sms (only
         * while external links are off), mailto, geo, market, vnd.youtube, then the external-link
         * branch, the asset root, about:blank, and finally the default.
         */
        private boolean handleUrlLoading(final WebView view, final Uri uri) {
        	final String scheme = uri.getScheme();
			final String url = uri.toString();
        	if (UriHelper.isAppUri(uri)) {
        		if (!IntentHelper.openAppUri(Facebook47256.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayName(uri)), Toast.LENGTH_SHORT).show();
				}
        		// lastUrl is updated even when opening the app URI failed and the toast was shown.
        		lastUrl = uri.toString();
        		return true;
        	}
        	if ("tel".equals(scheme)) {
				launchIntentWithFallback(Intent.ACTION_DIAL, UriRewriter.rewrite(UriHelper.getDialTarget(uri), 5432), R.string.dialer_not_available);
            	return true;
			}
        	// While external links are enabled, sms and smsto skip this branch and reach the
        	// external-browser branch further down.
        	if (!Facebook47256.this.externalLinksEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchIntentForUri(UriRewriter.rewrite(uri, 5432), scheme);
            	return true;
			}
        	if ("mailto".equals(scheme)) {
				launchIntentWithFallback(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5418), R.string.no_email_clients_configured);
            	return true;
			}
        	if ("geo".equals(scheme)) {
				launchIntentWithFallback(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5418), R.string.no_app_found_to_open_map_location);
            	return true;
			}
        	if ("market".equals(scheme)) {
				launchIntentWithFallback(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5432), R.string.no_app_found_to_open_market_link);
            	return true;
			}
        	if ("vnd.youtube".equals(scheme)) {
				launchIntentWithFallback(Intent.ACTION_VIEW, UriRewriter.rewrite(uri, 5383), R.string.no_app_found_to_open_url);
            	return true;
			}

        	// In this mode, only URIs that UriHelper.isWebViewUrl accepts stay in the WebView;
        	// every other URI is resolved and opened in a browser.
        	if (Facebook47256.this.externalLinksEnabled) {
        		String openUrl = null;
        		Uri resolvedUri = null;
	    		try {
					if (UriHelper.isWebViewUrl(uri)) {
						lastUrl = url;
						return false;
					}
					
	        		resolvedUri = UriRewriter.resolveExternal(uri);
					openUrl = resolvedUri.toString();

	    			try {
	    				IntentHelper.openInBrowser(view.getContext(), openUrl);
					} catch (final ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
	    			lastUrl = openUrl;
		    		return true;
	    		} catch (final Exception e) {
	    			if (UriHelper.isWebViewUrl(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.formatDisplayName(UriHelper.getDisplayName(uri))), Toast.LENGTH_SHORT).show();
	    			} else {
		    			if (resolvedUri != null) {
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayName(resolvedUri)), Toast.LENGTH_SHORT).show();
		    				lastUrl = openUrl;
			        		return true;
		    			} else {
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.getDisplayName(uri)), Toast.LENGTH_SHORT).show();
		    			}
	    			}
	    			lastUrl = url;
	        		return true;
	    		}
        	} else if ("file:///android_asset/webkit/".equals(url)) {
        		return false;    		
        	} else if ("about:blank".equalsIgnoreCase(url)) {
        		final Uri lastUri = Uri.parse(lastUrl);
        		final boolean open = (lastUri != null && (("andromo".equals(lastUri.getScheme())) || ("tel".equals(lastUri.getScheme())) || ("mailto".equals(lastUri.getScheme())) ||  ("geo".equals(lastUri.getScheme())) || ("market".equals(lastUri.getScheme())) || ("vnd.youtube".equals(lastUri.getScheme())) || ("sms".equals(lastUri.getScheme())) || ("smsto".equals(lastUri.getScheme()))));
        		if (open) {
        			handleUrlLoading(view, lastUri);
        		} else {
        			view.loadUrl(lastUrl);
        		}
        		return true;
        	}
    		// Default path: the WebView loads the URL, and it becomes lastUrl.
    		lastUrl = url;
        	return false;
        }

        /**
         * Records lastUrl before launching, so it changes even if launching fails. Any exception
         * shows the toast and returns false, but the caller ignores the return value and still
         * reports the URL as handled.
         */
        private boolean launchIntentForUri(final Uri uri, final String scheme) {
            lastUrl = uri.toString();
            try {
                final Intent i = IntentHelper.createSmsIntent(uri, scheme);
                startActivity(i);
                return true;
            } catch (final Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

		/**
		 * Passing 0 as fallbackToastId suppresses the toast on failure; on success or failure,
		 * lastUrl has already been updated.
		 */
		private boolean launchIntentWithFallback(final String action, final Uri uri, final int fallbackToastId) {
        	lastUrl = uri.toString();
        	try {
				final Intent i = new Intent(action, uri);
                startActivity(i);
        		return true;
        	} catch (final Exception e) {
				if (fallbackToastId != 0) {
					Toast.makeText(getApplicationContext(), fallbackToastId, Toast.LENGTH_SHORT).show();
				}
        		return false;
        	}
        }
		
		@Override
        public final void onLoadResource(final WebView view, final String url)
        {
        }
		
        @Override
        public final void onPageFinished(WebView view, String url) {
            pageLoading = false;
            if (refreshMenuItem != null) {
                android.support.v4.view.g.a(refreshMenuItem);
            }
            // Flushes cookies to storage after every finished page; this needs the instance
            // created in onCreate.
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageLoading = true;
            showRefreshIcon();
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
		public final WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
			return super.shouldInterceptRequest(view, url);
		}

        /**
         * This overload is used on API 24 and later; older releases call the string overload
         * below, and both end in handleUrlLoading.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public final boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
            return handleUrlLoading(view, request.getUrl());
        }

		@Override
		public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			// A null or empty URL is swallowed: true stops the load, and lastUrl takes that value.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}
            return handleUrlLoading(view, Uri.parse(url));
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (themeId == -1) themeId = ThemeHelper.getThemeId(this);
		setActivityTitle(R.string.Facebook47256_activity_title);
        
        // The CookieSyncManager instance must exist before onPageFinished, onPause and onResume
        // call getInstance.
        CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeEventClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new PageNavigationClient());
		webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The path is built from the package name, giving for example
		// "/data/data/com.cyrofen.developmobileapp/databases/".
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Mixed-content compatibility mode and third-party cookies are only configured on Lollipop
		// and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// zoomEnabled drives built-in zoom, zoom support, overview mode and the wide viewport,
		// while the on-screen zoom buttons stay hidden in every case.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Offers each download URL with its MIME type to any app that can view it. If no app
        // matches, the URL is passed to IntentHelper.openInBrowser instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);

                } catch (final ActivityNotFoundException e) {
                    IntentHelper.openInBrowser(webView.getContext(), url);
                }
            }
        });

        String url = "";
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("com.cyrofen.developmobileapp.NAVIGATION_PAGE");
        }
		// The intent extra takes precedence over saved WebView state, which in turn takes
		// precedence over the default page from resources. The extra is appended to the asset
		// prefix with no separator added.
		if (url != null && !url.equals("")) {
			url = "file:///android_asset/Facebook47256" + url;
            webView.loadUrl(url);

        } else if (savedInstanceState != null) {
			// This state comes from onSaveInstanceState, which stores the WebView history in the
			// same bundle.
			webView.restoreState(savedInstanceState);
			
		} else {
			webView.loadUrl(getString(R.string.Facebook47256_webview_content));
		}
	
        AdManager.setAdsEnabled(false);
	}
 
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.webview_options_menu, menu);
        // The item is kept so that page callbacks can update it later, and a load already in
        // progress shows the icon at once.
        refreshMenuItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            showRefreshIcon();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key first walks the WebView history, and the activity only handles it once
	    // there is no page to go back to.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack()) {
	        this.webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null) {
                webView.reload();
            }
			return true;
		}	
        return super.onOptionsItemSelected(item);
	}

    @Override
	protected void onPause() {
		super.onPause();
        invokeWebViewMethod("onPause");

        // Stops cookie syncing while paused; onResume starts it again after resuming the WebView.
        CookieSyncManager.getInstance().stopSync();
	}

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only request code 1 with a parked prompt is handled here; everything else goes to the
        // superclass.
        if (requestCode != 1 || pendingGeoCallback == null || pendingGeoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        boolean granted = true;
        // An empty result array, as when the request is interrupted, counts as denied, and a
        // single denied permission denies the whole request; for example, [GRANTED, DENIED] gives
        // false.
        if (grantResults.length > 0) {
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        } else {
            granted = false;
        }

        pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
        // Clearing both fields means a later code-1 result without a pending prompt goes to the
        // superclass.
        pendingGeoCallback = null;
        pendingGeoOrigin = null;
    }

    @Override
	protected void onResume() {
		super.onResume();
        invokeWebViewMethod("onResume");

        CookieSyncManager.getInstance().startSync();
	}
	
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    	super.onSaveInstanceState(outState);
    	webView.saveState(outState);
    }
	
    @Override
    protected void onStart() {
        super.onStart();
    }
	
    @Override
    protected void onStop() {
        super.onStop();
    }
	
}
