/*
 * Checks the home screen: the points and name in the body and the drawer header, the reward texts
 * per ad kind, the refresh on resume, the rewarded and interstitial ads, and the drawer's items.
 * Each test first signs in through signIn, since the home screen reads the user from SessionPrefs.
 * Expected totals add the server's rewards: daily 5, short 10, medium 20 and long 30, as the texts
 * show.
 */
package com.elrato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.handlers.LongAdListener;
import app.handlers.ViewIds;
import app.handlers.common.storage.SessionPrefs;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsUserAdPointsAndBalanceOnEveryResume() throws Exception {
        String id = signIn("ana@x.com", 120);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        View header = home.navView.getHeaderView(0);
        // Points arrive from the server, so the body is awaited before the header's copy is read.
        waitFor(() -> "120 points".equals(text(root(home), ViewIds.tvPoints)));
        assertEquals("120 points", text(header, ViewIds.tvPoints));
        assertEquals("Ana", text(header, ViewIds.tvUsername));
        assertEquals("Watch one video a day and win 5 points", text(root(home), ViewIds.tvDailyPoints));
        assertEquals("Win 10 points", text(root(home), ViewIds.tvShortPoints));
        assertEquals("Win 20 points", text(root(home), ViewIds.tvMediumPoints));
        assertEquals("Win 30 points", text(root(home), ViewIds.tvLongPoints));
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());

        // The medium watch is recorded behind the screen: 120 + 20 = 140. It appears only after
        // pause and resume, which shows the screen fetches again on resume.
        call("watch", "user_id", id, "ads_type", "medium");
        controller.pause().resume();
        waitFor(() -> "140 points".equals(text(root(home), ViewIds.tvPoints)));
    }

    @Test
    public void rewardedVideoRecordsTheWatchAndLoadsTheNext() throws Exception {
        String id = signIn("ana@x.com", 0);
        HomeActivity home = start(HomeActivity.class);
        View progress = home.findViewById(ViewIds.pbLong);
        // The long progress bar hides once a long rewarded ad has loaded.
        waitFor(() -> progress.getVisibility() == View.GONE);

        home.findViewById(ViewIds.cardLongVideos).performClick();
        // A second tap while the first is handled credits nothing more: points reach 30, not 60.
        home.findViewById(ViewIds.cardLongVideos).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> "30 points".equals(text(root(home), ViewIds.tvPoints)));
        // After the reward, the next long ad loads and the bar hides again.
        waitFor(() -> progress.getVisibility() == View.GONE && home.longRewardAd.isLoaded());

        // A listener over the same screen gets a close with no reward. No dialog shows and the
        // server still holds 30 points.
        new LongAdListener(home).onAdClosed(); // closed before the video earned its reward
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(30, call("profile?user_id=" + id).getJSONObject("data").getInt("points"));
    }

    @Test
    public void dailyVideoShowsTheInterstitialAndLoadsTheNext() throws Exception {
        signIn("ana@x.com", 0);
        HomeActivity home = start(HomeActivity.class);
        assertTrue(home.interstitialAd.isLoaded());
        home.findViewById(ViewIds.cardDailyVideos).performClick();
        // Showing the interstitial uses it up, and a new one is loaded afterwards.
        assertFalse(home.interstitialAd.isLoaded());
        waitFor(() -> home.interstitialAd.isLoaded());
    }

    @Test
    public void drawerOpensScreensSharesAndLogsOut() throws Exception {
        signIn("ana@x.com", 0);
        HomeActivity home = start(HomeActivity.class);
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        int[] items = {R.id.nav_profile, R.id.nav_transfer, R.id.nav_requests, R.id.nav_about};
        Class<?>[] screens = {ProfileActivity.class, TransferActivity.class, RequestsStatusActivity.class,
                AboutActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Items and screens are paired by index. Each nextScreen consumes its intent, so each
            // pass sees only the start it triggered.
            menu.performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), nextScreen(home).getComponent().getClassName());
        }
        home.navView.getHeaderView(0).performClick();
        assertEquals(ProfileActivity.class.getName(), nextScreen(home).getComponent().getClassName());

        menu.performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = nextScreen(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser. The actual share intent is its EXTRA_INTENT, and its
        // text carries the stored invitation code.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("INV1001"));

        menu.performIdentifierAction(R.id.nav_logout, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // While the confirmation dialog is open the session is still intact. Only the positive
        // button clears it.
        assertEquals("1", SessionPrefs.INSTANCE.read(context, "id"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(home).getComponent().getClassName());
        assertEquals("", SessionPrefs.INSTANCE.read(context, "id"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void aboutShowsItsTextAndCloses() {
        AboutActivity about = start(AboutActivity.class);
        // shows checks that the about text is present and visible, not just set on some hidden
        // view.
        assertTrue(shows(root(about), string(R.string.about_text)));
        about.findViewById(ViewIds.back).performClick();
        assertTrue(about.isFinishing());
    }
}
