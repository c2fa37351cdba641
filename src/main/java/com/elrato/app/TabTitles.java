/*
 * Sets each tab's label to the title at the tab's position in the given list.
 */
package com.elrato.app;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

public final class TabTitles implements TabLayoutMediator.TabConfigurationStrategy {
    public final ArrayList titles;

    public TabTitles(ArrayList arrayList) {
        this.titles = arrayList;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        // A position past the end of the list throws IndexOutOfBoundsException, so the list needs
        // one title per page.
        tab.setText((CharSequence) this.titles.get(position));
    }
}
