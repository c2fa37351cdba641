/*
 * Checks how SplashActivity picks the first screen: login when no user id is stored, home when one
 * is, a tap-to-retry text when the server cannot be reached, and an update dialog when the server
 * reports a newer version. Each start is a fresh activity that reads SessionPrefs and waits on the
 * server, so outcomes are awaited through nextScreen or waitFor.
 */
package com.elrato.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import app.handlers.ViewIds;
import app.handlers.common.storage.SessionPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTest {

    @Test
    public void opensLoginWithoutUserAndHomeWithOne() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), nextScreen(splash).getComponent().getClassName());

        // Id 7 was never registered, yet home opens, so the splash goes by the stored id alone.
        SessionPrefs.INSTANCE.save(context, "id", "7");
        splash = start(SplashActivity.class);
        assertEquals(HomeActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void showsTryAgainWhenServerUnreachableAndAsksAgainOnTap() throws Exception {
        // With the server down, the splash's request fails.
        server.stop();
        SplashActivity splash = start(SplashActivity.class);
        View tryAgain = splash.findViewById(ViewIds.tvTryAgain);
        waitFor(() -> tryAgain.getVisibility() == View.VISIBLE);

        // The server comes back on the same port before the tap. The tap hides the text at once
        // and asks again.
        server.start(Integer.getInteger("https.proxyPort"));
        tryAgain.performClick();
        assertEquals(View.GONE, tryAgain.getVisibility());
        assertEquals(LoginActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void newerVersionAsksToUpdate() throws Exception {
        // The version is set above the app's own, so the splash asks for an update.
        server.version = 3;
        SplashActivity splash = start(SplashActivity.class);
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = nextScreen(splash);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.elrato.app", store.getDataString());
        assertTrue(splash.isFinishing());

        // Resetting ensures updateDialog cannot return the first splash's dialog.
        ShadowAlertDialog.reset();
        SplashActivity goOn = start(SplashActivity.class);
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(goOn).getComponent().getClassName());
        // Declining the update carries on to login without finishing the splash.
        assertFalse(goOn.isFinishing());
    }

    /** The update dialog, once the answer has come: until then the latest is the progress dialog. */
    private static AlertDialog updateDialog() throws InterruptedException {
        // ProgressDialog is an AlertDialog, so it is the latest one until the answer arrives.
        // instanceof is false for null, so the null check is what keeps the wait going before any
        // dialog exists.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
