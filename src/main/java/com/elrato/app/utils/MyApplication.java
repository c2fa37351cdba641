package com.elrato.app.utils;

import d.q.b;

public final class MyApplication extends b {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
