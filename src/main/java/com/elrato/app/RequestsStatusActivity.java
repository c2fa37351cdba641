package com.elrato.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import d.b.k.n;
import d.k.a.e_2;

import e.c.b.b.k0.c_2;
import app.handlers.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;

public final class RequestsStatusActivity extends n {

  public HashMap viewCache;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_requests_status);
 ViewPager2 viewPager = (ViewPager2) findCachedView(ViewIds.viewPager);
 viewPager.setAdapter(new TabPagerAdapter(this));
 String[] titles = {getString(R.string.in_progress), getString(R.string.completed)};
 ArrayList titleList = titles.length == 0 ? new ArrayList<>() : new ArrayList<>(new f.f.a(titles, true));
 c_2 mediator = new c_2((TabLayout) findCachedView(ViewIds.tabLayout),
         (ViewPager2) findCachedView(ViewIds.viewPager),
         new TabTitles(titleList));
if (mediator.f_3) {
   throw new IllegalStateException("TabLayoutMediator is already attached");
}
mediator.e = mediator.b.getAdapter();
RecyclerView.g_2<?> adapter = mediator.e;
if (adapter != null) {
   mediator.f_3 = true;
   ViewPager2 viewPager23 = mediator.b;
   mediator.g = new c_2.c_3(mediator.a);
   viewPager23.a(mediator.g);
   mediator.h = new c_2.d_2(mediator.b);
   mediator.a.a(mediator.h);
   if (mediator.c) {
      mediator.i = mediator.new a();
      adapter.a_4.registerObserver(mediator.i);
   }
   mediator.a();
   mediator.a.a(mediator.b.getCurrentItem(), 0.0f, true);
} else {
   throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
}
((ImageView) findCachedView(ViewIds.back))
        .setOnClickListener(new View.OnClickListener() {
          public final void onClick(View it) {
            finish();
          }
        });
  }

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

  public final class TabPagerAdapter extends FragmentStateAdapter {
    public TabPagerAdapter(e_2 f) {
      super(f);
    }

    @Override
    public int a() {
      return 2;
    }

  }
}
