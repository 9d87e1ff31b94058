package com.cyrofen.developmobileapp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Base of the app's screens: lays out the content, sets the title and ads, offers the app's screens
 * in the options menu and handles home/up.
 */
public abstract class AndromoActivity extends Activity {

	/** Menu group of the app's screens; each item's id is its index in getActivityClasses(). */
	private static final int SCREENS_GROUP = 1;

	public abstract String[] getActivityClasses();

	protected abstract String getActivityType();

	protected abstract String getActivityTitle();

	protected abstract boolean initAds();

	protected abstract void setContentLayout();

	/** Whether the screen shows home as up. */
	protected boolean isFeatureEnabled() {
		return false;
	}

	/** The intent that home/up starts, or null to only close the screen. */
	protected Intent createUpIntent() {
		return null;
	}

	public void updateContentAds() {
		final View adLayout = findViewById(R.id.contentAdLayout);
		if (adLayout != null) {
			adLayout.setVisibility(AdManager.isAdsEnabled() ? View.VISIBLE : View.GONE);
		}
	}

	protected void setActivityTitle(final int titleId) {
		setTitle(titleId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout();
		setTitle(getActivityTitle());
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setSubtitle(getActivityType());
			actionBar.setDisplayHomeAsUpEnabled(isFeatureEnabled());
		}
		AdManager.setAdsEnabled(initAds());
		updateContentAds();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final String[] classes = getActivityClasses();
		for (int i = 0; i < classes.length; i++) {
			try {
				menu.add(SCREENS_GROUP, i, Menu.NONE, getPackageManager().getActivityInfo(new ComponentName(this, classes[i]), 0).loadLabel(getPackageManager()));
			} catch (final PackageManager.NameNotFoundException e) {
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getGroupId() == SCREENS_GROUP) {
			startActivity(new Intent().setClassName(this, getActivityClasses()[item.getItemId()]));
			return true;
		}
		if (item.getItemId() == android.R.id.home) {
			final Intent upIntent = createUpIntent();
			if (upIntent != null) {
				startActivity(upIntent);
			}
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
