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

import androidx.appcompat.app.AlertController;

import app.handlers.TransferPointsListener;
import app.handlers.ViewIds;
import app.core.handlers.storage.SessionPrefs;
import d.b.k.m;
import d.b.k.n;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransferActivity extends n {
    public static final String TAG;
    public HashMap _$_findViewCache;
    public int balance;
    public String userId = "";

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
        this.userId = SessionPrefs.Companion.getString(SessionPrefs.COMPANION, this, "id", null, 4);
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        e.b.a.a.f_2 getRequest = new e.b.a.a.f_2<>("http://203.0.113.10/ads/api/profile?user_id=" + this.userId);
        new e.b.a.a<>(getRequest).a(new TransferPointsListener(this, progressDialog));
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
                m.a builder;
                // Below 1000 points only a note is shown
                if (activity.balance < 1000) {
                    builder = new m.a(activity);
                    AlertController.b params = builder.a;
                    params.h = params.a.getText(R.string.transfer_note);
                    builder.a(R.string.submit, TransferDialogListener.SUBMIT_LISTENER);
                } else {
                    builder = new m.a(activity);
                    final View dialogView = TransferActivity.this.getLayoutInflater().inflate(R.layout.dialog_amount, null);
                    AlertController.b params = builder.a;
                    params.z = dialogView;
                    params.y = 0;
                    params.E = false;
                    params.f = params.a.getText(R.string.transfer);
                    builder.a(R.string.submit, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            String amount = ((EditText) dialogView.findViewById(ViewIds.etAmount)).getText().toString();
                            String email = ((EditText) dialogView.findViewById(ViewIds.etPayPalEmail)).getText().toString();
                            Toast toast;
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
                    AlertController.b cancelParams = builder.a;
                    cancelParams.l = cancelParams.a.getText(R.string.cancel);
                    builder.a.n = cancelListener;
                }
                builder.b();
            }
        });
    }

    public final void requestTransfer(String email, String points) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        e.b.a.a.g_2 postRequest = new e.b.a.a.g_2<>("http://203.0.113.10/ads/api/transfer");
        postRequest.j.put("email", email);
        postRequest.j.put("points", points);
        new e.b.a.a<>(postRequest).a(new e.b.e.b() {
            @Override
            public void a(JSONObject jSONObject) {
                try {
                    progressDialog.dismiss();
                    Log.wtf(TransferActivity.TAG, jSONObject != null ? jSONObject.toString() : null);
                    // The status is read but not acted on
                    if (jSONObject != null) {
                        jSONObject.getInt("status");
                    }
                } catch (JSONException exception) {
                    throw rethrow(exception);
                }
            }

            @Override
            public void a(e.b.c.a apiError) {
                if (apiError != null) {
                    apiError.printStackTrace();
                }
                progressDialog.dismiss();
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
