// Part of the stand-in for the Google Mobile Ads SDK (not served here): the full-screen placeholder
// that the app-open and interstitial stand-ins show. Not an SDK class.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A full-screen "Ad" placeholder; a tap closes it and {@code onDismissed} runs. */
public final class PlaceholderAdDialog {
    private PlaceholderAdDialog() {
    }

    public static void show(Activity activity, Runnable onDismissed) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad\n\nClose ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.DKGRAY);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(d -> onDismissed.run());
        dialog.show();
    }
}
