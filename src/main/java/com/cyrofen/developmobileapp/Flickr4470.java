/*
 * Sets up a photo-feed list screen on top of RSSActivityBase by supplying the feed URL, title,
 * layout, a shared PhotoFeedLoader and a PhotoFeedAdapter. Pull-to-refresh is wired to
 * refreshFeed(true), and the refresh-indicator hooks drive the swipe container. addContentExtras
 * adds wallpaper, download and text flags to the intents passed to it, getContentActivityClass
 * names RSSPhotoContentActivity, and createUpIntent rebuilds this screen for up navigation.
 */
package com.cyrofen.developmobileapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;

public class Flickr4470 extends RSSActivityBase {

    private static AdHelper adHelper = new AdHelper();
    /**
     * Created lazily on the first getFeedLoader call, then shared by every instance of this
     * activity for the life of the process.
     */
    private static PhotoFeedLoader feedLoader;
	/**
	 * These constant flags are copied into intent extras by addContentExtras.
	 */
	private final boolean allowWallpaper = true;
	private final boolean allowDownload = true;
	private final boolean showText = true;

	private boolean showHeader = true;
	private boolean showFooter = true;
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	protected final void addContentExtras(final Intent intent) {

        intent.putExtra("PHOTO_WALLPAPER", allowWallpaper);
        intent.putExtra("PHOTO_DOWNLOAD", allowDownload);
        intent.putExtra("PHOTO_TEXT", showText);
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final boolean initAds() {
		return adHelper.initialize(this, "none");
	}

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_feed_main);
    }

	@Override
	public final FeedLoader getFeedLoader() {
		if (feedLoader == null) {
			feedLoader = new PhotoFeedLoader();
		}
		return feedLoader;
	}

    @Override
    protected final RecyclerView.Adapter createAdapter() {
        // The adapter receives a fixed "16:9" aspect string for the photo items.
        return new PhotoFeedAdapter(this, this, this, "16:9");
	}

    @Override
    protected final int getListLayout() {
        return RSSActivityBase.ListLayout.DEFAULT;
	}

	@Override
	protected final String getFeedUrl() {
		return getString(R.string.Flickr4470_rss_feed_url);
	}

    @Override
    protected final String getFeedTypeName() {
        return "RSS Photo Feed";
    }

    @Override
    protected final String getFeedTitle() {
        return getString(R.string.Flickr4470_activity_title);
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityTitle(R.string.Flickr4470_activity_title);
		
	    // The layout may lack the swipe container. The null checks here and in the indicator
	    // methods then turn pull-to-refresh and its indicator into no-ops.
	    swipeRefreshLayout = findViewById(R.id.swipe_container);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    refreshFeed(true);
                }
            });
        }
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.rss_list_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
	}

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
    protected void onResume() {
		super.onResume();
	}    
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected final void hideRefreshIndicator() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
	}

	@Override
	protected final void showRefreshIndicator() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
	}

	@Override
	protected final Class<?> getContentActivityClass() {
		return RSSPhotoContentActivity.class;
	}

	@Override
	protected final Intent createUpIntent() {
		final Intent i = new Intent(Flickr4470.this, Flickr4470.class);
		// CLEAR_TOP returns to an existing instance of this screen and closes any activities above
		// it, and the HomeAsUp extra marks the intent as up navigation.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("HomeAsUp", true);
		return i;
	}
}
