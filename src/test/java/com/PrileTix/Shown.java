package com.PrileTix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** What a screen shows: its snackbar's text; the message of the dialog that ends its spinner. */
public final class Shown {

    public static String snackbar(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = (TextView) a.findViewById(android.support.design.R.id.snackbar_text);
        // let the bar go: the next screen's snackbar would wait behind it, held only weakly
        View bar = (View) text.getParent().getParent();
        ((ViewGroup) bar.getParent()).removeView(bar);
        shadowOf(Looper.getMainLooper()).idle();
        return text.getText().toString();
    }

    public static String dialog() {
        BackendTestSupport.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && !(d instanceof ProgressDialog);
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
