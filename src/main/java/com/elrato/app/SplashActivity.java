/*
 * Runs a version check against a server on launch, then routes the user onward. A blocking
 * progress dialog covers the request, and the response picks one of three paths. A newer version
 * shows an update prompt whose buttons are handled by SplashDialogListener. Otherwise a one-second
 * delay leads to login or home. A failed or non-success reply shows a retry label, and tapping it
 * repeats the whole check. The only per-instance state is the lazily built view cache.
 */
package com.elrato.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.handlers.ViewIds;
import app.handlers.common.storage.SessionPrefs;
import androidx.appcompat.app.AppCompatActivity;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SplashActivity extends AppCompatActivity {
    public static final String TAG;
    public HashMap _$_findViewCache;

    /**
     * Looks up views by id once and keeps them in a map created on first use. A null result from
     * findViewById is stored too, but get then returns null again, so that id is searched anew on
     * each call.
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
        // The simple class name, "SplashActivity", is used as the log tag for raw server
        // responses.
        String simpleName = SplashActivity.class.getSimpleName();
        TAG = simpleName;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_splash);
        ((TextView) _$_findCachedViewById(ViewIds.tvTryAgain)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SplashActivity.startVersionCheck(SplashActivity.this);
            }
        });
        // The first check starts as soon as the layout is set. The retry label's click reaches the
        // same method through startVersionCheck, so each tap builds a fresh dialog and request.
        checkVersion();
    }

    public final void checkVersion() {
        // The dialog cannot be cancelled, so it blocks the screen until one of the two callbacks
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.tvTryAgain);
        // The retry label is hidden (8 is View.GONE) while a check is in flight, so it only
        // reappears after a failure.
        textView.setVisibility(8);
        ANRequest.GetRequestBuilder getRequest = new ANRequest.GetRequestBuilder<>("https://203.0.113.10/ads/api/version");
        new ANRequest<>(getRequest).getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject jSONObject) {
                try {
                    progressDialog.dismiss();
                    Log.wtf(SplashActivity.TAG, jSONObject != null ? jSONObject.toString() : null);
                    // Only a non-null reply whose "status" is 1 counts as success. A null reply or
                    // any other status shows the retry label instead of moving on.
                    if (jSONObject != null && jSONObject.getInt("status") == 1) {
                        // Versions above 2 ask the user to update
                        if (jSONObject.getJSONObject("data").getInt("version") > 2) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                            builder.setTitle(R.string.update_app);
                            builder.setMessage(R.string.new_update_available);
                            builder.setPositiveButton(R.string.download_from_store, new SplashDialogListener(0, SplashActivity.this));
                            builder.setNegativeButton(R.string.cancel, new SplashDialogListener(1, SplashActivity.this));
                            builder.show();
                        } else {
                            SplashActivity.this.openNextScreen();
                        }
                    } else {
                        ((TextView) SplashActivity.this._$_findCachedViewById(ViewIds.tvTryAgain)).setVisibility(View.VISIBLE);
                    }
                } catch (JSONException exception) {
                    // A missing or mistyped JSON field escapes the callback as an unchecked
                    // exception. The progress dialog has already been dismissed above by then.
                    throw rethrow(exception);
                }
            }

            @Override
            public void onError(ANError apiError) {
                if (apiError != null) {
                    apiError.printStackTrace();
                }
                progressDialog.dismiss();
                TextView textView = (TextView) SplashActivity.this._$_findCachedViewById(ViewIds.tvTryAgain);
                // Setting visibility to 0 (View.VISIBLE) lets the user retry after a network or
                // parse error from the request library.
                textView.setVisibility(0);
            }

            // Passes the checked exception on unchanged
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    public final void openNextScreen() {
        // The no-argument Handler posts to the current thread's looper. This code is reached from
        // UI callbacks, so the activity starts on the main thread after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                Intent intent;
                // Without a stored user id the login screen is shown
                if (SessionPrefs.INSTANCE.read(SplashActivity.this, "id").length() == 0) {
                    intent = new Intent(SplashActivity.this, LoginActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, HomeActivity.class);
                }
                SplashActivity.this.startActivity(intent);
            }
        }, 1000L);
    }

    /**
     * SplashDialogListener's cancel button calls this to continue into the app.
     */
    public static final void goToNext(SplashActivity activity) {
        activity.openNextScreen();
    }

    /**
     * The retry label's click listener calls this to rerun the version check.
     */
    public static final void startVersionCheck(SplashActivity activity) {
        activity.checkVersion();
    }
}
