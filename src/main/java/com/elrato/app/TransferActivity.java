/*
 * Lets a signed-in user turn points into a payout to an email address. On creation it reads the
 * stored user id and requests the profile, handing the reply to TransferPointsListener together
 * with this activity and the progress dialog. The transfer button branches on the balance field: a
 * low balance gets only a note, and a higher one gets an amount-and-email form. The form is
 * validated and then posted by requestTransfer. A granted transfer triggers the same profile
 * request again.
 */
package com.elrato.app;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.handlers.TransferPointsListener;
import app.handlers.ViewIds;
import app.handlers.common.storage.SessionPrefs;
import androidx.appcompat.app.AppCompatActivity;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransferActivity extends AppCompatActivity {
    public static final String TAG;
    public HashMap _$_findViewCache;
    /**
     * This field is read here but never assigned in this file. It stays 0 until something outside
     * this class sets it, and at 0 the transfer button only shows the note.
     */
    public int balance;
    /**
     * The empty default is replaced in onCreate. If no id is stored, the empty value is what goes
     * into the profile URL and the transfer body.
     */
    public String userId = "";

    /**
     * Caches view lookups by id in a lazily created map. Null lookups are stored but still
     * searched again on later calls.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    static {
        String simpleName = TransferActivity.class.getSimpleName();
        TAG = simpleName;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_transfer);
        // The stored user id identifies the user in every request this screen sends.
        this.userId = SessionPrefs.INSTANCE.read(this, "id");
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        ANRequest.GetRequestBuilder getRequest = new ANRequest.GetRequestBuilder<>("https://203.0.113.10/ads/api/profile?user_id=" + this.userId);
        // The same non-cancelable dialog is passed to the listener, which is expected to dismiss
        // it when the profile reply arrives.
        new ANRequest<>(getRequest).getAsJSONObject(new TransferPointsListener(this, progressDialog));
        ((ImageView) _$_findCachedViewById(ViewIds.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TransferActivity.this.finish();
            }
        });
        ((Button) _$_findCachedViewById(ViewIds.bTransfer)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TransferActivity activity = TransferActivity.this;
                AlertDialog.Builder builder;
                // Below 1000 points only a note is shown
                if (activity.balance < 1000) {
                    builder = new AlertDialog.Builder(activity);
                    builder.setMessage(R.string.transfer_note);
                    builder.setPositiveButton(R.string.submit, TransferDialogListener.SUBMIT_LISTENER);
                } else {
                    builder = new AlertDialog.Builder(activity);
                    // The inflated view is captured by the submit listener below, which reads both
                    // fields from it when the button is pressed.
                    final View dialogView = TransferActivity.this.getLayoutInflater().inflate(R.layout.dialog_amount, null);
                    builder.setView(dialogView);
                    builder.setTitle(R.string.transfer);
                    builder.setPositiveButton(R.string.submit, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            String amount = ((EditText) dialogView.findViewById(ViewIds.etAmount)).getText().toString();
                            String email = ((EditText) dialogView.findViewById(ViewIds.etPayPalEmail)).getText().toString();
                            Toast toast;
                            // Checks run in order: both fields non-empty, email pattern, positive
                            // digit-only amount, minimum, then balance. Only the first failing
                            // check is reported. With a balance of 12000: "15000" gives
                            // max_amount, "5000" gives min_amount, "0" gives amount_zero, and
                            // "12000" is sent. AlertDialog closes after a button click in any
                            // case, so a rejected entry means reopening the form.
                            if (amount.length() != 0 && email.length() != 0) {
                                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                                    toast = Toast.makeText(TransferActivity.this, R.string.enter_valid_email_address, 0);
                                } else if (TextUtils.isDigitsOnly(amount) && Integer.parseInt(amount) > 0) {
                                    // At least 10000 points and no more than the balance
                                    if (Integer.parseInt(amount) >= 10000) {
                                        if (Integer.parseInt(amount) <= TransferActivity.this.balance) {
                                            dialogInterface.dismiss();
                                            TransferActivity.this.requestTransfer(email, amount);
                                            return;
                                        }
                                        toast = Toast.makeText(TransferActivity.this, R.string.max_amount, 0);
                                    } else {
                                        toast = Toast.makeText(TransferActivity.this, R.string.min_amount, 0);
                                    }
                                } else {
                                    toast = Toast.makeText(TransferActivity.this, R.string.amount_zero, 0);
                                }
                            } else {
                                toast = Toast.makeText(TransferActivity.this, R.string.fill_empty_fields, 0);
                            }
                            toast.show();
                        }
                    });
                    TransferDialogListener cancelListener = TransferDialogListener.CANCEL_LISTENER;
                    builder.setNegativeButton(R.string.cancel, cancelListener);
                }
                builder.show();
            }
        });
    }

    /**
     * Posts the user id, email and points as form body fields. The points travel as the string the
     * user typed, already checked to be digits only.
     */
    public final void requestTransfer(String email, String points) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        ANRequest.PostRequestBuilder postRequest = new ANRequest.PostRequestBuilder<>("https://203.0.113.10/ads/api/transfer");
        postRequest.addBodyParameter("user_id", this.userId);
        postRequest.addBodyParameter("email", email);
        postRequest.addBodyParameter("points", points);
        new ANRequest<>(postRequest).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject jSONObject) {
                try {
                    progressDialog.dismiss();
                    // The dialog is dismissed before the reply is parsed, so a JSON error thrown
                    // below leaves no dialog open.
                    Log.wtf(TransferActivity.TAG, jSONObject != null ? jSONObject.toString() : null);
                    // A granted request is confirmed and the balance read again; a refused one is said so
                    if (jSONObject != null) {
                        if (jSONObject.getInt("status") == 1) {
                            Toast.makeText(TransferActivity.this, R.string.transfer_sent, Toast.LENGTH_SHORT).show();
                            ANRequest.GetRequestBuilder getRequest = new ANRequest.GetRequestBuilder<>("https://203.0.113.10/ads/api/profile?user_id=" + TransferActivity.this.userId);
                            // The already-dismissed dialog is handed to the profile listener
                            // again. The refreshed profile is what updates the screen after a
                            // transfer.
                            new ANRequest<>(getRequest).getAsJSONObject(new TransferPointsListener(TransferActivity.this, progressDialog));
                        } else {
                            Toast.makeText(TransferActivity.this, R.string.transfer_refused, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException exception) {
                    // A reply missing "status" escapes the callback as an unchecked exception.
                    throw rethrow(exception);
                }
            }

            @Override
            public void onError(ANError apiError) {
                if (apiError != null) {
                    apiError.printStackTrace();
                }
                progressDialog.dismiss();
                // A duration of 0 is Toast.LENGTH_SHORT. Nothing else changes on failure, so the
                // user can retry from the transfer button.
                Toast.makeText(TransferActivity.this, R.string.connection_err, 0).show();
            }

            // Passes the checked exception on unchanged
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }
}
