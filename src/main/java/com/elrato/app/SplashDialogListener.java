/*
 * Handles both buttons of the update prompt, with the mode chosen at construction (0 or 1). Mode 0
 * dismisses the prompt, opens the app's store listing through a VIEW intent and finishes the
 * splash screen. Mode 1 dismisses the prompt and continues into the app.
 */
package com.elrato.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class SplashDialogListener implements DialogInterface.OnClickListener {
    public final SplashActivity activity;
    public final int mode;

    public SplashDialogListener(int i, SplashActivity splashActivity) {
        this.mode = i;
        this.activity = splashActivity;
    }

    // Mode 0 opens the store page, mode 1 continues into the app
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                dialogInterface.dismiss();
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.elrato.app"));
                this.activity.startActivity(intent);
                this.activity.finish();
                return;
            case 1:
                dialogInterface.dismiss();
                SplashActivity.goToNext(this.activity);
                return;
            default:
                throw null;
        }
    }
}
