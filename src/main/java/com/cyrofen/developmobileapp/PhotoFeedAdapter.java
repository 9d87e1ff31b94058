/*
 * Shows the feed items that the list screen's FeedLoader holds, reading them through feedActivity
 * on every call instead of keeping a copy, so a notifyDataSetChanged after a load is enough to
 * show the new list. Each row is inflated with the list screen as its click listener, and its
 * photo box gets a height fixed from the parent's width and the ratio. Photos download on a
 * background thread at each bind, and the view's tag keeps a late download from landing on a row
 * rebound since.
 */
package com.cyrofen.developmobileapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/** Shows each item of a photo feed: its photo in a box of the given width:height ratio and its title. */
public class PhotoFeedAdapter extends RecyclerView.Adapter<PhotoFeedAdapter.Holder> {

	/**
	 * Keeps the photo and title views found once per inflated row, so binding does no lookups.
	 */
	static final class Holder extends RecyclerView.ViewHolder {
		final ImageView photo;
		final TextView title;

		Holder(final View view) {
			super(view);
			photo = view.findViewById(R.id.photo);
			title = view.findViewById(R.id.title);
		}
	}

	private final LayoutInflater inflater;
	private final RSSActivityBase feedActivity;
	private final View.OnClickListener clickListener;
	/**
	 * Height over width: "16:9" gives 9 / 16 = 0.5625.
	 */
	private final float heightPerWidth;

	public PhotoFeedAdapter(final Context context, final RSSActivityBase feedActivity, final View.OnClickListener clickListener, final String aspectRatio) {
		inflater = LayoutInflater.from(context);
		this.feedActivity = feedActivity;
		this.clickListener = clickListener;
		// aspectRatio must be two numbers around a colon, width first.
		final String[] ratio = aspectRatio.split(":");
		heightPerWidth = Float.parseFloat(ratio[1]) / Float.parseFloat(ratio[0]);
	}

	/** Loads the photo at url into view off the main thread, unless the view shows another by then. */
	static void loadPhoto(final ImageView view, final String url) {
		// The tag names the latest photo asked for this view; the posted result checks it below.
		view.setTag(url);
		// Clears the image so a recycled row does not show its previous photo while the new one
		// loads.
		view.setImageDrawable(null);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try (InputStream in = new URL(url).openStream()) {
				final Bitmap bitmap = BitmapFactory.decodeStream(in);
				main.post(() -> {
					// If the row was rebound to another URL meanwhile, this bitmap is dropped; a
					// failed download leaves the view empty.
					if (url.equals(view.getTag())) {
						view.setImageBitmap(bitmap);
					}
				});
			} catch (final Exception e) {
			}
		}).start();
	}

	/**
	 * Null before the first good load, which getItemCount reports as zero rows.
	 */
	private List<FeedLoader.Item> items() {
		return feedActivity.getFeedLoader().getItems();
	}

	@Override
	public int getItemCount() {
		return items() == null ? 0 : items().size();
	}

	@Override
	public Holder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		final View view = inflater.inflate(R.layout.photo_feed_item, parent, false);
		view.setOnClickListener(clickListener);
		final Holder holder = new Holder(view);
		// With a 1080 px wide list and a 16:9 ratio the box is round(1080 × 0.5625) = 608 px high.
		holder.photo.getLayoutParams().height = Math.round(parent.getMeasuredWidth() * heightPerWidth);
		return holder;
	}

	@Override
	public void onBindViewHolder(final Holder holder, final int position) {
		final FeedLoader.Item item = items().get(position);
		holder.title.setText(item.title);
		loadPhoto(holder.photo, item.photoUrl);
	}
}
