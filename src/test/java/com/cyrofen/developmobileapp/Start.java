package com.cyrofen.developmobileapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.function.BooleanSupplier;

import photohost.PhotoHost;

/**
 * The app's start under Robolectric, which has no launcher of its own: starts the stand-in photo
 * host, asks the package manager for the MAIN/LAUNCHER screen, starts it as Android does and prints
 * what it shows. It is the README's start command, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	static final File SAMPLE_FILES = new File("stubs/photohost/files");

	static ActivityController<? extends Activity> launch() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
	}

	/** Runs the main looper until done holds, for up to ten seconds. */
	static void await(final BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void start() throws Exception {
		PhotoHost.start(SAMPLE_FILES);
		final Activity activity = launch().get();
		final RecyclerView list = activity.findViewById(R.id.list);
		await(() -> list.getChildCount() > 0);
		System.out.println(activity.getTitle() + " (" + activity.getClass().getSimpleName() + ")");
		for (int i = 0; i < list.getChildCount(); i++) {
			System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText());
		}
	}
}
