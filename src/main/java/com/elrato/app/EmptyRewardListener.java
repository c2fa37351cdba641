package com.elrato.app;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class EmptyRewardListener implements OnInitializationCompleteListener {
    public static final EmptyRewardListener INSTANCE = new EmptyRewardListener();

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
    }
}
