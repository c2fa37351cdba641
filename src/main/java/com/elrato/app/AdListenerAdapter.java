package com.elrato.app;

import e.c.b.a.a.b;

public final class AdListenerAdapter extends b {
    @Override
    public void d() {
    }
}
