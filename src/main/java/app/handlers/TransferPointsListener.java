/*
 * Loads the user's point balance for the transfer screen. On a status-1 reply it stores
 * "data.points" in the activity's balance field and shows it in the points text view through the
 * points_format resource. The progress dialog is dismissed on both outcomes, and a failed request
 * also shows a connection-error toast.
 */
package app.handlers;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.elrato.app.R;
import com.elrato.app.TransferActivity;

import java.util.Arrays;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransferPointsListener implements JSONObjectRequestListener {
    public final TransferActivity activity;
    public final ProgressDialog progressDialog;

    public TransferPointsListener(TransferActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Dismissed before parsing so a null, non-1 or malformed reply still closes the dialog.
        progressDialog.dismiss();

        Log.wtf(TransferActivity.TAG, response != null ? response.toString() : null);

        try {
            if (response != null && response.getInt("status") == 1) {
                var data = response
                        .getJSONObject("data");
                // The text is formatted from the stored balance, so with 120 points the single
                // placeholder receives 120.
                activity.balance = data.getInt("points");

                var tvPoints = (TextView) activity._$_findCachedViewById(ViewIds.tvPoints);
                var fmtPoints = activity.getString(R.string.points_format);
                var strPoints = String.format(fmtPoints, Arrays.copyOf(new Object[]{activity.balance}, 1));
                tvPoints.setText(strPoints);
            }
        } catch (JSONException e) {
            // A missing "data" or "points" entry fails before the assignment, so balance and the
            // view stay unchanged and the exception goes out unchecked.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onError(ANError error) {
        if (error != null) error.printStackTrace();
        progressDialog.dismiss();
        Toast.makeText(activity, R.string.connection_err, Toast.LENGTH_SHORT).show();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
