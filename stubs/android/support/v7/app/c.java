package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the obfuscated support-library dialog class: no served jar has this name, so its
 * builder {@code c.a} hands on to the platform's AlertDialog.Builder.
 */
public class c {

    public static class a {
        private final AlertDialog.Builder builder;

        public a(final Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public a b(final CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public a a(final DialogInterface.OnClickListener positive) {
            builder.setPositiveButton(android.R.string.ok, positive);
            return this;
        }

        public a b(final DialogInterface.OnClickListener negative) {
            builder.setNegativeButton(android.R.string.cancel, negative);
            return this;
        }

        public a a(final DialogInterface.OnCancelListener cancel) {
            builder.setOnCancelListener(cancel);
            return this;
        }

        public AlertDialog a() {
            return builder.create();
        }
    }
}
