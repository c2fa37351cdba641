/*
 * Creates an account. The register button checks that the trimmed email, password and names are
 * non-empty. register then posts them with the invitation code as form parameters behind a
 * non-cancelable progress dialog. The listener dismisses the dialog in both callbacks. On status 1
 * it stores the returned id, names, email and invitation code in SessionPrefs and opens
 * HomeActivity; any other status shows a failure toast. The back arrow and the login link both
 * just finish the screen.
 */
package com.elrato.app

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.handlers.ViewIds
import app.handlers.common.storage.SessionPrefs
import com.androidnetworking.common.ANRequest
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import org.json.JSONObject

class RegisterActivity : AppCompatActivity() {

    companion object {
        val TAG: String = RegisterActivity::class.java.simpleName
    }

    /**
     * Returns right after submitting the request. The outcome is handled only in the listener,
     * which is also the only place the progress dialog is closed.
     */
    fun register(email: String, password: String, firstName: String, lastName: String, invitationCode: String) {
        val progress = ProgressDialog(this)
        progress.setMessage(getString(R.string.please_wait))
        progress.setCancelable(false)
        progress.show()

        val request = ANRequest.PostRequestBuilder<ANRequest.PostRequestBuilder<*>>("https://203.0.113.10/ads/api/register").apply {
            addBodyParameter("email", email)
            addBodyParameter("invitation_code", invitationCode)
            addBodyParameter("password", password)
            addBodyParameter("first_name", firstName)
            addBodyParameter("last_name", lastName)
        }

        ANRequest<ANRequest<*>>(request)
                .getAsJSONObject(object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject?) {
                        progress.dismiss()
                        Log.wtf(TAG, response?.toString())
                        // status 1 means success; the returned user is kept in the session
                        if (response?.getInt("status") == 1) {
                            // All five keys read below must be present in the data object, because
                            // org.json's getString throws JSONException for a missing key.
                            val data = response.getJSONObject("data")
                            SessionPrefs.save(this@RegisterActivity, "id", data.getString("id"))
                            SessionPrefs.save(this@RegisterActivity, "first_name", data.getString("first_name"))
                            SessionPrefs.save(this@RegisterActivity, "last_name", data.getString("last_name"))
                            SessionPrefs.save(this@RegisterActivity, "email", data.getString("email"))
                            SessionPrefs.save(this@RegisterActivity, "invitation_code", data.getString("invitation_code"))
                            // This screen is not finished, so pressing back from HomeActivity
                            // returns here. When registration was opened from LoginActivity, that
                            // screen also stays below it.
                            startActivity(Intent(this@RegisterActivity, HomeActivity::class.java))
                        } else {
                            // Reached when the server answers with any status other than 1 or with
                            // a null body.
                            Toast.makeText(this@RegisterActivity, R.string.register_failed, Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onError(error: ANError?) {
                        error?.printStackTrace()
                        progress.dismiss()
                        // Used for failed requests, and kept separate from the register_failed
                        // text shown when the server answers with another status.
                        Toast.makeText(this@RegisterActivity, R.string.connection_err, Toast.LENGTH_SHORT).show()
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        findViewById<ImageView>(ViewIds.back).setOnClickListener {
            finish()
        }

        // Finishing returns to the previous screen, which is LoginActivity when this screen was
        // opened from its register link.
        findViewById<TextView>(ViewIds.bLogin).setOnClickListener {
            finish()
        }

        findViewById<Button>(ViewIds.bRegister).setOnClickListener {
            val email = findViewById<EditText>(ViewIds.etEmail).text.toString().trim()
            val password = findViewById<EditText>(ViewIds.etPassword).text.toString().trim()
            val firstName = findViewById<EditText>(ViewIds.etFirstName).text.toString().trim()
            val lastName = findViewById<EditText>(ViewIds.etLastName).text.toString().trim()

            // The invitation code is not part of this check, so registration goes ahead when that
            // field is empty.
            if (email.isEmpty() || password.isEmpty() || firstName.isEmpty() || lastName.isEmpty()) {
                Toast.makeText(this, R.string.fill_empty_fields, Toast.LENGTH_SHORT).show()
            } else {
                // the invitation code is optional and sent untrimmed
                val invitationCode = findViewById<EditText>(ViewIds.etInvitationCode).text.toString()
                register(email, password, firstName, lastName, invitationCode)
            }
        }
    }
}
