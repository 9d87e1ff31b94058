package com.cyrofen.developmobileapp;

import org.xmlpull.v1.XmlPullParser;

/**
 * Feed loader for photo feeds: an item's photo is its media:content, else its media:thumbnail, else
 * an image enclosure.
 */
public class PhotoFeedLoader extends FeedLoader {

	@Override
	protected void readElement(final XmlPullParser parser, final FeedLoader.Item item) throws Exception {
		final String url = parser.getAttributeValue(null, "url");
		final String type = parser.getAttributeValue(null, "type");
		switch (parser.getName()) {
		case "media:content":
			item.photoUrl = url;
			break;
		case "enclosure":
			if (type == null || !type.startsWith("image/")) {
				break;
			}
		case "media:thumbnail":
			if (item.photoUrl == null) {
				item.photoUrl = url;
			}
			break;
		default:
			super.readElement(parser, item);
		}
	}
}
