package com.cyrofen.developmobileapp;

import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads and parses the items of an RSS 2.0 feed off the main thread and hands the result back
 * on it. A failed load keeps the items of the last good one.
 */
public class FeedLoader {

	public static class Item implements Serializable {
		public String title;
		public String link;
		public String description;
		public String photoUrl;
	}

	private List<Item> items;
	private Exception error;

	/** The items of the last good load, or null before one. */
	public List<Item> getItems() {
		return items;
	}

	/** Why the last load failed, or null when it succeeded. */
	public Exception getError() {
		return error;
	}

	/** Loads the feed at url on a background thread, then runs done on the main thread. */
	public void load(final String url, final Runnable done) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try (InputStream in = new URL(url).openStream()) {
				final List<Item> parsed = parse(in);
				main.post(() -> {
					items = parsed;
					error = null;
					done.run();
				});
			} catch (final Exception e) {
				main.post(() -> {
					error = e;
					done.run();
				});
			}
		}).start();
	}

	private List<Item> parse(final InputStream in) throws Exception {
		final XmlPullParser parser = Xml.newPullParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		parser.setInput(in, null);
		final List<Item> parsed = new ArrayList<>();
		Item item = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			if ("item".equals(parser.getName())) {
				parsed.add(item = new Item());
			} else if (item != null) {
				readElement(parser, item);
			}
		}
		return parsed;
	}

	/** Reads the item's element at the parser's start tag. */
	protected void readElement(final XmlPullParser parser, final Item item) throws Exception {
		switch (parser.getName()) {
		case "title":
			item.title = parser.nextText();
			break;
		case "link":
			item.link = parser.nextText();
			break;
		case "description":
			item.description = parser.nextText();
			break;
		}
	}
}
