/*
 * Signs a user in. The login button reads the trimmed email and password and shows a toast if
 * either is empty; otherwise it calls login, which posts both as form body parameters while a
 * non-cancelable progress dialog blocks the screen. The JSON reply goes to a listener that
 * dismisses the dialog first in both callbacks. On status 1 the listener copies the user's id,
 * names, email and invitation code into SessionPrefs and opens HomeActivity; otherwise it shows a
 * failure toast. The register link opens RegisterActivity.
 */
package com.elrato.app

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.handlers.ViewIds
import app.handlers.common.storage.SessionPrefs
import com.androidnetworking.common.ANRequest
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

class LoginActivity : AppCompatActivity() {

    companion object {
        val TAG: String = LoginActivity::class.java.simpleName
    }

    /**
     * Returns as soon as the request is submitted, and the outcome is handled only inside the
     * listener below.
     */
    fun login(email: String, password: String) {
        val progress = ProgressDialog(this)
        progress.setMessage(getString(R.string.please_wait))
        // Back presses and outside taps cannot close the dialog, and in this code only the two
        // listener callbacks dismiss it.
        progress.setCancelable(false)
        progress.show()

        val request = ANRequest.PostRequestBuilder<ANRequest.PostRequestBuilder<*>>("https://203.0.113.10/ads/api/login").apply {
            addBodyParameter("email", email)
            addBodyParameter("password", password)
        }

        ANRequest<ANRequest<*>>(request)
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject?) {
                        progress.dismiss()
                        Log.wtf(TAG, response?.toString())
                        // status 1 means success; the returned user is kept in the session
                        if (response?.getInt("status") == 1) {
                            // getJSONObject and getString throw JSONException for a missing key,
                            // so a success reply must carry the data object and all five user
                            // fields.
                            val data = response.getJSONObject("data")
                            SessionPrefs.save(this@LoginActivity, "id", data.getString("id"))
                            SessionPrefs.save(this@LoginActivity, "first_name", data.getString("first_name"))
                            SessionPrefs.save(this@LoginActivity, "last_name", data.getString("last_name"))
                            SessionPrefs.save(this@LoginActivity, "email", data.getString("email"))
                            SessionPrefs.save(this@LoginActivity, "invitation_code", data.getString("invitation_code"))
                            // finish is not called, so this screen stays on the back stack under
                            // HomeActivity.
                            startActivity(Intent(this@LoginActivity, HomeActivity::class.java))
                        } else {
                            // With a null response, response?.getInt yields null, which is not
                            // equal to 1, so a null reply ends here. A reply without a status key
                            // throws instead.
                            Toast.makeText(this@LoginActivity, R.string.login_failed, Toast.LENGTH_SHORT).show()
                        }
                    }

                    // Dismisses the dialog here as well, so a failed request does not leave the
                    // screen locked.
                    override fun onError(error: ANError?) {
                        error?.printStackTrace()
                        progress.dismiss()
                        Toast.makeText(this@LoginActivity, R.string.connection_err, Toast.LENGTH_SHORT).show()
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        findViewById<Button>(ViewIds.bLogin).setOnClickListener {
            val email = findViewById<EditText>(ViewIds.etEmail).text.toString().trim()
            val password = findViewById<EditText>(ViewIds.etPassword).text.toString().trim()

            // The check runs on the trimmed text, so a field holding only "  " becomes "" and
            // triggers the toast.
            if (email.isEmpty() || password.isEmpty()) {
                Toast.makeText(this, R.string.fill_empty_fields, Toast.LENGTH_SHORT).show()
            } else {
                login(email, password)
            }
        }

        findViewById<TextView>(ViewIds.bRegister).setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }
    }
}
