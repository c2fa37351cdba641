/*
 * Refreshes the activity's point total from a server reply. On a reply with status 1 it stores
 * "data.points" in the activity's points field, then calls HomeActivity.updatePoints. Errors only
 * print the stack trace and show a connection-error toast, since no progress dialog is involved.
 */
package app.handlers;

import android.util.Log;
import android.widget.Toast;

import com.elrato.app.HomeActivity;
import com.elrato.app.R;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class PointsListener implements JSONObjectRequestListener {
    public final HomeActivity activity;

    public PointsListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.wtf(HomeActivity.TAG, response != null ? response.toString() : null);
        try {
            // A null reply or any status other than 1 changes nothing and shows nothing.
            if (response != null && response.getInt("status") == 1) {
                var data = response
                        .getJSONObject("data");
                // The field is assigned before updatePoints is called, which receives only the
                // activity.
                activity.points = data.getInt("points");
                HomeActivity.updatePoints(activity);
            }
        } catch (JSONException e) {
            // A missing "data" or "points" entry escapes as an unchecked exception, leaving points
            // unchanged.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onError(ANError error) {
        if (error != null) error.printStackTrace();
        Toast.makeText(activity, R.string.connection_err, Toast.LENGTH_SHORT).show();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
