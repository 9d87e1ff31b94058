/*
 * Shows one feed item that the photo list passes in its intent: the serialized item under "ITEM",
 * the list's home/up intent under "UpIntent", and the PHOTO_TEXT, PHOTO_WALLPAPER and
 * PHOTO_DOWNLOAD flags. The base onCreate asks for the title before this class's onCreate body
 * runs, so the item is read lazily from the intent on first use. The photo is loaded through
 * PhotoFeedAdapter.loadPhoto; the wallpaper option uses the bitmap already shown, while the
 * download option fetches the photo's URL again.
 */
package com.cyrofen.developmobileapp;

import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows the photo of a feed item, with its title and text when PHOTO_TEXT is set, and offers to set
 * it as wallpaper (PHOTO_WALLPAPER) or download it (PHOTO_DOWNLOAD).
 */
public class RSSPhotoContentActivity extends AndromoActivity {

	private FeedLoader.Item item;
	private ImageView photo;

	/**
	 * Lazy because AndromoActivity.onCreate calls getActivityTitle before this onCreate gets past
	 * its super call.
	 */
	private FeedLoader.Item getItem() {
		if (item == null) {
			item = (FeedLoader.Item) getIntent().getSerializableExtra("ITEM");
		}
		return item;
	}

	@Override
	public String[] getActivityClasses() {
		// The options menu offers the same list of screens as the app's other screens.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityType() {
		return getString(R.string.photo_activity_title);
	}

	@Override
	protected String getActivityTitle() {
		return getItem().title;
	}

	@Override
	protected boolean initAds() {
		// False reaches AdManager.setAdsEnabled in the base onCreate, which hides the content ad
		// layout.
		return false;
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.photo_content);
	}

	@Override
	protected boolean isFeatureEnabled() {
		// Shows home as up, so the base class starts the intent below and finishes on home.
		return true;
	}

	/** The way back that the list handed over. */
	@Override
	protected Intent createUpIntent() {
		// Null when the extra is absent; home then only closes the screen.
		return getIntent().getParcelableExtra("UpIntent");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		photo = findViewById(R.id.photo);
		PhotoFeedAdapter.loadPhoto(photo, getItem().photoUrl);
		final TextView title = findViewById(R.id.title);
		final TextView text = findViewById(R.id.text);
		title.setText(getItem().title);
		// The description is rendered as HTML; a missing one shows as empty text.
		text.setText(getItem().description == null ? "" : Html.fromHtml(getItem().description));
		// Title and text share one visibility, both hidden unless PHOTO_TEXT is true.
		final int textVisibility = getIntent().getBooleanExtra("PHOTO_TEXT", false) ? View.VISIBLE : View.GONE;
		title.setVisibility(textVisibility);
		text.setVisibility(textVisibility);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_content_menu, menu);
		// The items are always inflated and hidden unless their flags are set, so the item ids
		// exist for the handlers below.
		menu.findItem(R.id.wallpaper).setVisible(getIntent().getBooleanExtra("PHOTO_WALLPAPER", false));
		menu.findItem(R.id.download).setVisible(getIntent().getBooleanExtra("PHOTO_DOWNLOAD", false));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case R.id.wallpaper:
			try {
				// Any failure, such as the photo not yet loaded so the view has no drawable, lands
				// in the catch and shows wallpaper_failed.
				WallpaperManager.getInstance(this).setBitmap(((BitmapDrawable) photo.getDrawable()).getBitmap());
				Toast.makeText(this, R.string.wallpaper_set, Toast.LENGTH_SHORT).show();
			} catch (final Exception e) {
				Toast.makeText(this, R.string.wallpaper_failed, Toast.LENGTH_SHORT).show();
			}
			return true;
		case R.id.download:
			// The file is named after the URL's last path segment: .../photos/1_b.png is saved as
			// 1_b.png in the public Pictures folder.
			final Uri uri = Uri.parse(getItem().photoUrl);
			getSystemService(DownloadManager.class).enqueue(new DownloadManager.Request(uri)
					.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
					.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, uri.getLastPathSegment()));
			Toast.makeText(this, R.string.download_started, Toast.LENGTH_SHORT).show();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}
}
