package com.elrato.app;

import e.c.b.b.k0.c_2;

import java.util.ArrayList;

public final class TabTitles implements c_2.b {
    public final ArrayList titles;

    public TabTitles(ArrayList arrayList) {
        this.titles = arrayList;
    }
}
