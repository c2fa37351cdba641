package com.elrato.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import d.b.k.c_2;
import d.b.k.m;
import d.b.k.n;
import d.u.z;

import e.c.b.a.a.d_2;
import e.c.b.a.a.h_2;
import e.c.b.a.e.a.ae;
import e.c.b.a.e.a.ay1;

import app.handlers.DailyPointsListener;
import app.handlers.LongAdListener;
import app.handlers.MediumAdListener;
import app.handlers.PointsListener;
import app.handlers.ShortAdListener;
import app.handlers.ViewIds;
import app.core.handlers.prefs.SessionPrefs;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class HomeActivity extends n
    implements NavigationView.b {

  public h_2 interstitialAd;

  public AdView adView;

  public String userId = "";

  public NavigationView navView;

  public e.c.b.a.a.t.b shortRewardAd;

  public e.c.b.a.a.t.b mediumRewardAd;

  public e.c.b.a.a.t.b longRewardAd;

  public HashMap viewCache;

  public int points;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);

    Toolbar toolbar = findViewById(R.id.toolbar);

    a(toolbar);

    ay1.a().a(this, null, EmptyRewardListener.INSTANCE);

    adView = findViewById(R.id.adView);
    d_2 adRequest = new d_2.a().a();
    adView.a(adRequest);
    adView.setAdListener(new AdListenerAdapter());

    h_2 mInterstitialAd = new h_2(this);
    mInterstitialAd.a("YOUR_INTERSTITIAL_AD_UNIT_ID");
    d_2 interstitialRequest = new d_2.a().a();
    mInterstitialAd.a.a(interstitialRequest.a);
    mInterstitialAd.a(
        new InterstitialListener(mInterstitialAd));
    interstitialAd = mInterstitialAd;

    // The last argument is the default-argument mask of the stored-string lookup
    userId = SessionPrefs.Defaults.getString(SessionPrefs.INSTANCE, this, "id", null, 4);

    DrawerLayout drawer = findViewById(R.id.drawer_layout);

    NavigationView navigationView = (NavigationView) findCachedView(
        ViewIds.nav_view);
    navigationView.setNavigationItemSelectedListener(this);

    c_2 toggle = new c_2(
        this, (DrawerLayout) findCachedView(
        ViewIds.drawer_layout), toolbar, R.string.navigation_drawer_open,
        R.string.navigation_drawer_close);

    ((DrawerLayout) findCachedView(ViewIds.drawer_layout)).a(toggle);
    // Sync the toggle icon with the drawer's current open state (8388611 = start gravity)
    toggle.a(toggle.b.e(8388611) ? 1.0f : 0.0f);
    if (toggle.e) {
      int contentDescription = toggle.b.e(8388611) ? toggle.g : toggle.f;
      if (!toggle.i && !toggle.a.b()) {
        Log.w("ActionBarDrawerToggle",
            "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
        toggle.i = true;
      }
      toggle.a.a(toggle.c, contentDescription);
    }

    ((NavigationView) findCachedView(
        ViewIds.nav_view)).setNavigationItemSelectedListener(this);

    NavigationView nav = findViewById(R.id.nav_view);
    navView = nav;
    nav.b(0).setOnClickListener(new ClickListener(0, this));

    ((TextView) navView.b(0).findViewById(ViewIds.tvUsername))
        .setText(SessionPrefs.Defaults.getString(SessionPrefs.INSTANCE, this, "first_name", null, 4));

    ProgressDialog progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.please_wait));
    progressDialog.setCancelable(false);
    progressDialog.show();

    e.b.a.a request = new e.b.a.a<>(
        new e.b.a.a.f_2<>("http://203.0.113.10/ads/api/types"));
    request.a(new DailyPointsListener(
        HomeActivity.this, progressDialog));

    findCachedView(ViewIds.cardDailyVideos)
        .setOnClickListener(new ClickListener(1, this));

    e.c.b.a.a.t.b rewardShort = z.a(this);
    this.shortRewardAd = rewardShort;
    ((ae) rewardShort).a("YOUR_SHORT_REWARDED_AD_UNIT_ID",
        new d_2.a().a().a);
    ((ae) rewardShort).a(new ShortAdListener(this));

    findCachedView(ViewIds.cardShortVideos)
        .setOnClickListener(new ClickListener(2, this));

    mediumRewardAd = z.a(this);
    ((ae) mediumRewardAd).a("YOUR_MEDIUM_REWARDED_AD_UNIT_ID",
        new d_2.a().a().a);
    ((ae) mediumRewardAd).a(new MediumAdListener(this));

    findCachedView(ViewIds.cardMediumVideos)
        .setOnClickListener(new ClickListener(3, this));

    longRewardAd = z.a(this);
    ((ae) longRewardAd).a("YOUR_LONG_REWARDED_AD_UNIT_ID",
        new d_2.a().a().a);
    ((ae) longRewardAd).a(new LongAdListener(this));

    findCachedView(ViewIds.cardLongVideos)
        .setOnClickListener(new ClickListener(4, this));
  }

  @Override
  public void onResume() {
    super.onResume();
    e.b.a.a request = new e.b.a.a<>(
        new e.b.a.a.f_2<>("http://203.0.113.10/ads/api/profile?user_id=" + userId));
    request.a(new PointsListener(this));
  }

  @Override
  public boolean a(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.nav_share:
        String shareIntent = "Share adsapp via";
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String format = getString(R.string.share_text);
        Object[] args = {SessionPrefs.Defaults.getString(
            SessionPrefs.INSTANCE, this, "invitation_code", null, 4)};
        String result4 = String.format(format, Arrays.copyOf(args, args.length));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, result4);
        startActivity(Intent.createChooser(sendIntent, shareIntent));

        break;
      case R.id.nav_logout:
        m.a builder = new m.a(HomeActivity.this);
        AlertController.b bVar = builder.a;
        bVar.h = bVar.a.getText(R.string.sure_to_exit);
        builder.a(R.string.sure, new DialogInterface.OnClickListener() {
          public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            SessionPrefs.INSTANCE.clear(HomeActivity.this);

            Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            HomeActivity.this.finish();
          }
        });
        DismissClickListener dismissClickListener = DismissClickListener.INSTANCE;
        AlertController.b bVar2 = builder.a;
        bVar2.l = bVar2.a.getText(R.string.cancel);
        builder.a.n = dismissClickListener;
        builder.b();
        break;
      case R.id.nav_about:
        startActivity(new Intent(this, AboutActivity.class));
        break;
      case R.id.nav_requests:
        startActivity(new Intent(this, RequestsStatusActivity.class));
        break;
      case R.id.nav_transfer:
        startActivity(new Intent(this, TransferActivity.class));

        break;
      case R.id.nav_profile:
        startActivity(new Intent(this, ProfileActivity.class));
        break;
    }
    ((DrawerLayout) findCachedView(ViewIds.drawer_layout)).a(8388611);
    return true;
  }

  public static final void updatePoints(HomeActivity holder) {
    TextView tvPoints = (TextView) holder.findCachedView(ViewIds.tvPoints);
    String format = holder.getString(R.string.points_format);
    Object[] objArr = {Integer.valueOf(holder.points)};
    String format2 = String.format(format, Arrays.copyOf(objArr, objArr.length));
    tvPoints.setText(format2);

    String headerFormat = holder.getString(R.string.points_format);
    Object[] headerArgs = {Integer.valueOf(holder.points)};
    ((TextView) holder.navView.b(0).findViewById(ViewIds.tvPoints))
        .setText(String.format(headerFormat, Arrays.copyOf(headerArgs, headerArgs.length)));
  }

  public static final e.c.b.a.a.t.b getShortRewardAd(HomeActivity holder) {
    e.c.b.a.a.t.b bVar = holder.shortRewardAd;
    return bVar;
  }

  public static final e.c.b.a.a.t.b getMediumRewardAd(HomeActivity holder) {
    e.c.b.a.a.t.b bVar = holder.mediumRewardAd;
    return bVar;
  }

  public static final e.c.b.a.a.t.b getLongRewardAd(HomeActivity holder) {
    e.c.b.a.a.t.b bVar = holder.longRewardAd;
    return bVar;
  }

  public View findCachedView(int paramInt) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View)this.viewCache.get(paramInt);
    if (view == null) {
      view = findViewById(paramInt);
      this.viewCache.put(paramInt, view);
    }
    return view;
  }

  public final void recordWatch(String userId, String adsType) {
    ProgressDialog progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.please_wait));
    progressDialog.setCancelable(false);
    progressDialog.show();

    e.b.a.a.g_2 postRequest = new e.b.a.a.g_2<>("http://203.0.113.10/ads/api/watch");
    postRequest.j.put("user_id", userId);
    postRequest.j.put("ads_type", adsType);
    e.b.a.a request = new e.b.a.a<>(postRequest);
    request.a(new e.b.e.b() {

      @Override
      public void a(JSONObject response) {
        try {
          progressDialog.dismiss();
          Log.wtf(TAG, response != null ? response.toString() : null);
          if (response != null && response.getInt("status") == 1) {
            JSONObject data = response.getJSONObject("data");
            points = data.getInt("points");
            updatePoints(HomeActivity.this);
          }
        } catch (JSONException e) {
          throw HomeActivity.<RuntimeException>rethrowUnchecked(e);
        }
      }

      @Override
      public void a(e.b.c.a error) {
        if (error != null) {
          error.printStackTrace();
        }
        progressDialog.dismiss();
        Toast.makeText(HomeActivity.this, R.string.connection_err, Toast.LENGTH_SHORT).show();
      }
    });
  }

  // Rethrows a checked exception as is, without wrapping it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }

  public static final String TAG = HomeActivity.class.getSimpleName();
}
