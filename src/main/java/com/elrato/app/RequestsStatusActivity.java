/*
 * Screen that shows transfer requests in two swipeable tabs, in progress and completed, together
 * with a back button that closes it. A TabLayoutMediator links the tab strip to a ViewPager2. The
 * pages come from TabPagerAdapter and the tab labels from TabTitles, both indexed by the same
 * position.
 */
package com.elrato.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayoutMediator;
import app.transfers.CompletedRequestsFragment;
import app.transfers.InProgressRequestsFragment;
import app.handlers.ViewIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class RequestsStatusActivity extends AppCompatActivity {

  public HashMap viewCache;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_requests_status);
 ViewPager2 viewPager = (ViewPager2) findCachedView(ViewIds.viewPager);
 viewPager.setAdapter(new TabPagerAdapter(this));
 // The order must match TabPagerAdapter: index 0 is in progress and index 1 is completed, and its
 // two entries match getItemCount.
 String[] titles = {getString(R.string.in_progress), getString(R.string.completed)};
 ArrayList titleList = new ArrayList<>(Arrays.asList(titles));
 TabLayoutMediator mediator = new TabLayoutMediator((TabLayout) findCachedView(ViewIds.tabLayout),
         (ViewPager2) findCachedView(ViewIds.viewPager),
         new TabTitles(titleList));
// The tabs show nothing until attach runs, and the adapter must already be set when it does.
mediator.attach();
((ImageView) findCachedView(ViewIds.back))
        .setOnClickListener(new View.OnClickListener() {
          public final void onClick(View it) {
            finish();
          }
        });
  }

  /**
   * Finds each view once and reuses it; a null result is stored but looked up again on the next
   * call.
   */
  public View findCachedView(int paramInt) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(paramInt);
    if (view == null) {
      view = findViewById(paramInt);
      viewCache.put(paramInt, view);
    }
    return view;
  }

  /**
   * Builds a new fragment for each requested page. Position 0 gives the in-progress list, and any
   * other position gives the completed list.
   */
  public final class TabPagerAdapter extends FragmentStateAdapter {
    public TabPagerAdapter(FragmentActivity f) {
      super(f);
    }

    @Override
    public int getItemCount() {
      return 2;
    }

    @Override
    public Fragment createFragment(int position) {
      return position == 0 ? new InProgressRequestsFragment() : new CompletedRequestsFragment();
    }

  }
}
