package com.elrato.app;

import e.c.b.a.a.q.b;
import e.c.b.a.a.q.c_2;

public final class EmptyRewardListener implements c_2 {
    public static final EmptyRewardListener INSTANCE = new EmptyRewardListener();

    @Override
    public final void a(b status) {
    }
}
