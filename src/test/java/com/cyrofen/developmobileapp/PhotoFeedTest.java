/*
 * Drives the launcher screen under Robolectric against an HTTP server that PhotoHost starts over a
 * folder of files, checking the photo list, the failure message, the screens menu, reloading and
 * the photo screen. Feeds and photos load on real background threads and post back to the main
 * looper, so each check polls with Start.await, which idles that looper between waits. The
 * launcher screen's class holds its loader in a static field, which is reset before each test so
 * no test sees another's items.
 */
package com.cyrofen.developmobileapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import photohost.PhotoHost;

@RunWith(RobolectricTestRunner.class)
public class PhotoFeedTest {

	/**
	 * A folder that serves no feed, so every load from it fails.
	 */
	private static final File NO_FEED = new File("stubs/photohost/files/photos");
	private static final String FAILED = "Unable to load the RSS Photo Feed.";
	private HttpServer host;
	private ActivityController<?> feed;

	@Before
	public void forgetLoadedFeed() throws Exception {
		// Without this reset refreshFeed(false) would find items from an earlier test and skip the
		// load.
		final Field loader = Flickr4470.class.getDeclaredField("feedLoader");
		loader.setAccessible(true);
		loader.set(null, null);
	}

	@After
	public void stopHost() {
		host.stop(0);
	}

	private RecyclerView launch(final File files) throws Exception {
		host = PhotoHost.start(files);
		feed = Start.launch();
		final RecyclerView list = feed.get().findViewById(R.id.list);
		// Waits for either outcome: rows on success, a toast on failure.
		Start.await(() -> list.getChildCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
		return list;
	}

	private static String title(final RecyclerView list, final int index) {
		return ((TextView) list.getChildAt(index).findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void launcherScreenShowsServedFeed() throws Exception {
		final RecyclerView list = launch(Start.SAMPLE_FILES);
		assertEquals(3, list.getAdapter().getItemCount());
		assertEquals("Blue lake", title(list, 1));
		final ImageView photo = list.getChildAt(0).findViewById(R.id.photo);
		// The list uses a 16:9 box, so height is width × 9 / 16, within one pixel for rounding.
		assertEquals(photo.getWidth() * 9 / 16, photo.getHeight(), 1);
		Start.await(() -> photo.getDrawable() != null);
		// The drawable appears only after the background download; the sample photo decodes 32 px
		// wide.
		assertEquals(32, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void unservedFeedShowsMessage() throws Exception {
		// No good load ever happened, so getItems stays null and the adapter reports zero rows.
		assertEquals(0, launch(NO_FEED).getAdapter().getItemCount());
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void screensMenuOpensWebsite() throws Exception {
		launch(Start.SAMPLE_FILES);
		// Item id 1 is index 1 of getActivityClasses, in the menu group the base activity fills
		// with screen labels.
		assertEquals("Facebook", shadowOf(feed.get()).getOptionsMenu().findItem(1).getTitle());
		feed.get().onOptionsItemSelected(shadowOf(feed.get()).getOptionsMenu().findItem(1));
		assertEquals(Facebook47256.class.getName(), shadowOf(feed.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void swipeAndMenuReloadAndRecreatedScreenKeepsItems() throws Exception {
		launch(Start.SAMPLE_FILES);
		host.stop(0);
		host = PhotoHost.start(NO_FEED);
		final SwipeRefreshLayout swipe = feed.get().findViewById(R.id.swipe_container);
		// The swipe container's listener is read by reflection and called, as a swipe would call
		// it.
		final Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		assertTrue(swipe.isRefreshing());
		Start.await(() -> !swipe.isRefreshing());
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		shadowOf(feed.get()).clickMenuItem(R.id.refresh);
		assertTrue(swipe.isRefreshing());
		Start.await(() -> !swipe.isRefreshing());
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());

		// The recreated screen reuses the static loader, which kept the first load's items through
		// both failures, so refreshFeed(false) skips loading and no indicator shows.
		feed.recreate();
		assertFalse(((SwipeRefreshLayout) feed.get().findViewById(R.id.swipe_container)).isRefreshing());
		final RecyclerView list = feed.get().findViewById(R.id.list);
		Start.await(() -> list.getChildCount() > 0);
		assertEquals("Red roofs", title(list, 0));
	}

	private Intent tapItem(final int index) throws Exception {
		launch(Start.SAMPLE_FILES).getChildAt(index).performClick();
		// The tap reaches RSSActivityBase.onClick, which starts the content screen; its intent is
		// captured here.
		return shadowOf(feed.get()).getNextStartedActivity();
	}

	@Test
	public void tappedItemOpensPhotoScreen() throws Exception {
		final Intent intent = tapItem(1);
		assertEquals(RSSPhotoContentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://live.staticflickr.com/photos/2_b.png", ((FeedLoader.Item) intent.getSerializableExtra("ITEM")).photoUrl);
		// The launcher screen's addContentExtras sets both flags.
		assertTrue(intent.getBooleanExtra("PHOTO_WALLPAPER", false) && intent.getBooleanExtra("PHOTO_DOWNLOAD", false));
		assertTrue(((Intent) intent.getParcelableExtra("UpIntent")).getBooleanExtra("HomeAsUp", false));
	}

	@Test
	public void photoScreenShowsSetsWallpaperDownloadsAndGoesUp() throws Exception {
		final Intent intent = tapItem(0);
		final RSSPhotoContentActivity screen = Robolectric.buildActivity(RSSPhotoContentActivity.class, intent).setup().get();
		final ImageView photo = screen.findViewById(R.id.photo);
		Start.await(() -> photo.getDrawable() != null);
		assertEquals("Roofs at dusk.", ((TextView) screen.findViewById(R.id.text)).getText().toString().trim());
		shadowOf(screen).clickMenuItem(R.id.wallpaper);
		// Wallpaper is set from the bitmap the screen already shows.
		assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
		shadowOf(screen).clickMenuItem(R.id.download);
		assertEquals("http://live.staticflickr.com/photos/1_b.png", shadowOf(shadowOf(screen.getSystemService(DownloadManager.class)).getRequest(0)).getUri().toString());
		shadowOf(screen).clickMenuItem(android.R.id.home);
		// Home starts exactly the up intent the list put in the extras.
		assertEquals(intent.getParcelableExtra("UpIntent"), shadowOf(screen).getNextStartedActivity());

		// The same intent with the flags off must hide the download item and the text.
		intent.putExtra("PHOTO_DOWNLOAD", false).putExtra("PHOTO_TEXT", false);
		final RSSPhotoContentActivity plain = Robolectric.buildActivity(RSSPhotoContentActivity.class, intent).setup().get();
		assertFalse(shadowOf(plain).getOptionsMenu().findItem(R.id.download).isVisible());
		assertFalse(plain.findViewById(R.id.text).isShown());
	}
}
