/*
 * Main screen that shows the user's points, a banner ad, a daily interstitial and three
 * rewarded-video cards, plus a navigation drawer. onCreate loads every ad, reads the user id from
 * SessionPrefs and wires the header and cards to ClickListener position codes. onResume refreshes
 * the profile through PointsListener, and recordWatch reports a watched ad to the server. Both
 * recordWatch and updatePoints use the shared points field as the value shown in the two points
 * labels. findCachedView keeps the lookups of fixed views cheap across these paths.
 */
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import app.handlers.DailyPointsListener;
import app.handlers.LongAdListener;
import app.handlers.MediumAdListener;
import app.handlers.PointsListener;
import app.handlers.ShortAdListener;
import app.handlers.ViewIds;
import app.handlers.common.storage.SessionPrefs;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class HomeActivity extends AppCompatActivity
    implements NavigationView.OnNavigationItemSelectedListener {

  /**
   * Read by ClickListener code 1; it is set once in onCreate after its listener is attached.
   */
  public InterstitialAd interstitialAd;

  public AdView adView;

  /**
   * Starts empty and is replaced in onCreate from SessionPrefs, which runs before onResume builds
   * the profile URL from it.
   */
  public String userId = "";

  public NavigationView navView;

  public RewardedVideoAd shortRewardAd;

  public RewardedVideoAd mediumRewardAd;

  public RewardedVideoAd longRewardAd;

  /**
   * Created lazily by findCachedView and maps view ids to the views already found.
   */
  public HashMap viewCache;

  /**
   * Last points total received from the server; updatePoints renders this value, so assign it
   * before calling that method.
   */
  public int points;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);

    Toolbar toolbar = findViewById(R.id.toolbar);

    setSupportActionBar(toolbar);

    // The SDK is initialized before any of the ad requests below are built.
    MobileAds.initialize(this, EmptyInitializationListener.INSTANCE);

    adView = findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);
    adView.setAdListener(new AdListenerAdapter());

    InterstitialAd mInterstitialAd = new InterstitialAd(this);
    mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
    AdRequest interstitialRequest = new AdRequest.Builder().build();
    mInterstitialAd.loadAd(interstitialRequest);
    // InterstitialListener keeps its own reference to this ad so that it can reload it after each
    // close.
    mInterstitialAd.setAdListener(
        new InterstitialListener(mInterstitialAd));
    interstitialAd = mInterstitialAd;

    userId = SessionPrefs.INSTANCE.read(this, "id");

    DrawerLayout drawer = findViewById(R.id.drawer_layout);

    NavigationView navigationView = (NavigationView) findCachedView(
        ViewIds.nav_view);
    navigationView.setNavigationItemSelectedListener(this);

    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
        this, (DrawerLayout) findCachedView(
        ViewIds.drawer_layout), toolbar, R.string.navigation_drawer_open,
        R.string.navigation_drawer_close);

    ((DrawerLayout) findCachedView(ViewIds.drawer_layout)).addDrawerListener(toggle);
    toggle.syncState();

    ((NavigationView) findCachedView(
        ViewIds.nav_view)).setNavigationItemSelectedListener(this);

    NavigationView nav = findViewById(R.id.nav_view);
    navView = nav;
    // Header clicks use ClickListener code 0, which opens ProfileActivity.
    nav.getHeaderView(0).setOnClickListener(new ClickListener(0, this));

    ((TextView) navView.getHeaderView(0).findViewById(ViewIds.tvUsername))
        .setText(SessionPrefs.INSTANCE.read(this, "first_name"));

    // The dialog cannot be cancelled and is passed to DailyPointsListener together with the
    // activity, so that listener's callbacks decide what happens to it next.
    ProgressDialog progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.please_wait));
    progressDialog.setCancelable(false);
    progressDialog.show();

    ANRequest request = new ANRequest<>(
        new ANRequest.GetRequestBuilder<>("https://203.0.113.10/ads/api/types"));
    request.getAsJSONObject(new DailyPointsListener(
        HomeActivity.this, progressDialog));

    // The cards are wired only after their ads start loading, and ClickListener checks isLoaded
    // before it calls show.
    findCachedView(ViewIds.cardDailyVideos)
        .setOnClickListener(new ClickListener(1, this));

    RewardedVideoAd rewardShort = MobileAds.getRewardedVideoAdInstance(this);
    this.shortRewardAd = rewardShort;
    rewardShort.loadAd("YOUR_SHORT_REWARDED_AD_UNIT_ID",
        new AdRequest.Builder().build());
    rewardShort.setRewardedVideoAdListener(new ShortAdListener(this));

    findCachedView(ViewIds.cardShortVideos)
        .setOnClickListener(new ClickListener(2, this));

    mediumRewardAd = MobileAds.getRewardedVideoAdInstance(this);
    mediumRewardAd.loadAd("YOUR_MEDIUM_REWARDED_AD_UNIT_ID",
        new AdRequest.Builder().build());
    mediumRewardAd.setRewardedVideoAdListener(new MediumAdListener(this));

    findCachedView(ViewIds.cardMediumVideos)
        .setOnClickListener(new ClickListener(3, this));

    longRewardAd = MobileAds.getRewardedVideoAdInstance(this);
    longRewardAd.loadAd("YOUR_LONG_REWARDED_AD_UNIT_ID",
        new AdRequest.Builder().build());
    longRewardAd.setRewardedVideoAdListener(new LongAdListener(this));

    findCachedView(ViewIds.cardLongVideos)
        .setOnClickListener(new ClickListener(4, this));
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every return to this screen, including the first one just after onCreate, so the
    // points are fetched again each time.
    ANRequest request = new ANRequest<>(
        new ANRequest.GetRequestBuilder<>("https://203.0.113.10/ads/api/profile?user_id=" + userId));
    request.getAsJSONObject(new PointsListener(this));
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.nav_share:
        // Title of the share chooser; the message body comes from share_text with the saved
        // invitation code filled in.
        String shareIntent = "Share adsapp via";
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String format = getString(R.string.share_text);
        Object[] args = {SessionPrefs.INSTANCE.read(
            this, "invitation_code")};
        String result4 = String.format(format, Arrays.copyOf(args, args.length));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, result4);
        startActivity(Intent.createChooser(sendIntent, shareIntent));

        break;
      case R.id.nav_logout:
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setMessage(R.string.sure_to_exit);
        // Confirming logout clears the stored session before it opens the login screen, so the
        // next launch finds no saved user.
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
          public final void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            SessionPrefs.INSTANCE.clear(HomeActivity.this);

            Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
            // CLEAR_TOP together with finish removes this screen, so the Back button cannot return
            // to it after logout.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            HomeActivity.this.finish();
          }
        });
        DismissClickListener dismissClickListener = DismissClickListener.INSTANCE;
        builder.setNegativeButton(R.string.cancel, dismissClickListener);
        builder.show();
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
    ((DrawerLayout) findCachedView(ViewIds.drawer_layout)).closeDrawer(GravityCompat.START);
    return true;
  }

  /**
   * Formats the same points_format string twice, once for the main label and once for the drawer
   * header label, so both show the same value. For example, points 120 goes through the format
   * into both TextViews.
   */
  public static final void updatePoints(HomeActivity holder) {
    TextView tvPoints = (TextView) holder.findCachedView(ViewIds.tvPoints);
    String format = holder.getString(R.string.points_format);
    Object[] objArr = {Integer.valueOf(holder.points)};
    String format2 = String.format(format, Arrays.copyOf(objArr, objArr.length));
    tvPoints.setText(format2);

    String headerFormat = holder.getString(R.string.points_format);
    Object[] headerArgs = {Integer.valueOf(holder.points)};
    ((TextView) holder.navView.getHeaderView(0).findViewById(ViewIds.tvPoints))
        .setText(String.format(headerFormat, Arrays.copyOf(headerArgs, headerArgs.length)));
  }

  /**
   * The three static getters give ClickListener access to the rewarded ads; they return null if
   * onCreate has not run yet.
   */
  public static final RewardedVideoAd getShortRewardAd(HomeActivity holder) {
    RewardedVideoAd bVar = holder.shortRewardAd;
    return bVar;
  }

  public static final RewardedVideoAd getMediumRewardAd(HomeActivity holder) {
    RewardedVideoAd bVar = holder.mediumRewardAd;
    return bVar;
  }

  public static final RewardedVideoAd getLongRewardAd(HomeActivity holder) {
    RewardedVideoAd bVar = holder.longRewardAd;
    return bVar;
  }

  /**
   * Looks up each id at most once while the view exists: the first call for an id runs
   * findViewById and stores the result, and later calls return the stored view.
   */
  public View findCachedView(int paramInt) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View)this.viewCache.get(paramInt);
    // A missing view is stored as null, so a later call gets null from the map and runs
    // findViewById again.
    if (view == null) {
      view = findViewById(paramInt);
      this.viewCache.put(paramInt, view);
    }
    return view;
  }

  /**
   * Posts the user id and ad type to the watch endpoint behind a blocking progress dialog. On
   * success the server's new points total replaces the local one.
   */
  public final void recordWatch(String userId, String adsType) {
    ProgressDialog progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.please_wait));
    progressDialog.setCancelable(false);
    progressDialog.show();

    ANRequest.PostRequestBuilder postRequest = new ANRequest.PostRequestBuilder<>("https://203.0.113.10/ads/api/watch");
    postRequest.addBodyParameter("user_id", userId);
    postRequest.addBodyParameter("ads_type", adsType);
    ANRequest request = new ANRequest<>(postRequest);
    request.getAsJSONObject(new JSONObjectRequestListener() {

      @Override
      public void onResponse(JSONObject response) {
        try {
          progressDialog.dismiss();
          Log.wtf(TAG, response != null ? response.toString() : null);
          // A missing response or any status other than 1 only dismisses the dialog and logs,
          // leaving the points unchanged.
          if (response != null && response.getInt("status") == 1) {
            JSONObject data = response.getJSONObject("data");
            points = data.getInt("points");
            updatePoints(HomeActivity.this);
          }
        } catch (JSONException e) {
          // JSONException is checked and onResponse cannot declare it, so the helper throws it
          // unwrapped from inside the callback.
          throw HomeActivity.<RuntimeException>rethrowUnchecked(e);
        }
      }

      @Override
      public void onError(ANError error) {
        if (error != null) {
          error.printStackTrace();
        }
        // On failure the dialog is dismissed first, so the connection toast is not hidden behind
        // it.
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

  /**
   * Log tag shared with InterstitialListener.
   */
  public static final String TAG = HomeActivity.class.getSimpleName();
}
