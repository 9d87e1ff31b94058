package android.support.v4.view;

import android.view.MenuItem;

/**
 * Stand-in for the obfuscated support-library menu item helper: no served jar has this name, so it
 * hands on to the platform's MenuItem. A loading item is disabled until the plain state returns.
 */
public class g {

    public static void a(final MenuItem item) {
        item.setEnabled(true);
    }

    public static void b(final MenuItem item) {
        item.setEnabled(false);
    }
}
