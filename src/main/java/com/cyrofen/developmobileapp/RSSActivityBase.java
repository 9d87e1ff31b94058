package com.cyrofen.developmobileapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the RSS feed lists: shows the items of the screen's feed loader in the RecyclerView
 * R.id.list, reloads them on request and opens a tapped item in the content screen.
 */
public abstract class RSSActivityBase extends AndromoActivity implements View.OnClickListener {

	/** Orientations of the list's layout. */
	public static final class ListLayout {
		public static final int DEFAULT = LinearLayoutManager.VERTICAL;
	}

	private RecyclerView recyclerView;
	private RecyclerView.Adapter adapter;

	public abstract FeedLoader getFeedLoader();

	protected abstract RecyclerView.Adapter createAdapter();

	protected abstract int getListLayout();

	protected abstract String getFeedUrl();

	protected abstract String getFeedTypeName();

	protected abstract String getFeedTitle();

	protected abstract void showRefreshIndicator();

	protected abstract void hideRefreshIndicator();

	protected abstract Class<?> getContentActivityClass();

	/** Puts the content screen's options into the intent that opens an item. */
	protected abstract void addContentExtras(Intent intent);

	@Override
	protected String getActivityType() {
		return getFeedTypeName();
	}

	@Override
	protected String getActivityTitle() {
		return getFeedTitle();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recyclerView = findViewById(R.id.list);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, getListLayout(), false));
		recyclerView.setAdapter(adapter = createAdapter());
	}

	/** Loads the feed once the screen's onCreate has found its refresh indicator. */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		refreshFeed(false);
	}

	/** Loads the feed, unless it was loaded before and force is false. */
	protected void refreshFeed(final boolean force) {
		final FeedLoader feedLoader = getFeedLoader();
		if (!force && feedLoader.getItems() != null) {
			return;
		}
		showRefreshIndicator();
		feedLoader.load(getFeedUrl(), () -> {
			hideRefreshIndicator();
			if (feedLoader.getError() != null) {
				Toast.makeText(this, getString(R.string.feed_load_failed, getFeedTypeName()), Toast.LENGTH_LONG).show();
			}
			adapter.notifyDataSetChanged();
		});
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			refreshFeed(true);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Opens the tapped item in the content screen, with the way back for home/up. */
	@Override
	public void onClick(final View view) {
		final Intent intent = new Intent(this, getContentActivityClass());
		intent.putExtra("ITEM", getFeedLoader().getItems().get(recyclerView.getChildAdapterPosition(view)));
		intent.putExtra("UpIntent", createUpIntent());
		addContentExtras(intent);
		startActivity(intent);
	}
}
