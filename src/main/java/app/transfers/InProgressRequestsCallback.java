/*
 * Parses the reply to the in-progress transfers request that InProgressRequestsFragment starts,
 * into the fragment's requests list. A reply with status 1 dismisses the progress dialog and
 * clears the list. Each "data" element is then turned into a TransferRequest, and the fragment's
 * adapter is notified. An empty array leaves the list empty and shows a "No Data" toast if the
 * fragment is attached. A network error dismisses the dialog and shows a connection error toast. A
 * parse failure escapes as the original JSONException.
 */
package app.transfers;

import android.app.ProgressDialog;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrato.app.R;

import app.handlers.model.TransferRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class InProgressRequestsCallback
    implements JSONObjectRequestListener {

/* fields ===============================================================================================================================*/

    public final InProgressRequestsFragment fragment;
    /**
     * The fragment shows this dialog before sending the request, and both outcomes below dismiss
     * it.
     */
    public final ProgressDialog dialog;

    public InProgressRequestsCallback (@NonNull InProgressRequestsFragment fragment, @NonNull ProgressDialog pd) {
        this.fragment = fragment;
        this.dialog = pd;
    }

    @Override
    public void onResponse (@Nullable JSONObject response) {

        try {
            dialog.dismiss ();
            Log.wtf (InProgressRequestsFragment.TAG, response != null ? response.toString () : null);
            // A null reply or a status other than 1 changes neither the list nor the adapter.
            // getInt throws if "status" is absent or not numeric.
            if (response != null && response.getInt ("status") == 1) {
                // Clearing first makes the list reflect only this reply. A parse error midway
                // leaves a partial list without an adapter notify.
                fragment.requests.clear ();
                JSONArray data = response.getJSONArray ("data");
                if (data.length () == 0) {
                    // Notifying before the toast check keeps the list empty on screen even when
                    // the fragment is detached.
                    fragment.adapter.notifyDataSetChanged ();
                    if (fragment.getActivity () == null) {
                        return;
                    }
                    Toast.makeText (Objects.requireNonNull (fragment.getActivity ()), "No Data",
                                    Toast.LENGTH_SHORT).show () ;
                    return;
                }
                for (int index = 0; index < data.length (); index++) {
                    JSONObject json = data.getJSONObject (index);
                    // For an element with approved false, approved_at is never read, and
                    // approvedAt stays null.
                    String approvedAt = json.getBoolean ("approved") ?
                        json.getString ("approved_at") : null;

                    // Each of these getters throws JSONException on a missing or mistyped key, and
                    // the whole reply then fails.
                    fragment.requests.add (new TransferRequest (json.getLong ("id"),
                                                        json.getString ("email"),
                                                        json.getInt ("amount"),
                                                        json.getInt ("points"),
                                                        json.getString ("created"),
                                                        approvedAt));
                }
                fragment.adapter.notifyDataSetChanged ();
            }
        } catch (JSONException exception) {
            // The generic helper lets the checked JSONException leave onResponse without a throws
            // clause on the overridden method.
            throw rethrowUnchecked (exception);
        }
    }

    @Override
    public void onError (@Nullable ANError apiError) {

        if (apiError != null) {
            apiError.printStackTrace ();
        }
        dialog.dismiss ();
        // A detached fragment has no Activity to show a toast in, so only the dialog is dismissed.
        if (fragment.getActivity () == null) {
            return;
        }
        Toast.makeText (Objects.requireNonNull (fragment.getActivity ()), R.string.connection_err,
                        Toast.LENGTH_SHORT).show () ;
    }

    // rethrows a checked exception unchanged without declaring it
    @SuppressWarnings ("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked (Throwable thrown) throws T {
        // Because T is erased, this cast is unchecked and the same exception object is thrown.
        throw (T) thrown;
    }
}
