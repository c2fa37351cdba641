/*
 * Handles the server reply that fills in the home screen's point values. On a reply with status 1
 * it reads the "data" object and writes the daily, short, medium and long amounts into four text
 * views, each through a string resource format. The progress dialog passed in is dismissed on
 * every callback. A failed request also shows a connection-error toast.
 */
package app.handlers;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.elrato.app.HomeActivity;
import com.elrato.app.R;

import java.util.Arrays;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class DailyPointsListener implements JSONObjectRequestListener {
    public final HomeActivity activity;
    public final ProgressDialog progressDialog;

    public DailyPointsListener(HomeActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Dismissed first so the dialog closes even when the reply is null, has another status, or
        // throws while parsing.
        progressDialog.dismiss();

        Log.wtf(HomeActivity.TAG, response != null ? response.toString() : null);

        try {
            // A null reply or any status other than 1 leaves all four views as they were, and no
            // message is shown.
            if (response != null && response.getInt("status") == 1) {
                var data = response
                        .getJSONObject("data");

                var tvDailyPoints = (TextView) activity.findCachedView(ViewIds.tvDailyPoints);
                var fmtDaily = activity.getString(R.string.daily_points_desc);
                // Arrays.copyOf of a one-element array passes that single value as the varargs, so
                // with daily 50 the format's placeholder receives 50.
                var strDaily = String.format(fmtDaily, Arrays.copyOf(new Object[]{data.getInt("daily")}, 1));
                tvDailyPoints.setText(strDaily);

                var tvShortPoints = (TextView) activity.findCachedView(ViewIds.tvShortPoints);
                // Short, medium and long share one format resource; only the "daily" field uses
                // its own description text.
                var fmtShort = activity.getString(R.string.win_points_format);
                var strShort = String.format(fmtShort, Arrays.copyOf(new Object[]{data.getInt("short")}, 1));
                tvShortPoints.setText(strShort);

                var tvMediumPoints = (TextView) activity.findCachedView(ViewIds.tvMediumPoints);
                var fmtMedium = activity.getString(R.string.win_points_format);
                var strMedium = String.format(fmtMedium, Arrays.copyOf(new Object[]{data.getInt("medium")}, 1));
                tvMediumPoints.setText(strMedium);

                var tvLongPoints = (TextView) activity.findCachedView(ViewIds.tvLongPoints);
                var fmtLong = activity.getString(R.string.win_points_format);
                var strLong = String.format(fmtLong, Arrays.copyOf(new Object[]{data.getInt("long")}, 1));
                tvLongPoints.setText(strLong);
            }
        } catch (JSONException e) {
            // A missing "data" object or a non-integer field leaves the callback as an unchecked
            // exception instead of a toast, and views set before the failure keep their new text.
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
