/*
 * Lists the current user's in-progress transfer requests. onCreateView sets up a RecyclerView
 * backed by an inner adapter that reads the fragment's own requests list. It then shows a blocking
 * progress dialog and sends a GET with the stored user id and status "0".
 * InProgressRequestsCallback fills requests from the reply and notifies the adapter. Each row
 * shows email, formatted amount and points, and creation time with an orange clock icon, while the
 * approved field and divider are hidden.
 */
package app.transfers;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrato.app.R;

import app.handlers.ViewIds;
import app.handlers.model.TransferRequest;
import app.handlers.common.storage.SessionPrefs;
import com.androidnetworking.common.ANRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public final class InProgressRequestsFragment extends Fragment {

/* fields ===============================================================================================================================*/

    public static final String TAG = InProgressRequestsFragment.class.getSimpleName();
    /**
     * The same list object is held by the adapter and written by the callback. Swapping it for a
     * new list would detach it from what the adapter shows.
     */
    public final ArrayList<TransferRequest> requests = new ArrayList<>();
    /**
     * Created in onCreateView before the request starts, so the callback always finds it set.
     */
    public InProgressRequestsAdapter adapter;
    /**
     * Holds the "id" read from SessionPrefs and is sent as user_id.
     */
    public String userId = "";
    public HashMap findViewCache;

    @Override
    public View onCreateView (@NonNull LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        View v = inflater.inflate (R.layout.fragment_in_progress_requests, container, false);

        // setup recycle  view
        v.<RecyclerView>findViewById (ViewIds.recycle).setHasFixedSize (true);
        // A LinearLayoutManager with its default vertical orientation stacks the rows one per
        // line.
        v.<RecyclerView>findViewById (ViewIds.recycle).
            setLayoutManager (new LinearLayoutManager (Objects.requireNonNull (getActivity ())));

        // setup recycle adapter
        adapter = new InProgressRequestsAdapter (Objects.requireNonNull (getActivity ()), requests);
        // The adapter receives requests itself rather than a copy, so the callback's clear and add
        // calls reach it.
        v.<RecyclerView>findViewById (ViewIds.recycle).setAdapter (adapter);

        // setup  and show dialog
        userId = SessionPrefs.INSTANCE.read (Objects.requireNonNull (getActivity ()), "id");
        ProgressDialog dialog = new ProgressDialog (Objects.requireNonNull (getActivity ()));
        dialog.setMessage (getString (R.string.please_wait));
        // Cancel is disabled, so the dialog stays until the callback's onResponse or onError
        // dismisses it.
        dialog.setCancelable (false);
        dialog.show ();

        // fetch from API
        ANRequest.GetRequestBuilder request = new ANRequest.GetRequestBuilder<> ("https://203.0.113.10/ads/api/transactions");
        request.addQueryParameter ("user_id",userId);
        // Status "0" is what separates this list from the completed one, which calls the same
        // endpoint with "1".
        request.addQueryParameter ("status","0");
        // The reply arrives asynchronously, after the view below is returned and attached.
        new ANRequest<> (request).getAsJSONObject (new InProgressRequestsCallback (this, dialog));
        return v;
    }

    @Override
    public void onDestroyView () {

        super.onDestroyView ();
        // The null check avoids a crash when no cache was ever created.
        if (findViewCache != null) {
            findViewCache.clear ();
        }
    }

/*****CLASS*************************************************************************************************************************/

    public final class InProgressRequestsAdapter extends RecyclerView.Adapter {

        public final Context context;
        /**
         * Refers to the fragment's requests list, so getItemCount and binding see the callback's
         * updates.
         */
        public ArrayList<TransferRequest> requests;

        public InProgressRequestsAdapter (@NonNull Context context, @NonNull ArrayList<TransferRequest> requests) {
            super ();
            this.context = context;
            this.requests = requests;
        }

        @Override
        public void onBindViewHolder (@NonNull RecyclerView.ViewHolder holder, int position) {

            // Safe because this adapter's onCreateViewHolder builds only
            // InProgressRequestViewHolder.
            InProgressRequestViewHolder h = (InProgressRequestViewHolder) holder;

            TransferRequest request = requests.get (position);
            h.emailView.setText (request.getEmail ());
            // The format string receives amount then points, in that order.
            String format = getString (R.string.amount_format);
            h.amountView.setText (String.format (format,
                                                 request.getAmount (),
                                                 request.getPoints ()));
            // created comes from getString in the callback, so it is non-null for parsed rows.
            h.createdView.setText (request.getCreated ().toString ());
            h.statusIcon.setImageResource (R.drawable.ic_watch_later_orange_500_24dp);
        // hide unused views
            h.getApprovedView ().setVisibility (View.GONE);
            // The row layout is shared with the completed list, so hiding on every bind keeps the
            // approved field and divider gone even in recycled rows. The approved text is still
            // set on the hidden view.
            h.dividerView.setVisibility (View.GONE);
            h.getApprovedView ().setText (String.valueOf (request.getApproved ()));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder (@NonNull ViewGroup parent,
                                                           int viewType) {

            // The row is inflated against parent for layout params but not attached, since
            // RecyclerView adds it itself.
            View v = LayoutInflater.from (context).inflate (R.layout.item_transfer_request,
                                                            parent, false);
            return new InProgressRequestViewHolder (v);
        }

        @Override
        public int getItemCount () {
            // Reads the size of the shared list directly, so an empty reply gives zero rows.
            return requests.size ();
        }

    /*****CLASS*************************************************************************************************************************/

        public final class InProgressRequestViewHolder extends RecyclerView.ViewHolder {

            public final ImageView statusIcon;
            public final TextView emailView;
            public final TextView amountView;
            public final TextView createdView;
            public final TextView approvedView;
            /**
             * Kept in a field so binding can hide the divider without a lookup.
             */
            public final View dividerView;

            public InProgressRequestViewHolder (@NonNull View v) {
                super (v);
                // All child lookups happen once when the holder is created, and recycled rows
                // reuse them.
                statusIcon = v.findViewById (ViewIds.ivStatus);
                emailView = v.findViewById (ViewIds.tvEmail);
                amountView = v.findViewById (ViewIds.tvAmount);
                createdView = v.findViewById (ViewIds.tvCreated);
                approvedView = v.findViewById (ViewIds.tvApproved);
                dividerView = v.findViewById (ViewIds.divider);
            }

            public final TextView getApprovedView () {
                // Returns the same view as the public approvedView field.
                return approvedView;
            }
        }
    }
}
