/*
 * Checks the payout screens: the amount dialog on TransferActivity with its local checks and the
 * server's refusal, the note shown instead of the form for a small balance, and the two tabs of
 * RequestsStatusActivity. Balances are seeded with signIn. Requests come from the screen or from a
 * direct call("transfer"), and are read back by status: 0 for in progress, 1 for completed. The
 * last tests feed the in-progress list's callback directly and destroy a screen before its answer
 * arrives.
 */
package com.elrato.app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.handlers.ViewIds;
import app.transfers.InProgressRequestsCallback;
import app.transfers.InProgressRequestsFragment;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TransferTest extends AppTest {

    private TransferActivity openTransfer(String balance) throws Exception {
        TransferActivity transfer = start(TransferActivity.class);
        // The dialog checks amounts against the shown balance, so that balance must have arrived
        // first.
        waitFor(() -> (balance + " points").equals(text(root(transfer), ViewIds.tvPoints)));
        return transfer;
    }

    private void askAmount(TransferActivity transfer, String email, String amount) {
        transfer.findViewById(ViewIds.bTransfer).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), ViewIds.etPayPalEmail, email);
        type(dialog.getWindow().getDecorView(), ViewIds.etAmount, amount);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the posted work, so a local refusal's toast already exists when the caller
        // reads it.
        shadowOf(getMainLooper()).idle();
    }

    private JSONArray requests(String userId, int status) throws Exception {
        return call("transactions?user_id=" + userId + "&status=" + status).getJSONArray("data");
    }

    @Test
    public void transferSendsTheUsersRequest() throws Exception {
        String id = signIn("ana@x.com", 25000);
        TransferActivity transfer = openTransfer("25000");
        askAmount(transfer, "pay@x.com", "15000");
        waitFor(() -> {
            try {
                return requests(id, 0).length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("pay@x.com", requests(id, 0).getJSONObject(0).getString("email"));
        // 25000 minus 15000 leaves 10000 on the server.
        assertEquals(10000, call("profile?user_id=" + id).getJSONObject("data").getInt("points"));
        waitFor(() -> string(R.string.transfer_sent).equals(toast()));
        waitFor(() -> "10000 points".equals(text(root(transfer), ViewIds.tvPoints)));

        call("transfer", "user_id", id, "email", "pay@x.com", "points", "5000"); // spent elsewhere meanwhile
        // The server now holds 5000 while the screen still shows 10000. The amount passes the
        // local check but the server refuses it, and the in-progress count of 2 (the first request
        // plus the direct one) shows it was not recorded.
        askAmount(transfer, "pay@x.com", "10000");
        waitFor(() -> string(R.string.transfer_refused).equals(toast()));
        assertEquals(2, requests(id, 0).length());

        transfer.findViewById(ViewIds.back).performClick();
        assertTrue(transfer.isFinishing());
    }

    @Test
    public void amountDialogChecksEachField() throws Exception {
        String id = signIn("ana@x.com", 12000);
        TransferActivity transfer = openTransfer("12000");
        // Each case is paired with a message. An empty email fails first. "pay@" is not a valid
        // address. "1.5" and "0" both give amount_zero. 9999 is below the smallest accepted
        // amount, since 10000 passes in the test above. 12001 exceeds the 12000 balance.
        String[][] cases = {{"", "15000"}, {"pay@", "15000"}, {"pay@x.com", "1.5"}, {"pay@x.com", "0"},
                {"pay@x.com", "9999"}, {"pay@x.com", "12001"}};
        int[] messages = {R.string.fill_empty_fields, R.string.enter_valid_email_address, R.string.amount_zero,
                R.string.amount_zero, R.string.min_amount, R.string.max_amount};
        for (int i = 0; i < cases.length; i++) {
            askAmount(transfer, cases[i][0], cases[i][1]);
            assertEquals(string(messages[i]), toast());
        }
        // None of the refused cases reached the server.
        assertEquals(0, requests(id, 0).length());
    }

    @Test
    public void belowThousandPointsOnlyANoteShows() throws Exception {
        signIn("ana@x.com", 999);
        TransferActivity transfer = openTransfer("999");
        transfer.findViewById(ViewIds.bTransfer).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), string(R.string.transfer_note)));
        // At 999 points the dialog holds only the note, with no amount field.
        assertNull(dialog.findViewById(ViewIds.etAmount));
    }

    @Test
    public void requestsListInProgressAndCompletedOnes() throws Exception {
        String id = signIn("ana@x.com", 30000);
        call("transfer", "user_id", id, "email", "done@x.com", "points", "20000");
        call("transfer", "user_id", id, "email", "wait@x.com", "points", "10000");
        server.approve(1);
        RequestsStatusActivity screen = start(RequestsStatusActivity.class);
        TabLayout tabs = screen.findViewById(ViewIds.tabLayout);
        assertEquals("In progress", tabs.getTabAt(0).getText().toString());
        assertEquals("Completed", tabs.getTabAt(1).getText().toString());

        waitFor(() -> shows(root(screen), "wait@x.com"));
        // The row shows dollars beside points. Here 10000 points read "10$", and 20000 read "20$"
        // below.
        assertTrue(shows(root(screen), "10$ (10000 points)"));
        ((ViewPager2) screen.findViewById(ViewIds.viewPager)).setCurrentItem(1, false);
        waitFor(() -> shows(root(screen), "done@x.com"));
        assertTrue(shows(root(screen), "20$ (20000 points)"));
        // ViewPager2's FragmentStateAdapter tags its fragments "f" plus the item id, so "f1" is
        // the completed tab's fragment.
        View item = ((RecyclerView) screen.getSupportFragmentManager().findFragmentByTag("f1").getView()
                .findViewById(ViewIds.recycle)).getChildAt(0);
        // The approval date is shown exactly as the server returns it.
        assertEquals(requests(id, 1).getJSONObject(0).getString("approved_at"), text(item, ViewIds.tvApproved));

        screen.findViewById(ViewIds.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void requestListEmptiesWithTheServersAndOutlivesItsScreen() throws Exception {
        String id = signIn("ana@x.com", 10000);
        call("transfer", "user_id", id, "email", "wait@x.com", "points", "10000");
        RequestsStatusActivity screen = start(RequestsStatusActivity.class);
        waitFor(() -> shows(root(screen), "wait@x.com"));
        server.approve(1);
        InProgressRequestsFragment fragment =
                (InProgressRequestsFragment) screen.getSupportFragmentManager().findFragmentByTag("f0");
        // The callback is handed the answer, which is now empty after the approval. The row has to
        // disappear, so an empty answer clears the old list.
        new InProgressRequestsCallback(fragment, new ProgressDialog(screen))
                .onResponse(call("transactions?user_id=" + id + "&status=0"));
        waitFor(() -> !shows(root(screen), "wait@x.com"));

        ShadowToast.reset();
        Dialog progress;
        synchronized (server) { // the server answers once the user has left the screen
            ActivityController<RequestsStatusActivity> left = Robolectric.buildActivity(RequestsStatusActivity.class);
            left.setup();
            // The progress dialog is captured before the destroy. Its later dismissal marks that
            // the late answer was handled.
            progress = ShadowDialog.getLatestDialog();
            left.pause().stop().destroy();
        }
        waitFor(() -> !progress.isShowing());
        // That answer is empty too, yet no "No Data" toast appears once the screen is gone.
        assertNull(toast());
    }

    @Test
    public void emptyRequestListSaysNoData() throws Exception {
        signIn("ana@x.com", 0);
        start(RequestsStatusActivity.class);
        // With no requests at all, the in-progress list says "No Data".
        waitFor(() -> "No Data".equals(toast()));
    }
}
