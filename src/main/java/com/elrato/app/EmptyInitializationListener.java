/*
 * Ignores the ads SDK's initialization status. Nothing is kept per call, so the one INSTANCE can
 * be passed wherever an OnInitializationCompleteListener is needed.
 */
package com.elrato.app;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class EmptyInitializationListener implements OnInitializationCompleteListener {
    public static final EmptyInitializationListener INSTANCE = new EmptyInitializationListener();

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }
}
