/*
 * Banner ad listener whose only override, the load callback, does nothing.
 */
package com.elrato.app;

import com.google.android.gms.ads.AdListener;

public final class AdListenerAdapter extends AdListener {
    @Override
    public void onAdLoaded() {
    }
}
